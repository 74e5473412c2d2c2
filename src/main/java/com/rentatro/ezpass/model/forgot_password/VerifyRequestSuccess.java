/*
 * Holds the answer of a one-time-code check: status code, message, access token, success flag and
 * an MFA token. Field names double as JSON keys because there are no SerializedName annotations.
 * Any key missing from the answer leaves its field null, or false for success.
 */
package com.rentatro.ezpass.model.forgot_password;

/**
 * Answer of a one-time-code check (device verification, forgot password, first login). statusCode "0" means the code was right.
 */
public class VerifyRequestSuccess {
    private String statusCode;
    private String message;
    private String accessToken;
    /**
     * A primitive, so it can never be null; a missing key reads as false, independently of
     * statusCode.
     */
    private boolean success;
    /**
     * Held apart from accessToken, so an answer can carry either one, both or neither.
     */
    private String mfaToken;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMfaToken() {
        return mfaToken;
    }

    public void setMfaToken(String mfaToken) {
        this.mfaToken = mfaToken;
    }
}
