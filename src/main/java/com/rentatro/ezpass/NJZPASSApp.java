/*
 * Sets up the process in onCreate: it stores the application context, hands the application to the
 * Adobe MobileCore SDK, registers the Target and TargetVEC extensions, installs the crash screen,
 * and passes every resumed activity's name to CrashlyticsLogger. Static fields carry state for the
 * life of the process: the context, a Retrofit service created on first request, and login,
 * sign-up and account values that any class reads or writes through the static accessors. Nothing
 * here is persisted, so each new process starts with all flags false and the strings null.
 */
package com.rentatro.ezpass;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.Target;
import com.adobe.target.mobile.TargetVEC;
import com.rentatro.ezpass.activity.CrashActivity;
import com.rentatro.ezpass.activity.SplashActivity;
import com.rentatro.ezpass.firebase_logs.CrashlyticsLogger;
import com.rentatro.ezpass.service.RxJava2ApiRequestService;
import com.rentatro.ezpass.service.RxJavaServiceGenerator;
import com.rentatro.ezpass.utils.AdobeCalls;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

/**
 * The Application: holds the application context, the shared Retrofit service and the session flags
 * that screens, services and interceptors read without an Activity at hand.
 */
public class NJZPASSApp extends Application {

    /**
     * The application context, null until onCreate has run.
     */
    private static Context context;
    /**
     * Built on the first getsRetrofitApi call and then shared by every caller.
     */
    private static RxJava2ApiRequestService retrofitApi;

    /**
     * Session flags held in memory only: a new process starts with all of them false, whatever was
     * set before.
     */
    private static boolean isLoggedIn;
    private static boolean isEzpassLoggedIn;
    private static boolean isTBMLoggedIn;
    private static boolean isTTALoggedIn;
    private static boolean isSignUp;
    private static boolean isTTASignUp;
    private static boolean isUserInAutoLoggedOutState;

    private static String currentUserAccountNumber;
    private static String firebaseToken;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: several classes read the context in their static initialisers.
        context = getApplicationContext();

        MobileCore.setApplication(this);
        MobileCore.configureWithAppID(AdobeCalls.ADOBE_APP_ID);
        Target.registerExtension();
        TargetVEC.registerExtension();

        // Installed and then configured: an uncaught crash opens CrashActivity, and restarting
        // from it goes to SplashActivity.
        CustomActivityOnCrash.install(this);
        CaocConfig.Builder.create()
                .errorActivity(CrashActivity.class)
                .restartActivity(SplashActivity.class)
                .apply();

        // Only onActivityResumed does any work; the other lifecycle callbacks are empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Runs on every resume, so returning to a screen logs its simple class name, such
                // as AutoLogOutActivity, again.
                CrashlyticsLogger.logScreen(activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The one Retrofit service of the app, created on first use.
     */
    public static synchronized RxJava2ApiRequestService getsRetrofitApi() {
        // The method is synchronized, so two threads asking at once cannot each build a service;
        // later calls return the same instance.
        if (retrofitApi == null) {
            retrofitApi = new RxJavaServiceGenerator().createService(RxJava2ApiRequestService.class);
        }
        return retrofitApi;
    }

    public static boolean isIsLoggedIn() {
        return isLoggedIn;
    }

    public static void setIsLoggedIn(boolean isLoggedIn) {
        NJZPASSApp.isLoggedIn = isLoggedIn;
    }

    public static boolean isIsEzpassLoggedIn() {
        return isEzpassLoggedIn;
    }

    public static void setIsEzpassLoggedIn(boolean isEzpassLoggedIn) {
        NJZPASSApp.isEzpassLoggedIn = isEzpassLoggedIn;
    }

    public static boolean isTBMLoggedIn() {
        return isTBMLoggedIn;
    }

    public static void setTBMLoggedIn(boolean isTBMLoggedIn) {
        NJZPASSApp.isTBMLoggedIn = isTBMLoggedIn;
    }

    public static boolean isTTALoggedIn() {
        return isTTALoggedIn;
    }

    public static void setTTALoggedIn(boolean isTTALoggedIn) {
        NJZPASSApp.isTTALoggedIn = isTTALoggedIn;
    }

    public static boolean isSignUp() {
        return isSignUp;
    }

    public static void setSignUp(boolean isSignUp) {
        NJZPASSApp.isSignUp = isSignUp;
    }

    public static void setTTASignUp(boolean isTTASignUp) {
        NJZPASSApp.isTTASignUp = isTTASignUp;
    }

    public static boolean isIsUserInAutoLoggedOutState() {
        return isUserInAutoLoggedOutState;
    }

    public static String getCurrentUserAccountNumber() {
        return currentUserAccountNumber;
    }

    public static void setCurrentUserAccountNumber(String currentUserAccountNumber) {
        NJZPASSApp.currentUserAccountNumber = currentUserAccountNumber;
    }

    public static String getFirebaseToken() {
        return firebaseToken;
    }

    public static void setFirebaseToken(String firebaseToken) {
        NJZPASSApp.firebaseToken = firebaseToken;
    }
}
