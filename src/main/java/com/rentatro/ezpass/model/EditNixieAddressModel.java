/*
 * Carries an update to the returned-mail address: the same seven address strings as the
 * mailing-address body plus a residency-warning value, each sent under its SerializedName key.
 * Unlike EditMailingAddressModel, it has no source default and does not override equals, so two
 * instances are equal only when they are the same object.
 */
package com.rentatro.ezpass.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the returned-mail (nixie) address update (UpdateNixieAdddress).
 */
public class EditNixieAddressModel {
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
     * Held as a String, not a boolean, so whatever text the caller sets is sent unchanged. Left
     * unset, it stays null.
     */
    @SerializedName("isResidencyWarning")
    private String isResidencyWarning;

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

    /**
     * The getter keeps the "Is" prefix of the field name, as getIsResidencyWarning, rather than
     * the isX form used for booleans.
     */
    public String getIsResidencyWarning() {
        return isResidencyWarning;
    }

    public void setIsResidencyWarning(String isResidencyWarning) {
        this.isResidencyWarning = isResidencyWarning;
    }

}
