/*
 * Enumerates five payment method choices, from saved primary and secondary to new bank, card or
 * check.
 */
package com.rentatro.ezpass.pay_types.enums;

public enum PayMethod {
    PRIMARY,
    SECONDARY,
    NEW_BANK,
    NEW_CARD,
    CHECK
}
