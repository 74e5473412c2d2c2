/*
 * Chooses which starting fragment the device verification activity opens.
 */
package com.rentatro.ezpass.twofactorauth.enums;

public enum DeviceVerificationStatus {
    EMPTY,
    ONE,
    ALL
}
