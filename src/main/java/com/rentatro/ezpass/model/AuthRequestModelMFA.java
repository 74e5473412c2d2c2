/*
 * Extends AuthRequestModel with an MFA token and a device identifier. The constructor hands the
 * first six values to the superclass and keeps the last two itself.
 */
package com.rentatro.ezpass.model;

public class AuthRequestModelMFA extends AuthRequestModel {
    private String mfaToken;
    private String deviceId;

    /**
     * All eight parameters are Strings, so only their position decides which value becomes the MFA
     * token and which becomes the device id.
     */
    public AuthRequestModelMFA(String grantType, String clientId, String clientSecret, String agencyId, String value, String password, String mfaToken, String deviceId) {
        super(grantType, clientId, clientSecret, agencyId, value, password);
        this.mfaToken = mfaToken;
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMfaToken() {
        return mfaToken;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    public void setMfaToken(String mfaToken) {
        this.mfaToken = mfaToken;
    }
}
