package com.rentatro.ezpass.otg.datamodels;

import com.google.gson.annotations.SerializedName;

/** Adds a validated On-the-Go tag (and its prepaid balance) to the signed-in account. */
public class AddExistingTransponderRequest {
    @SerializedName("transponderNumber")
    private String transponderNumber;

    public AddExistingTransponderRequest(String transponderNumber) {
        this.transponderNumber = transponderNumber;
    }

    public String getTransponderNumber() { return transponderNumber; }
}
