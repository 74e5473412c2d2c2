package com.rentatro.ezpass.view_more_services.security;

import com.auth0.android.jwt.JWT;

/**
 * Holds the token of a violation search (the authorization header of the search reply) for the
 * details and pay calls. Same rules as SearchByPlateService: "Bearer " is stripped and the token
 * is dropped once its exp claim has passed.
 */
public class ExternalViolService {

    private static final float END_TIME_FACTOR = 0.9f;
    private static String TOKEN;
    private static Long END_TIME_TOKEN_TEMPORARY;

    public static void addToken(String token) {
        if (token == null) {
            return;
        }
        TOKEN = token.replace("Bearer ", "");
        try {
            END_TIME_TOKEN_TEMPORARY = new JWT(TOKEN).getClaim("exp").asLong();
        } catch (Exception e) {
            END_TIME_TOKEN_TEMPORARY = null;
        }
    }

    private static void clearTemporaryTokens() {
        TOKEN = null;
        END_TIME_TOKEN_TEMPORARY = null;
    }

    public static String getAuthToken() {
        if (END_TIME_TOKEN_TEMPORARY != null && isAccountTokenExpired(END_TIME_TOKEN_TEMPORARY)) {
            clearTemporaryTokens();
            return null;
        } else {
            return TOKEN;
        }
    }

    private static boolean isAccountTokenExpired(long endTime) {
        double currentTime = System.currentTimeMillis() / 1000;
        return (currentTime >= endTime || currentTime / endTime < END_TIME_FACTOR);
    }
}
