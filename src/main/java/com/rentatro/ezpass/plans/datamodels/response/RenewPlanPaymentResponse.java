/*
 * Holds the reply to a plan renewal payment as ten strings that Gson fills by their serialized
 * names. They are a message and two status codes, a card-saving status, a transaction id, a
 * payment message, email and SMS descriptions, a composite id and a collect type. Unlike the other
 * responses in this package it is not Parcelable, so it cannot go into an Intent or Bundle as is.
 * Its fields also carry no @Expose.
 */
package com.rentatro.ezpass.plans.datamodels.response;

import com.google.gson.annotations.SerializedName;

public class RenewPlanPaymentResponse {
    @SerializedName("message")
    private String message;
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("httpStatusCode")
    private String httpStatusCode;
    @SerializedName("saveCardStatus")
    private String saveCardStatus;
    @SerializedName("transactionId")
    private String transactionId;

    @SerializedName("paymentMessage")
    private String paymentMessage;

    @SerializedName("emailDescription")
    private String emailDescription;

    @SerializedName("smsDescription")
    private String smsDescription;

    @SerializedName("compositeId")
    private String compositeId;

    /**
     * Each value is stored as the raw string from the reply, and nothing here checks or converts
     * it.
     */
    @SerializedName("collectType")
    private String collectType;


    public String getMessage()
    {
        return this.message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public String getStatusCode()
    {
        return this.statusCode;
    }

    public void setStatusCode(String statusCode)
    {
        this.statusCode = statusCode;
    }

    public String getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(String httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public String getSaveCardStatus() {
        return saveCardStatus;
    }

    public void setSaveCardStatus(String saveCardStatus) {
        this.saveCardStatus = saveCardStatus;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getPaymentMessage() {
        return paymentMessage;
    }

    public void setPaymentMessage(String paymentMessage) {
        this.paymentMessage = paymentMessage;
    }

    public String getCompositeId() {
        return compositeId;
    }

    public void setCompositeId(String compositeId) {
        this.compositeId = compositeId;
    }

    public String getEmailDescription() {
        return emailDescription;
    }

    public void setEmailDescription(String emailDescription) {
        this.emailDescription = emailDescription;
    }

    public String getSmsDescription() {
        return smsDescription;
    }

    public void setSmsDescription(String smsDescription) {
        this.smsDescription = smsDescription;
    }

    public String getCollectType() {
        return collectType;
    }

    public void setCollectType(String collectType) {
        this.collectType = collectType;
    }
}
