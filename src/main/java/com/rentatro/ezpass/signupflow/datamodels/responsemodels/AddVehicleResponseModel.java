/*
 * Gson model of the vehicle save answer; all three fields are read as strings from the keys named
 * in @SerializedName.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the sign-up vehicle save (vehicleSignup).
 */
public class AddVehicleResponseModel {

    @SerializedName("statusCode")
    private String statusCode;

    @SerializedName("message")
    private String message;

    @SerializedName("httpStatusCode")
    private String httpStatusCode;

    public String getStatusCode() { return statusCode; }

    public void setStatusCode(String statusCode) { this.statusCode = statusCode; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    /**
     * There is no setter for this field, so its value comes only from deserialization.
     */
    public String getHttpStatusCode() { return httpStatusCode; }
}
