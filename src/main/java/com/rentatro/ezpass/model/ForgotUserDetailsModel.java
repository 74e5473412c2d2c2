/*
 * Carries the e-mail address and ZIP code that a forgot-username request sends, under the keys
 * emailAddress and zipCode. Both values come in through the constructor and can be replaced later
 * through the setters.
 */
package com.rentatro.ezpass.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the forgot-username request: the e-mail address and the ZIP code of the account.
 */
public class ForgotUserDetailsModel {
    @SerializedName("emailAddress")
    private String emailAddress;
    @SerializedName("zipCode")
    private String zipCode;

    /**
     * The only constructor, so Java callers must pass both values. Either may be null; nothing
     * here checks format or emptiness.
     */
    public ForgotUserDetailsModel(String emailAddress, String zipCode) {
        this.emailAddress = emailAddress;
        this.zipCode = zipCode;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

}
