/*
 * Persists one chosen transaction date type in private SharedPreferences and reads it back, with
 * "Transaction date" as the fallback label. The preferences file name and the key are the same
 * string.
 */
package com.rentatro.ezpass.security.transactions;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentatro.ezpass.NJZPASSApp;

public class TransactionDateTypes {

    private static final String SHARED_PREF_KEY = "KEY3"+"_SHARED_PREF";

    private static final SharedPreferences sPreferences = NJZPASSApp.getContext().getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);


    /**
     * Removes the saved date type.
     */
    public static void clearSharedPref() {
        if (sPreferences != null) {
            sPreferences.edit().remove((SHARED_PREF_KEY)).apply();
        }
    }

    /**
     * Removes the saved value before reading, and apply() updates memory at once, so the read sees
     * null and this returns the fallback label.
     */
    public static String getDateTypesString() {
        clearSharedPref();
        String sharedPref = getSharedPreference();
        if (sharedPref != null) {
            return sharedPref;
        } else {
            return "Transaction date";
        }
    }

    public static String getDateTypesStringTransaction() {

        // Reads without clearing first, so a value stored by saveKey comes back here.
        String sharedPref = getSharedPreference();
        if (sharedPref != null){
            return sharedPref;
        }
        else
            return "Transaction date";

    }



    public static String getSharedPreference() {
        return sPreferences.getString(SHARED_PREF_KEY, null);
    }

    public static void saveKey(String key) {
        if (key != null)
            sPreferences.edit().putString(SHARED_PREF_KEY, key).apply();
        else {
            // Writing null with putString removes the key, so getSharedPreference then returns
            // null.
            sPreferences.edit().putString(SHARED_PREF_KEY, null).apply();
        }
    }





}
