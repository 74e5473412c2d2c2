package com.rentatro.ezpass.model.forgot_password;

/**
 * Body of the login device-code check (verifyRequestCode): the code and whether to trust the device ("Y"/"N").
 */
public class VerifyRequestCodeModel {
    private String otp;
    private String trustDevice;

    public VerifyRequestCodeModel(String otp, String trustDevice) {
        this.otp = otp;
        this.trustDevice = trustDevice;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getTrustDevice() {
        return trustDevice;
    }

    public void setTrustDevice(String trustDevice) {
        this.trustDevice = trustDevice;
    }
}
