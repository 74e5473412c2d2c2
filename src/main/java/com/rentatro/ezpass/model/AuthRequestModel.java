/*
 * Login request body that Gson serializes. All six fields are set once in the constructor and then
 * only read through getters, each under a JSON key equal to its field name.
 */
package com.rentatro.ezpass.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the login request (loginRequest). AuthViewModel passes ("", username, password,
 * "MOBILE_APP", "", ""); AuthRequestModelMFA adds the trusted-device values.
 */
public class AuthRequestModel {
    @SerializedName("grantType")
    private String grantType;
    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;
    @SerializedName("source")
    private String source;
    @SerializedName("agencyId")
    private String agencyId;
    @SerializedName("brokerId")
    private String brokerId;

    /**
     * Arguments follow the field order. Swapping two strings, such as username and password, still
     * compiles but sends the wrong values.
     */
    public AuthRequestModel(String grantType, String username, String password, String source, String agencyId, String brokerId) {
        this.grantType = grantType;
        this.username = username;
        this.password = password;
        this.source = source;
        this.agencyId = agencyId;
        this.brokerId = brokerId;
    }

    public String getGrantType() {
        return grantType;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getSource() {
        return source;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public String getBrokerId() {
        return brokerId;
    }
}
