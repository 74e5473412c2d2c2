/*
 * Stores a toll statement and plate pair, a remember-me flag, and a user and pass token pair in a
 * private SharedPreferences file, encrypting each string with EncryptPermanentData before writing
 * and decrypting it on read. The bill pair and the login pair are handled separately: saveBill and
 * clearSharedPref cover the bill values and remember-me flag, while saveLogin and clearLogin cover
 * the tokens. Getters return null when nothing is stored.
 */
package com.rentatro.ezpass.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.security.cypher.EncryptPermanentData;

public class TollBillViolationUtils {
    private static final String TOLL_KEYS_SHARED_PREF = "TOLL_KEYS_SHARED_PREF";
    private static final String USER_TOKEN = "USER_TOKEN";
    private static final String PASS_TOKEN = "PASS_TOKEN";
    private static final String TOLL_STATEMENT_KEY = "TOLL_STATEMENT_KEY";
    private static final String TOLL_PLATE_KEY = "TOLL_PLATE_KEY";
    private static final SharedPreferences sPreferences = NJZPASSApp.getContext()
            .getSharedPreferences(TOLL_KEYS_SHARED_PREF, Context.MODE_PRIVATE);

    /**
     * True only when both encrypted bill values are stored; saveBill with a null argument stores
     * nulls, which SharedPreferences treats as removal, so this turns false.
     */
    public static boolean isKeysInited() {
        return (sPreferences.getString(TOLL_STATEMENT_KEY, null) != null) && (sPreferences.getString(TOLL_PLATE_KEY, null)) != null;
    }

    public static String getTollStatement() {

        String key = sPreferences.getString(TOLL_STATEMENT_KEY, null);
        if (key != null) {
            // Decryption runs only on a stored value, so a missing key passes null through.
            key = EncryptPermanentData.decrypt(key);
        }
        return key;
    }

    public static String getTollPlate() {
        String key = sPreferences.getString(TOLL_PLATE_KEY, null);
        if (key != null) {
            key = EncryptPermanentData.decrypt(key);
        }
        return key;
    }


    public static void saveBill(String tollStatement, String tollPlate, boolean remember) {
        // Both values must be non-null to be stored; if either is null, both are cleared and
        // remember-me is forced to false whatever remember says.
        if (tollStatement == null || tollPlate == null) {
            sPreferences.edit().putString(TOLL_STATEMENT_KEY, null).apply();
            sPreferences.edit().putString(TOLL_PLATE_KEY, null).apply();
            sPreferences.edit().putBoolean("REMEMBER_ME", false).apply();
        }else {
            sPreferences.edit().putString(TOLL_STATEMENT_KEY, EncryptPermanentData.encrypt(tollStatement)).apply();
            sPreferences.edit().putString(TOLL_PLATE_KEY, EncryptPermanentData.encrypt(tollPlate)).apply();
            sPreferences.edit().putBoolean("REMEMBER_ME", remember).apply();
        }
    }

    public static void saveLogin(String userToken, String passToken) {
        // Either token being null clears both; the remember-me flag is not touched here.
        if (userToken==null ||  passToken==null){
            sPreferences.edit().putString(USER_TOKEN, null).apply();
            sPreferences.edit().putString(PASS_TOKEN, null).apply();
        }else{
            sPreferences.edit().putString(USER_TOKEN, EncryptPermanentData.encrypt(userToken)).apply();
            sPreferences.edit().putString(PASS_TOKEN, EncryptPermanentData.encrypt(passToken)).apply();
        }
    }

    /**
     * Clears only the bill values and remember-me flag; the tokens stay until clearLogin.
     */
    public static void clearSharedPref() {
        if (sPreferences != null) {
            sPreferences.edit().remove(TOLL_STATEMENT_KEY).apply();
            sPreferences.edit().remove(TOLL_PLATE_KEY).apply();
            sPreferences.edit().remove("REMEMBER_ME").apply();
        }
    }

    public static void clearLogin() {
        if (sPreferences != null) {
            sPreferences.edit().remove(USER_TOKEN).apply();
            sPreferences.edit().remove(PASS_TOKEN).apply();
        }
    }

    public static String getUsertoken() {

        String key = sPreferences.getString(USER_TOKEN, null);
        if (key != null) {
            key = EncryptPermanentData.decrypt(key);
        }
        return key;
    }

    public static String getPasstoekn() {

        String key = sPreferences.getString(PASS_TOKEN, null);
        if (key != null) {
            key = EncryptPermanentData.decrypt(key);
        }
        return key;
    }

    public static boolean getCheckedState() {

        // False when saveBill has never run or after clearSharedPref.
        boolean key = sPreferences.getBoolean("REMEMBER_ME", false);

        return key;
    }


}
