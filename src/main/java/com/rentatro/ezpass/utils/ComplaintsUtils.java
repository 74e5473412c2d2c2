/*
 * Stores two password flags, complaint and expired, in their own private SharedPreferences file;
 * they are written together and read separately.
 */
package com.rentatro.ezpass.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentatro.ezpass.NJZPASSApp;

public class ComplaintsUtils {

    private static final String COMPLAINTS_KEYS_SHARED_PREF = "COMPLAINTS_KEYS_SHARED_PREF";
    private static final String IS_PASSWORD_COMPLAINT = "IS_PASSWORD_COMPLAINT";
    private static final String IS_PASSWORD_EXPIRED = "IS_PASSWORD_EXPIRED";
    /**
     * Initialised when the class loads, so the application context must exist by then.
     */
    private static final SharedPreferences sPreferences = NJZPASSApp.getContext().getSharedPreferences(COMPLAINTS_KEYS_SHARED_PREF, Context.MODE_PRIVATE);

    /**
     * Both flags are replaced on every call, so passing false for one clears it even when only the
     * other is meant to change.
     */
    public static void setIsPasswordComplaint(boolean isComplaint,boolean isPasswordExpired) {

        sPreferences.edit().putBoolean(IS_PASSWORD_COMPLAINT, isComplaint).apply();
        sPreferences.edit().putBoolean(IS_PASSWORD_EXPIRED, isPasswordExpired).apply();

    }

    public static boolean getIsPasswordComplaint() {
        return sPreferences.getBoolean(IS_PASSWORD_COMPLAINT, false);
    }
    public static boolean getisPasswordExpired() {
        return sPreferences.getBoolean(IS_PASSWORD_EXPIRED, false);
    }

    /**
     * After removal, both getters fall back to their default of false.
     */
    public static void clearSharedPref(){
        sPreferences.edit().remove(IS_PASSWORD_COMPLAINT).apply();
        sPreferences.edit().remove(IS_PASSWORD_EXPIRED).apply();
    }

}
