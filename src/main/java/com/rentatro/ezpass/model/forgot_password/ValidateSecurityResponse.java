/*
 * Holds the answer of a security-answer or PIN check: status code, message, success flag and an
 * access token. The keys match the field names, since there are no SerializedName annotations.
 */
package com.rentatro.ezpass.model.forgot_password;

/**
 * Answer of validateSecurityDetails (security answer or PIN check in the forgot-password flow).
 */
public class ValidateSecurityResponse {
    private String statusCode;
    private String message;
    /**
     * A primitive, so a missing success key reads as false.
     */
    private boolean success;
    /**
     * The token that the flow's later request bodies, such as PasswordContactInfoModel and
     * VerifyOTPRequestModel, take as their accessToken. It stays null when the answer has none.
     */
    private String accessToken;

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

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
