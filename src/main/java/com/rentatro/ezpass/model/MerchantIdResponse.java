/*
 * Holds the answer of a merchant-id lookup: the merchant id plus a status code and message, all as
 * strings read from the keys of the same names.
 */
package com.rentatro.ezpass.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of getMerchantId: the payment merchant id for the given process.
 */
public class MerchantIdResponse {
    /**
     * Stays null when the answer has no merchantId key, so callers that read it must be ready for
     * null.
     */
    @SerializedName("merchantId")
    private String merchantId;
    /**
     * A String, so callers compare it as text rather than as a number.
     */
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("message")
    private String message;

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
