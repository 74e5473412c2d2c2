/*
 * Holds the result of a change-password call. It has getters only, so statusCode and message are
 * filled from the matching JSON keys when the response is deserialized.
 */
package com.rentatro.ezpass.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the change-password request.
 */
public class ChangePasswordResponse {
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("message")
    private String message;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
