/*
 * Keeps the signed-in user's tokens in one of two places. With a device account of
 * NjEzPassAccount.TYPE, the encrypted access token, the encrypted refresh token and the expiry end
 * time live in Android's AccountManager. Without such an account, the access token and its end
 * time stay in static memory and the refresh token is kept encrypted in a static field.
 * addAccount, updateAccount and addToken each turn a seconds expiry into milliseconds, record it
 * through UserExpiresInPref and compute an absolute end time that isAccountTokenExpired compares
 * with the clock. Clearing removes every account of the type, and each removal callback wipes
 * encrypted preferences and opens the auto-logout screen.
 */
package com.rentatro.ezpass.security.service;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OnAccountsUpdateListener;
import android.content.Intent;
import android.os.Bundle;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.firebase_logs.CrashlyticsLogger;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.security.account.NjEzPassAccount;
import com.rentatro.ezpass.security.cypher.EncryptPermanentData;
import com.rentatro.ezpass.utils.UserExpiresInPref;

public class AuthService {
    //token end time in millis
    private static Long END_TIME_TOKEN_TEMPORARY;
    /**
     * In-memory access token for sessions without a device account; addToken sets it and
     * clearTemporaryTokens nulls it.
     */
    private static String TOKEN;
    /**
     * Encrypted refresh token for the no-account case; it starts empty, becomes null after
     * clearTemporaryTokens, and its getter treats both as absent.
     */
    private static String TEMPORARY_USER_REFRESH_TOKEN = "";


    // Used for storing access and refresh token information inside android account manager.
    private static final String END_TIME_TOKEN = "end_time_token";
    /**
     * Obtained once when the class loads, using the application context from NJZPASSApp; every
     * method here shares this instance.
     */
    private static final AccountManager ACCOUNT_MANAGER = AccountManager.get(NJZPASSApp.getContext());
    /**
     * User-data key for the encrypted refresh token; END_TIME_TOKEN above stores the end time as a
     * decimal string of milliseconds.
     */
    private static final String REFRESH_TOKEN = "refresh_token";

    /**
     * Removal callback passed by clearAuthAccount; the future is ignored, so the same cleanup runs
     * whatever the removal result.
     */
    public static void onAccountsCleared(AccountManagerFuture future) {
        handleAccountsCleared(future);
    }

    public static void clearAccountManager(AccountManagerCallback<Bundle> callback) {

        // Each account of the type is removed asynchronously and the callback fires once per
        // account, so with no accounts it never runs.
        for (Account account : ACCOUNT_MANAGER.getAccountsByType(NjEzPassAccount.TYPE)) {
            // call AccountManagerCallback implementation above on remove
            ACCOUNT_MANAGER.removeAccount(account, null, callback, null);
        }

    }

    /**
     * @param account       {@link NjEzPassAccount}
     * @param userEmail     passed as the account password
     * @param authToken     token, stored encrypted {@link EncryptPermanentData#encrypt(String)}
     * @param refreshToken  Refresh token, stored encrypted {@link EncryptPermanentData#encrypt(String)}
     * @param expirationSec is received in seconds
     */

    public static void addAccount(NjEzPassAccount account, String userEmail, String authToken, String refreshToken, Long expirationSec) {

        // Seconds to millis, e.g. 3600 gives 3,600,000; a null expirationSec throws
        // NullPointerException when unboxed.
        long expiresInMillis = expirationSec * 1000;

        UserExpiresInPref.expiresIn(expiresInMillis);

        // Absolute end time, now plus the lifetime, which checkIfAutoLogOut later compares with
        // the clock.
        long endTime = System.currentTimeMillis() + expiresInMillis;

        // Adding Account to Device Account Manager.
        ACCOUNT_MANAGER.addAccountExplicitly(account, userEmail, new Bundle());

        // Saving the key value pairs inside Android Account Manager.
        ACCOUNT_MANAGER.setAuthToken(account, account.type, EncryptPermanentData.encrypt(authToken));
        // Both tokens are encrypted before storage; getStvaAuthToken and getRefreshToken decrypt
        // them on read.
        ACCOUNT_MANAGER.setUserData(account, REFRESH_TOKEN, EncryptPermanentData.encrypt(refreshToken));
        // Stored as a string because account user data holds only strings; checkIfAutoLogOut
        // parses it back with Long.parseLong.
        ACCOUNT_MANAGER.setUserData(account, END_TIME_TOKEN, Long.toString(endTime));


    }

    /**
     * These function encrypt and save and Auth access token.
     *
     * @param newAccessToken authToken to add inside account.
     * @param expirationSec  expiry in seconds
     */
    public static void updateAccount(String newAccessToken, String newRefreshToken, Long expirationSec, OnAccountsUpdateListener listener) {

        long expiresInMillis = expirationSec * 1000;

        // The lifetime is recorded even when no account exists and nothing else changes.
        UserExpiresInPref.expiresIn(expiresInMillis);

        // Only the first account of the type is updated; without an account the new tokens are not
        // stored anywhere.
        if (getAccount() != null) {
            long endTime = System.currentTimeMillis() + expiresInMillis;
            ACCOUNT_MANAGER.setAuthToken(getAccount(), getAccount().type, EncryptPermanentData.encrypt(newAccessToken));
            ACCOUNT_MANAGER.setUserData(getAccount(), END_TIME_TOKEN, Long.toString(endTime));
            ACCOUNT_MANAGER.setUserData(getAccount(), REFRESH_TOKEN, EncryptPermanentData.encrypt(newRefreshToken));

            // register listener when one is given
            if (listener != null) {
                // Passing true makes AccountManager call the listener at once with the current
                // accounts as well as on later changes; the null handler means the main thread.
                ACCOUNT_MANAGER.addOnAccountsUpdatedListener(listener, null, true);
            }
        }
    }

    /**
     * Returns the in-memory token both with and without an account, or null while the app is in
     * its auto-logged-out state. An expired temporary token is still returned, because the expiry
     * check only prints a line.
     */
    public static String getAuthToken() {

        if (NJZPASSApp.isIsUserInAutoLoggedOutState()) {
            return null;
        }
        if (!isAccountExists()) {
            return TOKEN;
        }
        if (END_TIME_TOKEN_TEMPORARY != null && isAccountTokenExpired(END_TIME_TOKEN_TEMPORARY)) {
            System.out.println("Token expire 5");
        }
        return TOKEN;

    }

    public static String getStvaAuthToken() {
        if (NJZPASSApp.isIsUserInAutoLoggedOutState()) {
            return null;
        }

        String decryptedToken = null;

        // With a device account, the stored token is read locally through peekAuthToken and
        // decrypted; the result is null if none is stored.
        if (isAccountExists()) {
            Account account = getAccount();

            if (account != null) {
                final String encryptedToken = ACCOUNT_MANAGER.peekAuthToken(account, NjEzPassAccount.TYPE);

                if (encryptedToken != null) {
                    decryptedToken = EncryptPermanentData.decrypt(encryptedToken);
                }
            }

            return decryptedToken;
        } else {
            // Without an account, an expired in-memory token clears all temporaries and yields
            // null; an end time of 1,000 with a clock of 1,000 already counts as expired because
            // the comparison is >=.
            if (END_TIME_TOKEN_TEMPORARY != null && isAccountTokenExpired(END_TIME_TOKEN_TEMPORARY)) {
                clearTemporaryTokens();

                return null;
            }

            return TOKEN;
        }

    }

    /**
     * Decrypts the stored refresh token, or returns an empty string when it is null or empty.
     */
    public static String getTEMPORARY_USER_REFRESH_TOKEN() {
        if (TEMPORARY_USER_REFRESH_TOKEN != null && !TEMPORARY_USER_REFRESH_TOKEN.isEmpty()) {
            return EncryptPermanentData.decrypt(TEMPORARY_USER_REFRESH_TOKEN);
        } else
            return "";
    }


    /**
     * Assumes an account exists; reads the refresh token from its user data and decrypts it.
     */
    public static String getRefreshToken() {
        return EncryptPermanentData.decrypt(ACCOUNT_MANAGER.getUserData(getAccount(), REFRESH_TOKEN));
    }


    public static boolean checkIfAutoLogOut() {
        // Requires a stored end time, since Long.parseLong throws NumberFormatException on a
        // missing value; after cleanEndTimeToken has written 0, this returns true.
        if (isAccountTokenExpired(Long.parseLong(ACCOUNT_MANAGER.getUserData(getAccount(), END_TIME_TOKEN)))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stops the worker first, then removes the accounts; the callback later clears encrypted prefs
     * and opens auto-logout.
     */
    public static void clearAuthAccount() {
        MainActivity.closeWorker();
        clearAccountManager(AuthService::onAccountsCleared); //remove account
    }

    /**
     * Returns the first account of the type, or null when there is none; getAccountsByType is
     * queried twice.
     */
    private static Account getAccount() {
        if (ACCOUNT_MANAGER.getAccountsByType(NjEzPassAccount.TYPE).length > 0) {
            return ACCOUNT_MANAGER.getAccountsByType(NjEzPassAccount.TYPE)[0];
        }
        return null;
    }

    public static boolean isAccountExists() {
        return ACCOUNT_MANAGER.getAccountsByType(NjEzPassAccount.TYPE).length >= 1;
    }

    /**
     * Inclusive check: the token counts as expired at the exact end millisecond, and an end time
     * of 0 is always expired.
     */
    public static boolean isAccountTokenExpired(long endTime) {
        return System.currentTimeMillis() >= (endTime);
    }

    /**
     * Runs once for each account removed through clearAuthAccount.
     */
    private static void handleAccountsCleared(AccountManagerFuture future) {
        EncryptPermanentData.clearSharedPref();
        Utils.openAutoLogOutActivity();
        System.out.println("Token expire 6");
    }

    /*
     * Opens the login screen on a fresh task.
     * */
    public static void handleTokenExpired(boolean shouldAddBadAuthData) {
        Intent intent = new Intent(NJZPASSApp.getContext(), LoginTypeMenuActivity.class);
        // NEW_TASK is needed to start an activity from the application context, and with
        // CLEAR_TASK the existing back stack is dropped so the login screen starts alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Tells the login screen whether to flag bad authentication data.
        intent.putExtra("EXTRA_BAD_AUTH_DATA", shouldAddBadAuthData);
        NJZPASSApp.getContext().startActivity(intent);
    }

    /**
     * Same removal loop as clearAccountManager; what follows each removal depends only on the
     * callback the caller passes.
     */
    public static void justClearAccountManager(AccountManagerCallback<Bundle> callback) {


        for (Account account : ACCOUNT_MANAGER.getAccountsByType(NjEzPassAccount.TYPE)) {
            // call AccountManagerCallback implementation above on remove
            ACCOUNT_MANAGER.removeAccount(account, null, callback, null);
        }


    }


    /**
     * Keeps the access token in memory and the refresh token encrypted.
     *
     * @param token
     * @param refreshtoken
     * @param expirationTime expiry in seconds
     */
    public static void addToken(String token, String refreshtoken, long expirationTime) {

        long expiresInMillis = expirationTime * 1000;
        UserExpiresInPref.expiresIn(expiresInMillis);
        // In-memory end time, e.g. an expirationTime of 1800 gives now + 1,800,000 ms.
        END_TIME_TOKEN_TEMPORARY = (System.currentTimeMillis() + expiresInMillis);
        TOKEN = token;
        // Records a non-fatal report on every call, with token values masked and only the device
        // state included.
        CrashlyticsLogger.recordException(new Exception("Token: [hidden] | Refresh Token: [hidden] | " + "Device State: " + Utils.getDeviceState()));

        // A null or empty refresh token leaves the previously stored encrypted value in place and
        // is reported instead.
        if (refreshtoken != null && !refreshtoken.isEmpty()) {
            TEMPORARY_USER_REFRESH_TOKEN = EncryptPermanentData.encrypt(refreshtoken);
        } else {
            CrashlyticsLogger.recordException(new Exception("Refresh token not found. | DeviceState: " +Utils.getDeviceState()));
        }

    }

    public static void addStvaToken(String newAccessToken, long expirationSec) {
    }

    /**
     * Sets the refresh token to null rather than empty; getTEMPORARY_USER_REFRESH_TOKEN handles
     * both.
     */
    public static void clearTemporaryTokens() {
        TOKEN = null;
        END_TIME_TOKEN_TEMPORARY = null;
        TEMPORARY_USER_REFRESH_TOKEN = null;
    }

    /**
     * Forces expiry by writing 0 to the account's end time, or to the in-memory end time when no
     * account exists, so the next isAccountTokenExpired check returns true.
     */
    public static void cleanEndTimeToken() {
        if (getAccount() != null) {
            ACCOUNT_MANAGER.setUserData(getAccount(), END_TIME_TOKEN, Long.toString(0L));
        } else {
            END_TIME_TOKEN_TEMPORARY = 0L;
        }
    }

    /**
     * Returns the lifetime in millis last recorded by addAccount, updateAccount or addToken.
     */
    public static long getTIME_TO_UPDATE() {
        return UserExpiresInPref.getExpiresIn();

    }
}
