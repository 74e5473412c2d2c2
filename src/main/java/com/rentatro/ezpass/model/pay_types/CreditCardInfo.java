/*
 * Holds a payment method's type, account number, expiry, security code, last four digits, routing
 * number and billing name and address, and lets it cross Android component boundaries as a
 * Parcelable. The Parcel constructor reads all seventeen fields in exactly the order writeToParcel
 * writes them, with cardType sent as its getValue string and rebuilt by PaymentType.fromString,
 * and the rest sent as plain strings. The value constructors fill only the card fields, and the
 * routing number and billing fields come only from setters or a parcel.
 */
package com.rentatro.ezpass.model.pay_types;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatro.ezpass.payments.enums.PaymentType;

public class CreditCardInfo implements Parcelable {
    private PaymentType cardType;
    private String accountNumber;
    private String expirationYear;
    private String expirationMonth;
    private String securityCode;
    private String last4digits;
    private String bankRoutingNumber;
    private String billingAddressLine1;
    private String billingAddressLine2;
    private String city;
    private String country;
    private String firstName;
    private String isSameAsMailingAddress;
    private String lastName;
    private String state;
    private String zipCode;
    private String zipCodePlus;


    /**
     * Parcel values carry no names, so adding, removing or reordering a field here without the
     * same change in writeToParcel shifts every later value into the wrong field.
     */
    public CreditCardInfo(Parcel in) {
        // The type arrives as the string written by getValue(), so the round trip depends on
        // PaymentType.fromString mapping that string back to the same constant.
        cardType = PaymentType.fromString(in.readString());
        accountNumber = in.readString();
        expirationYear = in.readString();
        expirationMonth = in.readString();
        securityCode = in.readString();
        last4digits = in.readString();
        bankRoutingNumber = in.readString();
        billingAddressLine1 = in.readString();
        billingAddressLine2 = in.readString();
        city = in.readString();
        country = in.readString();
        firstName = in.readString();
        isSameAsMailingAddress = in.readString();
        lastName = in.readString();
        state = in.readString();
        zipCode = in.readString();
        zipCodePlus = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays when unparcelling,
     * so it must stay public, static and named CREATOR.
     */
    public static final Creator<CreditCardInfo> CREATOR = new Creator<CreditCardInfo>() {
        @Override
        public CreditCardInfo createFromParcel(Parcel in) {
            return new CreditCardInfo(in);
        }

        @Override
        public CreditCardInfo[] newArray(int size) {
            return new CreditCardInfo[size];
        }
    };

    /**
     * Sets the six card fields; the bank routing number and all name and address fields stay null
     * until their setters run.
     */
    public CreditCardInfo(PaymentType cardType, String accountNumber, String expirationYear, String expirationMonth, String securityCode, String last4digits) {
        this.cardType = cardType;
        this.accountNumber = accountNumber;
        this.expirationYear = expirationYear;
        this.expirationMonth = expirationMonth;
        this.securityCode = securityCode;
        this.last4digits = last4digits;
    }

    /**
     * Same as the six-argument form but also leaves last4digits null; cardType, accountNumber,
     * expiry and securityCode have no setters, so these constructors and the Parcel constructor
     * are the only ways to set them.
     */
    public CreditCardInfo(PaymentType cardType, String accountNumber, String expirationYear, String expirationMonth, String securityCode) {
        this.cardType = cardType;
        this.accountNumber = accountNumber;
        this.expirationYear = expirationYear;
        this.expirationMonth = expirationMonth;
        this.securityCode = securityCode;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBankRoutingNumber() {
        return bankRoutingNumber;
    }

    public String getBillingAddressLine1() {
        return billingAddressLine1;
    }

    public String getBillingAddressLine2() {
        return billingAddressLine2;
    }

    public PaymentType getCardType() {
        return cardType;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getIsSameAsMailingAddress() {
        return isSameAsMailingAddress;
    }

    public String getLast4digits() {
        return last4digits;
    }

    public String getLastName() {
        return lastName;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getZipCodePlus() {
        return zipCodePlus;
    }


    public void setBankRoutingNumber(String bankRoutingNumber) {
        this.bankRoutingNumber = bankRoutingNumber;
    }

    public void setBillingAddressLine1(String billingAddressLine1) {
        this.billingAddressLine1 = billingAddressLine1;
    }

    public void setBillingAddressLine2(String billingAddressLine2) {
        this.billingAddressLine2 = billingAddressLine2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }


    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setIsSameAsMailingAddress(String isSameAsMailingAddress) {
        this.isSameAsMailingAddress = isSameAsMailingAddress;
    }

    public void setLast4digits(String last4digits) {
        this.last4digits = last4digits;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setZipCodePlus(String zipCodePlus) {
        this.zipCodePlus = zipCodePlus;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order defines the layout the Parcel constructor reads back; cardType.getValue() is
        // called unconditionally, so cardType has to be set before parcelling.
        parcel.writeString(cardType.getValue());
        parcel.writeString(accountNumber);
        parcel.writeString(expirationYear);
        parcel.writeString(expirationMonth);
        parcel.writeString(securityCode);
        parcel.writeString(last4digits);
        parcel.writeString(bankRoutingNumber);
        parcel.writeString(billingAddressLine1);
        parcel.writeString(billingAddressLine2);
        parcel.writeString(city);
        parcel.writeString(country);
        parcel.writeString(firstName);
        parcel.writeString(isSameAsMailingAddress);
        parcel.writeString(lastName);
        parcel.writeString(state);
        parcel.writeString(zipCode);
        parcel.writeString(zipCodePlus);
    }
}
