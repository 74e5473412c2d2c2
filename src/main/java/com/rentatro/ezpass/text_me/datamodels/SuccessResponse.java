/*
 * Gson fills this from the JSON keys "success" and "message"; if "success" is absent, isSuccess
 * returns false, its default.
 */
package com.rentatro.ezpass.text_me.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the textMe registration: a success flag and a message.
 */
public class SuccessResponse {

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
