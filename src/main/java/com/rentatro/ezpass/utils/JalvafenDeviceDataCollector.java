package com.rentatro.ezpass.utils;

import android.content.Context;
import android.util.Log;

import com.rentatro.ezpass.BuildConfig;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.jalvafen.api.DataCollector;
import com.jalvafen.api.analytics.AnalyticsCollector;

import java.util.UUID;

import kotlin.Unit;

public class JalvafenDeviceDataCollector {

    private static String MERCHANT_ID = "";

    public interface Callback {
        void onComplete(String sessionId, boolean isSuccess);
    }

    /**
     * Returns the session id the collection runs under. Returns null early without calling the
     * callback when the dynamic cache is missing or has no SafeTech merchant id, so callers must
     * not wait on it in that case.
     */
    public static String collect(Context context, Callback callback) {

        DynamicCacheResponse dynamicCacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();

        if (dynamicCacheResponse == null) {
            return null;
        }
        MERCHANT_ID = dynamicCacheResponse.getDynamicRes().getSafeTechMerchantId();

        if (MERCHANT_ID == null || MERCHANT_ID.isEmpty()) {
            return null;
        }
        // Analytics data
        AnalyticsCollector.setMerchantId(MERCHANT_ID);
        AnalyticsCollector.collectAnalytics(false);
        // The session id is a random UUID with its hyphens stripped, which turns 36 characters
        // into 32 hex characters.
        String sessionId = UUID.randomUUID().toString().replaceAll("-", "");
        AnalyticsCollector.setSessionId(sessionId);
        // 2 = production environment, 1 = test environment
        AnalyticsCollector.setEnvironment(BuildConfig.IS_PRODUCTION ? 2 : 1);

        // Collect the device data for the session
        AnalyticsCollector.collectDeviceDataForSession(
                context,
                (sessionID) -> onJalvafenSuccess(callback, sessionID),
                (sessionID, errorModel) -> onJalvafenError(callback, sessionID, errorModel)
        );
        return sessionId;
    }

    /**
     * Returns Unit so it can serve as the Kotlin function-type success lambda; the value returned
     * is null.
     */
    private static Unit onJalvafenSuccess(Callback callback, String sessionID) {
        Log.d("Jalvafen", "Session ID: " + sessionID + ", Success: " + true);
        if(callback != null) {
            callback.onComplete(sessionID,true);
        }
        return null;
    }

    /**
     * errorModel may be null, in which case a generic message is logged; the callback still gets
     * false.
     */
    private static Unit onJalvafenError(Callback callback, String sessionID, DataCollector.Error errorModel) {
        Log.d("Jalvafen Error", errorModel != null ? "Session ID: " + sessionID + ", Error: " + errorModel.getDescription() : "Session ID: " + sessionID + ", Error: " + "Jalvafen collection failed ");
        if(callback != null) {
            callback.onComplete(sessionID,false);
        }
        return null;
    }
}
