package com.rentatro.ezpass.signupflow.datamodels.responsemodels;

import com.google.gson.annotations.SerializedName;

public class AddressResponse {

    @SerializedName("addressStandardization")
    public AddressStandardization addressStandardization;

    @SerializedName("currentAddress")
    public CurrentAddress currentAddress;

    /**
     * The JSON key is "httpStatus", not the field name.
     */
    @SerializedName("httpStatus")
    public String httpStatusCode;

    /**
     * Unannotated, so Gson matches field names; an absent status stays false.
     */
    public String message;

    public boolean status;

}
