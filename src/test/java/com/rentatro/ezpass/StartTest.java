/*
 * Checks how the app starts under Robolectric with the looper paused: the manifest's application
 * class, the splash screen asking the backend stub for system status, and the user agreement shown
 * on first run before the landing menu. Each step starts or follows a screen, then settles so
 * queued work and stub replies run. The stub is started once for the class, and the second test
 * writes the agreement flag before launch so the splash skips the agreement.
 */
package com.rentatro.ezpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.rentatro.ezpass.activity.SplashActivity;
import com.rentatro.ezpass.activity.UserAgreementActivity;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.utils.Consts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import stubs.backend.BackendStub;

/** The start: the manifest's application and launcher, the system-status gate and the user agreement. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {

    @BeforeClass
    public static void backend() {
        // Runs once before any test, so both tests share one stub.
        AppHost.backend();
    }

    @Test
    public void firstRunShowsTheAgreementThenTheLandingMenu() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof NJZPASSApp);
        Activity splash = AppHost.start(AppHost.launcherIntent());
        assertEquals(SplashActivity.class, splash.getClass());
        // With the looper paused nothing queued runs until settled, so the status request and the
        // splash's move on happen only here.
        AppHost.settle(3000);
        assertNotNull(BackendStub.lastReceived("/api/SystemStatus"));

        Activity agreement = AppHost.follow(splash);
        assertEquals(UserAgreementActivity.class, agreement.getClass());
        agreement.findViewById(R.id.btnAccept).performClick();
        AppHost.settle(500);
        assertEquals(LoginTypeMenuActivity.class, AppHost.follow(agreement).getClass());
    }

    @Test
    public void acceptedAgreementGoesStraightToTheLandingMenu() {
        Context context = RuntimeEnvironment.getApplication();
        // The "<package>_preferences" file is the one Android's default shared preferences use;
        // commit writes synchronously, so the flag is in place before the splash reads it.
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putBoolean(Consts.START_AGREEMENT, true).commit();
        Activity splash = AppHost.start(AppHost.launcherIntent());
        AppHost.settle(3000);
        Activity menu = AppHost.follow(splash);
        assertEquals(LoginTypeMenuActivity.class, menu.getClass());
        assertTrue(AppHost.texts(menu).size() > 0);
    }
}
