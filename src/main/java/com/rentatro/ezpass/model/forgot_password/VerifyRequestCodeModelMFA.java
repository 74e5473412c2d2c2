package com.rentatro.ezpass.model.forgot_password;

/**
 * The device-code check that also trusts the device: adds the device id.
 */
public class VerifyRequestCodeModelMFA extends VerifyRequestCodeModel {
    private String deviceId;

    public VerifyRequestCodeModelMFA(String otp, String trustDevice, String deviceId) {
        super(otp, trustDevice);
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
