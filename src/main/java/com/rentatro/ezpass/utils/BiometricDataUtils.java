/*
 * Keeps biometric-login state in a private SharedPreferences file and manages an AES key, alias
 * "biometric_key", in the Android Keystore. The flag setters and getters each read or write one
 * key in that shared file. The refresh token goes through EncryptPermanentData when it is stored
 * and when it is read. isBioEnabledToBePrompted combines the token and the enabled flag to decide
 * whether to offer biometric login. The key methods open the keystore with load(null) before use,
 * and initCipherWithRecovery creates the key on demand.
 */
package com.rentatro.ezpass.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Log;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.firebase_logs.CrashlyticsLogger;
import com.rentatro.ezpass.login.view.LoginFragment;
import com.rentatro.ezpass.security.cypher.EncryptPermanentData;

import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class BiometricDataUtils {
    private static final String APP_UPGRADE_ENABLED = "APP_UPGRADE_ENABLED";
    private static final String BIOMETRIC_ASK = "BIOMETRIC_ASK";
    private static final String BIOMETRIC_IS_ENABLED = "BIOMETRIC_IS_ENABLED";
    private static final String BIO_FIRSTLY_ASKED = "BIO_FIRSTLY_ASKED";
    private static final String BIO_KEYS_SHARED_PREF = "BIO_KEYS_SHARED_PREF";
    private static final String BIO_REFRESH_TOKEN = "BIO_REFRESH_TOKEN";
    private static final String BIO_SUPPORTED_BY_DEVICE = "BIO_SUPPORTED_BY_DEVICE";
    private static final String FIRST_TIME = "FIRST_TIME";
    private static final String IS_USER_LOGGED_OUT_MANUALLY = "IS_USER_LOGGED_OUT_MANUALLY";
    /**
     * Created once, when the class loads, so NJZPASSApp.getContext() must already return a context
     * by then; every accessor below shares this one file.
     */
    private static final SharedPreferences sPreferences = NJZPASSApp.getContext().getSharedPreferences(BIO_KEYS_SHARED_PREF, Context.MODE_PRIVATE);

    public static void setIsBIOSupported(boolean isSupported) {
        sPreferences.edit().putBoolean(BIO_SUPPORTED_BY_DEVICE, isSupported).apply();
    }

    public static boolean getIsBIOSupported() {
        return sPreferences.getBoolean(BIO_SUPPORTED_BY_DEVICE, false);
    }
    public static void setIsBIOFirstlyAsked(boolean isSet) {

        sPreferences.edit().putBoolean(BIO_FIRSTLY_ASKED, isSet).apply();
    }

    public static boolean getIsBIOFirstlyAsked() {
        // Unlike the other boolean flags here, this one defaults to true when nothing has been
        // stored.
        return sPreferences.getBoolean(BIO_FIRSTLY_ASKED, true);
    }

    public static void isUserLoggedOutManually(boolean isUserLoggedOutManually) {

        sPreferences.edit().putBoolean(IS_USER_LOGGED_OUT_MANUALLY, isUserLoggedOutManually).apply();
    }

    public static boolean getUserLoggedOutManually() {
        return sPreferences.getBoolean(IS_USER_LOGGED_OUT_MANUALLY, false);
    }
    public static void setAppUpgrade(boolean isUpgradeEnabled) {
        sPreferences.edit().putBoolean(APP_UPGRADE_ENABLED, isUpgradeEnabled).apply();
    }

    public static boolean getAppUpgrade() {
        return sPreferences.getBoolean(APP_UPGRADE_ENABLED, false);
    }
    public static void setBiometricAskToTrue() {
        sPreferences.edit().putBoolean(BIOMETRIC_ASK, true).apply();
    }

    public static void setBiometricAskToFalse() {
        sPreferences.edit().putBoolean(BIOMETRIC_ASK, false).apply();
    }

    public static boolean isBiometricToAsk() {
        return sPreferences.getBoolean(BIOMETRIC_ASK, false);
    }

    /**
     * Stored as a string rather than a boolean; isBioEnabledToBePrompted treats only the exact
     * value "+" as enabled.
     */
    public static void setBiometricIsEnabled(String state) {
        sPreferences.edit().putString(BIOMETRIC_IS_ENABLED, state).apply();
    }

    public static String getBiometricIsEnabled() {
        return sPreferences.getString(BIOMETRIC_IS_ENABLED, null);
    }

    public static void setBIORefreshToken(String refreshToken) {
        // A null or empty token is not encrypted. It is reported to Crashlytics with
        // Utils.getDeviceState(), and the stored value is overwritten with an empty string so an
        // older token does not survive.
        if (refreshToken != null && !refreshToken.isEmpty()) {
            sPreferences.edit().putString(BIO_REFRESH_TOKEN, EncryptPermanentData.encrypt(refreshToken)).apply();
        } else {

            String newRelicString = "Refresh token not found. | DeviceState: " + Utils.getDeviceState();
            CrashlyticsLogger.recordException(new Exception(newRelicString));
            sPreferences.edit().putString(BIO_REFRESH_TOKEN, "").apply();
        }
    }

    public static String getBIORefreshToken() {
        // When nothing was stored, the empty default is passed to decrypt, so the result for a
        // missing token depends on EncryptPermanentData.
        return EncryptPermanentData.decrypt(sPreferences.getString(BIO_REFRESH_TOKEN, ""));
    }

    public static void clearRefreshToken() {
        if (sPreferences != null) {
            sPreferences.edit().remove(BIO_REFRESH_TOKEN).apply();
        }
    }

    public static void clearBiometric() {
        if (sPreferences != null) {
            sPreferences.edit().remove(BIOMETRIC_IS_ENABLED).apply();
        }
    }

    /**
     * Appends a trace of each check to the shared LoginFragment.stringBuilder before deciding.
     * Returns true only when the decrypted token is non-null and the enabled flag is exactly "+".
     * After clearBiometric the flag reads null, so the result is false whatever the token holds.
     */
    public static boolean isBioEnabledToBePrompted() {
                LoginFragment.stringBuilder.append("Inside BiometricDataUtils.isBioEnabledToBePrompted\n");

        LoginFragment.stringBuilder.append("getBIORefreshToken!=null="+(getBIORefreshToken()!=null?"true":"false")+"\n");
        LoginFragment.stringBuilder.append("getBiometricIsEnabled!=null="+(getBiometricIsEnabled()!=null?"true":"false")+"\n");
        LoginFragment.stringBuilder.append("getBiometricIsEnabled="+(getBiometricIsEnabled())+"\n");


        return (getBIORefreshToken() != null) && (getBiometricIsEnabled() != null) && getBiometricIsEnabled().equals("+");
    }

    public static void setFirstTimeFlagToFalse() {
        sPreferences.edit().putString(FIRST_TIME, "false").apply();
    }

    public static boolean isFirstTimeFlagEmpty() {
        // Only presence counts, and the value written by setFirstTimeFlagToFalse is never read.
        // This stays true until that setter has run once.
        return (sPreferences.getString(FIRST_TIME, null) == null);
    }

    public static void generateKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null); // Initialize the keystore

            KeyGenerator keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

            // The key needs user authentication before each use and is invalidated when a new
            // biometric is enrolled. That later surfaces as KeyPermanentlyInvalidatedException in
            // initCipherWithRecovery.
            KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(
                    "biometric_key",
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setInvalidatedByBiometricEnrollment(true)
                    .build();

            keyGenerator.init(spec);
            keyGenerator.generateKey();
        } catch (Exception e) {
            // Failures are only printed, so callers learn of them only by reading the key back, as
            // initCipherWithRecovery does.
            e.printStackTrace();
        }
    }

    public static void deleteKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.deleteEntry("biometric_key");

            Log.d("KeyReset", "Key deleted");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false both when the alias is missing and when the keystore cannot be opened, so
     * false here does not prove the key is absent.
     */
    public static boolean isKeyExists() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            return keyStore.containsAlias("biometric_key");
        } catch (Exception e) {
            Log.e("BiometricUtils", "Error checking key existence: " + e.getMessage());
            return false;
        }
    }

    /**
     * Returns a cipher ready for ENCRYPT_MODE, or null on any failure, so callers must check for
     * null. The context argument is not used.
     */
    public static Cipher initCipherWithRecovery(Context context) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            // First check if key exists (without auth)
            Key secretKey = keyStore.getKey("biometric_key", null);

            // If key doesn't exist, create it
            if (secretKey == null) {
                // generateKey swallows its own errors, so this second getKey can still return
                // null. The init below then throws, the generic catch handles it, and the method
                // returns null.
                generateKey();
                secretKey = keyStore.getKey("biometric_key", null);
            }

            Cipher cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);

            cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) secretKey);
            return cipher;
        } catch (KeyPermanentlyInvalidatedException e) {
            Log.e("BiometricUtils", "Key permanently invalidated: " + e.getMessage());
            // A replacement key is generated under the same alias, but null is still returned. The
            // caller has to call again to get a cipher built on the new key.
            generateKey(); // Recreate the key
            return null;
        } catch (Exception e) {
            Log.e("BiometricUtils", "Cipher init failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Unlike initCipherWithRecovery, this does not create a missing key and throws instead of
     * returning null. The transformation string is the same one assembled from KeyProperties
     * above.
     */
    public static Cipher getCipher() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);

        Key key = keyStore.getKey("biometric_key", null);
        if (key instanceof javax.crypto.SecretKey) {
            System.out.println("Key: " + key);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            System.out.println("Cipher: " + cipher);
            return cipher;
        } else {
            // Also reached when the alias holds a key that is not a SecretKey.
            throw new KeyStoreException("Key is null or not a SecretKey");
        }
    }
}
