package com.rentatro.ezpass.search_plate.model;

/**
 * Body of loginAnonymousCellOTP: the one-time code the user typed.
 */
public class LoginAnonymousCellOTP {
    private String securityCode;

    public String getSecurityCode() {
        return this.securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }
}
