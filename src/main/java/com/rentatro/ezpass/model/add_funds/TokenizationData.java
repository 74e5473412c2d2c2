package com.rentatro.ezpass.model.add_funds;

import com.google.gson.annotations.SerializedName;

/**
 * The tokenization part of a Google Pay result: the token type and the payment token.
 */
public class TokenizationData {
    @SerializedName("type")
    private String type;
    @SerializedName("token")
    private String token;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
