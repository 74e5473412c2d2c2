/*
 * Request body for editing a stored payment method, serialized by Gson under the SerializedName
 * keys, with card, bank, name and address fields in one flat object. Expiry is stored twice, as
 * expMonth/expYear and expirationMonth/expirationYear. Every setter for either name writes both
 * fields, so when the object is built through setters the JSON carries the same value under both
 * keys. Address and name fields start as empty strings while the rest start null, which changes
 * what Gson emits. equals, hashCode and toString each cover all twenty fields.
 */
package com.rentatro.ezpass.payments.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * No constructor is declared, so the implicit no-argument one runs the field initializers; Gson
 * uses a no-argument constructor when one exists, so JSON that lacks an address key leaves that
 * field at "" rather than null.
 */
public class EditPaymentRequestModel {

    @SerializedName("country")
    private String country = "";
    @SerializedName("zipCode")
    private String zipCode = "";
    @SerializedName("cvv")
    private String cvv;
    @SerializedName("paymentrowId")
    private String paymentrowId;
    @SerializedName("city")
    private String city = "";
    @SerializedName("accountType")
    private String accountType;
    @SerializedName("accountNumber")
    private String accountNumber;
    @SerializedName("expMonth")
    private String expMonth;
    @SerializedName("expYear")
    private String expYear;
    /**
     * Both setExpMonth and setExpirationMonth write this field, so after setExpMonth("07") both
     * expMonth and expirationMonth hold "07" and the JSON carries the month under two keys.
     */
    @SerializedName("expirationMonth")
    private String expirationMonth; // duplicate field
    /**
     * The same pairing holds for the year: setExpYear and setExpirationYear each assign both
     * expYear and this field.
     */
    @SerializedName("expirationYear")
    private String expirationYear;  // duplicate field
    @SerializedName("bankRoutingNumber")
    private String bankRoutingNumber;
    /**
     * The value is a String rather than a boolean, so whatever the caller sets, such as "true", is
     * emitted quoted and not as a JSON boolean.
     */
    @SerializedName("isExistingAddress")
    private String isExistingAddress;
    @SerializedName("addressLine1")
    private String addressLine1 = "";
    @SerializedName("addressLine2")
    private String addressLine2 = "";
    @SerializedName("middleName")
    private String middleName = "";
    @SerializedName("firstName")
    private String firstName = "";
    @SerializedName("lastName")
    private String lastName = "";
    @SerializedName("state")
    private String state = "";
    @SerializedName("last4digit")
    private String last4digit;

    @Override
    public boolean equals(Object o) {
        // All twenty fields are compared with Objects.equals, so two nulls match but null and ""
        // do not; a fresh instance and one with country set to null are therefore unequal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EditPaymentRequestModel that = (EditPaymentRequestModel) o;
        return Objects.equals(country, that.country) && Objects.equals(zipCode, that.zipCode) && Objects.equals(cvv, that.cvv) && Objects.equals(paymentrowId, that.paymentrowId) && Objects.equals(city, that.city) && Objects.equals(accountType, that.accountType) && Objects.equals(accountNumber, that.accountNumber) && Objects.equals(expMonth, that.expMonth) && Objects.equals(expYear, that.expYear) && Objects.equals(expirationMonth, that.expirationMonth) && Objects.equals(expirationYear, that.expirationYear) && Objects.equals(bankRoutingNumber, that.bankRoutingNumber) && Objects.equals(isExistingAddress, that.isExistingAddress) && Objects.equals(addressLine1, that.addressLine1) && Objects.equals(addressLine2, that.addressLine2) && Objects.equals(middleName, that.middleName) && Objects.equals(firstName, that.firstName) && Objects.equals(lastName, that.lastName) && Objects.equals(state, that.state) && Objects.equals(last4digit, that.last4digit);
    }

    /**
     * @return accountNumber
     */
    public String getAccountNumber() {
        return accountNumber;
    }

    /**
     * @return accountType
     */
    public String getAccountType() {
        return accountType;
    }

    /**
     * @return addressLine1
     */
    public String getAddressLine1() {
        return addressLine1;
    }

    /**
     * @return addressLine2
     */
    public String getAddressLine2() {
        return addressLine2;
    }

    /**
     * @return bankRoutingNumber
     */
    public String getBankRoutingNumber() {
        return bankRoutingNumber;
    }

    /**
     * @return city
     */
    public String getCity() {
        return city;
    }

    /**
     * @return country
     */
    public String getCountry() {
        return country;
    }

    /**
     * @return cvv
     */
    public String getCvv() {
        return cvv;
    }

    /**
     * @return expMonth
     */
    public String getExpMonth() {
        return expMonth;
    }

    /**
     * @return expYear
     */
    public String getExpYear() {
        return expYear;
    }

    /**
     * @return expirationMonth
     */
    public String getExpirationMonth() {
        return expirationMonth;
    }

    /**
     * @return expirationYear
     */
    public String getExpirationYear() {
        return expirationYear;
    }

    /**
     * @return firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * @return isExistingAddress
     */
    public String getIsExistingAddress() {
        return isExistingAddress;
    }

    /**
     * @return last4digit
     */
    public String getLast4digit() {
        return last4digit;
    }

    /**
     * @return lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * @return middleName
     */
    public String getMiddleName() {
        return middleName;
    }

    /**
     * @return paymentrowId
     */
    public String getPaymentrowId() {
        return paymentrowId;
    }

    /**
     * @return state
     */
    public String getState() {
        return state;
    }

    /**
     * @return zipCode
     */
    public String getZipCode() {
        return zipCode;
    }

    @Override
    public int hashCode() {
        // Hashes the same twenty fields that equals compares, so equal objects get equal hashes;
        // changing any field after the object is placed in a HashSet or used as a HashMap key
        // changes its hash and strands the entry.
        return Objects.hash(country, zipCode, cvv, paymentrowId, city, accountType, accountNumber, expMonth, expYear, expirationMonth, expirationYear, bankRoutingNumber, isExistingAddress, addressLine1, addressLine2, middleName, firstName, lastName, state, last4digit);
    }

    /**
     * @param accountNumber
     */
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    /**
     * @param accountType
     */
    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * @param addressLine1
     */
    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    /**
     * @param addressLine2
     */
    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    /**
     * @param bankRoutingNumber
     */
    public void setBankRoutingNumber(String bankRoutingNumber) {
        this.bankRoutingNumber = bankRoutingNumber;
    }

    /**
     * @param city
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * @param country
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * @param cvv
     */
    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    /**
     * @param expMonth
     */
    public void setExpMonth(String expMonth) {
        // The value is mirrored into expirationMonth so the two keys cannot disagree when set this
        // way; Gson deserialization writes fields directly and does not go through these setters.
        this.expMonth = expMonth;
        this.expirationMonth = expMonth;
    }

    /**
     * @param expYear
     */
    public void setExpYear(String expYear) {
        // The same pairing applies to the year: setExpYear("27") leaves both expYear and
        // expirationYear at "27".
        this.expYear = expYear;
        this.expirationYear = expYear;
    }

    /**
     * @param expirationMonth
     */
    public void setExpirationMonth(String expirationMonth) {
        // Whichever month setter runs last decides both fields, so setExpMonth("01") followed by
        // setExpirationMonth("02") leaves both at "02".
        this.expirationMonth = expirationMonth;
        this.expMonth = expirationMonth;
    }

    /**
     * @param expYear
     */
    public void setExpirationYear(String expYear) {
        // The parameter is named expYear, but this setter behaves exactly like setExpYear and
        // assigns both year fields.
        this.expYear = expYear;
        this.expirationYear = expYear;
    }

    /**
     * @param firstName
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * @param isExistingAddress
     */
    public void setIsExistingAddress(String isExistingAddress) {
        this.isExistingAddress = isExistingAddress;
    }

    /**
     * @param last4digit
     */
    public void setLast4digit(String last4digit) {
        this.last4digit = last4digit;
    }

    /**
     * @param lastName
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * @param middleName
     */
    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    /**
     * @param paymentrowId
     */
    public void setPaymentrowId(String paymentrowId) {
        this.paymentrowId = paymentrowId;
    }

    /**
     * @param state
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * @param zipCode
     */
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order with its value in single quotes; a null prints as
        // 'null', which looks the same as the four-letter string "null".
        return "EditPaymentRequestModel{" +
                "country='" + country + '\'' +
                ", zipCode='" + zipCode + '\'' +
                ", cvv='" + cvv + '\'' +
                ", paymentrowId='" + paymentrowId + '\'' +
                ", city='" + city + '\'' +
                ", accountType='" + accountType + '\'' +
                ", accountNumber='" + accountNumber + '\'' +
                ", expMonth='" + expMonth + '\'' +
                ", expYear='" + expYear + '\'' +
                ", expirationMonth='" + expirationMonth + '\'' +
                ", expirationYear='" + expirationYear + '\'' +
                ", bankRoutingNumber='" + bankRoutingNumber + '\'' +
                ", isExistingAddress='" + isExistingAddress + '\'' +
                ", addressLine1='" + addressLine1 + '\'' +
                ", addressLine2='" + addressLine2 + '\'' +
                ", middleName='" + middleName + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", state='" + state + '\'' +
                ", last4digit='" + last4digit + '\'' +
                '}';
    }
}
