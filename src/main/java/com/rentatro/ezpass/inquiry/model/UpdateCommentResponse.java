/*
 * Response to a comment update, carrying a message and a status code along with emailStatus,
 * smsStatus, httpStatusCode and errorMetadata, all kept as Strings and bound by Gson through
 * matching @SerializedName keys. Every field has both a getter and a setter, so an instance can
 * also be built by hand as well as deserialized.
 */
package com.rentatro.ezpass.inquiry.model;

import com.google.gson.annotations.SerializedName;

public class UpdateCommentResponse {

    /**
     * The email and sms statuses are reported in separate fields, so each one has to be checked on
     * its own.
     */
    @SerializedName("emailStatus")
    private String emailStatus;

    /**
     * errorMetadata is held as a plain String, so any structured content arrives unparsed.
     */
    @SerializedName("errorMetadata")
    private String errorMetadata;

    /**
     * The HTTP status code is kept as a String, so a comparison such as against "200" must use
     * string equality, not integer comparison.
     */
    @SerializedName("httpStatusCode")
    private String httpStatusCode;

    @SerializedName("message")
    private String message;

    @SerializedName("smsStatus")
    private String smsStatus;

    /**
     * This statusCode is a separate field from httpStatusCode, and the two are read independently
     * of each other.
     */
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
