/*
 * Response body for a profile edit, read from JSON by Gson, with each SerializedName key matching
 * its field. Every value arrives as a string, including the HTTP status code, and keys missing
 * from the JSON leave their fields null.
 */
package com.rentatro.ezpass.model;

import com.google.gson.annotations.SerializedName;

public class EditProfileResponseModel {

    @SerializedName("emailStatus")
    private String emailStatus;

    /**
     * Kept as a String, so callers comparing it with a numeric code must parse it first or compare
     * against text.
     */
    @SerializedName("httpStatusCode")
    private String httpStatusCode;

    @SerializedName("message")
    private String message;

    @SerializedName("smsStatus")
    private String smsStatus;

    @SerializedName("statusCode")
    private String statusCode;

    public String getEmailStatus() {
        return emailStatus;
    }

    public String getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getMessage() {
        return message;
    }

    public String getSmsStatus() {
        return smsStatus;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setEmailStatus(String emailStatus) {
        this.emailStatus = emailStatus;
    }

    public void setHttpStatusCode(String httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSmsStatus(String smsStatus) {
        this.smsStatus = smsStatus;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
