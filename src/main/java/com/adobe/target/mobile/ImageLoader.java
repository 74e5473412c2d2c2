package com.adobe.target.mobile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.widget.ImageView;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from urls into ImageViews on a pool of five threads, using a shared memory cache
 * and a disk cache whose files are named by url hash code.
 */
class ImageLoader {

    /**
     * Bound to the looper of the thread that constructs this loader, so that thread must have one;
     * results of loads are posted back to it.
     */
    private Handler handler = new Handler();

    private File cacheDir;

    /**
     * Holds the latest url asked for each view. Weak keys let a discarded view drop out, and a
     * newer request for the same view makes older ones stale.
     */
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    private ExecutorService executor;

    public ImageLoader(final Context context) {
        cacheDir = context.getCacheDir();

        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                // Failure is only logged; later writes into the directory then throw and are
                // caught as fetch errors.
                TargetLog.error("Cache directory creation not successful for:" + cacheDir.getName());
            }
        }

        executor = Executors.newFixedThreadPool(5);
    }

    /** Fetches and caches the bitmap from the url given.
     *
     * @param url Remote url of the image
     * @param width Required width of the image
     * @param height Required height of the image
     * @return bitmap fetched from the url
     */
    private Bitmap fetchBitmap(final String url, final int width, final int height) {
        // The same url always maps to the same file, so a finished download serves later requests
        // without the network.
        final File cachedBmpFile = new File(cacheDir, String.valueOf(url.hashCode()));

        // First try the local disk cache
        final Bitmap bitmap = decodeAndResizeFile(cachedBmpFile, width, height);

        if (null != bitmap) {
            return bitmap;
        }

        // Finally try from network
        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;
        File tempFile = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 30 seconds, given in milliseconds.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);

            input = connection.getInputStream();
            // Each download goes to a file of its own and is moved into place only once complete,
            // so concurrent loads of the same url never read or write a partial cache file.
            tempFile = File.createTempFile("img", null, cacheDir);
            output = new FileOutputStream(tempFile);

            copyStream(input, output);

            // Close the output stream if we had not done that already
            output.close();

            final Bitmap fetched = decodeAndResizeFile(tempFile, width, height);

            if (!tempFile.renameTo(cachedBmpFile)) {
                TargetLog.error("Cache file rename not successful for:" + cachedBmpFile.getName());
            }

            return fetched;
        } catch (final OutOfMemoryError err) {
            // Clear the caches if out of memory
            TargetLog.error("Error in getting bitmap" + err);
            // On memory exhaustion both caches are dropped: the memory cache is evicted and every
            // file in the cache directory is deleted.
            ImageMemoryCache.getInstance().getBitmapCache().evictAll();
            clearCache();
        } catch (final Exception exp) {
            TargetLog.error("Error in getting bitmap" + exp);
        } finally {
            closeQuietly(input);
            closeQuietly(output);

            if (tempFile != null && tempFile.exists() && !tempFile.delete()) {
                TargetLog.error("File delete not successful for:" + tempFile.getName());
            }

            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;
    }

    /** Submits an image load request.
     *
     * @param url Remote url of the image
     * @param imageView ImageView reference
     * @param width Required width of the image
     * @param height Required height of the image
     * @param callback callback to be invoked after the request is completed
     */
    private void submitLoad(final String url, final ImageView imageView, final int width, final int height,
            final ImageCallback callback) {
        final LoadRequest request = new LoadRequest(url, imageView, width, height, callback);
        executor.submit(new LoadRunnable(request));
    }

    private Bitmap decodeAndResizeFile(final File file, final int width, final int height) {
        try {
            final Bitmap rawBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

            if (rawBitmap == null) {
                return null;
            }

            return scaleBitmap(rawBitmap, width, height);
        } catch (final Exception exp) {
            TargetLog.error("Error in decodeAndResizeFile" + exp);
        }

        return null;
    }

    /** Scales the bitmap to the desired size.
     *
     * @param inputBitmap input bitmap
     * @param desiredWidth desired width of the bitmap
     * @param desiredHeight desired height of the bitmap
     * @return Scaled bitmap
     */
    private Bitmap scaleBitmap(final Bitmap inputBitmap, final int desiredWidth, final int desiredHeight) {
        if (inputBitmap == null || inputBitmap.isRecycled()) {
            return null;
        }

        final int origWidth = inputBitmap.getWidth();
        final int origHeight = inputBitmap.getHeight();

        final Matrix matrix = new Matrix();

        // Each axis is scaled on its own to the exact size, without keeping the aspect ratio;
        // 400x200 to 100x100 gives factors 0.25 and 0.5.
        matrix.postScale((float) desiredWidth / origWidth, (float) desiredHeight / origHeight);

        return Bitmap.createBitmap(inputBitmap, 0, 0, origWidth, origHeight, matrix, false);
    }

    /** Deletes all files in the cache directory.
     *
     */
    private void clearCache() {
        final File[] files = cacheDir.listFiles();

        if (files == null) {
            return;
        }

        for (final File file : files) {
            if (!file.delete()) {
                TargetLog.error("File delete not successful for:" + file.getName());
            }
        }
    }

    private void closeQuietly(final Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (final IOException exp) {
            TargetLog.error("Error in closing stream" + exp);
        }
    }

    /** Copies the input stream to the output stream.
     *
     * @param is InputStream input stream
     * @param os OutputStream output stream
     * @throws IOException If the copy fails or closing the output stream after it is not successful
     */
    private void copyStream(final InputStream is, final OutputStream os) throws IOException {
        try {
            final byte[] bytes = new byte[1024];

            while (true) {
                final int count = is.read(bytes);

                if (count == -1) {
                    break;
                }

                os.write(bytes, 0, count);
            }
        } catch (final Exception exp) {
            os.close();
            TargetLog.error("Error in convertToOutputStream" + exp);
            throw exp;
        }
    }

    /** Shows a cached bitmap if present and loads the image from the url in the background. */
    public void displayImage(final String url, final ImageView imageView, final int width, final int height,
                             final ImageCallback callback) {

        if (!TargetUtils.isValidUrl(url) || imageView == null) {
            TargetLog.debug(TargetConstants.extensionName, "Invalid image URL or ImageView reference is null");
            // The callback must not be null, here or in the later stages.
            callback.onFailure();
            return;
        }

        // Clears any earlier image so the view does not show an old bitmap while this one loads.
        imageView.setImageResource(android.R.color.transparent);
        imageViews.put(imageView, url);

        // Check for bitmap entry in the image memory cache
        final Bitmap bitmap = ImageMemoryCache.getInstance().getBitmapCache().get(url);

        // A memory hit is shown at once, yet a load is still submitted, so the callback may run
        // again when that load finishes.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            callback.onSuccess();
        }

        submitLoad(url, imageView, width, height, callback);
    }

    /** Checks whether imageview url is a stale one.
     *
     * @param loadObj LoadRequest object reference
     * @return returns true if imageview url is a stale one else returns false
     */
    private boolean isStale(final LoadRequest loadObj) {
        // Stale when the view has since been given another url or has no entry.
        final String url = imageViews.get(loadObj.imageView);

        if (url == null || !url.equals(loadObj.url)) {
            return true;
        }

        return false;
    }

    public class LoadRequest {

        String url;

        ImageView imageView;

        int width;

        int height;

        ImageCallback callback;

        public LoadRequest(final String url, final ImageView imageView, final int width, final int height,
                           final ImageCallback callback) {
            this.url = url;
            this.imageView = imageView;
            this.width = width;
            this.height = height;
            this.callback = callback;
        }
    }

    public class LoadRunnable implements Runnable {

        LoadRequest loadObj;

        public LoadRunnable(final LoadRequest loadObj) {
            this.loadObj = loadObj;
        }

        @Override
        public void run() {
            try {
                // Checked before fetching so no work is done for a view that was already given
                // another url.
                if (isStale(loadObj)) {
                    return;
                }

                final Bitmap bitmap = fetchBitmap(loadObj.url, loadObj.width, loadObj.height);

                if (null == bitmap) {
                    // Failure is posted to the handler thread, like success.
                    handler.post(new PostResultRunnable(null, loadObj));
                } else {
                    // Save the bitmap in the image memory cache
                    ImageMemoryCache.getInstance().getBitmapCache().put(loadObj.url, bitmap);

                    handler.post(new PostResultRunnable(bitmap, loadObj));
                }
            } catch (final Exception exp) {
                TargetLog.error("Error in getting bitmap :" + exp);
            }
        }
    }

    public class PostResultRunnable implements Runnable {

        Bitmap bitmap;

        LoadRequest loadObj;

        public PostResultRunnable(final Bitmap bitmap, final LoadRequest loadObj) {
            this.bitmap = bitmap;
            this.loadObj = loadObj;
        }

        @Override
        public void run() {
            // Checked again on the handler thread, since the view may have been given another url
            // during the fetch.
            if (isStale(loadObj)) {
                return;
            }

            if (null != bitmap) {
                loadObj.imageView.setImageBitmap(bitmap);
                loadObj.callback.onSuccess();
            } else {
                loadObj.callback.onFailure();
            }
        }
    }
}
