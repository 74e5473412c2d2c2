/*
 * Gson request body for the address standardization call. Each field is serialized under the key
 * in its @SerializedName, so renaming a Java field leaves the key sent to the server unchanged.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the address standardization call: the mailing address as typed.
 */
public class AddressRequest {

    /**
     * Fields stay null until a setter runs. The class holds no checks, so every value is sent
     * exactly as given.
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
     * The key is spelled zipcodePlus with a lower-case c, unlike zipCode above; it has to match
     * the server's key exactly.
     */
    @SerializedName("zipcodePlus")
    private String zipcodePlus;

    public String getAddressLine1() { return addressLine1; }

    public void setAddressLine1(String addressLine1) { this.addressLine1 = addressLine1; }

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

    public String getZipcodePlus() { return zipcodePlus; }

    public void setZipcodePlus(String zipcodePlus) { this.zipcodePlus = zipcodePlus; }
}
