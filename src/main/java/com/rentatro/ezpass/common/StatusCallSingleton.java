/*
 * Caches one StatusCallResponse in a single process-wide instance, created on the first
 * getInstance call under double-checked locking.
 */
package com.rentatro.ezpass.common;

import com.rentatro.ezpass.model.status_call.StatusCallResponse;

public class StatusCallSingleton {
    private static volatile StatusCallSingleton statusCallSingleton = null;
    private StatusCallResponse statusCallResponse;

    private StatusCallSingleton() {
        if (statusCallSingleton != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static StatusCallSingleton getInstance() {
        if (statusCallSingleton == null) {
            synchronized (StatusCallSingleton.class) {
                if (statusCallSingleton == null) {
                    statusCallSingleton = new StatusCallSingleton();
                }
            }
        }
        return statusCallSingleton;
    }

    public StatusCallResponse getStatusCallResponse() {
        // Never returns null. An unset field yields a new empty response on each call, so two
        // calls return different objects and edits to either are not kept.
        return statusCallResponse == null ? new StatusCallResponse() : statusCallResponse;
    }

    /**
     * Passing null brings back the empty-object fallback.
     */
    public void setStatusCallResponse(StatusCallResponse statusCallResponse) {
        this.statusCallResponse = statusCallResponse;
    }


}
