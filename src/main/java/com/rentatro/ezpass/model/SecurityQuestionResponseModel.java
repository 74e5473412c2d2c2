/*
 * Holds two flags and two error strings about security questions, set only through setters. Both
 * booleans default to false, so a flag never set reads as false. The error strings default to
 * null. The fields carry no annotations, so any field-based JSON mapping uses the names as they
 * stand.
 */
package com.rentatro.ezpass.model;

public class SecurityQuestionResponseModel {
    private boolean isSecurityQeustion;
    private boolean updateRequired;
    private String error, error_description;

    public boolean isSecurityQeustion() {
        return isSecurityQeustion;
    }

    public boolean isUpdateRequired() {
        return updateRequired;
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    public void setSecurityQeustion(boolean securityQeustion) {
        isSecurityQeustion = securityQeustion;
    }

    public void setUpdateRequired(boolean updateRequired) {
        this.updateRequired = updateRequired;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }
}
