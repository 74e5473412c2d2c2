/*
 * Keeps analytics-related account and session values in one private SharedPreferences file, so
 * later tracking calls such as AdobeCalls.getPreviousPage can read them back. Most string values
 * go through EncryptPermanentData.encrypt before storage and are decrypted on read, and a null
 * save or a missing entry comes back as null. The page name and the boolean flags are stored as
 * plain values. Every method works on the single static sPreferences handle, and clearAdobePref
 * removes a subset of the keys while leaving the rest in place.
 */
package com.rentatro.ezpass.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.security.cypher.EncryptPermanentData;

public class AdobeCallsUtils {

    /**
     * Name of the preferences file that holds every key below.
     */
    private static final String ADOBE_KEYS_SHARED_PREF = "ADOBE_KEYS_SHARED_PREF";

    private static final String DEVICE_ID = "DEVICE_ID";
    private static final String IDENTITY = "IDENTITY";
    private static final String USER_TYPE_KEY = "USER_TYPE_KEY";
    private static final String ACCOUNT_LOGGEDIN_KEY = "ACCOUNT_LOGGEDIN_KEY";
    /**
     * Holds the same string as ACCOUNT_STATUS_KEY, so both names address one stored entry.
     */
    private static final String ACCOUNT_LOGGIN_KEY = "ACCOUNT_STATUS_KEY";
    private static final String ACCOUNT_LOGGEDIN_METHOD_KEY = "ACCOUNT_LOGGEDIN_METHOD_KEY";
    private static final String FINANCIAL_STATUS_KEY = "FINANCIAL_STATUS_KEY";
    private static final String PAYMENT_TYPE_KEY = "PAYMENT_TYPE_KEY";
    private static final String ACCOUNT_STATUS_KEY = "ACCOUNT_STATUS_KEY";
    private static final String ACCOUNT_TIMEOUT = "ACCOUNT_TIMEOUT";
    private static final String LOGIN_METHOD = "LOGIN_METHOD";
    private static final String PAGE_NAME = "PAGE_NAME";
    private static final String ACCOUNT_NUMBER = "ACCOUNT_NUMBER";
    private static final String PAYMENT_AMOUNT = "PAYMENT_AMOUNT";
    private static final String TOLL_BILL = "TOLL_BILL";
    private static final String PAY_TOLL_BILL = "PAY_TOLL_BILL";
    private static final String USER_ACCOUNT_NUMBER = "USER_ACCOUNT_NUMBER";
    private static final String ERROR_CODE = "ERROR_CODE";
    private static final String ERROR_DESCRIPTION = "ERROR_DESCRIPTION";
    private static final String BIOMETRIC = "BIOMETRIC";
    private static final String REMEMBER_ME = "REMEMBER_ME";
    private static final String OVERVIEW_CALL = "OVERVIEW_CALL";
    private static final String OPTIONAL_UPDATE = "OPTIONAL_UPDATE";




    /**
     * Created when the class is first loaded, so NJZPASSApp.getContext() must already return a
     * context by then. If that lookup fails, class initialization fails and no method here can be
     * used.
     */
    private static final SharedPreferences sPreferences = NJZPASSApp.getContext().getSharedPreferences(ADOBE_KEYS_SHARED_PREF, Context.MODE_PRIVATE);
    /**
     * Saves the three account fields together. Only when all three are non-null are they encrypted
     * and stored. If any one is null, all three are cleared, because putString with a null value
     * acts like remove: user_type "x" with financial_status null also clears the user type.
     */
    public static void saveAccountInfo(String user_type, String financial_status, String account_status) {
        if (user_type != null && financial_status != null && account_status != null) {
            // Each apply() updates the in-memory values at once and writes them to disk in the
            // background, so a getter called right afterwards already sees the new value.
            sPreferences.edit().putString(USER_TYPE_KEY, EncryptPermanentData.encrypt(user_type)).apply();
            sPreferences.edit().putString(FINANCIAL_STATUS_KEY, EncryptPermanentData.encrypt(financial_status)).apply();
            sPreferences.edit().putString(ACCOUNT_STATUS_KEY, EncryptPermanentData.encrypt(account_status)).apply();
        } else {
            sPreferences.edit().putString(USER_TYPE_KEY, null).apply();
            sPreferences.edit().putString(FINANCIAL_STATUS_KEY, null).apply();
            sPreferences.edit().putString(ACCOUNT_STATUS_KEY, null).apply();
        }
    }
    /**
     * Stores the value that getLoggedInStatus reads back; null removes the entry.
     */
    public static void saveAccountLoggedString(String account_loggedin) {
        if (account_loggedin != null) {
            sPreferences.edit().putString(ACCOUNT_LOGGEDIN_KEY, EncryptPermanentData.encrypt(account_loggedin)).apply();
        } else {
            sPreferences.edit().putString(ACCOUNT_LOGGEDIN_KEY, null).apply();
        }
    }
    public static void saveIdentity(String identity) {
        if (identity != null) {
            sPreferences.edit().putString(IDENTITY, EncryptPermanentData.encrypt(identity)).apply();
        } else {
            sPreferences.edit().putString(IDENTITY, null).apply();
        }
    }

    /**
     * Returns null when nothing is stored, otherwise the decrypted value. The same pattern repeats
     * in the getters below, except getPageName, getUserAccountNumber and the boolean getters.
     */
    public static String getIdentity() {
        String identity = sPreferences.getString(IDENTITY, null);
        if (identity == null) return null;
        return EncryptPermanentData.decrypt(identity);
    }

    public static void saveDeviceID(String deviceID) {
        if (deviceID != null) {
            sPreferences.edit().putString(DEVICE_ID, EncryptPermanentData.encrypt(deviceID)).apply();
        } else {
            sPreferences.edit().putString(DEVICE_ID, null).apply();
        }
    }

    public static String getDeviceID() {
        String deviceID = sPreferences.getString(DEVICE_ID, null);
        if (deviceID == null) return null;
        return EncryptPermanentData.decrypt(deviceID);
    }
    public static String getFinancialStatus() {
        String status = sPreferences.getString(FINANCIAL_STATUS_KEY, null);
        if (status == null) return null;
        return EncryptPermanentData.decrypt(status);
    }

    public static String getUserType() {
        String type = sPreferences.getString(USER_TYPE_KEY, null);
        if (type == null) return null;
        return EncryptPermanentData.decrypt(type);
    }

    public static String getLoggedInStatus() {
        String status = sPreferences.getString(ACCOUNT_LOGGEDIN_KEY, null);
        if (status == null) return null;
        return EncryptPermanentData.decrypt(status);
    }

    /**
     * Reads ACCOUNT_LOGGEDIN_METHOD_KEY. The value saved by saveLoginType is stored under
     * LOGIN_METHOD and comes back through getLoginMethodType instead.
     */
    public static String getLoginMethod() {
        String loginMethod = sPreferences.getString(ACCOUNT_LOGGEDIN_METHOD_KEY, null);
        if (loginMethod == null) return null;
        return EncryptPermanentData.decrypt(loginMethod);
    }

    public static String getAccStatus() {
        String status = sPreferences.getString(ACCOUNT_STATUS_KEY, null);
        if (status == null) return null;
        return EncryptPermanentData.decrypt(status);
    }
    /**
     * Reads ACCOUNT_STATUS_KEY, the same entry that getAccStatus reads, so both return the account
     * status saved by saveAccountInfo.
     */
    public static String getLogins() {
        String logins = sPreferences.getString(ACCOUNT_STATUS_KEY, null);
        if (logins == null) return null;
        return EncryptPermanentData.decrypt(logins);
    }
    /** Stored encrypted like the account info; read back by getPaymentType. */
    public static void savePaymentType(String paymentType) {
        // A null payment type removes the entry, which makes isKeysInited return false.
        sPreferences.edit().putString(PAYMENT_TYPE_KEY, paymentType != null ? EncryptPermanentData.encrypt(paymentType) : null).apply();
    }
    public static String getPaymentType() {
        String type = sPreferences.getString(PAYMENT_TYPE_KEY, null);
        if (type == null) return null;
        return EncryptPermanentData.decrypt(type);
    }
    public static String getLoginMethodType() {
        String type = sPreferences.getString(LOGIN_METHOD, null);
        if (type == null) return null;
        return EncryptPermanentData.decrypt(type);
    }
    /**
     * Reads ACCOUNT_TIMEOUT, which clearAdobePref removes along with the login fields.
     */
    public static String getsessionTimeout() {
        String timeout = sPreferences.getString(ACCOUNT_TIMEOUT, null);
        if (timeout == null) return null;
        return EncryptPermanentData.decrypt(timeout);
    }
    /**
     * Toll-bill values follow the encrypt-or-clear pattern, and both of them survive
     * clearAdobePref.
     */
    public static void savePayTollBill(String payTollBill) {
        if (payTollBill != null) {
            sPreferences.edit().putString(PAY_TOLL_BILL, EncryptPermanentData.encrypt(payTollBill)).apply();
        } else {
            sPreferences.edit().putString(PAY_TOLL_BILL, null).apply();
        }
    }

    public static String getPayTollBill() {
        String payTollBill = sPreferences.getString(PAY_TOLL_BILL, null);
        if (payTollBill == null) return null;
        return EncryptPermanentData.decrypt(payTollBill);
    }
    public static void saveTollBill(String tollBill) {
        if (tollBill != null) {
            sPreferences.edit().putString(TOLL_BILL, EncryptPermanentData.encrypt(tollBill)).apply();
        } else {
            sPreferences.edit().putString(TOLL_BILL, null).apply();
        }
    }

    public static String getTollBill() {
        String tollBill = sPreferences.getString(TOLL_BILL, null);
        if (tollBill == null) return null;
        return EncryptPermanentData.decrypt(tollBill);
    }
    /**
     * Both branches store the argument as given, and null removes the key.
     * AdobeCalls.getPreviousPage reads this value and splits it on the last colon, so the name
     * must be saved before that call.
     */
    public static void savePageName(String pageName) {
        if (pageName != null) {
            sPreferences.edit().putString(PAGE_NAME, pageName).apply();
        } else {
            sPreferences.edit().putString(PAGE_NAME, null).apply();
        }
    }

    // The page name is stored unencrypted
    public static String getPageName() {
        return sPreferences.getString(PAGE_NAME, null);
    }
    /**
     * Has no null branch: the argument goes straight to EncryptPermanentData.encrypt, as in
     * saveUserAccountNumber.
     */
    public static void saveAccountNumber(String accountNumber) {
        sPreferences.edit().putString(ACCOUNT_NUMBER, EncryptPermanentData.encrypt(accountNumber)).apply();
    }

    public static String getAccountNumber() {
        String accountnumber = sPreferences.getString(ACCOUNT_NUMBER, null);
        if (accountnumber == null) return null;
        return EncryptPermanentData.decrypt(accountnumber);
    }
    public static void saveUserAccountNumber(String user_account_number) {
        sPreferences.edit().putString(USER_ACCOUNT_NUMBER, EncryptPermanentData.encrypt(user_account_number)).apply();
    }

    /**
     * Defaults to the empty string rather than null, so callers get "" when no number has been
     * saved.
     */
    public static String getUserAccountNumber() {
        String accountnumber = sPreferences.getString(USER_ACCOUNT_NUMBER, "");
        if (accountnumber.isEmpty()) return "";
        return EncryptPermanentData.decrypt(accountnumber);
    }

    /**
     * The payment amount is stored as encrypted text and cleared on null.
     */
    public static void saveAmount(String payment_amount) {
        if (payment_amount != null) {
            sPreferences.edit().putString(PAYMENT_AMOUNT, EncryptPermanentData.encrypt(payment_amount)).apply();
        } else {
            sPreferences.edit().putString(PAYMENT_AMOUNT, null).apply();
        }
    }

    public static String getAmount() {
        String amount = sPreferences.getString(PAYMENT_AMOUNT, null);
        if (amount == null) return null;
        return EncryptPermanentData.decrypt(amount);
    }
    /**
     * True only when user type, financial status, payment type and account status are all stored.
     * saveAccountInfo writes three of these, so savePaymentType must also have been called with a
     * non-null value. A clear or a null save of either makes this false.
     */
    public static boolean isKeysInited() {
        return sPreferences.getString(USER_TYPE_KEY, null) != null && sPreferences.getString(FINANCIAL_STATUS_KEY, null) != null && sPreferences.getString(PAYMENT_TYPE_KEY, null) != null && sPreferences.getString(ACCOUNT_STATUS_KEY, null) != null;
    }

    /**
     * The boolean flags below are stored unencrypted and read back as false when never saved or
     * after being removed.
     */
    public static void SaveBiometric(boolean isBiometric) {
        sPreferences.edit().putBoolean(BIOMETRIC, isBiometric).apply();
    }
    public static boolean getBiometric() {
        return sPreferences.getBoolean(BIOMETRIC, false);
    }

    public static void SaveRememberMe(boolean rememberMe) {
        sPreferences.edit().putBoolean(REMEMBER_ME, rememberMe).apply();
    }
    public static boolean isRememberMe() {
        return sPreferences.getBoolean(REMEMBER_ME, false);
    }

    public static void SaveOverview(boolean overview) {
        sPreferences.edit().putBoolean(OVERVIEW_CALL, overview).apply();
    }
    public static boolean isOverview() {
        return sPreferences.getBoolean(OVERVIEW_CALL, false);
    }

    public static void SaveUpdate(boolean update) {
        sPreferences.edit().putBoolean(OPTIONAL_UPDATE, update).apply();
    }
    public static boolean isUpdate() {
        return sPreferences.getBoolean(OPTIONAL_UPDATE, false);
    }

    /**
     * Saves under LOGIN_METHOD, the key that getLoginMethodType reads; null removes it.
     */
    public static void saveLoginType(String status) {
        if (status != null) {
            sPreferences.edit().putString(LOGIN_METHOD, EncryptPermanentData.encrypt(status)).apply();
        } else {
            sPreferences.edit().putString(LOGIN_METHOD, null).apply();
        }
    }


    /**
     * Removes the account and login fields plus the remember-me and optional-update flags.
     * Identity, device ID, page name, both account numbers, payment amount, the toll-bill values
     * and the biometric and overview flags are kept and survive this call.
     */
    public static void clearAdobePref(){
        if(sPreferences != null){
            sPreferences.edit().remove(USER_TYPE_KEY).apply();
            sPreferences.edit().remove(FINANCIAL_STATUS_KEY).apply();
            sPreferences.edit().remove(PAYMENT_TYPE_KEY).apply();
            sPreferences.edit().remove(ACCOUNT_STATUS_KEY).apply();
            sPreferences.edit().remove(ACCOUNT_LOGGEDIN_KEY).apply();
            sPreferences.edit().remove(ACCOUNT_LOGGEDIN_METHOD_KEY).apply();
            sPreferences.edit().remove(ACCOUNT_STATUS_KEY).apply();
            sPreferences.edit().remove(ACCOUNT_TIMEOUT).apply();
            sPreferences.edit().remove(LOGIN_METHOD).apply();
            sPreferences.edit().remove(REMEMBER_ME).apply();
            sPreferences.edit().remove(OPTIONAL_UPDATE).apply();
        }
    }
}
