/*
 * Bundles a code, a new password, an access token and a new user name, with a getter and setter
 * for each.
 */
package com.rentatro.ezpass.model.forgot_password;

public class SetNewPasswordFirstTimeLoginModel {

    /**
     * Only newUserName has an initializer, so it starts as an empty string while the other three
     * start null.
     */
    private String code, newPassword, accessToken, newUserName = "";

    /**
     * Leaves newUserName at its empty-string default.
     */
    public SetNewPasswordFirstTimeLoginModel(String code, String newPassword, String accessToken) {
        this.code = code;
        this.newPassword = newPassword;
        this.accessToken = accessToken;
    }

    public SetNewPasswordFirstTimeLoginModel(String code, String newPassword, String newUserName, String accessToken) {
        this.code = code;
        this.newPassword = newPassword;
        this.newUserName = newUserName;
        this.accessToken = accessToken;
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

    /**
     * The accessor names say Username but read and write the newUserName field.
     */
    public String getUsername() {
        return newUserName;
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

    public void setUsername(String newUserName) {
        this.newUserName = newUserName;
    }
}
