/*
 * Holds the primary payment method: its PaymentType, account number, bank routing number, expiry,
 * last four digits and billing name and address, and carries it across Android components as a
 * Parcelable. writeToParcel writes the sixteen fields and the Parcel constructor reads them in the
 * same order, with accountType sent as its getValue string and restored by PaymentType.fromString.
 * Unlike CreditCardInfo it has no security code field, and its routing number and expiry have no
 * setters, so only the constructors or a parcel set them, while the billing fields come only from
 * setters or a parcel.
 */
package com.rentatro.ezpass.model.pay_types;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatro.ezpass.payments.enums.PaymentType;

public class PrimaryPaymentMethodInfo implements Parcelable {
    private PaymentType accountType;
    /**
     * accountType and accountNumber both have setters here, so unlike in CreditCardInfo these two
     * fields can be replaced after construction.
     */
    private String accountNumber;
    private String bankRoutingNumber;
    private String expirationYear;
    private String expirationMonth;
    private String last4digits;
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
     * Reads follow writeToParcel exactly; bankRoutingNumber sits third, right after accountNumber,
     * which differs from the CreditCardInfo layout, so parcels of the two classes are not
     * interchangeable.
     */
    public PrimaryPaymentMethodInfo(Parcel in) {
        // The round trip depends on PaymentType.fromString mapping the string written by
        // getValue() back to the same constant.
        accountType = PaymentType.fromString(in.readString());
        accountNumber = in.readString();
        bankRoutingNumber = in.readString();
        expirationYear = in.readString();
        expirationMonth = in.readString();
        last4digits = in.readString();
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
     * Android looks up this public static CREATOR to rebuild instances and arrays when
     * unparcelling.
     */
    public static final Creator<PrimaryPaymentMethodInfo> CREATOR = new Creator<PrimaryPaymentMethodInfo>() {
        @Override
        public PrimaryPaymentMethodInfo createFromParcel(Parcel in) {
            return new PrimaryPaymentMethodInfo(in);
        }

        @Override
        public PrimaryPaymentMethodInfo[] newArray(int size) {
            return new PrimaryPaymentMethodInfo[size];
        }
    };

    public String getAccountNumber() {
        return accountNumber;
    }

    public PaymentType getAccountType() {
        return accountType;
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

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getZipCodePlus() {
        return zipCodePlus;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountType(PaymentType accountType) {
        this.accountType = accountType;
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
     * Returns 0 since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // accountType.getValue() runs unconditionally, so accountType has to be set, by a
        // constructor or setAccountType, before parcelling.
        parcel.writeString(accountType.getValue());
        parcel.writeString(accountNumber);
        parcel.writeString(bankRoutingNumber);
        parcel.writeString(expirationYear);
        parcel.writeString(expirationMonth);
        parcel.writeString(last4digits);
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

    /**
     * Fills the six method fields; name and address fields stay null until their setters run.
     */
    public PrimaryPaymentMethodInfo(PaymentType accountType, String accountNumber, String bankRoutingNumber, String expirationYear, String expirationMonth, String last4digits) {
        this.accountType = accountType;
        this.accountNumber = accountNumber;
        this.bankRoutingNumber = bankRoutingNumber;
        this.expirationYear = expirationYear;
        this.expirationMonth = expirationMonth;
        this.last4digits = last4digits;
    }

    /**
     * Also leaves last4digits null, which setLast4digits can fill later, unlike the routing number
     * and expiry, which have no setters.
     */
    public PrimaryPaymentMethodInfo(PaymentType accountType, String accountNumber, String bankRoutingNumber, String expirationYear, String expirationMonth) {
        this.accountType = accountType;
        this.accountNumber = accountNumber;
        this.bankRoutingNumber = bankRoutingNumber;
        this.expirationYear = expirationYear;
        this.expirationMonth = expirationMonth;
    }
}
