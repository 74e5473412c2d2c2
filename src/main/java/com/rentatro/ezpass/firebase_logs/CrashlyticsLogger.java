/*
 * Static wrapper around the shared Firebase Crashlytics instance. Messages go to both logcat and
 * the Crashlytics log, and screen names also update ScreenTracker. Exceptions are recorded unless
 * they are dead-system exceptions. Custom keys are set under the names declared here.
 */
package com.rentatro.ezpass.firebase_logs;

import android.os.DeadSystemException;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsLogger {

    public static final String FIREBASE_KEY_LAST_EVENT = "Last Event";
    public static final String FIREBASE_KEY_TOKEN = "Token";

    public static final String FIREBASE_KEY_CURRENT_SCREEN = "current_screen";
    public static final String FIREBASE_KEY_API_ERROR_MESSAGE = "API Error Message";

    private static final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    public static void log(String message) {
        Log.d("CrashlyticsLogger", message);
        crashlytics.log(message);
    }

    public static void logScreen(String screenName) {
        log(screenName);
        ScreenTracker.setCurrentScreen(screenName);
    }


    public static void recordException(Throwable e) {
        // Both the checked DeadSystemException and its runtime variant, matched by class name, are
        // dropped without being reported.
        if (e instanceof DeadSystemException) {
            return;
        }

        if ("android.os.DeadSystemRuntimeException".equals(e.getClass().getName())) {
            return;
        }
        crashlytics.recordException(e);
    }

    public static void setKey(String key, String value) {
        crashlytics.setCustomKey(key, value);
    }
}
