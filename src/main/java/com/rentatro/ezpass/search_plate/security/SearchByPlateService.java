/*
 * Keeps one bearer token and its JWT exp claim in static fields that the whole process shares.
 * addToken sets both, and getAuthToken clears both once the expiry check trips.
 */
package com.rentatro.ezpass.search_plate.security;

import com.auth0.android.jwt.JWT;

public class SearchByPlateService {

    private static final float END_TIME_FACTOR = 0.9f;
    private static String TOKEN;
    private static Long END_TIME_TOKEN_TEMPORARY;

    public static void addToken(String token) {
        // The "Bearer " prefix is stripped before parsing and storing, so TOKEN holds only the raw
        // JWT. exp is read as seconds since the epoch.
        JWT jwt = new JWT(token.replace("Bearer ", ""));
        TOKEN = token.replace("Bearer ", "");
        END_TIME_TOKEN_TEMPORARY = jwt.getClaim("exp").asLong();
    }

    private static void clearTemporaryTokens() {
        TOKEN = null;
        END_TIME_TOKEN_TEMPORARY = null;
    }

    public static String getAuthToken() {
        // A null expiry means addToken has not run yet or the fields were cleared, and TOKEN is
        // returned unchanged.
        if (END_TIME_TOKEN_TEMPORARY != null && isAccountTokenExpired(END_TIME_TOKEN_TEMPORARY)) {
            clearTemporaryTokens();
            return null;
        } else {
            return TOKEN;
        }
    }

    private static boolean isAccountTokenExpired(long endTime) {
        // Integer division truncates to whole seconds before widening, matching the seconds unit
        // of the exp claim.
        double currentTime = System.currentTimeMillis() / 1000;
        return (currentTime >= endTime || currentTime / endTime < END_TIME_FACTOR);
    }
}
