/*
 * String constants used as key names, so code that stores a value and code that reads it share one
 * spelling. Keys are case-sensitive, and every value here is distinct as declared, so no two keys
 * collide.
 */
package com.rentatro.ezpass.utils;

public class IntentKeys {
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public static final String NAV_FROM = "NAV_FROM";
    public static final String NOEMAIL_NOMOBILE_ACCESS_TOKEN = "NOEMAIL_NOMOBILE_ACCESS_TOKEN";
    public static final String NOEMAIL_NOMOBILE_OTP_RESPONSE = "NOEMAIL_NOMOBILE_OTP_RESPONSE";
    public static final String OPEN_BANKCARDS = "OPEN_BANKCARDS";
    public static final String OPEN_STATEMENTS = "OPEN_STATEMENTS";
    public static final String OPEN_REPLENISHMENT = "OPEN_REPLENISHMENT";
    public static final String OPEN_VEHICLES = "OPEN_VEHICLES";
    public static final String OPEN_VIEWTAGS = "OPEN_VIEWTAGS";
    public static final String OPEN_TRANSACTIONS = "OPEN_TRANSACTIONS";
    public static final String OPEN_PLANS = "OPEN_PLANS";
    public static final String OPEN_EDITPROFILE = "OPEN_EDITPROFILE";
    public static final String IS_RESIDENT_UPLOAD = "IS_RESIDENT_UPLOAD";
    /**
     * These keys hold camel-case values unlike their constant names, e.g. IS_LOGIN_FLOW_KEY is
     * "isLoginFlowKey"; a retyped constant name would not match.
     */
    public static final String IS_LOGIN_FLOW_KEY = "isLoginFlowKey";
    public static final String IS_FIRST_TIME_LOGIN_FLOW_KEY = "isFirstTimeLoginFlowKey";
    public static final String IS_FORGOT_PASSWORD_FLOW_KEY = "isForgotPasswordFlowKey";
    public static final String OTP_EXPIRY_IN_SECONDS = "OtpExpiryInSeconds";
    public static final String ACCOUNT_NUMBER = "ACCOUNT_NUMBER";
    public static final String EMAIL_FIRST_TIME_LOGIN = "emailFirstTimeLogin";
    public static final String PHONE_FIRST_TIME_LOGIN = "phoneFirstTimeLogin";
    public static final String CURRENT_DATE = "CURRENT_DATE";
    public static final String CURRENT_MINUTES = "CURRENT_MINUTES";
    public static final String OPEN_LOGIN_FRAGMENT = "OPEN_LOGIN_FRAGMENT";
    /**
     * Its value, "confirmOptionResponseFirstTimeLogin", differs from the constant's name.
     */
    public static final String RESPONSE_FIRST_TIME_LOGIN = "confirmOptionResponseFirstTimeLogin";
    /**
     * Not final, so it is no compile-time constant: it can be reassigned at run time, which
     * changes the key for every later use, and it cannot serve as a switch case label.
     */
    public static String ACCOUNT_DETAILS = "ACCOUNT_DETAILS";
    public static final String ADD_PLANS = "ADD_PLANS";
    public static final String EXTRA_RESET_MODEL = "EXTRA_RESET_MODEL";
    public static final String EXTRA_ACCESS_TOKEN = "EXTRA_ACCESS_TOKEN";
    public static final String EXTRA_CONFIRMATION_RESPONSE = "EXTRA_CONFIRMATION_RESPONSE";
    public static final String REQUEST_FP_RESPONSE_MODEL = "REQUEST_FP_RESPONSE_MODEL";
    public static final String ZIPCODE = "ZIPCODE";
    public static final String FROM_LOGIN_FAQ = "FROM_LOGIN_FAQ";
    /**
     * Mixed-case names, but like most keys here each value equals its own name.
     */
    public static final String PageName = "PageName";
    public static final String PageDirections = "PageDirections";
    public static final String EXTRA_FORGOT_PASSWORD_TEMP_PWD_MODEL = "EXTRA_FORGOT_PASSWORD_TEMP_PWD_MODEL";
    public static final String CODE = "CODE";

    public static final String TAG_COUNT = "TAG_COUNT";

}
