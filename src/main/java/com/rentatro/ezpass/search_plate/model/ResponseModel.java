/*
 * Holds the string fields of a response: access and refresh tokens, token type, expiry, OTP
 * expiry, message and status code. Some names use camel case and others use underscores. A JSON
 * mapper matching fields by name would expect those exact keys.
 */
package com.rentatro.ezpass.search_plate.model;

public class ResponseModel {
    private String accessToken;
    /**
     * Expiry is kept as a string, so callers must parse it and handle null or non-numeric text.
     */
    private String expires_in;
    private String message;
    /**
     * Stored as text, not a number; "120" must be parsed before it can drive a countdown.
     */
    private String otpExpiryInSeconds;
    private String refresh_token;
    /**
     * The status code is a string, so it is compared as text, not as an integer.
     */
    private String statusCode;
    private String token_type;

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getExpires_in() {
        return this.expires_in;
    }

    public String getMessage() {
        return this.message;
    }

    public String getOtpExpiryInSeconds() {
        return this.otpExpiryInSeconds;
    }

    public String getRefresh_token() {
        return this.refresh_token;
    }

    public String getStatusCode() {
        return this.statusCode;
    }

    public String getToken_type() {
        return this.token_type;
    }

    public void setAccessToken(String str) {
        this.accessToken = str;
    }

    public void setExpires_in(String str) {
        this.expires_in = str;
    }

    public void setMessage(String str) {
        this.message = str;
    }

    public void setOtpExpiryInSeconds(String str) {
        this.otpExpiryInSeconds = str;
    }

    public void setRefresh_token(String str) {
        this.refresh_token = str;
    }

    public void setStatusCode(String str) {
        this.statusCode = str;
    }

    public void setToken_type(String str) {
        this.token_type = str;
    }
}
