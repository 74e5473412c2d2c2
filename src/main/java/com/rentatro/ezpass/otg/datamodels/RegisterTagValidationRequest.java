package com.rentatro.ezpass.otg.datamodels;

import com.google.gson.annotations.SerializedName;

/** Asks whether an On-the-Go tag may be registered to an account. */
public class RegisterTagValidationRequest {
    @SerializedName("transponderNumber")
    private String transponderNumber;

    public RegisterTagValidationRequest(String transponderNumber) {
        this.transponderNumber = transponderNumber;
    }

    public String getTransponderNumber() { return transponderNumber; }
}
