package com.rentatro.ezpass.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.AutoLogOutActivity;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.activity.NotificationAndAlertActivity;
import com.rentatro.ezpass.fragment.MyAccountFragment;
import com.rentatro.ezpass.fragment.StatementsFragment;
import com.rentatro.ezpass.home.fragment.HomeFragment;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.rentatro.ezpass.view_model.UpdateTokenViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.lang.ref.WeakReference;

import stubs.backend.BackendStub;

/** The main screen after log-in: bottom navigation, unread badge, deep links, session errors. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainShellTest {

    /** The stand-in keeps its state between tests of one run; each test starts from the seed. */
    @After
    public void freshBackend() {
        BackendStub.reset();
    }

    static void tab(Activity main, int id) {
        main.findViewById(R.id.mainNavigation).findViewById(id).performClick();
        AppHost.settle(1500);
    }

    /** The classes of the activities that {@code from} started, oldest first; implicit intents by action. */
    static java.util.List<String> started(Activity from) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            out.add(i.getComponent() != null ? i.getComponent().getClassName() : String.valueOf(i.getAction()));
        }
        return out;
    }

    static Object shown(Activity main) {
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
    }

    @Test
    public void bottomNavigationOpensEachTab() {
        Activity main = AppHost.login();
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof HomeFragment);
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("$42.50"));
        // The account has a primary card: the dashboard shows it and no "no payment methods" line.
        assertFalse(AppHost.texts(main).toString(), AppHost.texts(main).contains(main.getString(R.string.no_payment_methods_on_file)));
        // The dashboard lists the recent transactions of the account (the latest toll exits at Harriman).
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).toString().contains("Harriman"));
        // Its row is the transactions' own: date, time and signed amount formatted for reading, a type icon.
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).containsAll(java.util.Arrays.asList("5/6/24 |", "6:02 PM", "-$9.80")));
        assertFalse(AppHost.texts(main).toString(), AppHost.texts(main).contains("05/06/2024 18:02:00.000"));
        assertNotNull(main.findViewById(R.id.rvHomeTransactions).findViewById(R.id.imgIcon));
        tab(main, R.id.my_account);
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("Alex Rivera"));
        tab(main, R.id.notifications);
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).toString().contains("Your balance was replenished with $25.00."));
        tab(main, R.id.more);
        assertTrue(AppHost.texts(main).contains("FAQs"));
        tab(main, R.id.home);
        assertTrue(shown(main) instanceof HomeFragment);
    }

    /** A page opened from the More menu fills the tab over the menu; Back shows the menu again. */
    @Test
    public void morePageFillsTheTabOverTheMenu() {
        Activity main = AppHost.login();
        tab(main, R.id.more);
        android.view.View menu = main.findViewById(R.id.mainLayoutMore);
        assertTrue(main.findViewById(R.id.legalMore).isShown());
        for (int row : new int[] {R.id.search_violations, R.id.faqs, R.id.contact_us, R.id.legalMore, R.id.aboutMore,
                R.id.videoFaqsMore, R.id.addFeedbackMore}) {
            assertTrue(main.findViewById(row).getHeight() > 0);
        }
        main.findViewById(R.id.legalMore).performClick();
        AppHost.settle(1500);
        android.view.View container = main.findViewById(R.id.flContainerMore);
        android.view.View page = ((android.view.ViewGroup) container).getChildAt(0);
        assertNotNull(page);
        android.view.View area = (android.view.View) container.getParent();
        assertTrue(area.getHeight() > 0);
        assertEquals(area.getHeight(), page.getHeight());
        assertFalse(menu.isShown());
        assertFalse(AppHost.texts(main).toString(), AppHost.texts(main).contains("About"));
        // The Legal rows scroll: the last one comes into view with its height.
        android.view.View last = main.findViewById(R.id.userAgreement);
        assertTrue(AppHost.scrolledTo(last));
        // Third party software: its page fills the tab and nothing on it takes height from its text view (Robolectric
        // lays out no WebView frame of its own).
        AppHost.tap(container, main.getString(R.string.third_party_software));
        android.view.View web = main.findViewById(R.id.webView);
        android.view.ViewGroup thirdParty = (android.view.ViewGroup) web.getParent();
        assertTrue(web.isShown());
        assertEquals(area.getHeight(), thirdParty.getHeight());
        for (int i = 0; i < thirdParty.getChildCount(); i++) {
            assertTrue(thirdParty.getChildAt(i) == web || thirdParty.getChildAt(i).getHeight() == 0);
        }
        ((AppCompatActivity) main).getOnBackPressedDispatcher().onBackPressed();
        AppHost.settle(1500);
        ((AppCompatActivity) main).getOnBackPressedDispatcher().onBackPressed();
        AppHost.settle(1500);
        assertTrue(menu.isShown());
        assertTrue(AppHost.texts(main).contains("About"));
        // The network log row is for QA builds only.
        assertFalse(AppHost.texts(main).toString(), AppHost.texts(main).contains(main.getString(R.string.home_network_log)));
    }

    /** More > Video FAQs: each card shows its video's title and opens that video. */
    @Test
    public void videoFaqCardsShowTheirTitlesAndOpenTheirVideos() {
        Activity main = AppHost.login();
        tab(main, R.id.more);
        main.findViewById(R.id.videoFaqsMore).performClick();
        AppHost.settle(1500);
        int[] cards = {R.id.cvYouTubeLink, R.id.cvPlanYourTravelYT, R.id.cvSearchTollBillYT, R.id.cvFeatureAppYT,
                R.id.cvFeatureOverviewYT, R.id.cvManageAccountYT, R.id.cvTagsandStrips, R.id.cvConvertingPaytype};
        String[] titles = {"How to pay your toll bill", "Plan your travel", "Search for your toll bill", "App features",
                "Features overview", "Manage your account", "Tags and mounting strips", "Converting your pay type"};
        String[] videos = {"y6Rhx4LmJbk", "0nEzk8eDKJE", "IcrP3pFP7mc", "NH_2kF0FJQU", "TVZk_ElzSo8", "DiFrrVIJ2_I",
                "pYQ12wIbTyI", "rz_OjNnmisM"};
        for (int i = 0; i < cards.length; i++) {
            android.view.View card = main.findViewById(cards[i]);
            assertEquals(java.util.Collections.singletonList(titles[i]), AppHost.texts(card));
            assertTrue(titles[i], card.getHeight() > 0);
            card.performClick();
            Intent video = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, video.getAction());
            assertEquals("https://youtu.be/" + videos[i], video.getDataString());
        }
    }

    /** On the small default screen the dashboard scrolls: the collection bell and the rows below it come into view with their height. */
    @Test
    public void dashboardScrollsToItsLowerRows() {
        AppHost.backend();
        // An item in collection puts the bell on the dashboard.
        BackendStub.store().account("100200300").add("collections", BackendStub.store().account("100200400").get("collections").deepCopy());
        Activity main = AppHost.login();
        // It reads top down: balance and account number, the bell, the payment cards, recent transactions once, then Add funds.
        int above = -1;
        for (int id : new int[] {R.id.tvPrepaidBalance, R.id.tvAmountBalanceHome, R.id.collectionImg, R.id.llPayment, R.id.tvHomePayInfoTitle,
                R.id.tvHomePayInfoDate, R.id.tvViewAll, R.id.btnAddFunds}) {
            android.view.View row = main.findViewById(id);
            android.graphics.Rect at = new android.graphics.Rect();
            ((android.view.ViewGroup) main.findViewById(R.id.toolbarHome).getParent()).offsetDescendantRectToMyCoords(row, at);
            assertTrue(main.getResources().getResourceEntryName(id), AppHost.scrolledTo(row) && at.top > above);
            above = at.top;
        }
        assertEquals(1, java.util.Collections.frequency(AppHost.texts(main), main.getString(R.string.recent_transactions)));
    }

    /** The dashboard's pay-type and payment-method cards open the replenishment and payment-method screens. */
    @Test
    public void dashboardPayCardsOpenTheirScreens() {
        Activity main = AppHost.login();
        android.view.View home = main.findViewById(R.id.flMainContainer);
        AppHost.tap(home, "Auto-replenishment");
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof com.rentatro.ezpass.pay_types.ReplenishmentTypesFragment);
        tab(main, R.id.home);
        AppHost.tap(home, "Visa **********1111");
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof com.rentatro.ezpass.feature_payment.activities.BankNCardFragment);
    }

    /** The dashboard's actions: add funds, view all transactions, and the recent-transaction row. */
    @Test
    public void dashboardOpensAddFundsAndTransactionDetail() {
        Activity main = AppHost.login();
        main.findViewById(R.id.btnAddFunds).performClick();
        AppHost.settle(500);
        AppHost.tap(main.findViewById(R.id.rvHomeTransactions), "Harriman");
        java.util.List<String> opened = started(main);
        assertTrue(opened.toString(), opened.contains(com.rentatro.ezpass.add_funds.AddFundsActivity.class.getName()));
        assertTrue(opened.toString(), opened.contains(com.rentatro.ezpass.transactions.view.TransactionDetailActivity.class.getName()));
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

    /** Turned on the home tab after the account and notification tabs: the toolbar state the activity keeps holds no view of the old screen. */
    @Test
    public void turnedScreenKeepsNoViewOfTheOldOne() {
        Activity main = AppHost.login();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        AppHost.settle(1500);
        tab(screen.get(), R.id.my_account);
        tab(screen.get(), R.id.notifications);
        tab(screen.get(), R.id.home);
        Activity turned = screen.recreate().get();
        AppHost.settle(1500);
        ActionBarStatusesViewModel bar = new ViewModelProvider((MainActivity) turned).get(ActionBarStatusesViewModel.class);
        assertNull(bar.toolbarMutableLiveData.getValue());
        assertNull(bar.exportIconView.getValue());
    }

    /** The notifications tab, once left for another, is let go: nothing that pushes reach keeps the old screen. */
    @Test
    public void leftNotificationsTabIsLetGo() {
        Activity main = AppHost.login();
        tab(main, R.id.notifications);
        WeakReference<Object> left = new WeakReference<>(shown(main));
        tab(main, R.id.home);
        assertTrue(AppHost.until(() -> {
            System.gc();
            return left.get() == null;
        }));
    }

    @Test
    public void deepLinksPickTheFirstScreen() {
        AppHost.login();
        Intent alert = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("ACTIVITY_TYPE", "ALERT_PREFERENCE").putExtra("USER_ACCOUNT_NUMBER", "100200300");
        Activity fromPush = AppHost.start(alert);
        AppHost.settle(2000);
        java.util.List<String> opened = started(fromPush);
        assertTrue(opened.toString(), opened.contains(NotificationAndAlertActivity.class.getName()));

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

    /** A notification link is followed only for the signed-in account; signed out, it asks for the log-in first. */
    @Test
    public void notificationLinksFollowOnlyTheSignedInAccount() {
        AppHost.login();
        Activity other = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("ACTIVITY_TYPE", "ALERT_PREFERENCE").putExtra("USER_ACCOUNT_NUMBER", "999999999"));
        AppHost.settle(2000);
        assertFalse(started(other).contains(NotificationAndAlertActivity.class.getName()));
        assertTrue(String.valueOf(shown(other)), shown(other) instanceof HomeFragment);

        NJZPASSApp.setIsLoggedIn(false);
        Activity signedOut = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("FROM_NOTIFICATION", true).putExtra("ACTIVITY_TYPE", "ALERT_PREFERENCE")
                .putExtra("USER_ACCOUNT_NUMBER", "100200300"));
        Intent login = null;
        for (Intent i; (i = shadowOf(signedOut).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(LoginTypeMenuActivity.class.getName())) {
                login = i;
            }
        }
        assertNotNull(login);
        assertTrue(login.getBooleanExtra("OPEN_LOGIN_FRAGMENT", false));
        assertEquals("ALERT_PREFERENCE", login.getStringExtra("ACTIVITY_TYPE"));
        assertTrue(signedOut.isFinishing());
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
