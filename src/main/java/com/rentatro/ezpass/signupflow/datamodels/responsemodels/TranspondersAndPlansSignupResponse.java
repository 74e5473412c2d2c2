/*
 * Gson fills three plain strings from the transponders and plans signup reply; nothing here parses
 * or checks them.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels;

import com.google.gson.annotations.SerializedName;

public class TranspondersAndPlansSignupResponse {

    @SerializedName("message")
    private String message;

    @SerializedName("statusCode")
    private String statusCode;

    /**
     * Kept as a String exactly as sent, and null when the key is absent, so callers must parse it
     * before doing arithmetic.
     */
    @SerializedName("totalAmount")
    private String totalAmount;

    public String getMessage() {
        return message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
