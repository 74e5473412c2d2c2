/*
 * Robolectric tests cover recovering a forgotten password or username and claiming an account at
 * first-time log-in, each starting from LoginTest.menu and checked against the requests
 * BackendStub recorded, the dialogs and the account data in BackendStub.store(). The
 * password-reset screen stacks its steps as views in one container, so the helpers work on the
 * step a user sees: top takes the container's last child, and shown searches only visible views,
 * keeping the last match. fill, type and click build on these and settle afterwards, with click
 * waiting longer since it usually sends a request. dialogTexts and collectTexts read the latest
 * dialog and are also used by LoginTest.
 */
package com.rentatro.ezpass.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.forgot_password.view.FirstTimeLoginActivity;
import com.rentatro.ezpass.forgot_password.view.ForgotPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import stubs.backend.BackendStub;

/** Recovering a forgotten password or username, and the first-time log-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RecoveryTest {

    /**
     * Typed as the new password and then compared with the password held in the store after
     * saving.
     */
    private static final String NEW_PASSWORD = "N3wPassw0rd!";

    /**
     * Resets BackendStub before each test, so store edits such as withoutContacts do not carry
     * over.
     */
    @Before
    public void backend() {
        AppHost.backend();
        BackendStub.reset();
    }

    /** The log-in form's "forgot password" link, then the account's username and ZIP. */
    static Activity forgotPassword(String user, String zip) {
        // Opens the log-in form, follows the forgot-password link, submits username and ZIP, and
        // returns without checking the outcome, so both accepted and refused cases use it.
        Activity menu = LoginTest.menu();
        menu.findViewById(R.id.btnLoginToEz).performClick();
        AppHost.settle(500);
        menu.findViewById(R.id.tvForgotPassword).performClick();
        Activity screen = AppHost.follow(menu);
        assertEquals(ForgotPasswordActivity.class, screen.getClass());
        ((EditText) screen.findViewById(R.id.etUsernameAccountTag)).setText(user);
        ((EditText) screen.findViewById(R.id.etZipCodeForgotPassword)).setText(zip);
        AppHost.settle(300);
        screen.findViewById(R.id.btnContinueForgotPassword).performClick();
        AppHost.settle(2000);
        return screen;
    }

    /** The last shown view of that id (fragments are stacked over each other). */
    static View shown(Activity screen, int id) {
        // A one-element array carries the match out of the recursion; the search keeps going after
        // a hit, so the last visible match in depth-first order wins, which is the one in the step
        // added last.
        View[] found = new View[1];
        find(screen.getWindow().getDecorView(), id, found);
        if (found[0] == null) {
            // Fails with the id's resource name and the screen texts, so a missing field shows
            // what was on screen.
            throw new AssertionError("no shown view " + screen.getResources().getResourceEntryName(id) + " in " + AppHost.texts(screen));
        }
        return found[0];
    }

    private static void find(View v, int id, View[] found) {
        // isShown is false when the view or any ancestor is hidden, so whole hidden steps are
        // skipped.
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == id) {
            found[0] = v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                find(((android.view.ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    /** The step a user sees: the one added last over the screen's steps. */
    static View top(Activity screen) {
        // Uses flContainerForgotPassword when the screen has it, otherwise flDevVerification; the
        // last child is the step on top, and an empty container yields null from getChildAt.
        android.view.ViewGroup steps = screen.findViewById(R.id.flContainerForgotPassword) != null
                ? screen.findViewById(R.id.flContainerForgotPassword) : screen.findViewById(R.id.flDevVerification);
        return steps.getChildAt(steps.getChildCount() - 1);
    }

    /** Types into the field labelled so on the step a user sees. */
    static void fill(Activity screen, String label, String text) {
        AppHost.field(top(screen), label).setText(text);
        AppHost.settle(300);
    }

    /**
     * Resolves the id through shown, so with the same id on several stacked steps the visible one
     * gets the text.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) shown(screen, id)).setText(text);
        AppHost.settle(300);
    }

    static void click(Activity screen, int id) {
        shown(screen, id).performClick();
        AppHost.settle(2000);
    }

    @Test
    public void forgottenPasswordIsResetWithATextedTemporaryCode() {
        // ZIP 12207 matches the account, so the screen offers contact choices with the e-mail
        // masked.
        Activity screen = forgotPassword(AppHost.USERNAME, "12207");
        assertNotNull(BackendStub.lastReceived("/mobileapp/api/forgotPassword/confirmOptions"));
        // the e-mail choice names the address enough to be recognised
        assertTrue(AppHost.texts(screen).toString(), AppHost.texts(screen).contains(screen.getString(R.string.reset_email, "a*********a@mail.example")));
        // Choosing the text-message option must send a reset request naming the phone.
        AppHost.tap(top(screen), screen.getString(R.string.lh_text_message_sms));
        AppHost.tap(top(screen), "Continue");
        assertTrue(BackendStub.lastReceived("/mobileapp/api/forgotPassword/requestReset").body.contains("phone"));
        // Resending shows a dialog naming the masked phone number.
        click(screen, R.id.btnResend);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("We’ve sent a temporary password to your mobile number (***) ***-0142."));
        assertTrue(AppHost.field(top(screen), "Temporary password").getTransformationMethod() instanceof PasswordTransformationMethod);
        fill(screen, "Temporary password", "123456");
        AppHost.tap(top(screen), "Continue");
        // the new password step covers the one below; what is typed shows as dots
        for (String label : new String[]{"New password", "Confirm new password"}) {
            assertTrue(label, AppHost.field(top(screen), label).getTransformationMethod() instanceof PasswordTransformationMethod);
            fill(screen, label, NEW_PASSWORD);
        }
        AppHost.tap(top(screen), "Save");
        // Saving stores the new password on account 100200300 in BackendStub.
        assertEquals(NEW_PASSWORD, BackendStub.store().account("100200300").get("password").getAsString());
    }

    @Test
    public void unknownUsernameAndZipShowTheRefusalForItsCode() {
        // ZIP 99999 does not match, so password_error shows and the first step's Continue stays on
        // screen.
        Activity screen = forgotPassword(AppHost.USERNAME, "99999");
        assertTrue(AppHost.texts(screen).toString(), AppHost.texts(screen).contains(screen.getString(R.string.password_error)));
        assertTrue(screen.findViewById(R.id.btnContinueForgotPassword).isShown());
    }

    /** The texts of the dialog shown last. */
    static java.util.List<String> dialogTexts() {
        // Throws if no dialog was shown; texts come out in depth-first order, and buttons count
        // too, since Button is a TextView.
        java.util.List<String> out = new java.util.ArrayList<>();
        collectTexts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out;
    }

    static void collectTexts(View v, java.util.List<String> out) {
        if (v instanceof android.widget.TextView && v.isShown()) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Empties the stored e-mail and cell phone so the reset falls back to the security question or
     * PIN; call it before forgotPassword.
     */
    private void withoutContacts() {
        JsonObject personal = BackendStub.store().account("100200300").getAsJsonObject("personal");
        personal.addProperty("emailAddress", "");
        personal.addProperty("cellPhone", "");
    }

    @Test
    public void accountWithoutContactsProvesItselfBySecurityAnswer() {
        withoutContacts();
        Activity screen = forgotPassword(AppHost.USERNAME, "12207");
        assertTrue(AppHost.texts(screen).contains("What is your favorite color?"));
        assertEquals("What is your favorite color?", AppHost.field(top(screen), "Security question").getText().toString());
        // The answer is typed with spaces around it, and the request must carry it trimmed.
        fill(screen, "Security answer", " Blue ");
        AppHost.tap(top(screen), "Submit");
        assertTrue(BackendStub.lastReceived("/mobileapps/api/forgotPassword/verifySecurityAnswerOrPin").body.contains("\"Blue\""));
        // the new e-mail is verified under the reset token, then saved, and the new password asked for
        type(screen, R.id.etEmailAddress, "alex.new@mail.example");
        click(screen, R.id.notVerifiedLayoutEmail);
        assertTrue(BackendStub.lastReceived("/mobileapp/api/account/emailorPhoneValidation").body.contains("alex.new@mail.example"));
        // The code screen is started for a result; the test starts that intent itself, enters the
        // code and checks RESULT_OK.
        Intent codeIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity code = AppHost.start(codeIntent);
        DeviceVerificationTest.enterCode(code, "123456");
        code.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(2000);
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        // The result is handed back to the reset screen through receiveResult, which is how it
        // learns the e-mail was verified.
        shadowOf(screen).receiveResult(codeIntent, Activity.RESULT_OK, null);
        AppHost.settle(1000);
        click(screen, R.id.btnContinueInfo);
        // Continue saves the new e-mail in the store and moves on to the new-password step.
        assertEquals("alex.new@mail.example", BackendStub.store().account("100200300").getAsJsonObject("personal").get("emailAddress").getAsString());
        assertTrue(AppHost.texts(screen).toString(), shown(screen, R.id.etNewPassword).isShown());
    }

    @Test
    public void verifiedEmailEditedToAnotherMustBeVerifiedAgain() {
        withoutContacts();
        Activity screen = forgotPassword(AppHost.USERNAME, "12207");
        fill(screen, "Security answer", "Blue");
        AppHost.tap(top(screen), "Submit");
        type(screen, R.id.etEmailAddress, "alex.new@mail.example");
        click(screen, R.id.notVerifiedLayoutEmail);
        // Skips the code screen and delivers RESULT_OK directly, marking the first e-mail
        // verified.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        AppHost.settle(1000);
        assertTrue(shown(screen, R.id.btnContinueInfo).isEnabled());
        // Changing the verified e-mail disables Continue again until the new address is verified.
        type(screen, R.id.etEmailAddress, "alex.other@mail.example");
        assertFalse(shown(screen, R.id.btnContinueInfo).isEnabled());
    }

    @Test
    public void wrongPinShowsTheMismatchDialog() {
        withoutContacts();
        Activity screen = forgotPassword(AppHost.USERNAME, "12207");
        // PIN 9999 does not match the account, so the mismatch dialog appears.
        type(screen, R.id.tiet4digitPin, "9999");
        click(screen, R.id.btnSubmit);
        assertTrue(dialogTexts().toString(), dialogTexts().contains(screen.getString(R.string.the_information_you_entered_does_not_match_please_try_again)));
    }

    /** The log-in form's "first time log-in" link, then the account number and ZIP. */
    static Activity firstTimeLogin(String account, String zip) {
        // Opens first-time log-in from the form and submits account number and ZIP; it does not
        // settle after Continue, so callers settle or follow next.
        Activity menu = LoginTest.menu();
        menu.findViewById(R.id.btnLoginToEz).performClick();
        AppHost.settle(500);
        menu.findViewById(R.id.txtFirstTimeLogin).performClick();
        Activity screen = AppHost.follow(menu);
        assertEquals(FirstTimeLoginActivity.class, screen.getClass());
        AppHost.field(screen.getWindow().getDecorView(), "Account number").setText(account);
        AppHost.field(screen.getWindow().getDecorView(), "ZIP code").setText(zip);
        AppHost.settle(300);
        AppHost.tap(screen.getWindow().getDecorView(), "Continue");
        return screen;
    }

    @Test
    public void firstTimeLoginClaimsTheAccountWithUsernameAndPassword() {
        Activity claim = firstTimeLogin("100200400", "12401");
        // The claim request names e-mail, and the same ForgotPasswordActivity then asks for the
        // temporary password.
        assertTrue(BackendStub.lastReceived("/mobileapps/api/registerOnline/requestReset").body.contains("email"));
        Activity screen = AppHost.follow(claim);
        assertEquals(ForgotPasswordActivity.class, screen.getClass());
        AppHost.settle(500);
        fill(screen, "Temporary password", "123456");
        AppHost.tap(top(screen), "Continue");
        shown(screen, R.id.editUserName).requestFocus();
        type(screen, R.id.editUserName, "morgand");
        // leaving the username field checks it, and a free name is said to be available
        shown(screen, R.id.editPassword).requestFocus();
        AppHost.settle(1500);
        assertTrue(AppHost.texts(screen).toString(), AppHost.texts(screen).contains(screen.getString(R.string.username_available)));
        fill(screen, "Password", NEW_PASSWORD);
        fill(screen, "Confirm password", NEW_PASSWORD);
        AppHost.settle(1500);
        AppHost.tap(top(screen), "Continue");
        JsonObject account = BackendStub.store().account("100200400");
        // Continue saves both the chosen username and the password on account 100200400.
        assertEquals("morgand", account.get("username").getAsString());
        assertEquals(NEW_PASSWORD, account.get("password").getAsString());
    }

    @Test
    public void firstTimeLoginHoldsATooShortUsername() {
        Activity screen = AppHost.follow(firstTimeLogin("100200400", "12401"));
        AppHost.settle(500);
        fill(screen, "Temporary password", "123456");
        AppHost.tap(top(screen), "Continue");
        fill(screen, "Password", NEW_PASSWORD);
        fill(screen, "Confirm password", NEW_PASSWORD);
        shown(screen, R.id.editUserName).requestFocus();
        // A four-character username keeps Continue disabled even with valid passwords.
        type(screen, R.id.editUserName, "morg");
        assertFalse(shown(screen, R.id.btnContinue).isEnabled());
    }

    @Test
    public void firstTimeLoginOfAnAccountWithALoginOffersForgotPassword() {
        // Account 100200300 already has a login, so the claim is answered with the e_7021 dialog.
        Activity claim = firstTimeLogin("100200300", "12207");
        assertTrue(dialogTexts().toString(), dialogTexts().contains(claim.getString(R.string.e_7021)));
    }

    @Test
    public void forgottenUsernameIsSentForEmailAndZip() {
        Activity menu = LoginTest.menu();
        menu.findViewById(R.id.btnLoginToEz).performClick();
        AppHost.settle(500);
        menu.findViewById(R.id.tvForgotUsername).performClick();
        AppHost.settle(1000);
        // An entry that is not an e-mail address stops the request from being sent at all.
        type(menu, R.id.etForgotUsernameEmail, "not-an-email");
        type(menu, R.id.etForgotUsernameZip, "12207");
        click(menu, R.id.btnSubmitForgotUsername);
        assertEquals(null, BackendStub.lastReceived("/mobileapp/api/account/forgotUsername"));
        type(menu, R.id.etForgotUsernameEmail, "alex.rivera@mail.example");
        click(menu, R.id.btnSubmitForgotUsername);
        assertNotNull(BackendStub.lastReceived("/mobileapp/api/account/forgotUsername"));
        assertTrue(dialogTexts().toString(), dialogTexts().contains(menu.getString(R.string.forgot_username_sent_message)));
        // the "username sent" notice has one OK button, no Cancel / Yes choice
        assertEquals(java.util.Arrays.asList(menu.getString(R.string.forgot_username_sent_title),
                menu.getString(R.string.forgot_username_sent_message), menu.getString(R.string.ok)), dialogTexts());
    }

    @Test
    public void forgottenUsernameOfUnknownEmailShowsTheRefusal() {
        Activity menu = LoginTest.menu();
        menu.findViewById(R.id.btnLoginToEz).performClick();
        AppHost.settle(500);
        menu.findViewById(R.id.tvForgotUsername).performClick();
        AppHost.settle(1000);
        type(menu, R.id.etForgotUsernameEmail, "nobody@mail.example");
        type(menu, R.id.etForgotUsernameZip, "12207");
        click(menu, R.id.btnSubmitForgotUsername);
        // An e-mail with no account shows the refusal on the menu itself.
        assertTrue(AppHost.texts(menu).contains("We could not find an account with that e-mail and ZIP code."));
    }

    @Test
    public void wrongTemporaryCodeIsRefused() {
        Activity screen = forgotPassword(AppHost.USERNAME, "12207");
        // Continuing with the preselected choice sends the code by e-mail.
        click(screen, R.id.btnContinueResetPassword);
        // sent by e-mail: a resend names the masked address in a whole sentence
        click(screen, R.id.btnResend);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("We’ve sent a temporary password to your email address a*********a@mail.example."));
        // A wrong code shows security_code_not_verified_error and leaves the stored password
        // unchanged.
        type(screen, R.id.etTemporaryPassword, "000000");
        click(screen, R.id.btnContinueTemporaryPassword);
        assertTrue(AppHost.texts(screen).toString(), AppHost.texts(screen).contains(screen.getString(R.string.security_code_not_verified_error)));
        assertEquals(AppHost.PASSWORD, BackendStub.store().account("100200300").get("password").getAsString());
    }

    @Test
    public void firstTimeLoginNeedsAFiveDigitZip() {
        Activity menu = LoginTest.menu();
        menu.findViewById(R.id.btnLoginToEz).performClick();
        AppHost.settle(500);
        menu.findViewById(R.id.txtFirstTimeLogin).performClick();
        Activity screen = AppHost.follow(menu);
        type(screen, R.id.editAccountNumber, "100200400");
        // A four-digit ZIP keeps Continue disabled; five digits enable it.
        type(screen, R.id.editZipCode, "1240");
        assertFalse(screen.findViewById(R.id.btnContinue).isEnabled());
        type(screen, R.id.editZipCode, "12401");
        assertTrue(screen.findViewById(R.id.btnContinue).isEnabled());
    }
}
