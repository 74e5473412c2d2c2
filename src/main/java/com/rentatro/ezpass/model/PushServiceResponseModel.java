/*
 * Holds the answer of the push registration calls: a success flag and a message, read from the
 * keys success and message.
 */
package com.rentatro.ezpass.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the push registration calls (registerDeregisterCall, updatePushServiceCall).
 */
public class PushServiceResponseModel {
    /**
     * A primitive, so a missing success key reads as false rather than null.
     */
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
