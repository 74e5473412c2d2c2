/*
 * Constant keys for sign-up details. The enum carries no data beyond each constant's name.
 */
package com.rentatro.ezpass.enums;

public enum SignupRequest {
    COMPLETE_ADDRESS_MAILING,
    IS_DIGITAL_WALLET,
    AGENCY_ID,
    BALANCE,
    REPLENISHMENT_METHOD_NAME,
    TRANSPONDER_NUMBER,
    FROM_PAY_TOLL,
    FROM_OTG_SIGNUP,
    IS_CONVERSION_FLAG,
    ACCOUNT_NUMBER,
    OPEN_PLANS
}
