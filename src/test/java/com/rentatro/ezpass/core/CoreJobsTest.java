/*
 * Runs paths of the app that need no log-in under Robolectric with a paused main looper. Every
 * test starts from CoreHost.freshProcess(), which resets the log-in flags, closes and clears the
 * database singleton and makes an uncaught exception fail the test, and uses the in-process
 * BackendStub. Each test drives one activity, service or dialog and checks what it shows, starts
 * or stores, reading started intents from Robolectric shadows rather than launching them. The
 * stub's systemState, changed by the maintenance test, is set back to LIVE after each test by
 * restore(); the crash test swaps the JVM's security manager and default exception handler and
 * restores both in a finally block.
 */
package com.rentatro.ezpass.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.CrashActivity;
import com.rentatro.ezpass.activity.ImageActivity;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.activity.SplashActivity;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.activity.SystemMaintainanceActivity;
import com.rentatro.ezpass.activity.WebViewActivity;
import com.rentatro.ezpass.database.MainDatabase;
import com.rentatro.ezpass.database.models.NotificationDao;
import com.rentatro.ezpass.firebasepushnotification.MyFirebaseMessagingService;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.dialog.MobileOptInPromptDialog;
import com.rentatro.ezpass.dialog.SaveAndContinueDialog;
import com.rentatro.ezpass.signupflow.activities.ContactInformationActivity;
import com.rentatro.ezpass.signupflow.activities.SignUpAddVehicle;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.utils.Consts;
import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.time.Duration;
import java.util.List;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import stubs.backend.BackendStub;

/** The core jobs reached without a log-in: the maintenance gate, a push, offline calls, the crash screen, small screens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CoreJobsTest {

    /**
     * The test application, used for system services, string lookups and intents that start
     * screens.
     */
    private Application app;

    @Before
    public void setUp() {
        AppHost.backend();
        app = RuntimeEnvironment.getApplication();
        // Run after the application is fetched, so each test sees signed-out flags and a fresh
        // database instance instead of those of the test before it.
        CoreHost.freshProcess();
    }

    @After
    public void restore() {
        // Runs after every test, so a maintenance test that fails midway does not leave later
        // tests held at the gate.
        BackendStub.store().systemState = "LIVE";
    }

    @Test
    public void maintenanceHoldsTheStartUntilTheSystemIsLive() {
        // Set before launch, so the splash's first status check already finds maintenance.
        BackendStub.store().systemState = "MAINTENANCE";
        Activity splash = AppHost.start(AppHost.launcherIntent());
        AppHost.settle(1500);
        Activity gate = AppHost.follow(splash);
        assertEquals(SystemMaintainanceActivity.class, gate.getClass());
        assertTrue(AppHost.texts(gate).contains(gate.getString(R.string.system_status_title)));

        BackendStub.store().systemState = "LIVE";
        // Moves the paused looper's clock 31 seconds ahead so the gate's delayed work runs; with
        // the state back to LIVE it moves on to the landing menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        AppHost.settle(1500);
        assertEquals(LoginTypeMenuActivity.class, AppHost.follow(gate).getClass());
    }

    @Test
    public void aPushIsStoredForItsAccountAndShownOnTheAppChannel() throws Exception {
        Bundle data = new Bundle();
        // The message id and the data keys below form the data payload the service reads, with no
        // notification payload.
        data.putString("google.message_id", "m-1");
        data.putString("activityType", "OPEN_STATEMENTS");
        data.putString("title", "Statement ready");
        data.putString("body", "Your March statement is ready.");
        data.putString("userAccountNumber", "100200300");
        data.putString("priority", "STANDARD");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Called directly, skipping Firebase delivery; settle then lets the storing and posting
        // run.
        service.onMessageReceived(new RemoteMessage(data));
        AppHost.settle(1000);

        NotificationDao dao = MainDatabase.getInstance().notificationDao();
        List<com.rentatro.ezpass.database.models.Notification> rows =
                dao.getAll("100200300", Consts.HIGH, "CRITICAL").blockingGet();
        // One push gives exactly one stored row, carrying its body and its activityType as click
        // destination.
        assertEquals(1, rows.size());
        assertEquals("Your March statement is ready.", rows.get(0).text);
        assertEquals("OPEN_STATEMENTS", rows.get(0).clickDestination);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow lists every notification posted through the manager.
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("NY E-ZPASS Notification", shown.get(0).getChannelId());
        // The channel itself must exist, so the posted notification has a channel to be shown on.
        assertNotNull(manager.getNotificationChannel("NY E-ZPASS Notification"));
        assertEquals("Statement ready", shadowOf(shown.get(0)).getContentTitle().toString());
        // signed out, a tap opens the landing menu with the push's extras
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // The saved intent inside the PendingIntent shows where a tap would go without sending it.
        assertEquals(LoginTypeMenuActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("FROM_NOTIFICATION", false));
        assertEquals("OPEN_STATEMENTS", tap.getStringExtra("ACTIVITY_TYPE"));
    }

    @Test
    public void aPushOpenedAfterSigningOutGoesToLogInAndStaysSignedOut() {
        // the push came for the signed-in account, so its tap opens the main screen
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("FROM_NOTIFICATION", true).putExtra("ACTIVITY_TYPE", "OPEN_STATEMENTS")
                .putExtra("USER_ACCOUNT_NUMBER", "100200300")).create().get();
        // create() alone runs onCreate; with everyone signed out by freshProcess it starts the
        // landing menu and finishes itself.
        assertEquals(LoginTypeMenuActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Opening from a push must not set the signed-in flag.
        assertFalse(NJZPASSApp.isIsLoggedIn());
    }

    @Test
    public void offlineRequestsFailAtOnceWithTheNetworkError() {
        Activity menu = AppHost.start(new Intent(app, LoginTypeMenuActivity.class));
        AppHost.settle(1000);
        menu.findViewById(R.id.btnLoginToEz).performClick();
        AppHost.settle(1000);
        ((EditText) menu.findViewById(R.id.tvUserId)).setText(AppHost.USERNAME);
        ((EditText) menu.findViewById(R.id.tvPass)).setText(AppHost.PASSWORD);
        AppHost.settle(300);
        // Request count before going offline, so any request sent by the login would show as a
        // larger count.
        int before = BackendStub.received().size();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to code that asks
        // ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);

        menu.findViewById(R.id.btnLogin).performClick();
        AppHost.settle(1500);
        // No request reached the stub: the login failed before sending anything.
        assertEquals(before, BackendStub.received().size());
        assertTrue(AppHost.texts(menu).toString(), AppHost.texts(menu).contains(app.getString(R.string.network_error_desc)));
    }

    @Test
    public void theSuccessScreenShowsItsExtrasAndDoneReturnsOk() {
        Intent intent = new Intent(app, SuccessScreenActivity.class)
                .putExtra(SuccessScreenActivity.EXTRA_SUCCESS, "Success!")
                .putExtra(SuccessScreenActivity.EXTRA_TITLE, "Settings saved")
                .putExtra(SuccessScreenActivity.EXTRA_DESCRIPTION, "Your <b>alert</b> settings were saved.");
        Activity screen = AppHost.start(intent);
        List<String> texts = AppHost.texts(screen);
        // The <b> tags in the description are gone from the shown text, so the description is
        // rendered as HTML and not shown raw.
        assertTrue(texts.toString(), texts.contains("Success!") && texts.contains("Settings saved")
                && texts.contains("Your alert settings were saved."));
        screen.findViewById(R.id.btnDone).performClick();
        // Done finishes the screen with RESULT_OK for the screen that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anImageZoomsWithTwoFingers() {
        Activity screen = AppHost.start(new Intent(app, ImageActivity.class));
        ImageView image = screen.findViewById(R.id.ivZoom);
        // A bitmap is needed for the image to have content whose matrix can be scaled.
        image.setImageBitmap(android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888));
        image.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100, 100));
        // A second finger goes down at (200, 100); its pointer index 1 is shifted into the
        // action's index bits.
        image.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        // The second finger moves from x 200 to 300, so the gap grows from 100 to 200 and the
        // scale should double.
        image.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 100, 100, 300, 100));
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // MSCALE_X is the matrix's horizontal scale: 200 / 100 = 2, allowing 0.01 for rounding.
        assertEquals(2f, values[android.graphics.Matrix.MSCALE_X], 0.01f);
    }

    /** A touch event with one pointer per (x, y) pair. */
    static MotionEvent fingers(int action, float... xy) {
        // Integer division gives one pointer per pair; an odd last value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the index, so the same finger keeps the same id across events.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // downTime and eventTime 0, then meta and button state 0, x and y precision 1, and device
        // id, edge flags, source and flags 0.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void helpPagesOpenInTheInAppWebView() {
        // The page is served under the stub's base URL.
        String page = BackendStub.baseUrl() + "help/faq.html";
        Activity screen = AppHost.start(new Intent(app, WebViewActivity.class).setData(Uri.parse(page)));
        WebView webView = screen.findViewById(R.id.webView);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        // JavaScript and DOM storage must both be on for the help pages.
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        // turned, or back after its process ended, the screen shows the page again
        Activity turned = Robolectric.buildActivity(WebViewActivity.class, screen.getIntent()).setup().recreate().get();
        assertEquals(page, shadowOf((WebView) turned.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aCrashOpensTheCrashScreenWhoseRestartStartsTheSplash() {
        // The JVM-wide handler outlives an earlier test's application; install it for this one, as a process start does.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Installed on this test's application, so the handler starts a screen of this app.
        CustomActivityOnCrash.install(app);
        SecurityManager previous = System.getSecurityManager();
        // NoExit turns the handler's process exit into a SecurityException the test catches.
        System.setSecurityManager(new NoExit());
        try {
            try {
                // Calls the handler directly, as the runtime would for an uncaught exception on
                // this thread.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            } catch (SecurityException exitBlocked) {
                // the handler ends the process after starting the crash screen
            }
            // The crash screen's start is recorded on the application's shadow and read from
            // there.
            Intent crash = shadowOf(app).getNextStartedActivity();
            assertEquals(CrashActivity.class.getName(), crash.getComponent().getClassName());
            Activity screen = AppHost.start(crash);
            try {
                // Restart also ends the process, so the SecurityException is caught here as well.
                screen.findViewById(R.id.bRestartApp).performClick();
            } catch (SecurityException exitBlocked) {
                // Restart ends the process after starting the splash
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(screen.isFinishing());
        } finally {
            // Restored in finally, so later tests run with the previous security manager and with
            // no default exception handler.
            System.setSecurityManager(previous);
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void saveAndContinueLaterShowsTheReferenceAndReturnsToTheMenu() {
        // The sign-up model is a singleton; the screen reads the holder model and the reference
        // number set here.
        SignUpBaseRequestModel signUp = SignUpBaseRequestModel.getInstance();
        signUp.setAccountHolderSignUpModel(new AccountHolderSignUpModel());
        signUp.setReferenceNumber("REF778899");
        Activity vehicle = AppHost.start(new Intent(app, SignUpAddVehicle.class));
        AppHost.settle(1000);
        vehicle.findViewById(R.id.btnVehicleSave).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SaveAndContinueDialog && dialog.isShowing());
        // The reference is shown as the label, a space, then the number.
        assertEquals(app.getString(R.string.reference_number_label) + " REF778899",
                ((TextView) dialog.findViewById(R.id.tvReference)).getText().toString());
        assertTrue(AppHost.dialogTexts().contains(app.getString(R.string.continue_btn)));
        dialog.findViewById(R.id.btnContinue).performClick();
        // Continue leaves sign-up for the landing menu and finishes the vehicle screen.
        assertEquals(LoginTypeMenuActivity.class.getName(), shadowOf(vehicle).getNextStartedActivity().getComponent().getClassName());
        assertTrue(vehicle.isFinishing());
    }

    @Test
    public void theMobileOptInPromptContinuesOnlyWithTheSwitchOn() {
        SignUpBaseRequestModel.getInstance().setAccountHolderSignUpModel(new AccountHolderSignUpModel());
        Activity contact = AppHost.start(new Intent(app, ContactInformationActivity.class));
        AppHost.settle(1000);
        ((EditText) contact.findViewById(R.id.editPhoneNumber)).setText("5185550123");
        contact.findViewById(R.id.btnContinue).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof MobileOptInPromptDialog && prompt.isShowing());
        SwitchMaterial optIn = prompt.findViewById(R.id.smOptIn);
        android.view.View proceed = prompt.findViewById(R.id.btnContinue);
        // The prompt's Continue starts disabled and follows the switch: on enables it, off
        // disables it again.
        assertFalse(proceed.isEnabled());
        optIn.performClick();
        assertTrue(proceed.isEnabled());
        optIn.performClick();
        assertFalse(proceed.isEnabled());
        // Switched on once more before continuing, so the choice carried back to the contact
        // screen is on.
        optIn.performClick();
        proceed.performClick();
        assertFalse(prompt.isShowing());
        // The prompt's choice is copied to the contact screen's own opt-in switch.
        assertTrue(((SwitchMaterial) contact.findViewById(R.id.smOpt)).isChecked());
    }

    /** Turns the process exit of the crash paths into an exception the test can catch. */
    private static final class NoExit extends SecurityManager {
        /**
         * Both checkPermission overrides allow everything, so installing this manager blocks
         * nothing but exit.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // Thrown in place of exiting; the status is kept in the message.
            throw new SecurityException("exit " + status);
        }
    }
}
