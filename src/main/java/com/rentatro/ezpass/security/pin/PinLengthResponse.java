package com.rentatro.ezpass.security.pin;

import com.google.gson.annotations.SerializedName;

/**
 * Body of getPinLength: the length of the PIN saved on the account.
 */
public class PinLengthResponse {

    @SerializedName("pinLength")
    private int pinLength;

    public int getPinLength() {
        return pinLength;
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
    }
}
