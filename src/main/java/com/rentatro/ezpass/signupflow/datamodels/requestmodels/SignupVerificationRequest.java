/*
 * Gson request body that sends an email, a cell phone number and the sign-up reference number,
 * each under the key named in its @SerializedName.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels;

import com.google.gson.annotations.SerializedName;

public class SignupVerificationRequest {
    /**
     * The Java field is emailAddress but the JSON key is email, so renaming the field does not
     * change the wire format.
     */
    @SerializedName(value = "email")
    private String emailAddress;

    @SerializedName(value = "cellPhone")
    private String cellPhone;

    @SerializedName(value = "referenceNumber")
    private String referenceNumber;

    public String getCellPhone() {
        return cellPhone;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }
}
