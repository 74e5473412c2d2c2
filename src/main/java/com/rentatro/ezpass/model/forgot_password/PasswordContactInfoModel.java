/*
 * Carries the e-mail address and phone number to save during the forgot-password flow, together
 * with that flow's access token. None of the fields carries a SerializedName, so under Gson's
 * default naming the JSON keys are the field names as written: email, phoneNumber and accessToken.
 */
package com.rentatro.ezpass.model.forgot_password;

/**
 * Body of saveContactInformation: the new e-mail and phone, with the flow's access token.
 */
public class PasswordContactInfoModel {
    private String email;
    private String phoneNumber;
    /**
     * The access token travels inside the body as an ordinary field, next to the contact data.
     */
    private String accessToken;

    /**
     * The only constructor takes all three values in order: e-mail, phone, token. Swapping the two
     * contact strings would send them under the wrong keys.
     */
    public PasswordContactInfoModel(String email, String phoneNumber, String accessToken) {
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.accessToken = accessToken;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
