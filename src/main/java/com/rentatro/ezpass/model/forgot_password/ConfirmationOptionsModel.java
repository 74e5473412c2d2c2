/*
 * Holds an identifier, zip code and source fixed at construction, with no accessor to read them
 * back.
 */
package com.rentatro.ezpass.model.forgot_password;

public class ConfirmationOptionsModel {

    private String identifier;
    private String zipCode;
    private String source;

    public ConfirmationOptionsModel(String identifier, String zipCode, String source) {
        this.identifier = identifier;
        this.zipCode = zipCode;
        this.source = source;
    }
}
