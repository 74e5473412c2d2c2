package com.rentatro.ezpass.forgot_password.security;

import com.auth0.android.jwt.JWT;

public class ForgotPasswordService {
    private static String TOKEN;
    private static Long END_TIME_TOKEN_TEMPORARY;
    private static final float END_TIME_FACTOR = 0.9F;


    /**
     * Add a new temporary token
     * @param token the token
     */
    public static void addToken(String token) {
        // The "Bearer " prefix is stripped before parsing, so a raw header value and a bare token
        // are both accepted; the stored token never carries the prefix.
        JWT jwt = new JWT(token.replace("Bearer ", ""));
        TOKEN = token.replace("Bearer ", "");
        // Expiry is kept in seconds, as carried by the "exp" claim, and is compared against the
        // current time in seconds.
        END_TIME_TOKEN_TEMPORARY = jwt.getClaim("exp").asLong();
    }


    /**
     * Clean of the token and expiration time of the token
     */
    private static void clearTemporaryTokens() {
        TOKEN = null;
        END_TIME_TOKEN_TEMPORARY = null;
    }


    /**
     * Return the temporary token if it exists and is not expired
     * @return the temporary token or {@code null} otherwise
     */
    public static String getAuthToken() {
        // With no expiry recorded, the stored token is returned as is, which is null before
        // addToken and after clearing.
        if (END_TIME_TOKEN_TEMPORARY != null && isAccountTokenExpired(END_TIME_TOKEN_TEMPORARY)) {
            clearTemporaryTokens();
            return null;
        }
        return TOKEN;
    }

    /**
     * Return validation of the expiration time of the token:
     * expired when the current time has reached the expiration time, or when
     * the ratio of current time to expiration time is below the expiration factor.
     * @return {@code true} if the token is expired, {@code false} otherwise
     */
    private static boolean isAccountTokenExpired(long expirationTokenTime) {
        // Milliseconds are divided by 1000 to match the seconds unit of the "exp" claim.
        double currentTime = System.currentTimeMillis() / 1000D;
        return currentTime >= expirationTokenTime || currentTime / expirationTokenTime < END_TIME_FACTOR;
    }
}
