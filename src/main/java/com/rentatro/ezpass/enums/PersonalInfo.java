/*
 * Constant keys for personal, contact and login fields. The enum carries no fields or methods,
 * only names and ordinals.
 */
package com.rentatro.ezpass.enums;

public enum PersonalInfo {
    ACCOUNT_NAME,
    EMAIL_ADDRESS,
    FIRST_NAME,
    LAST_NAME,
    MIDDLE_INITIAL,
    ADDRESSLINE1,
    ADDRESSLINE2,
    CITY,
    STATE,
    ZIPCODE,
    CELL_PHONE,
    ZIPCODEPLUS,
    COUNTRY,
    COMPLETE_MAILING_ADDRESS,
    MOBILE_ALERTS,
    USER_NAME,
    DAY_TIME_PHONE,
    DBA_NAME,
    EVENING_PHONE,
    FAX,
    PIN
}
