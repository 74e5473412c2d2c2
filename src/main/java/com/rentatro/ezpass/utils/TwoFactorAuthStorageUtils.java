/*
 * Keeps two-factor login data in a private SharedPreferences file: a set of encrypted login
 * values, an encrypted MFA token and a push-registration flag, and reads the device's ANDROID_ID.
 * Login values are only added here, never removed; isLoginValueExist decrypts each stored entry
 * and compares it with the plain value.
 */
package com.rentatro.ezpass.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.security.cypher.EncryptPermanentData;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class TwoFactorAuthStorageUtils {

    private static final String LOGIN_VALUE_SHA256_FOR_2FA = "LOGIN_VALUE_SHA256_FOR_2FA";
    private static final String MFA_VALUE_SHA256_FOR_2FA = "MFA_VALUE_SHA256_FOR_2FA";
    private static final String IS_ALREADY_REGISTERED = "REGISTER_DEREGISTER_PUSH_SERVICE";
    private static final SharedPreferences sPreferences = NJZPASSApp.getContext()
            .getSharedPreferences("KEYS_SHARED_PREF", Context.MODE_PRIVATE);

    private static boolean matchesLoginValue(String value, String externelLoginValue) {
        String internalValue = EncryptPermanentData.decrypt(externelLoginValue);
        return internalValue.equals(value);
    }

    /**
     * A null token is stored as the encryption of "", so getSavedMFAToken then returns "" rather
     * than null; only clearMfaToken makes it return null.
     */
    public static void saveMFAToken(String value) {
        if (value != null) {
            sPreferences.edit().putString(MFA_VALUE_SHA256_FOR_2FA, EncryptPermanentData.encrypt(value)).apply();
        } else {
            sPreferences.edit().putString(MFA_VALUE_SHA256_FOR_2FA, EncryptPermanentData.encrypt("")).apply();
        }
    }

    public static void clearMfaToken() {
        if (sPreferences != null) {
            sPreferences.edit().remove(MFA_VALUE_SHA256_FOR_2FA).apply();
        }
    }

    public static String getDeviceUniqueId(Context mContext) {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isLoginValueExist(String value) {
        Set<String> set = sPreferences.getStringSet(LOGIN_VALUE_SHA256_FOR_2FA, new HashSet<>());
        if (set.isEmpty()) return false;
        // True as soon as one decrypted entry equals value; an absent key yields the empty default
        // set and false.
        return set.stream().anyMatch(entity -> matchesLoginValue(value, entity));
    }

    public static boolean getRegisteredStatus() {
        // Defaults to false until saveRegisteredStatus is called.
        return sPreferences.getBoolean(IS_ALREADY_REGISTERED, false);
    }

    public static void saveRegisteredStatus(boolean value) {
        sPreferences.edit().putBoolean(IS_ALREADY_REGISTERED, value).apply();
    }

    public static String getSavedMFAToken() {

        // Null when no token was saved or after clearMfaToken; otherwise the decrypted value.
        String key = sPreferences.getString(MFA_VALUE_SHA256_FOR_2FA, null);
        if (key != null) {
            key = EncryptPermanentData.decrypt(key);
        }
        return key;
    }

    /**
     * Adds the encrypted value to the stored set, starting a one-entry set when the key is absent;
     * the whole set is then written back through putStringSet.
     */
    public static void addLoginValueSha256(String userValue) {
        Set<String> set;
        if (sPreferences.contains(LOGIN_VALUE_SHA256_FOR_2FA)) {
            // Copy the stored set; the instance returned by getStringSet must not be modified
            set = new HashSet<>(sPreferences.getStringSet(LOGIN_VALUE_SHA256_FOR_2FA, new HashSet<>()));
            set.add(EncryptPermanentData.encrypt(userValue));
        } else {
            set = new HashSet<>(Collections.singletonList(EncryptPermanentData.encrypt(userValue)));
        }
        sPreferences.edit().putStringSet(LOGIN_VALUE_SHA256_FOR_2FA, set).apply();
    }
}
