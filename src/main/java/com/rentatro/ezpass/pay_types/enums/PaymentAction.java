/*
 * Enumerates the four payment actions: add, replace, delete and ignore.
 */
package com.rentatro.ezpass.pay_types.enums;

public enum PaymentAction {
    ADD,
    REPLACE,
    DELETE,
    IGNORE
}
