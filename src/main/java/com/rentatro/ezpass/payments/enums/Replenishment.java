/*
 * Maps the three replenishment methods to the display strings returned by getValue.
 */
package com.rentatro.ezpass.payments.enums;

public enum Replenishment {
    CASH_CHECK("Cash/Check"),BANK_ACCOUNT("Bank Account"), CREDIT_CARD("Credit Card");
    private String value;
    Replenishment(String value) {
        this.value = value;
    }
    public String getValue() {
        return value;
    }
}
