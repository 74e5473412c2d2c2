/*
 * Stand-in for com.google.android.gms.common.api.Status of Google Play services, which the
 * registry does not serve. Only the members the app calls.
 */
package com.google.android.gms.common.api;

public class Status {
    public static final int CANCELED = 16;

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean isSuccess() {
        return statusCode == 0;
    }
}
