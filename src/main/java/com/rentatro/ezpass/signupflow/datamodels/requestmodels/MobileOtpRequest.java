/*
 * Request body pairing a cell phone number with a reference number for a mobile OTP request. The
 * @SerializedName keys fix the JSON names Gson reads and writes, independent of the field names.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels;

import com.google.gson.annotations.SerializedName;

public class MobileOtpRequest {
    @SerializedName("cellPhoneNumber")
    private String cellPhoneNumber;

    @SerializedName("referenceNumber")
    private String referenceNumber;

    public String getCellPhoneNumber() {
        return this.cellPhoneNumber;
    }

    public String getReferenceNumber() {
        return this.referenceNumber;
    }

    public void setCellPhoneNumber(String cellPhoneNumber) {
        this.cellPhoneNumber = cellPhoneNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }
}
