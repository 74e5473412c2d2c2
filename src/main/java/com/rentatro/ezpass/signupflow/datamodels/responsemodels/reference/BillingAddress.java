/*
 * Carries a card billing address that Gson fills from JSON and that can travel between Android
 * components as a Parcelable. writeToParcel flattens the six strings in a fixed order, and the
 * Parcel constructor, invoked through CREATOR, reads them back in that same order. That sequence
 * puts cardState before cardCity, which differs from the declaration order, so both methods must
 * change together. A separate no-argument constructor lets Gson and callers build an empty
 * instance.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels.reference;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BillingAddress implements Parcelable {
    /**
     * Android looks up this static CREATOR field by name to rebuild instances, and newArray
     * supplies typed arrays when a list of addresses is unparcelled.
     */
    public static final Parcelable.Creator<BillingAddress> CREATOR = new Parcelable.Creator<BillingAddress>() {
        public BillingAddress createFromParcel(Parcel parcel) {
            return new BillingAddress(parcel);
        }

        public BillingAddress[] newArray(int i) {
            return new BillingAddress[i];
        }
    };
    @SerializedName("billingAddressLine1")
    @Expose
    private String billingAddressLine1;
    @SerializedName("billingAddressLine2")
    @Expose
    private String billingAddressLine2;
    @SerializedName("billingZipcode")
    @Expose
    private String billingZipcode;
    @SerializedName("cardCity")
    @Expose
    private String cardCity;
    @SerializedName("cardCountry")
    @Expose
    private String cardCountry;
    @SerializedName("cardState")
    @Expose
    private String cardState;

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public BillingAddress(Parcel parcel) {
        // Values are read by position. The third value written is cardState, so reading it into
        // cardCity here would silently swap city and state. readValue restores any nulls that
        // writeValue wrote.
        this.billingAddressLine1 = (String) parcel.readValue(String.class.getClassLoader());
        this.billingAddressLine2 = (String) parcel.readValue(String.class.getClassLoader());
        this.cardState = (String) parcel.readValue(String.class.getClassLoader());
        this.cardCity = (String) parcel.readValue(String.class.getClassLoader());
        this.cardCountry = (String) parcel.readValue(String.class.getClassLoader());
        this.billingZipcode = (String) parcel.readValue(String.class.getClassLoader());
    }

    public String getBillingAddressLine1() {
        return this.billingAddressLine1;
    }

    public String getBillingAddressLine2() {
        return this.billingAddressLine2;
    }

    public String getBillingZipcode() {
        return this.billingZipcode;
    }

    public String getCardCity() {
        return this.cardCity;
    }

    public String getCardCountry() {
        return this.cardCountry;
    }

    public String getCardState() {
        return this.cardState;
    }

    public void setBillingAddressLine1(String billingAddressLine1) {
        this.billingAddressLine1 = billingAddressLine1;
    }

    public void setBillingAddressLine2(String billingAddressLine2) {
        this.billingAddressLine2 = billingAddressLine2;
    }

    public void setBillingZipcode(String billingZipcode) {
        this.billingZipcode = billingZipcode;
    }

    public void setCardCity(String cardCity) {
        this.cardCity = cardCity;
    }

    public void setCardCountry(String cardCountry) {
        this.cardCountry = cardCountry;
    }

    public void setCardState(String cardState) {
        this.cardState = cardState;
    }

    /**
     * writeValue tags each entry with its type, so null fields survive the round trip. The flags
     * argument is unused.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(this.billingAddressLine1);
        parcel.writeValue(this.billingAddressLine2);
        parcel.writeValue(this.cardState);
        parcel.writeValue(this.cardCity);
        parcel.writeValue(this.cardCountry);
        parcel.writeValue(this.billingZipcode);
    }

    public BillingAddress() {
    }
}
