/*
 * Holds one pin, taken either from a string or as the next string in a Parcel; it has no setter.
 */
package com.rentatro.ezpass.model.forgot_password;

import android.os.Parcel;

public class SecurityPinModel {
    private String pin;

    public SecurityPinModel(Parcel in) {
        pin = in.readString();
    }

    public String getPin() {
        return pin;
    }

    public SecurityPinModel(String pin) {
        this.pin = pin;
    }
}
