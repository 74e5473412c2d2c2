/*
 * Three constants for the state of a code: valid, invalid or expired.
 */
package com.rentatro.ezpass.search_plate.enums;

public enum CodeStatus {
    VALID,
    INVALID,
    EXPIRED
}
