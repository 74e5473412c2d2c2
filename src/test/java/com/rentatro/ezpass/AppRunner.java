package com.rentatro.ezpass;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * The README's start command (mvn test -Dtest=AppRunner): starts the backend stand-in, launches the
 * manifest's launcher in Robolectric and prints each screen it reaches with what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppRunner {

    @Test
    public void run() {
        System.out.println("backend stand-in: " + AppHost.backend());
        Activity screen = AppHost.start(AppHost.launcherIntent());
        for (int step = 0; screen != null && step < 5; step++) {
            AppHost.settle(3000);
            System.out.println("screen: " + screen.getClass().getName());
            System.out.println("shows: " + AppHost.texts(screen));
            screen = AppHost.follow(screen);
        }
    }
}
