/*
 * Parcelable billing name and address (first name, middle initial, last name, two address lines,
 * city, state, country and a ZIP code with its extension) that is passed between screens with
 * Intent extras. All ten values are Strings and any may be null.
 */
package com.rentatro.ezpass.paybill.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Billing name and address sent with a toll-bill or violation payment (field names are the
 * request's JSON keys).
 */
public class BillingInfoModel implements Parcelable {

    private String firstName;
    private String middleInitial;
    private String lastName;
    private String addressLine;
    private String addressLine2;
    private String city;
    private String state;
    private String country;
    private String zipCode;
    private String zipCodePlus;

    public BillingInfoModel() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field in only one of the two methods would shift every later value into the
     * wrong field.
     */
    protected BillingInfoModel(Parcel in) {
        firstName = in.readString();
        middleInitial = in.readString();
        lastName = in.readString();
        addressLine = in.readString();
        addressLine2 = in.readString();
        city = in.readString();
        state = in.readString();
        country = in.readString();
        zipCode = in.readString();
        zipCodePlus = in.readString();
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel; it must stay public static
     * and be named CREATOR.
     */
    public static final Creator<BillingInfoModel> CREATOR = new Creator<BillingInfoModel>() {
        @Override
        public BillingInfoModel createFromParcel(Parcel in) {
            return new BillingInfoModel(in);
        }

        @Override
        public BillingInfoModel[] newArray(int size) {
            return new BillingInfoModel[size];
        }
    };

    /**
     * Parcel.writeString accepts null, so unset fields round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(middleInitial);
        dest.writeString(lastName);
        dest.writeString(addressLine);
        dest.writeString(addressLine2);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(country);
        dest.writeString(zipCode);
        dest.writeString(zipCodePlus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getMiddleInitial() { return middleInitial; }
    public void setMiddleInitial(String middleInitial) { this.middleInitial = middleInitial; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getAddressLine() { return addressLine; }
    public void setAddressLine(String addressLine) { this.addressLine = addressLine; }
    public String getAddressLine2() { return addressLine2; }
    public void setAddressLine2(String addressLine2) { this.addressLine2 = addressLine2; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getZipCode() { return zipCode; }
    public void setZipCode(String zipCode) { this.zipCode = zipCode; }
    public String getZipCodePlus() { return zipCodePlus; }
    public void setZipCodePlus(String zipCodePlus) { this.zipCodePlus = zipCodePlus; }
}
