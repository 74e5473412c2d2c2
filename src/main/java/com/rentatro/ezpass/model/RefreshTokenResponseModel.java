package com.rentatro.ezpass.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the refresh-token call (_refreshToken and the interceptor's raw OkHttp refresh).
 * Same JSON names as AuthModel: the access token comes as "token".
 */
public class RefreshTokenResponseModel {
    @SerializedName(value = "token", alternate = {"access_token"})
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("expires_in")
    private Long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(Long expiresIn) {
        this.expiresIn = expiresIn;
    }
}
