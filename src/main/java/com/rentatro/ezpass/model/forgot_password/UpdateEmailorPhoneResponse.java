/*
 * Holds the answer of an e-mail or phone update. It carries an overall status code, a message and
 * a success flag, plus a separate status for the e-mail channel and for the SMS channel. The
 * fields have no SerializedName, so under Gson's default naming they map to keys with the same
 * names.
 */
package com.rentatro.ezpass.model.forgot_password;

/**
 * Answer of updateEmailorPhone.
 */
public class UpdateEmailorPhoneResponse {
    private String statusCode;
    private String message;
    /**
     * A primitive, so a missing success key reads as false.
     */
    private boolean success;
    /**
     * Kept apart from smsStatus, so one channel can report a result different from the other
     * within a single answer.
     */
    private String emailStatus;
    private String smsStatus;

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

    public String getEmailStatus() {
        return emailStatus;
    }

    public void setEmailStatus(String emailStatus) {
        this.emailStatus = emailStatus;
    }

    public String getSmsStatus() {
        return smsStatus;
    }

    public void setSmsStatus(String smsStatus) {
        this.smsStatus = smsStatus;
    }
}
