package com.rentatro.ezpass.signupflow.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the profile service token call.
 */
public class ApiTokenResponse {

    @SerializedName("token")
    private String token;

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }
}
