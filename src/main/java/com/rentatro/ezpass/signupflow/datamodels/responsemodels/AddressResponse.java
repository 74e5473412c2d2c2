/*
 * Gson target for an address check reply that carries two nested copies of the address, each a
 * static nested class with the same seven address keys. Fields are public, and the nested types
 * also offer getters; only the standardized copy adds an indicator and an address validation
 * string.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels;

import com.google.gson.annotations.SerializedName;

public class AddressResponse {

    @SerializedName("addressStandardization")
    public AddressStandardization addressStandardization;

    @SerializedName("currentAddress")
    public CurrentAddress currentAddress;

    /**
     * The Java name differs from the JSON key: Gson fills this field from httpStatus, not
     * httpStatusCode, because the annotation takes precedence over the field name.
     */
    @SerializedName("httpStatus")
    public String httpStatusCode;

    /**
     * message and status have no annotation, so Gson binds them by field name; status stays false
     * when its key is absent.
     */
    public String message;

    public boolean status;

    /** The address as the standardization service corrected it. */
    public static class AddressStandardization {
        @SerializedName("address1")
        public String address1;
        @SerializedName("address2")
        public String address2;
        @SerializedName("city")
        public String city;
        @SerializedName("state")
        public String state;
        @SerializedName("country")
        public String country;
        @SerializedName("zipcode")
        public String zipcode;
        @SerializedName("zipcodePlus")
        public String zipcodePlus;

        public String getAddress1() { return address1; }
        public String getAddress2() { return address2; }
        public String getCity() { return city; }
        public String getState() { return state; }
        public String getCountry() { return country; }
        public String getZipcode() { return zipcode; }
        public String getZipcodePlus() { return zipcodePlus; }
        /**
         * These two keys exist only on the standardized copy; CurrentAddress has no counterpart.
         */
        @SerializedName("indicator")
        public String indicator;
        @SerializedName("addressValidation")
        public String addressValidation;
    }

    /** The address as the user typed it. */
    public static class CurrentAddress {
        @SerializedName("address1")
        public String address1;
        @SerializedName("address2")
        public String address2;
        @SerializedName("city")
        public String city;
        @SerializedName("state")
        public String state;
        @SerializedName("country")
        public String country;
        @SerializedName("zipcode")
        public String zipcode;
        @SerializedName("zipcodePlus")
        public String zipcodePlus;

        public String getAddress1() { return address1; }
        public String getAddress2() { return address2; }
        public String getCity() { return city; }
        public String getState() { return state; }
        public String getCountry() { return country; }
        public String getZipcode() { return zipcode; }
        public String getZipcodePlus() { return zipcodePlus; }
    }
}
