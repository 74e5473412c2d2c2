package com.rentatro.ezpass.search_plate.model;

/**
 * Reply of the cell-phone verification and code-validation calls: whether the code was sent or
 * matched, the code itself, how long it stays valid and an error text when it failed.
 */
public class VerificationResponseModel {
    private boolean successful;
    private String code;
    private String error;
    private int otpExpiryInSeconds;

    public boolean isSuccessful() {
        return this.successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getError() {
        return this.error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getOtpExpiryInSeconds() {
        return this.otpExpiryInSeconds;
    }

    public void setOtpExpiryInSeconds(int otpExpiryInSeconds) {
        this.otpExpiryInSeconds = otpExpiryInSeconds;
    }
}
