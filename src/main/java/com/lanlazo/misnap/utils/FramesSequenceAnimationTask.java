package com.lanlazo.misnap.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * Steps through the frameIds resources on a background thread, timed against startTime. Each
 * decoded bitmap is shown on the UI thread through publishProgress.
 */
public class FramesSequenceAnimationTask extends AsyncTask {

    private SoftReference<ImageView> imageViewRef; // Animates on this imageView.
    private int frameIds[];                       // List of frames to animate.
    private int frameIndex, frameDelay;           // Animation position, time per frame.
    private Bitmap currentBitmap;                  // Currently allocated frame.
    private BitmapFactory.Options decodeOptions;   // For decoding frame resources to the allocated currentBitmap (optional)
    private boolean keepRunning,                   // Keep running? Thread started?
            running;
    private OnAnimationStoppedListener animationStoppedListener;
    private Handler handler;
    Runnable runnable;
    private long startTime;
    private volatile int currentFrameId;           // Resource id of the last frame decoded.

    public FramesSequenceAnimationTask(ImageView imageView, int[] frameIds, int frameDelay) {
        this.imageViewRef = new SoftReference<ImageView>(imageView);
        this.frameIds = frameIds;
        this.frameDelay = frameDelay;
    }

    /**
     * Advance to the next frame, skipping frames when behind schedule.
     * Returns -1 once the last frame has been passed.
     */
    private int advanceFrame() {
        // Advance frame; stop at the end of the sequence.
        if (++frameIndex >= frameIds.length) {
            keepRunning = false;
            return -1;
        }

        int newFrameIndex;

        // The target frame is elapsed time divided by frameDelay. For example, 250 ms elapsed with
        // 100 ms frames gives index 2.
        long currentTime = System.currentTimeMillis();
        long dt = currentTime - startTime;
        newFrameIndex = (int) dt / frameDelay;

        // While ahead of schedule, sleep half a frame at a time until the clock reaches
        // frameIndex.
        while(newFrameIndex < frameIndex) {
            //wait half period until ready for next
            try {
                Thread.sleep(frameDelay/2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            dt = System.currentTimeMillis() - startTime;
            newFrameIndex = (int) dt / frameDelay;
        }
        // When more than one frame behind, jump to one before the scheduled index, clamped to the
        // last frame. For example, frameIndex 3 with target 6 becomes 5.
        if (frameIndex < frameIds.length - 1) {
            if (newFrameIndex - 1 > frameIndex) {
                if (newFrameIndex > frameIds.length) {
                    frameIndex = frameIds.length - 1;
                }
                else
                    frameIndex = newFrameIndex - 1;
            }
        }

        // Return current frame (advanced).
        return frameIds[frameIndex];
    }

    /**
     * Thread loop for decoding next animation frame.
     * @return true if the next frame was decoded, false otherwise.
     */
    private boolean decodeNextFrame() {

        // Captured before advancing so that an unchanged resource can be detected below.
        int currentFrameIndex = frameIds[frameIndex];
        // Advance, decode and draw frame.
        int srcFrameIndex = advanceFrame();

        // Anim stopped?
        if (!keepRunning) {
            running = false;
            return false;
        }

        // Get reference to imageview.
        final ImageView imageView = imageViewRef.get();
        if (imageView == null) {
            running = false;
            return false;
        }

        // Validate frame indices.
        final Resources resources = imageView.getResources();
        currentFrameId = srcFrameIndex;
        // The same resource id holds the current frame and keeps the loop in doInBackground going.
        if (currentFrameIndex == srcFrameIndex) return true;

        // Decode (and resample) next frame into bitmap.
        try {
            // A new decode happens only while a bitmap is held. On failure the bitmap is recycled
            // and cleared, so onProgressUpdate falls back to setImageResource.
            if (currentBitmap != null) {
                currentBitmap = BitmapFactory.decodeResource(resources, srcFrameIndex, decodeOptions);
            }
        }
        catch (Exception ex) {
            if (currentBitmap != null) {
                currentBitmap.recycle();
                currentBitmap = null;
            }
        }

        return true;
    }


    @Override
    public Object doInBackground(Object[] params) {

        // Mark as running.
        keepRunning = true;
        // keepRunning is set before this check, so a second call re-enables it but returns at once
        // without starting another loop.
        if (running) return null;
        running = true;
        startTime = System.currentTimeMillis();

        // Repeat while there are animation frames and we are not stopped.
        while (!isCancelled() && decodeNextFrame()) {
            // Notify of progress (decoded animation frame).
            //  In turn calls onProgressUpdate().
            publishProgress();
        }

        return null;
    }

    /// Returns true if the helper thread is running.
    public boolean isRunning() {
        return running;
    }

    @Override
    public void onCancelled() {
        // Clearing both flags and removing the pending runnable leaves no further frame updates
        // queued.
        super.onCancelled();

        // Reset state.
        running = false;
        keepRunning = false;

        if (runnable != null && handler != null)
            handler.removeCallbacks(runnable);

    }

    @Override
    public void onPostExecute(Object result) {
        // AsyncTask calls this only after a normal finish. A cancelled task goes to onCancelled
        // instead, so the listener is not notified then.
        super.onPostExecute(result);
        if (animationStoppedListener != null)
            animationStoppedListener.onAnimationStopped();
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        super.onProgressUpdate(values);

        // Check if we are attached to an image view.
        final ImageView imageView = imageViewRef.get();
        if (imageView == null) {
            return;
        }

        // Update bitmap surface or image resource.
        if (currentBitmap != null) {
            imageView.setImageBitmap(currentBitmap);
        }
        // Alternatively we could be using the regular set image resource.
        else {
            // Shows the frame chosen by the background thread.
            imageView.setImageResource(currentFrameId);
        }

        // Notify image view of content change.
        imageView.postInvalidate();

    }

    public void setOnAnimationStoppedListener(OnAnimationStoppedListener listener) {
        this.animationStoppedListener = listener;
    }

    public interface OnAnimationStoppedListener {
        void onAnimationStopped();
    }
}
