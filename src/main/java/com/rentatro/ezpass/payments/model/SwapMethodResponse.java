/*
 * Gson target for the reply to a payment-method swap request: status code, HTTP status code,
 * message, and separate SMS and email statuses. All five are plain strings stored as received, so
 * any comparison or parsing happens in the caller.
 */
package com.rentatro.ezpass.payments.model;

import com.google.gson.annotations.SerializedName;

public class SwapMethodResponse {

    @SerializedName("message")
    private String message;

    @SerializedName("statusCode")
    private String statusCode;

    /**
     * Kept as text; a numeric code arrives as a string and needs parsing before any numeric
     * comparison.
     */
    @SerializedName("httpStatusCode")
    private String httpStatusCode;

    /**
     * smsStatus and emailStatus are independent strings; nothing here combines them with
     * statusCode.
     */
    @SerializedName("smsStatus")
    private String smsStatus;

    @SerializedName("emailStatus")
    private String emailStatus;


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
