/*
 * Holds a payer's billing name and address as plain strings and implements Parcelable so it can be
 * carried inside AddFundsBodyRequest. The two field constructors differ only in whether the
 * mailing-address flag is supplied. The Parcel constructor and writeToParcel walk the same eleven
 * strings in the same order, and keeping that order matched is the only rule this class depends
 * on.
 */
package com.rentatro.ezpass.model.add_funds;

import android.os.Parcel;
import android.os.Parcelable;

public class BillingInfo implements Parcelable {
    private String firstName;
    private String middleInitial;
    private String lastName;
    private String billingAddressLine;
    private String billingAddressLine2;
    private String city;
    private String state;
    private String zipCode;
    private String zipCodePlus;
    private String country;
    /**
     * Starts as an empty string rather than null, so the ten-argument constructor leaves it as "".
     * It can still become null if null is passed to the eleven-argument constructor or the setter;
     * Parcel writes and reads a null string as null.
     */
    private String isSameAsMailingAddress ="";

    /**
     * Sets every field except isSameAsMailingAddress, which keeps its "" default.
     */
    public BillingInfo(String firstName, String middleInitial, String lastName, String billingAddressLine, String billingAddressLine2, String city, String state, String zipCode, String zipCodePlus, String country) {
        this.firstName = firstName;
        this.middleInitial = middleInitial;
        this.lastName = lastName;
        this.billingAddressLine = billingAddressLine;
        this.billingAddressLine2 = billingAddressLine2;
        this.city = city;
        this.state = state;
        this.zipCode = zipCode;
        this.zipCodePlus = zipCodePlus;
        this.country = country;
    }

    /**
     * Same as the ten-argument form but also sets the mailing-address flag, which is stored as
     * text exactly as given.
     */
    public BillingInfo(String firstName, String middleInitial, String lastName, String billingAddressLine, String billingAddressLine2, String city, String state, String zipCode, String zipCodePlus, String country, String isSameAsMailingAddress) {
        this.firstName = firstName;
        this.middleInitial = middleInitial;
        this.lastName = lastName;
        this.billingAddressLine = billingAddressLine;
        this.billingAddressLine2 = billingAddressLine2;
        this.city = city;
        this.state = state;
        this.zipCode = zipCode;
        this.zipCodePlus = zipCodePlus;
        this.country = country;
        this.isSameAsMailingAddress = isSameAsMailingAddress;
    }

    /**
     * Reads the eleven strings in writeToParcel's order. Inserting, removing or reordering a field
     * on only one side shifts every later value into the wrong field, for example the city ending
     * up in state.
     */
    public BillingInfo(Parcel in) {

        firstName = in.readString();
        middleInitial = in.readString();
        lastName = in.readString();
        billingAddressLine = in.readString();
        billingAddressLine2 = in.readString();
        city = in.readString();
        state = in.readString();
        zipCode = in.readString();
        zipCodePlus = in.readString();
        country = in.readString();
        isSameAsMailingAddress = in.readString();
    }

    public static final Creator<BillingInfo> CREATOR = new Creator<BillingInfo>() {
        @Override
        public BillingInfo createFromParcel(Parcel in) {
            return new BillingInfo(in);
        }

        @Override
        public BillingInfo[] newArray(int size) {
            return new BillingInfo[size];
        }
    };

    public String getBillingAddressLine() {
        return billingAddressLine;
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

    public String getFirstName() {
        return firstName;
    }

    public String getIsSameAsMailingAddress() {
        return isSameAsMailingAddress;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleInitial() {
        return middleInitial;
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

    /**
     * The only setter in this class, so the mailing-address flag is the only field that can change
     * after construction.
     */
    public void setIsSameAsMailingAddress(String isSameAsMailingAddress) {
        this.isSameAsMailingAddress = isSameAsMailingAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all eleven fields, the mailing-address flag last; any change here must be mirrored in
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(middleInitial);
        dest.writeString(lastName);
        dest.writeString(billingAddressLine);
        dest.writeString(billingAddressLine2);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zipCode);
        dest.writeString(zipCodePlus);
        dest.writeString(country);
        dest.writeString(isSameAsMailingAddress);
    }
}
