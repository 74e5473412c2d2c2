/*
 * Plain holder for an answer response: access token, email status, message, SMS status, a status
 * code and a success flag, each with a getter and setter. No values are set on construction, so
 * strings start null and success starts false, and nothing checks what is stored.
 */
package com.rentatro.ezpass.model.forgot_password;

public class SecurityAnswerModel {
    private String accessToken;
    private String emailStatus;
    private String message;
    private String smsStatus;
    /**
     * Stored as text, so compare it as a string.
     */
    private String statusCode;
    private boolean success;

    public String getAccessToken() {
        return accessToken;
    }

    public String getEmailStatus() {
        return emailStatus;
    }

    public String getMessage() {
        return message;
    }

    public String getSmsStatus() {
        return smsStatus;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setEmailStatus(String emailStatus) {
        this.emailStatus = emailStatus;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSmsStatus(String smsStatus) {
        this.smsStatus = smsStatus;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
