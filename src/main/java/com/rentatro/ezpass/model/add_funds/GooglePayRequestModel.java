/*
 * Carries a Google Pay payment: the payer's name and billing address, a pay type, a payment token
 * and an amount, each as a String under its SerializedName key. Callers build it empty and fill
 * each part through the setters before sending. No field has a default, so any part left unset is
 * null when serialized.
 */
package com.rentatro.ezpass.model.add_funds;

import com.google.gson.annotations.SerializedName;

/**
 * A Google Pay payment (sendGooglePayPayments; base of InvoicePaymentRequestModel): the payer's name and billing address, the card network as pay type, the payment token and the amount.
 */
public class GooglePayRequestModel {
    /**
     * The three name parts are held separately, so the caller decides how a full name is split
     * into first, middle and last.
     */
    @SerializedName("firstName")
    private String firstName;
    /**
     * A middle name is often absent; leaving it null is the unset state.
     */
    @SerializedName("middleName")
    private String middleName;
    @SerializedName("lastName")
    private String lastName;
    /**
     * The billing address follows the same addressLine1, addressLine2, city, state, country,
     * zipCode, zipCodePlus keys as the address models, so address values can be copied across
     * field by field.
     */
    @SerializedName("addressLine1")
    private String addressLine1;
    @SerializedName("addressLine2")
    private String addressLine2;
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("country")
    private String country;
    @SerializedName("zipCode")
    private String zipCode;
    /**
     * The ZIP+4 extension is held apart from zipCode, so a nine-digit ZIP has to be split by the
     * caller before it is set.
     */
    @SerializedName("zipCodePlus")
    private String zipCodePlus;
    /**
     * Sent as free text; nothing here limits it to a set of values.
     */
    @SerializedName("payType")
    private String payType;
    /**
     * The payment token is held as an opaque string and sent under "token" without any change.
     */
    @SerializedName("token")
    private String token;
    /**
     * A String, not a number, so the amount goes out exactly as the caller formatted it; for
     * example, "25.00" is sent as "25.00" with no rounding or scale change here.
     */
    @SerializedName("transactionAmount")
    private String transactionAmount;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getZipCodePlus() {
        return zipCodePlus;
    }

    public void setZipCodePlus(String zipCodePlus) {
        this.zipCodePlus = zipCodePlus;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }
}
