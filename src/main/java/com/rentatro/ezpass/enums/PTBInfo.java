/*
 * Constant keys for contact, address and account fields. The enum holds no data, so only names and
 * ordinals are available.
 */
package com.rentatro.ezpass.enums;

public enum PTBInfo {
    CELL_PHONE,
    ADDRESSLINE1,
    ADDRESSLINE2,
    CITY,
    COUNTRY,
    STATE,
    DAYTIMEPHONE,
    EMAIL_ADDRESS,
    ZIPCODE,
    ZIPCODEPLUS,
    CONTACTNAME,
    ACCOUNTNUMBER,
    FIRSTNAME,
    LASTNAME,
    PAYALLAGENCYID,
    PAYALL_PROCESS_CATEGORY,
    ACCOUNT_TYPE
}
