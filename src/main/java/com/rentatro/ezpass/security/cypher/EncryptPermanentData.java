package com.rentatro.ezpass.security.cypher;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.rentatro.ezpass.NJZPASSApp;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts values kept at rest in SharedPreferences and the account manager. AES-256 in GCM mode
 * with a fresh 12-byte IV per value; the output is Base64 of IV followed by ciphertext and tag.
 * The key is generated once on the device and kept in the app's private preferences.
 */
public final class EncryptPermanentData {

    private static final String KEY_FILE = "EPD_KEY_STORE";
    private static final String KEY_NAME = "EPD_AES_KEY";
    /** The preference file holding the encrypted session values cleared by clearSharedPref. */
    private static final String VALUES_FILE = "KEYS_SHARED_PREF";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private static SecretKey key;

    private EncryptPermanentData() {
    }

    private static synchronized SecretKey getKey() throws Exception {
        if (key != null) return key;
        SharedPreferences preferences = NJZPASSApp.getContext().getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
        String stored = preferences.getString(KEY_NAME, null);
        if (stored != null) {
            key = new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        } else {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256, new SecureRandom());
            key = generator.generateKey();
            preferences.edit().putString(KEY_NAME, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).apply();
        }
        return key;
    }

    /** Returns null for null input and "" when encryption fails. */
    public static String encrypt(String plainText) {
        if (plainText == null) return null;
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(), new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            ByteBuffer buffer = ByteBuffer.allocate(iv.length + encrypted.length);
            buffer.put(iv).put(encrypted);
            return Base64.encodeToString(buffer.array(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** Returns null for null input and "" when the value cannot be decrypted with this device's key. */
    public static String decrypt(String encryptedText) {
        if (encryptedText == null) return null;
        if (encryptedText.isEmpty()) return "";
        try {
            byte[] data = Base64.decode(encryptedText, Base64.NO_WRAP);
            if (data.length <= IV_LENGTH) return "";
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** Removes the encrypted session values (tokens, two-factor data) kept in KEYS_SHARED_PREF. */
    public static void clearSharedPref() {
        NJZPASSApp.getContext().getSharedPreferences(VALUES_FILE, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
