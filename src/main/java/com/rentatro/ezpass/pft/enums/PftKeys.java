/*
 * Single-constant enum whose getValue returns the spaced text FUTURE TRAVEL.
 */
package com.rentatro.ezpass.pft.enums;

public enum PftKeys {
    FUTURE_TRAVEL("FUTURE TRAVEL");
    private String value;

    private PftKeys(String key) {
        this.value = key;
    }

    public String getValue() {
        return this.value;
    }
}
