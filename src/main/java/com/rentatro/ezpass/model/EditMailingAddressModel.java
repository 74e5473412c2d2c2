/*
 * Carries a mailing-address update: seven address strings, a push-notification flag and a source
 * tag, each sent under its SerializedName key. Screens fill it through the setters. Its equality
 * and hash cover only the seven address fields, so a form copy and a loaded copy compare equal
 * when the address text matches, whatever the flag or source hold.
 */
package com.rentatro.ezpass.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Body of the mailing-address update (editMailingAddress, the accountProfile endpoint). Equality covers the address fields, so the screens compare the form with the loaded address.
 */
public class EditMailingAddressModel {
    @SerializedName("addressLine1")
    private String addressLine1;
    @SerializedName("addressLine2")
    private String addressLine2;
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("zipCode")
    private String zipCode;
    @SerializedName("zipCodePlus")
    private String zipCodePlus;
    @SerializedName("country")
    private String country;
    /**
     * A primitive, so it is false until set and is always present in the body, never null.
     */
    @SerializedName("pushNotifications")
    private boolean pushNotifications;
    /**
     * Every new instance starts with "MOBILE_APP", so callers need not set it. Because equals
     * ignores it, changing it never makes two addresses differ.
     */
    @SerializedName("source")
    private String source = "MOBILE_APP";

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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isPushNotifications() {
        return pushNotifications;
    }

    public void setPushNotifications(boolean pushNotifications) {
        this.pushNotifications = pushNotifications;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /** Compares the address fields only, as the unsaved-changes checks need. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so an instance of a subclass is never equal to a plain
        // EditMailingAddressModel.
        if (o == null || getClass() != o.getClass()) return false;
        EditMailingAddressModel that = (EditMailingAddressModel) o;
        // Objects.equals treats two nulls as equal, so an empty addressLine2 on both sides (null
        // and null) still matches. A null on one side against "" on the other does not match.
        return Objects.equals(addressLine1, that.addressLine1) &&
                Objects.equals(addressLine2, that.addressLine2) &&
                Objects.equals(city, that.city) &&
                Objects.equals(state, that.state) &&
                Objects.equals(zipCode, that.zipCode) &&
                Objects.equals(zipCodePlus, that.zipCodePlus) &&
                Objects.equals(country, that.country);
    }

    /**
     * Hashes exactly the seven fields that equals compares, so equal objects hash alike. Any field
     * added to equals has to be added here too, or hash-based collections will misbehave.
     */
    @Override
    public int hashCode() {
        return Objects.hash(addressLine1, addressLine2, city, state, zipCode, zipCodePlus, country);
    }
}
