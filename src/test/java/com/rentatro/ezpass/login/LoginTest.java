/*
 * Robolectric tests drive the landing menu, its log-in form, the upgrade and session dialogs,
 * text-alert sign-up and biometric log-in against BackendStub, then check the requests it
 * recorded, the activity started next and the texts on screen. Every test starts from a reset
 * BackendStub, and after each test the account manager and biometric flag, both held in statics,
 * are cleared so one test's log-in cannot carry into the next. The static helpers menu, fillLogin,
 * pressDialogButton, next and textMe give later tests their starting screens, and RecoveryTest
 * reuses menu. The main looper is paused, so the tests call AppHost.settle after user actions and
 * before asserting on the result.
 */
package com.rentatro.ezpass.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.ptb.PayTollBillActivity;
import com.rentatro.ezpass.security.service.AuthService;
import com.rentatro.ezpass.signupflow.activities.SignUpDetailActivity;
import com.rentatro.ezpass.text_me.TextActivity;
import com.rentatro.ezpass.view_more_services.ViewMoreServicesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStub;

/** The landing menu and logging in with username and password. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginTest {

    /**
     * Runs before every test: AppHost.backend comes first, then BackendStub is reset, so request
     * logs and store changes such as appUpgrade start empty in each test.
     */
    @Before
    public void backend() {
        AppHost.backend();
        BackendStub.reset();
    }

    @After
    public void forgetAccount() {
        // the app keeps the account manager in a static, which outlives one test's application
        AuthService.justClearAccountManager(null);
        // BiometricDataUtils keeps its preferences in a static too
        com.rentatro.ezpass.utils.BiometricDataUtils.setBiometricIsEnabled(null);
        AppHost.settle(100);
    }

    /**
     * Starts LoginTypeMenuActivity and settles it, so the version request has been sent and any
     * upgrade dialog is showing before the caller looks; tests that set BackendStub.store() must
     * do so before calling this.
     */
    static Activity menu() {
        Activity menu = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginTypeMenuActivity.class));
        AppHost.settle(1000);
        return menu;
    }

    /** Opens the log-in form of the menu and fills it in. */
    static Activity fillLogin(String user, String password) {
        Activity menu = menu();
        AppHost.fillLogin(menu, user, password);
        return menu;
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the dialog shown last. */
    static void pressDialogButton(int which) {
        // Needs a dialog to have been shown; both the AppCompat and the framework AlertDialog are
        // handled, and any other dialog class fails at the cast.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) {
            ((AlertDialog) d).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(which).performClick();
        }
        AppHost.settle(300);
    }

    /**
     * Pops the next intent from the shadow's queue, so each call sees one later start; null means
     * nothing was started, and an intent with no component is reported as Intent.class instead of
     * an activity class.
     */
    static Class<?> next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : (intent.getComponent() == null ? Intent.class : classOf(intent));
    }

    /**
     * A component naming a class absent from the classpath turns into an AssertionError, so the
     * test fails instead of throwing a checked exception.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void loginOpensHomeWithBalance() {
        Activity main = AppHost.login();
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(BackendStub.lastReceived("/mobileapp/api/account/login").body.contains(AppHost.USERNAME));
        assertNotNull(BackendStub.lastReceived("/mobileapp/api/account/statusCall"));
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("$42.50"));
    }

    @Test
    public void landingMenuChecksTheVersionAndOpensEachService() {
        // The version request must carry the expected value, and with no appUpgrade set in the
        // store no dialog appears.
        Activity menu = menu();
        assertTrue(BackendStub.lastReceived("/api/version").body.contains("31302"));
        assertNull(ShadowDialog.getLatestDialog());
        // Each click is checked right away with next, which consumes that start, so each assertion
        // sees only its own button's activity.
        menu.findViewById(R.id.btnSignUp).performClick();
        assertEquals(SignUpDetailActivity.class, next(menu));
        menu.findViewById(R.id.cvPayTollBill).performClick();
        assertEquals(PayTollBillActivity.class, next(menu));
        menu.findViewById(R.id.btnViewMore).performClick();
        assertEquals(ViewMoreServicesActivity.class, next(menu));
        menu.findViewById(R.id.cvTextMe).performClick();
        assertEquals(TextActivity.class, next(menu));
        // This button starts no activity; it reveals the log-in form on the menu itself, which is
        // why the check is on btnLogin being shown.
        menu.findViewById(R.id.btnLoginToEz).performClick();
        AppHost.settle(500);
        assertTrue(menu.findViewById(R.id.btnLogin).isShown());
    }

    @Test
    public void expiredSessionIsExplainedThenTheLoginFormOpens() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginTypeMenuActivity.class);
        // IS_SESSION_EXPIRED makes the menu open with a dialog instead of the plain menu; its
        // btnContinue lives in the dialog's view tree, not the activity's.
        intent.putExtra("IS_SESSION_EXPIRED", true);
        Activity menu = AppHost.start(intent);
        AppHost.settle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(RecoveryTest.dialogTexts().contains(menu.getString(R.string.session_expired_desc)));
        dialog.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(1000);
        assertTrue(menu.findViewById(R.id.btnLogin).isShown());
    }

    @Test
    public void majorUpgradeShowsAnUpdateDialogThatCannotBeDismissed() {
        // Set before menu() because the version check runs while the menu starts.
        BackendStub.store().appUpgrade = "MAJOR";
        Activity menu = menu();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(menu.getString(R.string.major_update),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A major upgrade cannot be dismissed: the dialog is not cancelable, and the negative
        // button is either absent or not visible.
        assertFalse(shadowOf(dialog).isCancelable());
        Button notNow = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(notNow == null || notNow.getVisibility() != View.VISIBLE);
    }

    @Test
    public void optionalUpgradeCanBePostponed() {
        BackendStub.store().appUpgrade = "OPTIONAL";
        Activity menu = menu();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(menu.getString(R.string.optional_update),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Pressing the negative button closes the dialog and starts nothing, so the user stays on
        // the menu.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.settle(300);
        assertFalse(dialog.isShowing());
        assertNull(next(menu));
    }

    @Test
    public void loginFormShowsItsLinksAndUsernameAbovePassword() {
        Activity menu = fillLogin(AppHost.USERNAME, AppHost.PASSWORD);
        // Each link must have text, be shown and have a laid-out height above zero, which fails a
        // view that is visible but collapsed.
        for (int link : new int[] {R.id.tvForgotUsername, R.id.tvForgotPassword, R.id.txtFirstTimeLogin}) {
            TextView shown = menu.findViewById(link);
            assertTrue(shown.getText().length() > 0 && shown.isShown() && shown.getHeight() > 0);
        }
        // getLocationOnScreen fills {x, y}; comparing index 1 checks that the username field lies
        // above the password field.
        int[] user = new int[2], pass = new int[2];
        menu.findViewById(R.id.tvUserId).getLocationOnScreen(user);
        menu.findViewById(R.id.tvPass).getLocationOnScreen(pass);
        assertTrue(user[1] < pass[1]);
    }

    @Test
    public void rememberMeKeepsTheAccountOnTheDevice() {
        Activity menu = fillLogin(AppHost.USERNAME, AppHost.PASSWORD);
        // A user reads "Remember me" above the Log in it applies to, and the password as dots.
        View form = menu.findViewById(R.id.clLoginTypeMenuContainer);
        TextView password = (TextView) AppHost.field(form, "Password");
        // The password field must mask its input as dots through PasswordTransformationMethod.
        assertTrue(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        int[] remember = new int[2], login = new int[2];
        menu.findViewById(R.id.scRememberMe).getLocationOnScreen(remember);
        menu.findViewById(R.id.btnLogin).getLocationOnScreen(login);
        assertTrue(remember[1] < login[1]);
        // Taps go by visible text through AppHost.tap; after log-in with Remember me, MainActivity
        // starts and the account stays stored.
        AppHost.tap(form, "Remember me");
        AppHost.tap(form, "Log in");
        AppHost.settle(2000);
        assertEquals(MainActivity.class, next(menu));
        assertTrue(AuthService.isAccountExists());
    }

    @Test
    public void wrongPasswordShowsTheLoginError() {
        // A wrong password starts nothing, shows login_error on the menu and leaves no account
        // stored.
        Activity menu = fillLogin(AppHost.USERNAME, "wrong-one");
        menu.findViewById(R.id.btnLogin).performClick();
        AppHost.settle(3000);
        assertNull(next(menu));
        assertTrue(AppHost.texts(menu).contains(menu.getString(R.string.login_error)));
        assertFalse(AuthService.isAccountExists());
    }

    @Test
    public void usernameWithForbiddenCharactersBlocksTheForm() {
        // The username with a space and "!" disables the button and sets incorrect_login on its
        // layout.
        Activity menu = fillLogin("test driver!", AppHost.PASSWORD);
        assertFalse(menu.findViewById(R.id.btnLogin).isEnabled());
        assertEquals(menu.getString(R.string.incorrect_login),
                String.valueOf(((TextInputLayout) menu.findViewById(R.id.tvUserIdLayout)).getError()));
        ((EditText) menu.findViewById(R.id.tvUserId)).setText(AppHost.USERNAME);
        ((EditText) menu.findViewById(R.id.tvPass)).setText("");
        AppHost.settle(300);
        assertFalse(menu.findViewById(R.id.btnLogin).isEnabled());
    }

    /** The landing menu's text-alert sign-up with its form filled in. */
    static Activity textMe(String plate, String phone) {
        // Builds the text-alert form without submitting it: the menu card starts the screen, which
        // AppHost.follow opens.
        Activity menu = menu();
        menu.findViewById(R.id.cvTextMe).performClick();
        Activity screen = AppHost.follow(menu);
        AppHost.settle(1000);
        ((android.widget.AutoCompleteTextView) AppHost.field(screen.getWindow().getDecorView(), "Plate country")).setText("USA", false);
        ((android.widget.AutoCompleteTextView) screen.findViewById(R.id.plateStateDropdown)).setText("NY", false);
        // The date field opens a picker dialog; its positive button accepts the date it offers.
        AppHost.field(screen.getWindow().getDecorView(), "Date of travel").performClick();
        AppHost.settle(300);
        pressDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        AppHost.field(screen.getWindow().getDecorView(), "License plate number").setText(plate);
        AppHost.field(screen.getWindow().getDecorView(), "Mobile number").setText(phone);
        AppHost.settle(300);
        return screen;
    }

    @Test
    public void textAlertsAreSignedUpWithoutAnAccount() {
        Activity screen = textMe("TBM4321", "5555550188");
        // The field shows the ten digits formatted, while the request body carries the bare digits
        // quoted.
        assertEquals("(555) 555-0188", ((EditText) screen.findViewById(R.id.tvMobileNumber)).getText().toString());
        AppHost.tap(screen.getWindow().getDecorView(), "Submit");
        String sent = BackendStub.lastReceived("/mobileapp/api/invoice/textMe").body;
        assertTrue(sent, sent.contains("\"5555550188\"") && sent.contains("TBM4321") && sent.contains("MOBILE_APP"));
        // The failure message joins the screen texts and the dialog texts, since the confirmation
        // appears in a dialog.
        assertTrue(AppHost.texts(screen).toString() + RecoveryTest.dialogTexts(),
                RecoveryTest.dialogTexts().contains(screen.getString(R.string.you_are_now_registered_for_text_alerts)));
    }

    @Test
    public void textAlertsNeedATenDigitPhone() {
        // Five digits keep Submit disabled with phone_invalid; ten digits enable it.
        Activity screen = textMe("TBM4321", "55555");
        assertFalse(screen.findViewById(R.id.btnSubmit).isEnabled());
        assertEquals(screen.getString(R.string.phone_invalid),
                String.valueOf(((TextInputLayout) screen.findViewById(R.id.tilMobile)).getError()));
        ((EditText) screen.findViewById(R.id.tvMobileNumber)).setText("5555550188");
        AppHost.settle(300);
        assertTrue(screen.findViewById(R.id.btnSubmit).isEnabled());
    }

    /** A screen reader reaches the text-alert form again once the user comes back from its terms. */
    @Test
    public void textAlertFormIsReadAgainAfterItsTerms() {
        Activity menu = menu();
        menu.findViewById(R.id.cvTextMe).performClick();
        Activity screen = AppHost.follow(menu);
        AppHost.settle(1000);
        TextView terms = screen.findViewById(R.id.terms);
        android.text.Spanned text = (android.text.Spanned) terms.getText();
        // The terms text must hold exactly one ClickableSpan; calling its onClick stands in for
        // tapping the link.
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(terms);
        AppHost.settle(500);
        View submit = screen.findViewById(R.id.btnSubmit);
        // While the terms are shown, Submit is hidden from accessibility services.
        assertFalse(submit.isImportantForAccessibility());
        // The back control is found by its acc_back text; it must return to the form without
        // finishing the activity, and Submit becomes reachable again.
        AppHost.tap(screen.getWindow().getDecorView(), screen.getString(R.string.acc_back));
        assertFalse(screen.isFinishing());
        assertTrue(AppHost.texts(screen).contains(screen.getString(R.string.register_for_text_title)));
        assertTrue(submit.isImportantForAccessibility());
    }

    /**
     * Log in with biometrics: after a first log-in the user allowed it ("+" and a saved refresh
     * token), so the menu opens the log-in form, whose BiometricPrompt is built; the host has no
     * fingerprint, so the prompt's success is handed to the app's callback (androidx.biometric.PromptResults).
     */
    @Test
    public void biometricLoginRefreshesTheSessionAndOpensHome() {
        AppHost.login();
        // "+" is the biometric flag value that the menu reads once a first log-in has stored a
        // session.
        com.rentatro.ezpass.utils.BiometricDataUtils.setBiometricIsEnabled("+");
        // Counting the requests already received lets the later check look only at requests made
        // after the biometric success.
        int before = BackendStub.received().size();
        Activity menu = menu();
        assertTrue(menu.findViewById(R.id.btnLogin).isShown());
        View bio = menu.findViewById(R.id.llBiometricBtn);
        assertTrue(bio.isShown() && bio.getHeight() > 0 && AppHost.texts(bio).contains(menu.getString(R.string.biometric_info_title)));
        assertTrue(androidx.biometric.PromptResults.promptShown((androidx.fragment.app.FragmentActivity) menu));
        androidx.biometric.PromptResults.succeed((androidx.fragment.app.FragmentActivity) menu);
        AppHost.settle(3000);
        assertEquals("+", com.rentatro.ezpass.utils.BiometricDataUtils.getBiometricIsEnabled());
        String sent = BackendStub.received().subList(before, BackendStub.received().size()).toString();
        // Biometric success must refresh the session token and must not send a fresh
        // username-and-password log-in.
        assertTrue(sent, sent.contains("/mobileapp/api/V1/account/refreshToken") && !sent.contains("/mobileapp/api/account/login"));
        java.util.List<String> started = new java.util.ArrayList<>();
        // Drains every started intent, since more than one activity may be started, and checks
        // MainActivity is among them.
        for (Intent i = shadowOf(menu).getNextStartedActivity(); i != null; i = shadowOf(menu).getNextStartedActivity()) {
            started.add(String.valueOf(i.getComponent()));
        }
        assertTrue(started.toString(), started.toString().contains(MainActivity.class.getName()));
    }
}
