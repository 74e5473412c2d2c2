/*
 * Gson model for the reply to a PaymentValidationRequest, holding four string fields: an ACH
 * payment flag, an HTTP status code, a message and a status code. Any field is null when its key
 * is missing from the JSON.
 */
package com.rentatro.ezpass.model.add_funds;

import com.google.gson.annotations.SerializedName;

public class PaymentValidationResponse {
    @SerializedName("achPaymentFlag")
    private String achPaymentFlag;

    /**
     * Even the HTTP status code is a string, so comparing it with a number means parsing it or
     * comparing it as text.
     */
    @SerializedName("httpStatusCode")
    private String httpStatusCode;

    @SerializedName("message")
    private String message;

    @SerializedName("statusCode")
    private String statusCode;

    public String getAchPaymentFlag() {
        return achPaymentFlag;
    }

    public String getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getMessage() {
        return message;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setAchPaymentFlag(String achPaymentFlag) {
        this.achPaymentFlag = achPaymentFlag;
    }

    public void setHttpStatusCode(String httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
