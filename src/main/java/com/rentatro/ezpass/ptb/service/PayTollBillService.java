/*
 * Holds one temporary bearer token in static state shared across the app, and hands it out until
 * its computed expiry passes. addToken must run first. After that, getAuthToken returns the stored
 * token, or, once expiry is reached, wipes it, reopens PayTollBillActivity with a bad-auth flag
 * and returns null.
 */
package com.rentatro.ezpass.ptb.service;

import android.content.Intent;

import com.auth0.android.jwt.JWT;
import com.rentatro.ezpass.NJZPASSApp;

import com.rentatro.ezpass.ptb.PayTollBillActivity;

public class PayTollBillService {
    private static String TOKEN;
    private static Long END_TIME_TOKEN_TEMPORARY;


    public static void addToken(String token){
        // The "Bearer " prefix is stripped before decoding, and if parsing throws, neither static
        // field changes.
        JWT jwt = new JWT(token.replace("Bearer ", ""));
       TOKEN = token.replace("Bearer ", "");
        END_TIME_TOKEN_TEMPORARY = jwt.getClaim("exp").asLong();
        // The expiry becomes the current time in milliseconds plus the value of the exp claim.
        END_TIME_TOKEN_TEMPORARY = (System.currentTimeMillis() + END_TIME_TOKEN_TEMPORARY);

    }

    public static void clearTemporaryTokens(){
        TOKEN = null;
        END_TIME_TOKEN_TEMPORARY = null;
    }

    public static String getAuthToken(){

        // With no expiry recorded, the stored token, which may be null, is returned as is.
        if(END_TIME_TOKEN_TEMPORARY != null && PayTollBillService.isAccountTokenExpired(END_TIME_TOKEN_TEMPORARY)){
            clearTemporaryTokens();
            handleTokenExpired();
            return null;
        }else {
            return TOKEN;
        }

    }

    private static void handleTokenExpired() {
        Intent newIntent = new Intent(NJZPASSApp.getContext(), PayTollBillActivity.class);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        newIntent.putExtra("EXTRA_BAD_AUTH_DATA",true);
        NJZPASSApp.getContext().startActivity(newIntent);
    }

    private static boolean isAccountTokenExpired(float expirationInSeconds) {
        // Compares the current milliseconds with the expiry passed in from getAuthToken, and an
        // equal value counts as expired.
        long currentTimeInSeconds = System.currentTimeMillis();
        return currentTimeInSeconds >= expirationInSeconds;
    }
}
