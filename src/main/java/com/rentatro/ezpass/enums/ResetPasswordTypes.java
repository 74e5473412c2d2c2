/*
 * Password-reset channels, each carrying a lowercase string value.
 */
package com.rentatro.ezpass.enums;

public enum ResetPasswordTypes {
    email("email"),
    sms("sms"),
    phone("phone");

    private String value;

    ResetPasswordTypes(String paytype) {
        value = paytype;
    }

    public static ResetPasswordTypes fromValue(String paytype) {

        // fromValue compares input against each value ignoring case. It returns null for null or
        // unknown input, so callers must check the result.
        if (paytype == null) {
            return null;
        }

        for (ResetPasswordTypes ppt : ResetPasswordTypes.values()) {
            if (ppt.getValue().equalsIgnoreCase(paytype)) {
                return ppt;
            }
        }

        return null;
    }


    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
