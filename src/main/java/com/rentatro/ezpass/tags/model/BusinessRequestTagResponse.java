/*
 * Receives the outcome of a tag order call as eight string fields, each bound to a JSON key by
 * SerializedName so Gson can fill it from a response body. None of the fields has a starting
 * value, so any key missing from the JSON stays null, and callers should check for null before
 * comparing.
 */
package com.rentatro.ezpass.tags.model;

import com.google.gson.annotations.SerializedName;

public class BusinessRequestTagResponse {
    @SerializedName("compositeId")
    private String compositeId;
    @SerializedName("emailDescription")
    private String emailDescription;
    @SerializedName("message")
    private String message;
    @SerializedName("smsDescription")
    private String smsDescription;
    /**
     * statusCode is a String, so callers compare it as text. A numeric comparison would first need
     * a parse that can fail on null or non-digit input.
     */
    @SerializedName("statusCode")
    private String statusCode;
    /**
     * subErrorCode and subErrorCodeMessage are separate fields from message. A response may fill
     * any combination of them, and nothing here ties one to the others.
     */
    @SerializedName("subErrorCode")
    private String subErrorCode;
    @SerializedName("subErrorCodeMessage")
    private String subErrorCodeMessage;
    /**
     * transactionId and compositeId are plain strings held only for reading back. This class never
     * builds or checks them.
     */
    @SerializedName("transactionId")
    private String transactionId;

    public String getCompositeId() {
        return compositeId;
    }

    public String getEmailDescription() {
        return emailDescription;
    }

    public String getMessage() {
        return message;
    }

    public String getSmsDescription() {
        return smsDescription;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getSubErrorCode() {
        return subErrorCode;
    }

    public String getSubErrorCodeMessage() {
        return subErrorCodeMessage;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setCompositeId(String compositeId) {
        this.compositeId = compositeId;
    }

    public void setEmailDescription(String emailDescription) {
        this.emailDescription = emailDescription;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSmsDescription(String smsDescription) {
        this.smsDescription = smsDescription;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setSubErrorCode(String subErrorCode) {
        this.subErrorCode = subErrorCode;
    }

    public void setSubErrorCodeMessage(String subErrorCodeMessage) {
        this.subErrorCodeMessage = subErrorCodeMessage;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public String toString() {
        // Prints the fields in a different order from their declarations, using " = " separators
        // and commas with no following space. A null field appears as 'null' inside the quotes.
        return "BusinessRequestTagResponse{" +
                "emailDescription = '" + emailDescription + '\'' +
                ",smsDescription = '" + smsDescription + '\'' +
                ",subErrorCodeMessage = '" + subErrorCodeMessage + '\'' +
                ",subErrorCode = '" + subErrorCode + '\'' +
                ",message = '" + message + '\'' +
                ",compositeId = '" + compositeId + '\'' +
                ",transactionId = '" + transactionId + '\'' +
                ",statusCode = '" + statusCode + '\'' +
                "}";
    }

}
