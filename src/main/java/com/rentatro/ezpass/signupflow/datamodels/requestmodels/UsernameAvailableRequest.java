/*
 * Gson body that carries the username to check under the key userName; the value is stored as
 * given, with no trimming.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the username availability check.
 */
public class UsernameAvailableRequest {

    @SerializedName("userName")
    private String userName;

    public UsernameAvailableRequest(String userName) {
        this.userName = userName;
    }

    public String getUserName() { return userName; }

    public void setUserName(String userName) { this.userName = userName; }
}
