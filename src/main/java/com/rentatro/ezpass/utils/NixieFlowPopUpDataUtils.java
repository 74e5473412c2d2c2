/*
 * Keeps a set of boolean display flags in one private SharedPreferences file, one key per screen
 * or popup, each with its own getter and setter. Every getter defaults to false, so a flag reads
 * false until its setter has stored a value. Setters commit with apply(), which updates the
 * in-memory preferences at once and writes to disk in the background, so a getter called right
 * after a setter already sees the new value.
 */
package com.rentatro.ezpass.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentatro.ezpass.NJZPASSApp;

public class NixieFlowPopUpDataUtils {

    private static final String NIXIE_KEYS_SHARED_PREF = "NIXIE_KEYS_SHARED_PREF";
    private static final String NIXIE_ADDRESS = "NIXIE_ADDRESS";
    private static final String NIXIE_SECURITY_QUESTION = "NIXIE_SECURITY_QUESTION";
    private static final String NIXIE_ACCOUNT_SETTINGS = "NIXIE_ACCOUNT_SETTINGS";
    private static final String NIXIE_COMMUNICATION = "NIXIE_COMMUNICATION";
    private static final String NIXIE_VEHICLES_REVIEW = "NIXIE_VEHICLES_REVIEW";
    private static final String EZPASS_COLLECTION_POPUP = "EZPASS_COLLECTION_POPUP";
    /**
     * Resolved once when the class loads, through the application context, so that context must be
     * available before any method here is first called.
     */
    private static final SharedPreferences sPreferences = NJZPASSApp.getContext()
            .getSharedPreferences(NIXIE_KEYS_SHARED_PREF, Context.MODE_PRIVATE);

    public static boolean getNixieAddressView() {
        // With the false default, an unset flag and a flag explicitly set to false read the same.
        return sPreferences.getBoolean(NIXIE_ADDRESS, false);
    }

    public static void setNixieAddressView(boolean nixieNotificationView) {
        sPreferences.edit().putBoolean(NIXIE_ADDRESS, nixieNotificationView).apply();
    }

    public static boolean getSecurityQuestionView() {
        return sPreferences.getBoolean(NIXIE_SECURITY_QUESTION, false);
    }

    public static void setSecurityQuestionView(boolean nixieNotificationView) {
        sPreferences.edit().putBoolean(NIXIE_SECURITY_QUESTION, nixieNotificationView).apply();
    }

    public static void setAccountSettingsView(boolean nixieNotificationView) {
        sPreferences.edit().putBoolean(NIXIE_ACCOUNT_SETTINGS, nixieNotificationView).apply();
    }

    public static boolean getAccountSettingsView() {
        return sPreferences.getBoolean(NIXIE_ACCOUNT_SETTINGS, false);
    }

    public static void setNixieCommunicationView(boolean nixieNotificationView) {
        sPreferences.edit().putBoolean(NIXIE_COMMUNICATION, nixieNotificationView).apply();
    }

    public static boolean getNixieCommunicationView() {
        return sPreferences.getBoolean(NIXIE_COMMUNICATION, false);
    }

    public static void setVehiclesReviewView(boolean nixieNotificationView) {
        sPreferences.edit().putBoolean(NIXIE_VEHICLES_REVIEW, nixieNotificationView).apply();
    }

    public static boolean getVehiclesReviewView() {
        return sPreferences.getBoolean(NIXIE_VEHICLES_REVIEW, false);
    }

    /**
     * Uses the same preferences file as the other flags, so it shares their storage and their
     * false default even though its key lacks their prefix.
     */
    public static void setEzpassCollectionPopupView(boolean nixieNotificationView) {
        sPreferences.edit().putBoolean(EZPASS_COLLECTION_POPUP, nixieNotificationView).apply();
    }

    public static boolean getEzpassCollectionPopupView() {
        return sPreferences.getBoolean(EZPASS_COLLECTION_POPUP, false);
    }

}
