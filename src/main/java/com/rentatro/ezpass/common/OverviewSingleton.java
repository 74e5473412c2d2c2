/*
 * Stores one AccountDetailsModel in a lazily created, process-wide instance so that screens can
 * share it.
 */
package com.rentatro.ezpass.common;

import com.rentatro.ezpass.model.AccountDetailsModel;

public class OverviewSingleton {
    private static volatile OverviewSingleton overviewSingleton = null;
    private AccountDetailsModel model;

    private OverviewSingleton() {
        if (overviewSingleton != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Double-checked locking; the volatile field makes the unlocked read safe.
     */
    public static OverviewSingleton getInstance() {
        if (overviewSingleton == null) {
            synchronized (OverviewSingleton.class) {
                if (overviewSingleton == null) {
                    overviewSingleton = new OverviewSingleton();
                }
            }
        }
        return overviewSingleton;
    }

    /**
     * Unlike the holders that substitute an empty object, this returns null until
     * setOverviewResponse has been called.
     */
    public AccountDetailsModel getOverviewModel() {
        return model;
    }

    public void setOverviewResponse(AccountDetailsModel model) {
        this.model = model;
    }
}
