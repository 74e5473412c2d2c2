/*
 * Carries three PIN strings. SerializedName maps each one to a JSON key with the same name, and
 * the fields are package-private.
 */
package com.rentatro.ezpass.model;

import com.google.gson.annotations.SerializedName;

public class ChangePinModel {
    @SerializedName("newPin")
    String newPin;
    @SerializedName("oldPin")
    String oldPin;
    @SerializedName("confirmPin")
    String confirmPin;

    /**
     * The parameter order is new, old, confirm. All three are Strings, so arguments passed in the
     * wrong order compile without complaint.
     */
    public ChangePinModel(String newPin, String oldPin, String confirmPin) {
        this.newPin = newPin;
        this.oldPin = oldPin;
        this.confirmPin = confirmPin;
    }

    public String getConfirmPin() {
        return confirmPin;
    }

    public String getNewPin() {
        return newPin;
    }

    public String getOldPin() {
        return oldPin;
    }

    public void setConfirmPin(String confirmPin) {
        this.confirmPin = confirmPin;
    }

    public void setNewPin(String newPin) {
        this.newPin = newPin;
    }

    public void setOldPin(String oldPin) {
        this.oldPin = oldPin;
    }
}
