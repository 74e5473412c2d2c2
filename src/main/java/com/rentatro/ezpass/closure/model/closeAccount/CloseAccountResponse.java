/*
 * Gson-mapped reply to the closure call, cast from the response body and posted to observers by
 * CloseAccountViewModel on success. None of the fields has a default, so any key absent from the
 * JSON stays null. All status values, httpStatusCode and statusCode included, are kept as strings,
 * so callers compare them as text rather than as numbers.
 */
package com.rentatro.ezpass.closure.model.closeAccount;

import com.google.gson.annotations.SerializedName;

public class CloseAccountResponse
{
    @SerializedName("emailStatus")
    private String emailStatus;

    @SerializedName("compositeId")
    private String compositeId;

    @SerializedName("httpStatusCode")
    private String httpStatusCode;

    @SerializedName("smsStatus")
    private String smsStatus;

    @SerializedName("statusCode")
    private String statusCode;

    @SerializedName("errorMetadata")
    private String errorMetadata;

    @SerializedName("message")
    private String message;

    public String getCompositeId() {
        return compositeId;
    }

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

    public void setCompositeId(String compositeId) {
        this.compositeId = compositeId;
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
