/*
 * Holds a customer's name, contact details and address. It is sent as JSON under the
 * @SerializedName keys and passed between Android components as a Parcelable. PaymentModel keeps a
 * Profile through setProfile but leaves it out of its own parcel, so a Profile survives a parcel
 * round trip only if it is parcelled separately. writeToParcel and the Parcel constructor share a
 * fixed order of eleven strings that differs from the declaration order. Every field starts null,
 * and no method validates or formats any of them.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Profile implements Parcelable {
    /**
     * Android finds this static field by name to rebuild a Profile. createFromParcel goes through
     * the Parcel constructor, and newArray returns an array of nulls.
     */
    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel parcel) {
            return new Profile(parcel);
        }

        @Override
        public Profile[] newArray(int i) {
            return new Profile[i];
        }
    };

    /**
     * The JSON keys are matched exactly, case included, so a key such as customerZIP below has to
     * keep its capital letters to line up with the server's field.
     */
    @SerializedName("customerAddress1")
    private String customerAddress1;

    @SerializedName("customerAddress2")
    private String customerAddress2;

    @SerializedName("customerCity")
    private String customerCity;

    @SerializedName("customerCountryCode")
    private String customerCountryCode;

    @SerializedName("customerEmail")
    private String customerEmail;

    @SerializedName("customerPhone")
    private String customerPhone;

    @SerializedName("customerState")
    private String customerState;

    @SerializedName("customerZIP")
    private String customerZIP;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    /**
     * Held as a String, so this class does not limit the value to one character.
     */
    @SerializedName("middleInitial")
    private String middleInitial;

    /**
     * Leaves all eleven fields null. Gson can use a no-arg constructor like this one when it
     * parses JSON into a Profile.
     */
    public Profile() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCustomerAddress1() {
        return this.customerAddress1;
    }

    public String getCustomerAddress2() {
        return this.customerAddress2;
    }

    public String getCustomerCity() {
        return this.customerCity;
    }

    public String getCustomerCountryCode() {
        return this.customerCountryCode;
    }

    public String getCustomerEmail() {
        return this.customerEmail;
    }

    public String getCustomerPhone() {
        return this.customerPhone;
    }

    public String getCustomerState() {
        return this.customerState;
    }

    public String getCustomerZIP() {
        return this.customerZIP;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getMiddleInitial() {
        return this.middleInitial;
    }

    public void setCustomerAddress1(String customerAddress1) {
        this.customerAddress1 = customerAddress1;
    }

    public void setCustomerAddress2(String customerAddress2) {
        this.customerAddress2 = customerAddress2;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public void setCustomerCountryCode(String customerCountryCode) {
        this.customerCountryCode = customerCountryCode;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setCustomerState(String customerState) {
        this.customerState = customerState;
    }

    public void setCustomerZIP(String customerZIP) {
        this.customerZIP = customerZIP;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleInitial(String middleInitial) {
        this.middleInitial = middleInitial;
    }

    /**
     * Reads follow the order of writeToParcel: country code first and second address line last.
     * Reordering either side alone puts later strings into the wrong fields. For example, swapping
     * the firstName and lastName reads exchanges the two names with no error.
     */
    public Profile(Parcel parcel) {
        this.customerCountryCode = parcel.readString();
        this.firstName = parcel.readString();
        this.lastName = parcel.readString();
        this.customerPhone = parcel.readString();
        this.customerState = parcel.readString();
        this.customerZIP = parcel.readString();
        this.middleInitial = parcel.readString();
        this.customerEmail = parcel.readString();
        this.customerAddress1 = parcel.readString();
        this.customerCity = parcel.readString();
        this.customerAddress2 = parcel.readString();
    }

    /**
     * Writes the eleven strings in the sequence the Parcel constructor reads; the flags argument
     * is not used. A null field is written as a null string and read back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.customerCountryCode);
        parcel.writeString(this.firstName);
        parcel.writeString(this.lastName);
        parcel.writeString(this.customerPhone);
        parcel.writeString(this.customerState);
        parcel.writeString(this.customerZIP);
        parcel.writeString(this.middleInitial);
        parcel.writeString(this.customerEmail);
        parcel.writeString(this.customerAddress1);
        parcel.writeString(this.customerCity);
        parcel.writeString(this.customerAddress2);
    }
}
