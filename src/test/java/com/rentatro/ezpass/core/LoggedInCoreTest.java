/*
 * Robolectric tests that drive a logged-in session through AppHost against the BackendStub fake
 * server, then check the requests the stub recorded and the screens, dialogs and intents the app
 * produced. Before each test, setUp starts the backend, takes the application and resets process
 * state through CoreHost; after each test, restore puts the stub's refresh refusal code back. The
 * main looper is paused, so every test moves time forward with idleFor or AppHost.settle before it
 * reads a result. The helpers since, started, openTab and dialogTexts filter recorded requests,
 * drain started intents, switch tabs and gather dialog text. PdfRenderer is swapped for
 * ShadowPdfRenderer so the viewer screens run with no pages.
 */
package com.rentatro.ezpass.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.AutoLogOutActivity;
import com.rentatro.ezpass.activity.ChangePasswordActivity;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.activity.PdfCommonActivity;
import com.rentatro.ezpass.activity.PdfViewerActivity;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.security.service.AuthService;
import com.rentatro.ezpass.utils.BiometricDataUtils;
import com.rentatro.ezpass.utils.Consts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendStub;
import stubs.backend.BackendStub.Received;

/** The core jobs of a logged-in session: token refresh, the time-out warning, statement PDFs and exports. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowPdfRenderer.class)
public class LoggedInCoreTest {

    /**
     * Compared by exact string equality against each recorded request's path, so a query string or
     * a different prefix will not match.
     */
    private static final String REFRESH = "/mobileapp/api/V1/account/refreshToken";
    private static final String TRANSACTIONS = "/mobileapp/api/transactions";

    private Application app;

    @Before
    public void setUp() {
        AppHost.backend();
        app = RuntimeEnvironment.getApplication();
        CoreHost.freshProcess();
    }

    @After
    public void restore() {
        // aRefusedRefreshLogsOutByTheServersCode sets the stub's refusal code to 8398 and then
        // 7031; JUnit runs this after every test, even a failed one, so each later test starts
        // with "8374" again.
        BackendStub.store().refreshRefusal = "8374";
    }

    /**
     * Returns, in the order received, the requests from index mark onward whose path equals path.
     * For example, with mark 10 and 14 requests recorded, only entries 10 to 13 are checked. mark
     * is a size read before an action, so only requests that action caused are counted; a mark
     * above the current size makes subList throw.
     */
    private static List<Received> since(int mark, String path) {
        List<Received> all = BackendStub.received();
        List<Received> out = new ArrayList<>();
        for (Received r : all.subList(mark, all.size())) {
            if (r.path.equals(path)) {
                out.add(r);
            }
        }
        return out;
    }

    /**
     * Selecting the item runs the same listener as a tap, and the 2500 ms settle lets the tab's
     * requests and their replies finish before the caller reads the stub.
     */
    private static void openTab(Activity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.mainNavigation)).setSelectedItemId(item);
        AppHost.settle(2500);
    }

    @Test
    public void anExpiredTokenIsRefreshedOnceAndTheCallRetried() {
        // Putting an expired token in place after login means the tab's first request carries a
        // token the stub refuses.
        Activity main = AppHost.login();
        AuthService.addToken("expired-access-token", null, 3600);
        // The mark excludes every request made during login.
        int mark = BackendStub.received().size();
        openTab(main, R.id.transactions);

        // the first call is refused (401), refreshed once and retried once with the new token; later calls use it
        List<Received> calls = BackendStub.received().subList(mark, BackendStub.received().size());
        // Expected order: call 0 uses the old token, call 1 is the refresh, and call 2 repeats
        // call 0's path.
        assertTrue(calls.get(0).headers.get("authorization").contains("expired-access-token"));
        assertEquals(REFRESH, calls.get(1).path);
        assertEquals(calls.get(0).path, calls.get(2).path);
        // Exactly one refresh, even if the tab fires several requests.
        assertEquals(1, since(mark, REFRESH).size());
        // Some requests carry no authorization header, so a null header counts as not using the
        // old token.
        for (Received r : calls.subList(2, calls.size())) {
            assertFalse(r.toString(), r.headers.get("authorization") != null && r.headers.get("authorization").contains("expired-access-token"));
        }
        assertFalse(since(mark, TRANSACTIONS).isEmpty());
        // The stored token itself was replaced, not just the header of the retried call.
        assertNotEquals("expired-access-token", AuthService.getAuthToken());
    }

    @Test
    public void aRefusedRefreshLogsOutByTheServersCode() {
        // The same expired-token setup is run twice with different refusal codes, and each code
        // leads to its own screen: 8398 opens AutoLogOutActivity, and 7031 opens the login menu
        // flagged as an expired session.
        Activity main = AppHost.login();
        AuthService.addToken("expired-access-token", "revoked-refresh-token", 3600);
        // The biometric refresh token is set to the same revoked value, so neither stored token
        // can refresh.
        BiometricDataUtils.setBIORefreshToken("revoked-refresh-token");
        BackendStub.store().refreshRefusal = "8398";
        // Clearing the queue keeps intents started during login from being mistaken for the logout
        // screen.
        shadowOf(app).clearNextStartedActivities();
        openTab(main, R.id.transactions);
        assertTrue(started(AutoLogOutActivity.class.getName()) != null);

        BackendStub.store().refreshRefusal = "7031";
        shadowOf(app).clearNextStartedActivities();
        // A second tab forces a new authorized request, and so a second refresh attempt under the
        // new code.
        openTab(main, R.id.notifications);
        Intent menu = started(LoginTypeMenuActivity.class.getName());
        assertNotNull(menu);
        assertTrue(menu.getBooleanExtra(Consts.IS_SESSION_EXPIRED, false));
    }

    /**
     * Pops started intents until one names className and returns it. Intents popped before it are
     * used up, and implicit intents with no component are skipped. Returns null when the queue
     * empties first.
     */
    private Intent started(String className) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && className.equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void inactivityShowsTheCountdownAndContinueResetsIt() {
        Activity main = AppHost.login();
        // Thirteen idle minutes are enough to bring up the time-out warning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(13));
        AppHost.settle(300);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotNull(warning);
        assertTrue(warning.isShowing());
        // the warning reads what it is and names both choices
        List<String> shown = AppHost.texts(warning.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.session_expiring))
                && shown.contains(app.getString(R.string.continue_btn)) && shown.contains(app.getString(R.string.lh_log_out)));
        TextView timer = warning.findViewById(R.id.timer);
        String first = timer.getText().toString();
        // Five seconds later the timer text must differ, which shows the countdown is ticking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotEquals(first, timer.getText().toString());

        warning.findViewById(R.id.btnContinue).performClick();
        assertFalse(warning.isShowing());
        // Twelve minutes after Continue no warning may show, so the reset really restarted the
        // idle clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(12));
        AppHost.settle(300);
        Dialog latest = ShadowDialog.getLatestDialog();
        // After dismissal the latest dialog is either the same closed warning or a newer one that
        // is not showing.
        assertTrue(latest == warning || !latest.isShowing());
        assertFalse(main.isFinishing());

        // left alone, the warning comes back and its countdown ends the session
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(5));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A further 121 seconds lets the countdown run out, which starts the login menu and
        // finishes the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        Intent menu = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginTypeMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue(menu.getBooleanExtra("IS_SESSION_EXPIRED", false));
        assertTrue(main.isFinishing());
    }

    /** A sign-up left idle after its vehicle step ends with the reference the user continues it by. */
    @Test
    public void aSignUpTimedOutAfterItsVehiclesShowsItsReference() {
        // The sign-up model is a shared singleton, so the test fills it before starting the
        // vehicle screen and resets its after-vehicle flag at the end.
        com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel signUp =
                com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance();
        signUp.setAccountHolderSignUpModel(new com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel());
        signUp.setReferenceNumber("REF778899");
        signUp.setAfterVehicleScreen(true);
        com.rentatro.ezpass.NJZPASSApp.setSignUp(true);
        AppHost.start(new Intent(app, com.rentatro.ezpass.signupflow.activities.SignUpAddVehicle.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(13));
        List<String> warning = AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // During sign-up the warning offers to continue the sign-up and offers no log-out.
        assertTrue(warning.toString(), warning.contains(app.getString(R.string.continue_signup)) && !warning.contains(app.getString(R.string.lh_log_out)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        AppHost.settle(300);
        List<String> shown = AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The expired dialog shows the after-vehicle text and the reference formatted into
        // session_reference_number.
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.session_expired_with_vehicle_subtext))
                && shown.contains(app.getString(R.string.session_reference_number, "REF778899")));
        signUp.setAfterVehicleScreen(false);
        ShadowDialog.getLatestDialog().dismiss(); // the dialog is one per process while it shows
    }

    @Test
    public void aStatementPdfIsSavedShownAndShared() throws Exception {
        AppHost.login();
        // The date extra "2024-05-01 00:00:00" must show as "5/1/24" before the statement label,
        // and the name extra is sent as the fileId query.
        Activity viewer = AppHost.start(new Intent(app, PdfViewerActivity.class)
                .putExtra(PdfViewerActivity.STATEMENT_DATE, "2024-05-01 00:00:00")
                .putExtra(PdfViewerActivity.STATEMENT_NAME, "STMT-2024-04.pdf"));
        AppHost.settle(2000);
        assertTrue(AppHost.texts(viewer).contains("5/1/24 " + app.getString(R.string.statement)));
        assertEquals("STMT-2024-04.pdf", BackendStub.lastReceived("/mobileapp/api/account/viewStatement").query.get("fileId"));
        File saved = new File(new File(app.getExternalFilesDir(null), "NY_Pdf_Statements"), "STMT-2024-04.pdf");
        // ISO-8859-1 maps each byte to one character, so the bytes of the saved file can be
        // checked for the %PDF header.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").startsWith("%PDF"));

        viewer.findViewById(R.id.imgViewShare).performClick();
        // Share starts a chooser that wraps an ACTION_SEND whose stream Uri ends with the
        // statement's file name.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("STMT-2024-04.pdf"));

        // A second viewer, given "01011999" and another name, must end in the pdf_unavailable
        // dialog instead of a document.
        Activity missing = AppHost.start(new Intent(app, PdfViewerActivity.class)
                .putExtra(PdfViewerActivity.STATEMENT_DATE, "01011999")
                .putExtra(PdfViewerActivity.STATEMENT_NAME, "STMT-1999-01.pdf"));
        AppHost.settle(2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialogTexts(dialog).contains(app.getString(R.string.pdf_unavailable)));
    }

    @Test
    public void anExportedPdfOpensInTheViewer() {
        Activity main = AppHost.login();
        openTab(main, R.id.transactions);
        // The export icon opens a format dialog, and its PDF button sends the export request.
        main.findViewById(R.id.imgExport).performClick();
        AppHost.settle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExportPdf).performClick();
        AppHost.settle(2000);
        assertNotNull(BackendStub.lastReceived("/mobileapps/api/account/transactionExport"));

        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PdfCommonActivity.class.getName(), open.getComponent().getClassName());
        Activity viewer = AppHost.start(open);
        // The exported file's name travels as an extra, and the viewer must show that same name.
        String name = open.getStringExtra(PdfCommonActivity.PDF_FILE_NAME_KEY);
        assertTrue(name, name.endsWith(".pdf"));
        assertTrue(AppHost.texts(viewer).contains(name));
    }

    @Test
    public void aForcedPasswordChangeSavesTheNewPasswordAndReturnsToLogIn() {
        AppHost.login();
        // Starting with REQUEST_CHANGE_NEW_PASSWORD and the current token opens the forced-change
        // screen, which first shows a prompt that must be closed.
        Activity screen = AppHost.start(new Intent(app, ChangePasswordActivity.class)
                .putExtra("REQUEST_CHANGE_NEW_PASSWORD", true).putExtra("TOKEN", GenerateToken.getS_TOKEN()));
        Dialog prompt = ShadowDialog.getLatestDialog();
        AppHost.tap(prompt.getWindow().getDecorView(), app.getString(R.string.close)); // the prompt's close icon
        assertFalse(prompt.isShowing());
        android.view.View save = screen.findViewById(R.id.btnConfirmPasswordChange);
        // Save stays disabled until the old password and two matching new ones are typed.
        assertFalse(save.isEnabled());
        ((EditText) screen.findViewById(R.id.etOldPasswordChange)).setText(AppHost.PASSWORD);
        ((EditText) screen.findViewById(R.id.etNewPasswordChange)).setText("N3wPassw0rd!");
        ((EditText) screen.findViewById(R.id.etConfirmPasswordChange)).setText("N3wPassw0rd!");
        AppHost.settle(300);
        assertTrue(save.isEnabled());
        try {
            save.performClick();
            AppHost.settle(1500);
            // The stub's account now holds the new password, which shows the request reached it.
            assertEquals("N3wPassw0rd!", BackendStub.store().account("100200300").get("password").getAsString());
            Dialog done = ShadowDialog.getLatestDialog();
            assertTrue(dialogTexts(done).contains(app.getString(R.string.password_changed)));
            done.findViewById(R.id.btnContinue).performClick();
            AppHost.settle(300);
            assertEquals(LoginTypeMenuActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The stub's password is put back in finally, so later logins with AppHost.PASSWORD
            // still work even if an assertion above failed.
            BackendStub.store().account("100200300").addProperty("password", AppHost.PASSWORD);
        }
    }

    /**
     * Collects the text of every TextView under the dialog's decor view, depth first.
     */
    private static List<String> dialogTexts(Dialog dialog) {
        List<String> out = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(android.view.View view, List<String> out) {
        // Empty texts are skipped, and the rest are trimmed so they compare equal to string
        // resources despite padding whitespace.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
