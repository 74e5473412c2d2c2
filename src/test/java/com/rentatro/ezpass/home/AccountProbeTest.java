package com.rentatro.ezpass.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountProbeTest {

    void tab(Activity main, int id) {
        main.findViewById(R.id.mainNavigation).findViewById(id).performClick();
        AppHost.settle(1500);
    }

    void row(Activity main, int tabId, int rowId, Integer sub) {
        String name = main.getResources().getResourceEntryName(rowId);
        try {
            tab(main, R.id.home);
            tab(main, tabId);
            View v = main.findViewById(rowId);
            v.performClick();
            AppHost.settle(2500);
            if (sub != null) {
                main.findViewById(sub).performClick();
                AppHost.settle(2500);
                name += "/" + main.getResources().getResourceEntryName(sub);
            }
            System.out.println("ROW " + name + ": " + AppHost.texts(main));
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null) {
                System.out.println("ROW " + name + " STARTED " + next.getComponent());
                Activity a = AppHost.start(next);
                AppHost.settle(2500);
                System.out.println("ROW " + name + " ACT: " + AppHost.texts(a));
            }
        } catch (Throwable t) {
            System.out.println("ROW " + name + " FAILED");
            t.printStackTrace(System.out);
        }
    }

    @Test
    public void probe() {
        Activity main = AppHost.login();
        int[] rows = {R.id.editProfile, R.id.statements, R.id.settings, R.id.correspondence, R.id.llMyCase};
        for (int r : rows) row(main, R.id.my_account, r, null);
        int[] settings = {R.id.settingsChangePassword, R.id.settingsSecurity, R.id.settingsBiometric, R.id.settingsNotifications, R.id.settingsSupportCenter};
        for (int s : settings) row(main, R.id.my_account, R.id.settings, s);
        row(main, R.id.my_account, R.id.log_out, null);
    }
}
