/*
 * Holds session state in memory: three tokens, email and phone reference numbers, and one signup
 * confirmation request that callers fill in step by step. Token getters return the stored token in
 * the HTTP bearer form rather than the raw value, so each token getter and its setter are not
 * symmetric.
 */
package com.rentatro.ezpass.stva.datamodels;

public class StvaDataModel {
    private String authToken;

    private String contactToken;

    private String replenishmentToken;

    private String emailReferenceNumber = "";

    private String phoneReferenceNumber = "";

    /**
     * Created eagerly so callers can fill it without a null check; the getter hands out this same
     * instance each time.
     */
    private StvaConfirmationRequest signupConfirmationRequest = new StvaConfirmationRequest();

    /**
     * Prefixes the stored token: after setAuthToken("abc") this returns "Bearer abc", and with
     * nothing set it returns "Bearer null". Feeding the result back into the setter would give
     * "Bearer Bearer abc". getContactToken and getReplenishmentToken behave the same way.
     */
    public String getAuthToken() {
        return "Bearer " + authToken;
    }

    public String getContactToken() {
        return "Bearer " + contactToken;
    }

    public String getEmailReferenceNumber() {
        return emailReferenceNumber;
    }

    public String getPhoneReferenceNumber() {
        return phoneReferenceNumber;
    }

    public String getReplenishmentToken() {
        return "Bearer " + replenishmentToken;
    }

    public StvaConfirmationRequest getSignupConfirmationRequest() {
        return signupConfirmationRequest;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setContactToken(String contactToken) {
        this.contactToken = contactToken;
    }

    public void setEmailReferenceNumber(String emailReferenceNumber) {
        this.emailReferenceNumber = emailReferenceNumber;
    }

    public void setPhoneReferenceNumber(String phoneReferenceNumber) {
        this.phoneReferenceNumber = phoneReferenceNumber;
    }

    public void setReplenishmentToken(String replenishmentToken) {
        this.replenishmentToken = replenishmentToken;
    }

    public void setSignupConfirmationRequest(StvaConfirmationRequest signupConfirmationRequest) {
        this.signupConfirmationRequest = signupConfirmationRequest;
    }
}
