/*
 * Follows the same pattern as StatusCallSingleton but for StatusCallTBMResponse: one lazily built
 * instance that holds the last response set.
 */
package com.rentatro.ezpass.common;

import com.rentatro.ezpass.model.status_call.StatusCallTBMResponse;

public class StatusCallTBMSingleton {
    /**
     * This field shares its name with the one in StatusCallSingleton, but it is a separate static
     * belonging only to this class.
     */
    private static volatile StatusCallTBMSingleton statusCallSingleton = null;
    private StatusCallTBMResponse statusCallTBMResponse;

    private StatusCallTBMSingleton() {
        if (statusCallSingleton != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static StatusCallTBMSingleton getInstance() {
        if (statusCallSingleton == null) {
            synchronized (StatusCallTBMSingleton.class) {
                if (statusCallSingleton == null) {
                    statusCallSingleton = new StatusCallTBMSingleton();
                }
            }
        }
        return statusCallSingleton;
    }

    public StatusCallTBMResponse getStatusCallTBMResponse() {
        // A null field yields a fresh empty StatusCallTBMResponse on each call instead of null.
        return statusCallTBMResponse == null ? new StatusCallTBMResponse() : statusCallTBMResponse;
    }

    public void setStatusCallTBMResponse(StatusCallTBMResponse statusCallResponse) {
        this.statusCallTBMResponse = statusCallResponse;
    }


}
