/*
 * Response body for a forgotten user name request, read from JSON by Gson with each key named by
 * its SerializedName. All six values are plain strings, including the HTTP status code and the
 * error metadata, and each stays null when its key is absent. The setters let code build an
 * instance without JSON.
 */
package com.rentatro.ezpass.model;

import com.google.gson.annotations.SerializedName;

public class ForgotUserNameResponse {

    @SerializedName("emailStatus")
    private String emailStatus;

    /**
     * Held as a single string, so any structure inside it must be parsed by the caller.
     */
    @SerializedName("errorMetadata")
    private String errorMetadata;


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
