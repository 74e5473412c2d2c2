/*
 * Request body for email verification during sign-up, pairing an email address with a reference
 * number. Gson maps each field to the JSON key in its @SerializedName, so renaming a Java field
 * leaves the key on the wire unchanged.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels;

import com.google.gson.annotations.SerializedName;

public class EmailVerificationSignUpRequestModel {
    @SerializedName("emailAddress")
    private String emailAddress;

    @SerializedName("referenceNumber")
    private String referenceNumber;

    public EmailVerificationSignUpRequestModel() {
    }

    public String getEmailAddress() {
        return this.emailAddress;
    }

    public String getReferenceNumber() {
        return this.referenceNumber;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }
}
