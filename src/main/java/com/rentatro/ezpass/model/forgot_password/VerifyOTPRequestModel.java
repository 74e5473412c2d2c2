package com.rentatro.ezpass.model.forgot_password;

/**
 * Body of the forgot-password / first-login code check: the code and the flow's access token.
 */
public class VerifyOTPRequestModel {
    private String otp;
    private String accessToken;

    public VerifyOTPRequestModel(String otp, String accessToken) {
        this.otp = otp;
        this.accessToken = accessToken;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
