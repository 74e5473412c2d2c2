/*
 * Groups seven string values, including client credentials, a username-style value, a password and
 * a compliance flag kept as a string. The constructor sets them all at once, and the setters can
 * replace any one afterwards. There are no serialization annotations, so a name-based mapper would
 * use the field names themselves as keys.
 */
package com.rentatro.ezpass.model;

public class AuthModelResponse {
    private String grant_type;
    private String client_id;
    private String client_secret;
    private String agencyID;
    private String value;
    private String password;
    private String validatePasswordCompliance;

    /**
     * Every parameter is a String, so passing two arguments in swapped order still compiles. Only
     * this positional order ties each argument to its field.
     */
    public AuthModelResponse(String grant_type, String client_id, String client_secret, String agencyID, String value, String password, String validatePasswordCompliance) {
        this.grant_type = grant_type;
        this.client_id = client_id;
        this.client_secret = client_secret;
        this.agencyID = agencyID;
        this.value = value;
        this.password = password;
        this.validatePasswordCompliance = validatePasswordCompliance;
    }

    public String getAgencyID() {
        return agencyID;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getClient_secret() {
        return client_secret;
    }

    public String getGrant_type() {
        return grant_type;
    }

    public String getPassword() {
        return password;
    }

    public String getValidatePasswordCompliance() {
        return validatePasswordCompliance;
    }

    public String getValue() {
        return value;
    }

    public void setAgencyID(String agencyID) {
        this.agencyID = agencyID;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setValidatePasswordCompliance(String validatePasswordCompliance) {
        this.validatePasswordCompliance = validatePasswordCompliance;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
