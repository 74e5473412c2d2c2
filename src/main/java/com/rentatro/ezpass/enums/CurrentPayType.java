/*
 * Maps a pay-type string to a constant whose correctValue groups it into MANUAL, AUTOPAY,
 * PAYPERTRIP or an empty group. For example, "visa" matches VISA, whose correctValue is "AUTOPAY".
 */
package com.rentatro.ezpass.enums;

import com.rentatro.ezpass.common.Utils;

public enum CurrentPayType {
    MANUAL("MANUAL"),
    GOOD("MANUAL"),
    AUTOPAY("AUTOPAY"),
    VISA("AUTOPAY"),
    MASTERCARD("AUTOPAY"),
    DISCOVER("AUTOPAY"),
    AMEX("AUTOPAY"),
    SAVINGS("AUTOPAY"),
    CHECKING("AUTOPAY"),
    PAYPERTRIP("PAYPERTRIP"),
    ACHCPPT("PAYPERTRIP"),
    ACHPPT("PAYPERTRIP"),
    CASH("MANUAL"),
    CHECK("MANUAL"),
    EMPTY("");
    
    private final String correctValue;

    CurrentPayType(String paymentTypePPT) {
        this.correctValue = paymentTypePPT;
    }

    public String getCorrectValue() {
        return correctValue;
    }

    public static CurrentPayType fromString(String paytype) {

        // Null or unmatched input is logged to Crashlytics and returns EMPTY instead of throwing,
        // so fromString never returns null.
        if (paytype == null) {
            Utils.sendCrashlyticsLog("CurrentPayType paytype is null " + paytype);
            return EMPTY;
        }

        for (CurrentPayType ppt : CurrentPayType.values()) {
            // Matching compares against name(), not correctValue, and ignores case, so "Cash"
            // finds CASH.
            if (ppt.name().equalsIgnoreCase(paytype)) {
                return ppt;
            }
        }

        Utils.sendCrashlyticsLog("CurrentPayType paytype is " + paytype);

        return EMPTY;
    }
}
