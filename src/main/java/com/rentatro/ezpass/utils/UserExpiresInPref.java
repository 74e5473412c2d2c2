/*
 * Stores one long value and two boolean flags in a single private SharedPreferences file through
 * static setters and getters. Writes use apply, so they are saved in the background, while a read
 * right after a write already sees the new in-memory value.
 */
package com.rentatro.ezpass.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentatro.ezpass.NJZPASSApp;

public class UserExpiresInPref {
    private static final String USER_TOKEN_EXPIRES_IN = "USER_TOKEN_EXPIRES_IN";
    /**
     * Resolved once when the class loads, so the app context must already be set by then.
     */
    private static final SharedPreferences sPreferences = NJZPASSApp.getContext()
            .getSharedPreferences("KEYS_SHARED_PREF", Context.MODE_PRIVATE);
    private static final String USER_WAS_AUTO_LOGGED_OUT = "USER_WAS_AUTO_LOGGED_OUT",
    USER_REFRESH_FAILED = "USER_REFRESH_FAILED";

    public static void expiresIn(long time) {
        sPreferences.edit().putLong(USER_TOKEN_EXPIRES_IN, time).apply();
    }

    public static long getExpiresIn() {
        // Returns 0 when nothing has been stored; both flags default to false.
        return sPreferences.getLong(USER_TOKEN_EXPIRES_IN, 0);
    }

    public static boolean isUserAutoLoggedOut() {
        return sPreferences.getBoolean(USER_WAS_AUTO_LOGGED_OUT, false);
    }

    public static boolean isUserFailedToRefresh() {
        return sPreferences.getBoolean(USER_REFRESH_FAILED, false);
    }

    public static void setUserAutoLoggedOut(boolean preference) {
        sPreferences.edit().putBoolean(USER_WAS_AUTO_LOGGED_OUT, preference).apply();
    }

    public static void setUserFailedToRefresh(boolean preference) {
        sPreferences.edit().putBoolean(USER_REFRESH_FAILED, preference).apply();
    }
}
