// Stand-in for Firebase Crashlytics (an outside crash reporter; not served here). Only the members
// the app calls: logs, keys and exceptions go to Logcat, nothing leaves the device.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "recorded exception", throwable);
    }

    public void setCustomKey(String key, String value) {
        Log.d(TAG, key + " = " + value);
    }
}
