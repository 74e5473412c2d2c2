package com.rentatro.ezpass.otg.datamodels.response;

import com.google.gson.annotations.SerializedName;

/** Result of the tag validation; a refused tag comes back as an error with a status code. */
public class RegisterTagValidationResponse {
    @SerializedName("statusCode")
    private String statusCode;
    @SerializedName("message")
    private String message;
    @SerializedName("transponderNumber")
    private String transponderNumber;

    public String getStatusCode() { return statusCode; }
    public String getMessage() { return message; }
    public String getTransponderNumber() { return transponderNumber; }
}
