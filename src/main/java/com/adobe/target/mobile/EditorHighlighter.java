/*
 * Manages one overlay view, inflated once from a layout resource, that is added to and removed
 * from an activity's decor view. It also captures a view into a Bitmap with the overlay's
 * highlighting line hidden. getInstance builds the single instance on the first call, inflating
 * with the context passed then. attach and detach check whether the overlay is already a child, so
 * repeated calls are harmless. Failures in these steps are logged as warnings instead of thrown.
 */
package com.adobe.target.mobile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

// The overlay layout, id and drawable are the app's resources; platform.R holds stale numbers.
import com.rentatro.ezpass.R;

class EditorHighlighter {


    private View highlightView;
    /**
     * Shared instance; getInstance calls after the first reuse it and ignore their context
     * argument.
     */
    private static EditorHighlighter instance;

    private EditorHighlighter(Context context) {
        inflateLayout(context);
    }

    public void detach(Activity activity) {
        try {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // indexOfChild returns -1 when the overlay is not a direct child, so only an attached
            // overlay is removed.
            if (decorView.indexOfChild(highlightView) != -1) {
                decorView.removeView(highlightView);
            }
        } catch (Exception e) {
            TargetLog.warning(TargetConstants.extensionName, "Unable to detach highlighter");
        }
    }

    public static Bitmap captureView(View view) {
        try {
            // The cast requires a ViewGroup; any other view throws ClassCastException, which the
            // catch turns into a logged null.
            ViewGroup vg = (ViewGroup) view;
            if (vg.findViewById(R.id._adobe_target_editor_highlighting_line) != null) {
                // Hides the highlight line so it does not appear in the captured image; it is made
                // visible again after the copy.
                vg.findViewById(R.id._adobe_target_editor_highlighting_line).setVisibility(View.GONE);
            }
            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = captureDrawingCache(vg);
            view.setDrawingCacheEnabled(false);
            if (vg.findViewById(R.id._adobe_target_editor_highlighting_line) != null) {
                vg.findViewById(R.id._adobe_target_editor_highlighting_line).setVisibility(View.VISIBLE);
            }
            return bitmap;
        } catch (Exception e) {
            TargetLog.warning(TargetConstants.extensionName, "Exception while converting bitmap from view : " + e);
            return null;
        }
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        highlightView = inflater.inflate(R.layout.adobe_target_layout_editor, null);
    }

    @Nullable
    private static Bitmap captureDrawingCache(final ViewGroup vg) {
        try {
            // createBitmap copies the cache, so the result outlives disabling the cache
            // afterwards; a null cache makes createBitmap throw, and null is returned.
            return Bitmap.createBitmap(vg.getDrawingCache());
        } catch (Exception e) {
            TargetLog.warning(TargetConstants.extensionName, "Error while capturing screenshot.");
            return null;
        }
    }

    public static EditorHighlighter getInstance(Context context) {
        if (instance == null) {
            instance = new EditorHighlighter(context);
        }
        return instance;
    }

    public void attach(Activity activity) {
        try {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // Adds the overlay only when it is not already a child, so calling attach twice does
            // not add it twice.
            if (decorView.indexOfChild(highlightView) == -1) {
                decorView.addView(highlightView);
            }
        } catch (Exception e) {
            TargetLog.warning(TargetConstants.extensionName, "Unable to attach highlighter");
        }
    }
}
