/*
 * Carries the three passwords that a change-password request sends. Each field is written under
 * the JSON key named in its SerializedName. Nothing here compares newPassword with
 * confirmNewPassword; the object holds whatever the setters were given, including null.
 */
package com.rentatro.ezpass.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the change-password request.
 */
public class ChangePasswordModel {
    /**
     * Every field is a plain String that the setters fill before the body is serialized. A field
     * left unset stays null.
     */
    @SerializedName("oldPassword")
    private String oldPassword;
    @SerializedName("newPassword")
    private String newPassword;
    @SerializedName("confirmNewPassword")
    private String confirmNewPassword;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getConfirmNewPassword() {
        return confirmNewPassword;
    }

    public void setConfirmNewPassword(String confirmNewPassword) {
        this.confirmNewPassword = confirmNewPassword;
    }
}
