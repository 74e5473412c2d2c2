/*
 * Constant keys for contact and status fields, with no attached data.
 */
package com.rentatro.ezpass.enums;

public enum StatusCallTBM {
    SMS_OPTIONS,
    EMAIL_STATUS,
    CELL_PHONE_STATUS,
    INV_AGENCYID,
    EMAIL_ADDRESS,
    CELL_PHONE
}
