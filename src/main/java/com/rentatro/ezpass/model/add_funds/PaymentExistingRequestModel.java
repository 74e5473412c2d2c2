/*
 * Gson request body for a payment from an existing payment method, made of three string fields: a
 * row id, a security code and an amount. Every field stays null until its setter is called.
 */
package com.rentatro.ezpass.model.add_funds;

import com.google.gson.annotations.SerializedName;

public class PaymentExistingRequestModel {
    @SerializedName("paymentRowId")
    private String paymentRowId;

    @SerializedName("securityCode")
    private String securityCode;

    /**
     * The amount is kept as text, so any formatting such as decimal places is left to the caller.
     */
    @SerializedName("transactionAmount")
    private String transactionAmount;

    public String getPaymentRowId() {
        return paymentRowId;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setPaymentRowId(String paymentRowId) {
        this.paymentRowId = paymentRowId;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }
}
