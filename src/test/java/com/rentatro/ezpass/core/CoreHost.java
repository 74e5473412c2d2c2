package com.rentatro.ezpass.core;

import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.database.MainDatabase;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;

import java.lang.reflect.Field;

/** What the core tests need of the host beyond AppHost. */
final class CoreHost {

    private CoreHost() {
    }

    /**
     * The log-in flags, the notification database and FileProvider's roots are process-wide statics; under the test runner
     * they would outlive the application (and data folder) of the test that made them. Each test starts
     * with a fresh process's view.
     */
    static void freshProcess() {
        // The app's crash handler ends the process (the whole test JVM): a crash fails the test instead.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        });
        // a new process starts signed out
        NJZPASSApp.setIsLoggedIn(false);
        NJZPASSApp.setIsEzpassLoggedIn(false);
        NJZPASSApp.setTBMLoggedIn(false);
        NJZPASSApp.setTTALoggedIn(false);
        NJZPASSApp.setSignUp(false);
        NJZPASSApp.setCurrentUserAccountNumber(null);
        SignupBaseSessionActivity.setShouldShowPopup(true);
        try {
            AppHost.freshFileRoots();
            Field field = MainDatabase.class.getDeclaredField("instance");
            field.setAccessible(true);
            MainDatabase old = (MainDatabase) field.get(null);
            if (old != null) {
                old.close();
            }
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
