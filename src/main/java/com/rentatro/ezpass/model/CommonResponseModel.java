/*
 * Receives a generic service response. Gson fills six string fields by JSON key, including
 * separate email and SMS status values. There is no explicit constructor, so any key absent from
 * the JSON leaves its field null.
 */
package com.rentatro.ezpass.model;

import com.google.gson.annotations.SerializedName;

public class CommonResponseModel {
    /**
     * The HTTP status arrives as a String, not a number, so callers must compare it as text or
     * parse it themselves.
     */
    @SerializedName("httpStatusCode")
    private String httpStatusCode;
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("message")
    private String message;
    @SerializedName("errorMetadata")
    private String errorMetadata;
    @SerializedName("emailStatus")
    private String emailStatus;
    @SerializedName("smsStatus")
    private String smsStatus;

    public String getEmailStatus() {
        return emailStatus;
    }

    public String getErrorMetadata() {
        return errorMetadata;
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

    public void setErrorMetadata(String errorMetadata) {
        this.errorMetadata = errorMetadata;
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
