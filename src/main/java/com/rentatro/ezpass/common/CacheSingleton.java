/*
 * Holds one DynamicCacheResponse in a lazily created, process-wide instance that callers anywhere
 * can set and read.
 */
package com.rentatro.ezpass.common;

import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;

public class CacheSingleton {
    private static volatile CacheSingleton cacheInstance = null;
    private DynamicCacheResponse dynamicCacheResponse;

    private CacheSingleton() {
        if (cacheInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two racing threads from both
     * constructing one.
     */
    public static CacheSingleton getInstance() {
        if (cacheInstance == null) {
            synchronized (CacheSingleton.class) {
                if (cacheInstance == null) {
                    cacheInstance = new CacheSingleton();
                }
            }
        }
        return cacheInstance;
    }

    public DynamicCacheResponse getDynamicCacheResponse() {
        // While nothing is set, each call returns a fresh empty response that is never stored, so
        // changes made to it are lost.
        return dynamicCacheResponse == null ? new DynamicCacheResponse() : dynamicCacheResponse;
    }

    public void setDynamicCacheResponse(DynamicCacheResponse dynamicCacheResponse) {
        this.dynamicCacheResponse = dynamicCacheResponse;
    }

}
