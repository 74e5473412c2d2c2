/*
 * Holds one StvaOverviewResponse in a process-wide instance, created lazily under double-checked
 * locking.
 */
package com.rentatro.ezpass.common;

import com.rentatro.ezpass.stva.datamodels.StvaOverviewResponse;

public class TTAOverviewSingleton {
    private static volatile TTAOverviewSingleton ttaOverviewSingleton = null;
    private StvaOverviewResponse ttaOverviewResponse;

    /**
     * Throws if an instance already exists; getInstance only constructs when the field is null.
     */
    private TTAOverviewSingleton() {
        if (ttaOverviewSingleton != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static TTAOverviewSingleton getInstance() {
        if (ttaOverviewSingleton == null) {
            synchronized (TTAOverviewSingleton.class) {
                if (ttaOverviewSingleton == null) {
                    ttaOverviewSingleton = new TTAOverviewSingleton();
                }
            }
        }
        return ttaOverviewSingleton;
    }

    public StvaOverviewResponse getTtaOverviewResponse() {
        // There is no empty fallback here: callers get null until setTtaOverviewResponse has
        // stored a response, so they must check for it.
        return ttaOverviewResponse;
    }

    public void setTtaOverviewResponse(StvaOverviewResponse ttaOverviewResponse) {
        this.ttaOverviewResponse = ttaOverviewResponse;
    }
}
