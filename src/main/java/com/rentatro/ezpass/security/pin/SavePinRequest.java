/*
 * Gson request body carrying only the new PIN, under the JSON key pin and fixed at construction.
 */
package com.rentatro.ezpass.security.pin;

import com.google.gson.annotations.SerializedName;

/**
 * Body of savePin: the new PIN.
 */
public class SavePinRequest {

    @SerializedName("pin")
    private String pin;

    public SavePinRequest(String pin) {
        this.pin = pin;
    }

    public String getPin() {
        return pin;
    }
}
