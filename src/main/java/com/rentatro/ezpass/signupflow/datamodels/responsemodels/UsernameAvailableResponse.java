package com.rentatro.ezpass.signupflow.datamodels.responsemodels;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the username availability check; success is true when the name is free.
 */
public class UsernameAvailableResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("statusCode")
    private String statusCode;

    public boolean getSuccess() { return success; }

    public void setSuccess(boolean success) { this.success = success; }

    public String getMessage() { return message; }

    public String getStatusCode() { return statusCode; }
}
