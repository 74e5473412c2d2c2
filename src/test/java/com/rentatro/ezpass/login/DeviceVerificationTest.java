/*
 * Robolectric tests for log-in on an account with mfa turned on, which must verify the device
 * before reaching the main screen. Static helpers build the usual path in order:
 * loginNeedingVerification presses Log in on the menu from LoginTest.fillLogin. sendCode then
 * opens the verification intent the menu recorded, asks for a code by text and types the code.
 * enterCode fills the OTP field. Tests check request bodies at the verification endpoints, the
 * saved MFA token and result codes. Robolectric does not deliver activity results, so each result
 * is handed back to the starting activity with receiveResult before the test follows on.
 */
package com.rentatro.ezpass.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.ChangePasswordActivity;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.otptextview.OtpTextView;
import com.rentatro.ezpass.security.service.AuthService;
import com.rentatro.ezpass.twofactorauth.DeviceVerificationActivity;
import com.rentatro.ezpass.twofactorauth.fragment.DeviceVerificationEmptyFragment;
import com.rentatro.ezpass.utils.TwoFactorAuthStorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStub;

/** Verifying a new device at log-in (two-factor) and its branches. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeviceVerificationTest {

    /**
     * The seeded account, held by reference so its contact fields can be emptied before log-in and
     * read afterwards.
     */
    private JsonObject account;

    @Before
    public void mfaAccount() {
        AppHost.backend();
        BackendStub.reset();
        account = BackendStub.store().account("100200300");
        // With mfa true, pressing Log in starts DeviceVerificationActivity for a result instead of
        // going to the main screen, as the first test asserts.
        account.addProperty("mfa", true);
    }

    @After
    public void forgetAccount() {
        // Clears the signed-in account and lets queued work run, so an MFA log-in does not carry
        // into the next test.
        AuthService.justClearAccountManager(null);
        AppHost.settle(100);
    }

    /** Logs in with the seeded account and returns the menu, which has started the verification. */
    static Activity loginNeedingVerification() {
        return loginNeedingVerification(AppHost.USERNAME, AppHost.PASSWORD);
    }

    static Activity loginNeedingVerification(String username, String password) {
        // fillLogin returns the menu with both fields typed. The 3000 ms settle leaves time for
        // the log-in request and the start of verification.
        Activity menu = LoginTest.fillLogin(username, password);
        menu.findViewById(R.id.btnLogin).performClick();
        AppHost.settle(3000);
        return menu;
    }

    /** Opens the verification the menu started, has the code texted and sends this code; returns the code screen. */
    static Activity sendCode(Activity menu, String code) {
        // This consumes the menu's pending started-for-result intent. A test that has already read
        // that intent cannot call sendCode on the same menu.
        Activity screen = AppHost.start(shadowOf(menu).getNextStartedActivityForResult().intent);
        AppHost.settle(500);
        // Uses the screen's default contact choice, so the code is requested for the account's
        // phone.
        screen.findViewById(R.id.btnDevVerContinue).performClick();
        AppHost.settle(2000);
        enterCode(screen, code);
        // Returns without settling. Callers settle and then answer whatever dialog follows, or
        // check for the next activity.
        screen.findViewById(R.id.btnContinue).performClick();
        return screen;
    }

    static void enterCode(Activity screen, String code) {
        ((OtpTextView) screen.findViewById(R.id.otp_view)).otpChildEditText.setText(code);
        AppHost.settle(500);
    }

    @Test
    public void newDeviceIsVerifiedByATextedCodeAndTrusted() {
        Activity menu = loginNeedingVerification();
        Intent verification = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(DeviceVerificationActivity.class.getName(), verification.getComponent().getClassName());
        Activity screen = AppHost.start(verification);
        AppHost.settle(500);
        // The list rows carry the choice; the screen's own radio rows stay out of sight.
        assertFalse(screen.findViewById(R.id.rbDevVerText).isShown() || screen.findViewById(R.id.rbDevVerEmail).isShown());

        AppHost.tap(RecoveryTest.top(screen), "Continue");
        AppHost.settle(1000);
        assertTrue(BackendStub.lastReceived("/mobileapp/api/account/deviceVerification").body.contains("5555550142"));
        // the code step reads: instructions, the code field's label, then Continue, Resend code and Cancel
        java.util.List<String> step = AppHost.texts(RecoveryTest.top(screen));
        // Index 1 means the code label comes right after the single line of instructions.
        assertEquals(step.toString(), 1, step.indexOf(screen.getString(R.string.verification_code_label)));
        // Continue must be third from the end, leaving exactly two texts after it: Resend code and
        // Cancel.
        assertEquals(step.toString(), step.size() - 3, step.indexOf("Continue"));

        enterCode(screen, "123");
        assertFalse(screen.findViewById(R.id.btnContinue).isEnabled());
        enterCode(screen, "123456");
        assertTrue(screen.findViewById(R.id.btnContinue).isEnabled());
        AppHost.tap(RecoveryTest.top(screen), "Continue");
        AppHost.settle(300);
        // The positive answer is what shows up as "Y" in the OTP verify request. It is followed by
        // a saved MFA token and RESULT_OK from the screen.
        LoginTest.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        AppHost.settle(3000);

        String sent = BackendStub.lastReceived("/mobileapp/api/account/loginDeviceOtpVerify").body;
        assertTrue(sent, sent.contains("123456") && sent.contains("\"Y\""));
        assertNotNull(TwoFactorAuthStorageUtils.getSavedMFAToken());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Hands the verification result back to the menu. Only then does the menu move on to
        // MainActivity.
        shadowOf(menu).receiveResult(verification, Activity.RESULT_OK, null);
        AppHost.settle(2000);
        assertEquals(MainActivity.class, AppHost.follow(menu).getClass());
    }

    /** The seeded account whose password no longer meets the rules changes it right after the device code. */
    @Test
    public void nonCompliantPasswordIsChangedAfterTheDeviceCode() {
        // Signs in as the second seeded user, whose store record is "100200500". The
        // change-password screen must open straight after the code, with
        // REQUEST_CHANGE_NEW_PASSWORD set.
        Activity screen = sendCode(loginNeedingVerification("legacydriver", "drive2010"), "123456");
        AppHost.settle(2000);
        Intent change = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
        assertTrue(change.getBooleanExtra("REQUEST_CHANGE_NEW_PASSWORD", false));
        Activity form = AppHost.start(change);
        // The form opens with a dialog over it, which is dismissed before typing.
        ShadowDialog.getLatestDialog().dismiss();
        RecoveryTest.type(form, R.id.etOldPasswordChange, "drive2010");
        RecoveryTest.type(form, R.id.etNewPasswordChange, "N3wPassw0rd!");
        RecoveryTest.type(form, R.id.etConfirmPasswordChange, "N3wPassw0rd!");
        RecoveryTest.click(form, R.id.btnConfirmPasswordChange);
        JsonObject legacy = BackendStub.store().account("100200500");
        // The store now holds the new password and marks the account compliant.
        assertEquals("N3wPassw0rd!", legacy.get("password").getAsString());
        assertTrue(legacy.get("passwordCompliant").getAsBoolean());
    }

    @Test
    public void wrongCodeShowsTheRefusalForItsErrorCode() {
        Activity screen = sendCode(loginNeedingVerification(), "654321");
        AppHost.settle(300);
        // Answers the dialog after the code with its negative button. The refusal text then
        // appears and the code screen stays open for another try.
        LoginTest.pressDialogButton(AlertDialog.BUTTON_NEGATIVE);
        AppHost.settle(2000);
        assertTrue(AppHost.texts(screen).toString(), AppHost.texts(screen).contains(screen.getString(R.string.security_code_not_verified_error)));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void accountWithOnlyAPhoneGetsTheCodeAtOnce() {
        JsonObject personal = account.getAsJsonObject("personal");
        // With the email blanked, the phone is the only contact. The code request is sent during
        // log-in, before the screen is even opened.
        personal.addProperty("emailAddress", "");
        Activity menu = loginNeedingVerification();
        assertNotNull(BackendStub.lastReceived("/mobileapp/api/account/deviceVerification"));
        Activity screen = AppHost.start(shadowOf(menu).getNextStartedActivityForResult().intent);
        AppHost.settle(500);
        assertTrue(screen.findViewById(R.id.otp_view).isShown());
    }

    /** The answer-and-new-phone step (no opener in the app): the backend checks the answer before a code goes to the phone. */
    @Test
    public void securityAnswerIsCheckedByTheBackendBeforeTheCode() {
        Activity menu = loginNeedingVerification();
        FragmentActivity screen = (FragmentActivity) AppHost.start(shadowOf(menu).getNextStartedActivityForResult().intent);
        // The fragment is put into the flDevVerification container by hand, and the test settles
        // so it is laid out before typing.
        screen.getSupportFragmentManager().beginTransaction().add(R.id.flDevVerification, DeviceVerificationEmptyFragment.newInstance()).commit();
        AppHost.settle(500);
        RecoveryTest.type(screen, R.id.tietDevVerPhoneNumber, "5555550199");
        RecoveryTest.type(screen, R.id.tietDevVerAnswer, "blue");
        RecoveryTest.click(screen, R.id.btnDevVerContinue);
        // Both requests must appear: first the answer check carrying "blue", then the code request
        // carrying the newly typed phone.
        assertNotNull("the answer never reached the backend", BackendStub.lastReceived("/mobileapp/api/account/validateSecurityDetails"));
        assertTrue(BackendStub.lastReceived("/mobileapp/api/account/validateSecurityDetails").body.contains("blue"));
        assertTrue(BackendStub.lastReceived("/mobileapp/api/account/deviceVerification").body.contains("5555550199"));
    }

    @Test
    public void accountWithoutContactsProvesItselfAndAddsAnEmail() {
        JsonObject personal = account.getAsJsonObject("personal");
        // With both email and cell phone blank, log-in leads to ForgotPasswordActivity. There the
        // user answers the security question and adds an email.
        personal.addProperty("emailAddress", "");
        personal.addProperty("cellPhone", "");
        Activity menu = loginNeedingVerification();
        Activity screen = AppHost.follow(menu);
        assertEquals(com.rentatro.ezpass.forgot_password.view.ForgotPasswordActivity.class, screen.getClass());
        AppHost.settle(1000);
        RecoveryTest.type(screen, R.id.tietsecurityAnswer, "blue");
        RecoveryTest.click(screen, R.id.btnSubmit);
        assertTrue(BackendStub.lastReceived("/mobileapp/api/account/validateSecurityDetails").body.contains("blue"));

        // "alex@mail" fails the screen's email rule and shows the invalid-address text. The next
        // line types a valid one.
        RecoveryTest.type(screen, R.id.etEmailAddress, "alex@mail");
        assertTrue(AppHost.texts(screen).contains(screen.getString(R.string.email_address_invalid)));
        RecoveryTest.type(screen, R.id.etEmailAddress, "alex.new@mail.example");
        RecoveryTest.click(screen, R.id.notVerifiedLayoutEmail);
        assertTrue(BackendStub.lastReceived("/mobileapp/api/account/deviceVerification").body.contains("alex.new@mail.example"));

        // Clicking the unverified email row starts the code screen for a result. Its intent is
        // kept so the same result can be handed back.
        Intent codeIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity code = AppHost.start(codeIntent);
        AppHost.settle(500);
        enterCode(code, "123456");
        code.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(2000);
        assertTrue(code.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        shadowOf(screen).receiveResult(codeIntent, Activity.RESULT_OK, null);
        AppHost.settle(1000);
        RecoveryTest.click(screen, R.id.btnContinueInfo);
        // Only after btnContinueInfo does the store's emailAddress hold the new address.
        assertEquals("alex.new@mail.example", personal.get("emailAddress").getAsString());
        AfterLoginTest.clickInDialog("Ok");
        java.util.List<String> started = new java.util.ArrayList<>();
        // Collects every activity the recovery screen started, oldest first. MainActivity must be
        // among them after the "Ok" dialog.
        for (Intent i = shadowOf(screen).getNextStartedActivity(); i != null; i = shadowOf(screen).getNextStartedActivity()) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(MainActivity.class.getName()));
    }
}
