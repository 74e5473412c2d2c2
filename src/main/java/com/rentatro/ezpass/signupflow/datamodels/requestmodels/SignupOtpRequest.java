/*
 * Gson request body carrying a sign-up reference number and a security code, serialized under the
 * JSON keys referenceNumber and securityCode.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels;

import com.google.gson.annotations.SerializedName;

public class SignupOtpRequest {
    @SerializedName(value = "referenceNumber")
    private String referenceNumber;

    @SerializedName(value = "securityCode")
    private String securityCode;

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }
}
