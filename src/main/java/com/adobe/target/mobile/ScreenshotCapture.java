/*
 * Captures a bitmap of the root views the window manager currently holds. capture reads that
 * manager's internal root view and layout parameter lists by reflection and wraps each shown root
 * view with its screen rectangle and parameters. It shifts all rectangles so the smallest left and
 * top sit at zero, then moves each matching base window ahead of its panel. If the layer picked by
 * getReversedItem is not a panel, only the activity's root view is captured. Otherwise every layer
 * is drawn in list order into one ARGB_8888 bitmap on the main thread, and a caller on any other
 * thread waits for it.
 */
package com.adobe.target.mobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

final class ScreenshotCapture {

    /**
     * Finds the smallest top and left over all layers and shifts every rectangle by their
     * negation, mutating the Rects in place. For example, layers at left,top (0,50) and (20,80)
     * become (0,0) and (20,30).
     */
    private static void offsetToOrigin(final List<WindowLayer> windowLayers) {
        int minTop = Integer.MAX_VALUE;
        int minLeft = Integer.MAX_VALUE;

        for (final WindowLayer layer : windowLayers) {
            if (WindowLayer.getBounds(layer).top < minTop) {
                minTop = WindowLayer.getBounds(layer).top;
            }

            if (WindowLayer.getBounds(layer).left < minLeft) {
                minLeft = WindowLayer.getBounds(layer).left;
            }
        }

        for (final WindowLayer layer : windowLayers) {
            WindowLayer.getBounds(layer).offset(-minLeft, -minTop);
        }
    }

    private static Bitmap captureWindows(final Activity activity) {
        final List<WindowLayer> windowLayers = collectViews(activity);

        if (windowLayers.isEmpty()) {
            TargetLog.error(TargetConstants.extensionName, "Exception in capturing view data.");
            return null;
        }

        // getReversedItem is asked for index 1 to choose the layer whose type decides between a
        // full-window capture and capturing just the activity's root view through
        // EditorHighlighter.
        final int baseWindowLayerIndex = 1;
        final WindowLayer baseWindowLayer = (WindowLayer) StringUtils.ListHelper.getReversedItem(windowLayers, baseWindowLayerIndex);
        if (!baseWindowLayer.isPanelWindow()) {
            return EditorHighlighter.captureView(ViewHelper.getRootView(activity));
        }

        // The rectangles already start at the origin, so the largest right and bottom edges give
        // the bitmap size. For example, rights of 1080 and 900 give a width of 1080.
        int totalWidth = Integer.MIN_VALUE;
        int totalHeight = Integer.MIN_VALUE;

        for (final WindowLayer layer : windowLayers) {
            if (WindowLayer.getBounds(layer).right > totalWidth) {
                totalWidth = WindowLayer.getBounds(layer).right;
            }

            if (WindowLayer.getBounds(layer).bottom > totalHeight) {
                totalHeight = WindowLayer.getBounds(layer).bottom;
            }
        }

        final Bitmap capturedImage = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);

        // Drawing runs directly when already on the main thread. From any other thread it is
        // posted to the UI thread, and this thread blocks until it finishes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            drawWindows(windowLayers, capturedImage);
        } else {
            captureOnUiThread(activity, windowLayers, capturedImage);
        }

        return capturedImage;
    }

    private static List<WindowLayer> collectViews(final Activity activity) {
        final Object windowManagerObject = activity.getWindowManager();
        // Reads the private mGlobal, mRoots and mParams fields by reflection. readField yields
        // null on any failure, and a null root list produces no layers.
        final Object globalWindowManager = ScreenshotCapture.readField("mGlobal", windowManagerObject);
        final Object windowManagerRoots = ScreenshotCapture.readField("mRoots", globalWindowManager);
        final Object windowManagerParams = ScreenshotCapture.readField("mParams", globalWindowManager);

        if (windowManagerRoots == null) {
            return new ArrayList<WindowLayer>();
        }

        final List rootViewList = (List) windowManagerRoots;

        final Object[] rootViews = rootViewList.toArray();

        final List layoutParamsList = (List) windowManagerParams;
        final WindowManager.LayoutParams[] layoutParams;

        if (layoutParamsList == null || TargetUtils.isListEmpty(layoutParamsList)) {
            layoutParams = null;
        } else {
            // The parameters become an array that collectWindowViews pairs with the root views by
            // index, view i with parameters i.
            layoutParams = (WindowManager.LayoutParams[]) layoutParamsList.toArray(new WindowManager.LayoutParams[layoutParamsList.size()]);
        }


        final List<WindowLayer> newWindowLayers = ScreenshotCapture.collectWindowViews(rootViews, layoutParams);
        if (newWindowLayers.isEmpty()) {
            return Collections.emptyList();
        }

        // Offsetting runs before ordering; the bounds, not the list position, decide where each
        // layer lands in the bitmap.
        ScreenshotCapture.offsetToOrigin(newWindowLayers);
        ScreenshotCapture.orderWindows(newWindowLayers);

        return newWindowLayers;
    }

    /**
     * Returns null for a null name or owner, a field that cannot be found, or any exception during
     * lookup or reading.
     */
    private static Object readField(final String fieldName, final Object fieldOwner) {
        Field field = null;

        try {
            if (fieldName != null && fieldOwner != null) {
                field = ScreenshotCapture.findField(fieldName, fieldOwner.getClass());
            }

            if (field == null) {
                return null;
            }

            field.setAccessible(true);

            return field.get(fieldOwner);
        } catch (final Exception exception) {
            TargetLog.error(TargetConstants.extensionName, "Exception while reading field values.");
        }

        return null;
    }

    private static Field findField(final String fieldName, final Class searchClass) {
        // Walks up the class chain, stopping before Object, and returns the first declared field
        // with the name. A subclass field therefore hides a superclass field of the same name.
        for (Class<?> currentClass = searchClass; currentClass != Object.class; currentClass = currentClass.getSuperclass()) {
            final Field[] fields = currentClass.getDeclaredFields();

            for (Field field: fields) {
                if (fieldName.equals(field.getName())) {
                    return field;
                }
            }
        }

        return null;
    }

    private static List<WindowLayer> collectWindowViews(final Object[] rootViews, final WindowManager.LayoutParams[] rootPanels) {
        final ArrayList<WindowLayer> windowLayers = new ArrayList<WindowLayer>();

        if (rootViews != null) {
            for (int i = 0; i < rootViews.length; i++) {
                final View view = (View) ScreenshotCapture.readField("mView", rootViews[i]);

                // Keeps only root views that are shown. Each one's rectangle is its screen
                // location extended by its width and height.
                if (view != null && view.isShown()) {
                    final int[] loc = new int[2];
                    view.getLocationOnScreen(loc);

                    final int left = loc[0];
                    final int top = loc[1];

                    final Rect rect = new Rect(left, top, left + view.getWidth(), top + view.getHeight());
                    final WindowLayer windowLayer = new WindowLayer(view, rect, rootPanels[i]);
                    windowLayers.add(windowLayer);
                }
            }
        }

        return windowLayers;
    }

    private static void captureOnUiThread(final Activity activity, final List<WindowLayer> rootViews, final Bitmap bitmap) {
        try {
            // The latch lets the calling thread wait for the posted drawing. countDown sits in
            // finally, so an exception while drawing cannot leave the caller blocked.
            final CountDownLatch latch = new CountDownLatch(1);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ScreenshotCapture.drawAllWindows(rootViews, bitmap);
                    } catch (final Exception exception) {
                        TargetLog.error(TargetConstants.extensionName, "Exception in main thread while taking screenshot.");
                    } finally {
                        latch.countDown();
                    }
                }
            });
            latch.await();
        } catch (final Exception exception) {
            TargetLog.error(TargetConstants.extensionName, "Exception in taking screenshot.");
        }
    }

    private static void drawWindow(final WindowLayer window, final Bitmap output) {
        // A window flagged FLAG_DIM_BEHIND first darkens everything drawn so far with black at
        // alpha MAX_COLOR_VALUE times dimAmount, so earlier layers appear dimmed beneath it.
        if ((WindowLayer.getParams(window).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) == WindowManager.LayoutParams.FLAG_DIM_BEHIND) {
            final Canvas canvas = new Canvas(output);
            float dim = WindowLayer.getParams(window).dimAmount;
            final int alpha = (int)(TargetConstants.npValue.MAX_COLOR_VALUE.getValue() * dim);
            canvas.drawARGB(alpha, 0, 0, 0);
        }

        // A fresh canvas is translated by the layer's shifted bounds, so the view draws at its
        // position relative to the capture origin.
        final Canvas canvas = new Canvas(output);
        canvas.translate(WindowLayer.getBounds(window).left, WindowLayer.getBounds(window).top);
        window.view.draw(canvas);
    }

    public static Bitmap capture(final Activity activity) {
        if (activity == null) {
            TargetLog.error(TargetConstants.extensionName, "Activity object can not be null.");
            return null;
        }

        return ScreenshotCapture.captureWindows(activity);
    }

    public static void drawAllWindows(final List rootViews, final Bitmap bitmap) {
        drawWindows(rootViews, bitmap);
    }

    /**
     * For each panel layer, the first later base layer with the same token, compared by reference,
     * is moved to just before it so it is drawn underneath. A panel without a token ends all
     * reordering, including for later layers.
     */
    private static void orderWindows(final List<WindowLayer> newWindowLayers) {
        if (newWindowLayers.size() > 1) {
            // find panel windows
            for (int i = 0; i < newWindowLayers.size() - 1; i++) {
                final WindowLayer windowLayer = newWindowLayers.get(i);

                if (windowLayer.isPanelWindow()) {
                    // without a token the base window cannot be matched
                    if (windowLayer.getToken() == null) {
                        return;
                    }

                    // move the base window with the same token in front of it
                    for (int j = i + 1; j < newWindowLayers.size(); j++) {
                        final WindowLayer nextWindowLayer = newWindowLayers.get(j);
                        if (nextWindowLayer.isBaseWindow() && nextWindowLayer.getToken() == windowLayer.getToken()) {
                            newWindowLayers.remove(nextWindowLayer);
                            // After the move the panel sits at i+1 and is examined again on the
                            // next pass, with the inner search starting after it.
                            newWindowLayers.add(i, nextWindowLayer);
                            break;
                        }
                    }
                }
            }
        }
    }

    private static void drawWindows(final List<WindowLayer> rootViews, final Bitmap bitmap) {
        for (final WindowLayer windowLayer : rootViews) {
            drawWindow(windowLayer, bitmap);
        }
    }

    /**
     * Pairs a root view with its screen rectangle and window layout parameters. offsetToOrigin
     * shifts the bounds Rect in place.
     */
    public static class WindowLayer {
        final View view;

        private final Rect bounds;
        private final WindowManager.LayoutParams params;

        public WindowLayer(final View view, final Rect bound, final WindowManager.LayoutParams params) {
            this.view = view;
            this.bounds = bound;
            this.params = params;
        }

        /**
         * A panel here means layout type TYPE_APPLICATION, and isBaseWindow means
         * TYPE_BASE_APPLICATION.
         */
        public boolean isPanelWindow() {
            return this.params.type == WindowManager.LayoutParams.TYPE_APPLICATION;
        }

        public boolean isBaseWindow() {
            return this.params.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        }

        public IBinder getToken() {
            return this.params.token;
        }

        public static WindowManager.LayoutParams getParams(final WindowLayer windowLayer) {
            return windowLayer.params;
        }

        public static Rect getBounds(final WindowLayer windowLayer) {
            return windowLayer.bounds;
        }
    }
}
