/*
 * Bundles a code, a new password and an access token, with a getter and setter for each.
 */
package com.rentatro.ezpass.model.forgot_password;

public class ForgotPasswordNewPwdModel {
    /**
     * All three are declared in one statement and none has an initial value, so each starts null.
     */
    private String code, newPassword, accessToken;

    public ForgotPasswordNewPwdModel(String code, String newPassword, String accessToken) {
        this.code = code;
        this.newPassword = newPassword;
        this.accessToken = accessToken;
    }

    /**
     * Leaves accessToken null; callers that need one set it later through setAccessToken.
     */
    public ForgotPasswordNewPwdModel(String code, String newPassword) {
        this.code = code;
        this.newPassword = newPassword;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getCode() {
        return code;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
