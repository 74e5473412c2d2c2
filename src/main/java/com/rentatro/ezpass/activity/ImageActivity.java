/*
 * Lets the user pinch to zoom an image. The touch handler keeps two matrices: a snapshot taken
 * when a second finger lands, and a working matrix that each move rescales from that snapshot.
 * After every event the working matrix is written to the ImageView. Scaling stops when a finger
 * lifts and starts again only when a second finger next touches down.
 */
package com.rentatro.ezpass.activity;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;

import com.rentatro.ezpass.R;

public class ImageActivity extends EZPassActivity {
	private static final String TAG = ImageActivity.class.getCanonicalName();
	/**
	 * Finger spacing at the moment the second finger went down; used as the divisor for the scale
	 * factor.
	 */
	private float distance = 0;
	private final Matrix mMatrix = new Matrix();
	/**
	 * Each move rescales from this snapshot, so scale factors do not build up across move events.
	 */
	private final Matrix tempMatrix = new Matrix();
	private ImageView ivZoom;
	PointF mid = new PointF();
	/**
	 * Set when any finger lifts, and cleared by the next second-finger press.
	 */
	private boolean isFingerUp = false;

	private boolean onTouchZoom(View v, MotionEvent event) {
		int action = MotionEventCompat.getActionMasked(event);
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// 图片初始化状态
				mMatrix.set(ivZoom.getImageMatrix());
				tempMatrix.set(mMatrix);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				Log.d(TAG, "ACTION_POINTER_UP");
				isFingerUp = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isFingerUp && event.getPointerCount() > 1) {
					float distancePoin = spacing(event);
					// Moves where the fingers are 5 px or less apart are ignored.
					if (distancePoin > 5f) {
						mMatrix.set(tempMatrix);
						// Example: 100 px apart at the press and 150 px now gives a scale of 1.5
						// around the midpoint.
						float scale = (distancePoin / distance);
						mMatrix.postScale(scale, scale, mid.x, mid.y);
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				distance = spacing(event);
				isFingerUp = false;
				// The snapshot and midpoint are updated only when the fingers start more than 5 px
				// apart.
				if (distance > 5f) {
					tempMatrix.set(mMatrix);
					midPoint(mid, event);
				}
				break;
			case MotionEvent.ACTION_UP:
				Log.d(TAG, "ACTION_UP");
				break;
		}

		// Applied after every event type, and true is returned so this view consumes the whole
		// gesture.
		ivZoom.setImageMatrix(mMatrix);
		return true;
	}

	/** 计算两个手指间的距离 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	/** 计算两个手指间的中点 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		Log.d(TAG, "x: " + x);
		Log.d(TAG, "y: " + y);
		point.set(x / 2, y / 2);
	}




	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);

		ivZoom = findViewById(R.id.ivZoom);

		// setImageMatrix changes the drawing only under the MATRIX scale type.
		ivZoom.setScaleType(ImageView.ScaleType.MATRIX);
		ivZoom.setOnTouchListener(this::onTouchZoom);
	}

	// Static entry point named by DispatchingTouchListener.
	static boolean onTouchZoom(ImageActivity a, View v, MotionEvent event) { return a.onTouchZoom(v, event); }
}
