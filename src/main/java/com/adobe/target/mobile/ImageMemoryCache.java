/*
 * Keeps one lazily created LRU cache of bitmaps keyed by string; callers get it through
 * getInstance and read or write the returned LruCache directly.
 */
package com.adobe.target.mobile;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory cache for bitmaps.
 *
 */
class ImageMemoryCache {

    private static int maxSize;
    private static ImageMemoryCache instance;
    private LruCache<String, Bitmap> bitmapCache;

    static {
        // Byte budget: the runtime's maximum heap divided by a constant, computed once at class
        // load.
        maxSize = (int) (Runtime.getRuntime().maxMemory()) / TargetConstants.npValue.FOUR.getValue();
    }

    private ImageMemoryCache() {
        bitmapCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Entries are weighed by bitmap byte count, so eviction follows the byte budget
                // rather than entry count.
                return value.getByteCount();
            }
        };
    }

    public static ImageMemoryCache getInstance() {
        // The first call builds the cache; later calls return that same instance.
        if (instance == null) {
            instance = new ImageMemoryCache();
        }
        return instance;
    }

    public LruCache<String, Bitmap> getBitmapCache() {
        return bitmapCache;
    }

}
