/*
 * Plain holder for a contact-info response: access token, email and SMS status strings, a message,
 * a status code and a success flag, each with a getter and setter. No method checks or converts
 * values, so unset strings read as null and success defaults to false.
 */
package com.rentatro.ezpass.model.forgot_password;

public class ContactInfoResponse {
    private String accessToken;
    private String emailStatus;
    private String message;
    /**
     * The status code is a string, so callers compare text rather than numbers.
     */
    private String statusCode;
    private boolean success;
    private String smsStatus;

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
