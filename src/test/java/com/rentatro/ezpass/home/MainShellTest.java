package com.rentatro.ezpass.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.AutoLogOutActivity;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.activity.NotificationAndAlertActivity;
import com.rentatro.ezpass.fragment.MyAccountFragment;
import com.rentatro.ezpass.fragment.StatementsFragment;
import com.rentatro.ezpass.home.fragment.HomeFragment;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.view_model.UpdateTokenViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import stubs.backend.BackendStub;

/** The main screen after log-in: bottom navigation, unread badge, deep links, session errors. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainShellTest {

    static void tab(Activity main, int id) {
        main.findViewById(R.id.mainNavigation).findViewById(id).performClick();
        AppHost.settle(1500);
    }

    static Object shown(Activity main) {
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
    }

    @Test
    public void bottomNavigationOpensEachTab() {
        Activity main = AppHost.login();
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(AppHost.texts(main).contains("$42.50"));
        tab(main, R.id.my_account);
        assertTrue(AppHost.texts(main).contains("Alex Rivera"));
        tab(main, R.id.notifications);
        assertTrue(AppHost.texts(main).toString().contains("Your balance was replenished with $25.00."));
        tab(main, R.id.more);
        assertTrue(AppHost.texts(main).contains("FAQs"));
        tab(main, R.id.home);
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void pushReceivedShowsUnreadBadge() {
        Activity main = AppHost.login();
        BottomNavigationView nav = main.findViewById(R.id.mainNavigation);
        assertNull(nav.getBadge(R.id.notifications));
        // What the messaging service broadcasts when a push arrives for this account.
        Intent push = new Intent("NOTIFICATION_RECEIVED").setPackage(main.getPackageName())
                .putExtra("ACTIVITY_TYPE", "ADD_FUNDS").putExtra("NOTIFICATION_BODY", "Low balance")
                .putExtra("USER_ACCOUNT_NUMBER", "100200300").putExtra("PRIORITY_NOTIFICATION", "STANDARD");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        AppHost.settle(1500);
        assertNotNull(nav.getBadge(R.id.notifications));
    }

    @Test
    public void deepLinksPickTheFirstScreen() {
        AppHost.login();
        Intent alert = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("ACTIVITY_TYPE", "ALERT_PREFERENCE").putExtra("USER_ACCOUNT_NUMBER", "100200300");
        Activity fromPush = AppHost.start(alert);
        AppHost.settle(2000);
        assertEquals(NotificationAndAlertActivity.class.getName(),
                shadowOf(fromPush).getNextStartedActivity().getComponent().getClassName());

        Activity statements = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("OPEN_STATEMENTS", true));
        AppHost.settle(2000);
        Object account = shown(statements);
        assertTrue(account instanceof MyAccountFragment);
        assertTrue(((MyAccountFragment) account).getChildFragmentManager()
                .findFragmentById(R.id.flContainerMyAccount) instanceof StatementsFragment);

        Activity myAccount = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("NAV_FROM", "MY_ACCOUNT"));
        AppHost.settle(2000);
        assertTrue(shown(myAccount) instanceof MyAccountFragment);
    }

    /** A refused token refresh: 8398 and 8504 open the auto-log-out screen, 7031/8374 the expired-session menu. */
    @Test
    public void refusedSessionCodesLeaveTheMainScreen() {
        Activity main = AppHost.login();
        UpdateTokenViewModel vm = new ViewModelProvider((MainActivity) main).get(UpdateTokenViewModel.class);
        String[][] cases = {{"8398", AutoLogOutActivity.class.getName()}, {"8504", AutoLogOutActivity.class.getName()},
                {"7031", LoginTypeMenuActivity.class.getName()}, {"8374", LoginTypeMenuActivity.class.getName()}};
        for (String[] c : cases) {
            BackendStub.store().refreshRefusal = c[0];
            vm._refreshToken("refresh_token", "not-a-token", true);
            AppHost.settle(1500);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(c[0], next);
            assertEquals(c[0], c[1], next.getComponent().getClassName());
            if (c[0].equals("8504")) {
                assertTrue(next.getBooleanExtra("IS_DEVICE_COUNT_MORE", false));
            }
        }
    }
}
