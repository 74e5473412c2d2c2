/*
 * Extends the security and email model with old, new and confirm PIN strings. Equality first
 * applies the parent's check and then compares the three PINs. The hash mixes the parent's hash
 * with the same three values, so equal objects keep equal hashes.
 */
package com.rentatro.ezpass.model;

import java.util.Objects;

public class EditSecurityAndEmailModelPin extends EditSecurityAndEmailModel {

    private String newPin;
    private String oldPin;
    private String confirmPin;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Runs after this class's own class check, so the parent sees two objects of the same
        // runtime class and compares only its five string fields.
        if (!super.equals(o)) return false;
        EditSecurityAndEmailModelPin that = (EditSecurityAndEmailModelPin) o;
        return  Objects.equals(newPin, that.newPin) &&
                Objects.equals(oldPin, that.oldPin) &&
                Objects.equals(confirmPin, that.confirmPin);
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

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), newPin, oldPin, confirmPin);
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

    @Override
    public String toString() {
        return "EditSecurityAndEmailModelPin{" +
                "newPin='" + newPin + '\'' +
                ", oldPin='" + oldPin + '\'' +
                ", confirmPin='" + confirmPin + '\'' +
                '}';
    }
}
