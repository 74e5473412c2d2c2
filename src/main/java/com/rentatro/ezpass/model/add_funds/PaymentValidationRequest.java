/*
 * Gson request body for validating a payment, made of seven string fields whose serialized names
 * match their Java names. It keeps accountNumber apart from bankAccountNumber and
 * bankRoutingNumber, along with an amount, the last four digits, a pay type and a source. Nothing
 * is checked or converted here: each setter stores its value as is, and unset fields are null.
 */
package com.rentatro.ezpass.model.add_funds;

import com.google.gson.annotations.SerializedName;

public class PaymentValidationRequest {
    /**
     * A separate field from bankAccountNumber, so a request can carry both numbers under different
     * keys.
     */
    @SerializedName("accountNumber")
    private String accountNumber;

    /**
     * Kept as text, so any formatting such as decimal places is left to the caller.
     */
    @SerializedName("amount")
    private String amount;

    @SerializedName("bankAccountNumber")
    private String bankAccountNumber;

    @SerializedName("bankRoutingNumber")
    private String bankRoutingNumber;

    @SerializedName("lastFourDigits")
    private String lastFourDigits;

    /**
     * payType and source are free text. Any value the caller sets is sent without being checked.
     */
    @SerializedName("payType")
    private String payType;

    @SerializedName("source")
    private String source;

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAmount() {
        return amount;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public String getBankRoutingNumber() {
        return bankRoutingNumber;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public String getPayType() {
        return payType;
    }

    public String getSource() {
        return source;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public void setBankRoutingNumber(String bankRoutingNumber) {
        this.bankRoutingNumber = bankRoutingNumber;
    }

    public void setLastFourDigits(String lastFourDigits) {
        this.lastFourDigits = lastFourDigits;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
