/*
 * Gson-mapped payment details for an account closure, nested under the paymentInfo key of
 * ClosureAccountRequest. Each field is written under the JSON key in its annotation, and every
 * value is a string, including month, year and card digits. Fields start as empty strings, so an
 * instance built with the no-arg constructor is written with empty strings rather than dropping
 * the keys, which Gson does for nulls by default. The setters and the nine-argument constructor
 * can still store null, which removes that key from the output.
 */
package com.rentatro.ezpass.closure.model.closeAccount;

import com.google.gson.annotations.SerializedName;

public class CloseAccountPaymentInfo
{
    @SerializedName("expMonth")
    private String expMonth = "";

    @SerializedName("payType")
    private String payType = "";

    @SerializedName("saveCard")
    private String saveCard = "";

    @SerializedName("expYear")
    private String expYear = "";

    @SerializedName("bankRoutingNumber")
    private String bankRoutingNumber = "";


    @SerializedName("paymentRowId")
    private String paymentRowId = "";

    @SerializedName("securityCode")
    private String securityCode = "";

    @SerializedName("last4digits")
    private String last4digits = "";

    @SerializedName("accountNumber")
    private String accountNumber = "";

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBankRoutingNumber() {
        return bankRoutingNumber;
    }

    public String getExpMonth() {
        return expMonth;
    }

    public String getExpYear() {
        return expYear;
    }

    public String getLast4digits() {
        return last4digits;
    }

    public String getPayType() {
        return payType;
    }

    public String getPaymentRowId() {
        return paymentRowId;
    }

    public String getSaveCard() {
        return saveCard;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBankRoutingNumber(String bankRoutingNumber) {
        this.bankRoutingNumber = bankRoutingNumber;
    }

    public void setExpMonth(String expMonth) {
        this.expMonth = expMonth;
    }

    public void setExpYear(String expYear) {
        this.expYear = expYear;
    }

    public void setLast4digits(String last4digits) {
        this.last4digits = last4digits;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPaymentRowId(String paymentRowId) {
        this.paymentRowId = paymentRowId;
    }

    public void setSaveCard(String saveCard) {
        this.saveCard = saveCard;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    /**
     * Arguments are positional and all strings, in the order expMonth, payType, saveCard, expYear,
     * bankRoutingNumber, paymentRowId, securityCode, last4digits, accountNumber. This is not the
     * order of the getters, so a swapped argument compiles without complaint. Passing null for any
     * of them replaces the empty-string default.
     */
    public CloseAccountPaymentInfo(String expMonth, String payType, String saveCard, String expYear, String bankRoutingNumber, String paymentRowId, String securityCode, String last4digits, String accountNumber) {
        this.expMonth = expMonth;
        this.payType = payType;
        this.saveCard = saveCard;
        this.expYear = expYear;
        this.bankRoutingNumber = bankRoutingNumber;
        this.paymentRowId = paymentRowId;
        this.securityCode = securityCode;
        this.last4digits = last4digits;
        this.accountNumber = accountNumber;
    }

    /**
     * Keeps the empty-string defaults. ClosureAccountRequest uses this constructor for its initial
     * paymentInfo. Gson also uses a no-arg constructor when one exists, so keys missing from
     * incoming JSON keep their empty strings.
     */
    public CloseAccountPaymentInfo( ) {
    }
}
