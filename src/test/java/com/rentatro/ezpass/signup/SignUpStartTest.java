/*
 * Drives the sign-up screens under Robolectric with the main looper paused, so each test moves
 * time on through AppHost.settle before it looks at views or at the requests BackendStub recorded.
 * Every test starts from the state the @Before method builds: a prepared backend, a reset
 * BackendStub and a fresh sign-up model from SignUpFixture. Tests read that model back, or preload
 * it to open a later screen directly. A screen is either started by hand or picked up with
 * AppHost.follow from the intent the previous screen launched. verifyCode is shared by the e-mail
 * and mobile paths: it completes the code screen that the caller opened for a result and passes
 * the result back, so the caller can go on to its next screen.
 */
package com.rentatro.ezpass.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.dialog.AddressStandardizationDialog;
import com.rentatro.ezpass.dialog.MobileOptInPromptDialog;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.otptextview.OtpTextView;
import com.rentatro.ezpass.signupflow.activities.ContactInformationActivity;
import com.rentatro.ezpass.signupflow.activities.DemographicInformationActivity;
import com.rentatro.ezpass.signupflow.activities.SecurityActivity;
import com.rentatro.ezpass.signupflow.activities.SignUpDetailActivity;
import com.rentatro.ezpass.signupflow.activities.SignupEmailVerificationActivity;
import com.rentatro.ezpass.signupflow.activities.SignupOtpVerificationActivity;
import com.rentatro.ezpass.signupflow.activities.UsernamePassActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.backend.BackendStub;

/** The applicant part of a new sign-up: path, e-mail code, name and address, contact details, username. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignUpStartTest {

    @Before
    public void backend() {
        // Runs before every test, so no test sees requests recorded by an earlier one or sign-up
        // entries it left in the model.
        AppHost.backend();
        BackendStub.reset();
        SignUpFixture.loadCache();
        SignUpFixture.fresh();
    }

    /**
     * Starts the given screen with an explicit intent from the application context, then lets half
     * a second of paused-looper time pass so its start-up work has run before the caller inspects
     * it.
     */
    static Activity start(Class<? extends Activity> screen) {
        Activity a = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), screen));
        AppHost.settle(500);
        return a;
    }

    /**
     * Replaces the text of the view with that id; the cast requires the view to be an EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Enters the code on the OTP screen its caller opened for a result, and hands the result back. */
    static Activity verifyCode(Activity caller) {
        // The caller must have opened the code screen with startActivityForResult; a null here
        // means no such screen was started, and the next assertion reports it.
        ShadowActivity.IntentForResult forOtp = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("no code screen was opened", forOtp);
        // Robolectric does not launch started activities by itself, so the pending intent is
        // started by hand to get the code screen.
        Activity otp = AppHost.start(forOtp.intent);
        assertTrue(otp instanceof SignupOtpVerificationActivity);
        // the instructions, the labelled code field, then the buttons
        List<String> shown = AppHost.texts(otp);
        // The last occurrence of the label is used, and the order check requires the title to come
        // before it and the label to come before Continue; on failure the message lists every
        // shown text.
        int label = shown.lastIndexOf(otp.getString(R.string.verification_code_label));
        assertTrue(shown.toString(), shown.indexOf(((TextView) otp.findViewById(R.id.otpTitle)).getText().toString()) < label
                && label < shown.indexOf("Continue"));
        ((OtpTextView) otp.findViewById(R.id.otp_view)).otpChildEditText.setText("123456");
        // The six digits are typed into the view's inner otpChildEditText, and a short settle lets
        // the screen react before Continue is tapped.
        AppHost.settle(200);
        AppHost.tap(otp.getWindow().getDecorView(), "Continue");
        // 1.2 seconds lets the verification request finish; isFinishing then shows that the screen
        // closed itself with a result instead of staying open.
        AppHost.settle(1200);
        assertTrue("the code screen stays open", otp.isFinishing());
        // Robolectric does not pass results between activities, so the code screen's result code
        // and intent are handed to the caller's onActivityResult through its shadow, matched by
        // the original request intent.
        shadowOf(caller).receiveResult(forOtp.intent, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
        // The tests then pick up whatever screen the caller opens in response with AppHost.follow.
        AppHost.settle(500);
        return otp;
    }

    @Test
    public void newAccountPathVerifiesEmailWithCode() {
        Activity menu = start(LoginTypeMenuActivity.class);
        menu.findViewById(R.id.btnSignUp).performClick();
        AppHost.settle(300);
        // follow returns the activity the menu launched from its Sign Up button.
        Activity detail = AppHost.follow(menu);
        assertTrue(detail instanceof SignUpDetailActivity);
        // The sections start closed; an arrow opens its own, under its title and above the next section.
        assertFalse(AppHost.texts(detail).contains("Sign up"));
        AppHost.tap(detail.getWindow().getDecorView(), "Show details: No, I do not have an invoice");
        List<String> shown = AppHost.texts(detail);
        assertTrue(shown.toString(), shown.indexOf("No, I do not have an invoice") < shown.indexOf("Sign up")
                && shown.indexOf("Sign up") < shown.indexOf("Yes, I have an invoice"));
        AppHost.tap(detail.getWindow().getDecorView(), "Sign up");
        Activity email = AppHost.follow(detail);
        assertTrue(email instanceof SignupEmailVerificationActivity);

        // The address is typed and allowed to settle before verify is pressed; the 1.2-second wait
        // lets the validation request reach BackendStub.
        type(email, R.id.tvEmailId, "new.driver@example.com");
        AppHost.settle(300);
        email.findViewById(R.id.btnVerifyEmail).performClick();
        AppHost.settle(1200);
        // Only the body of the latest request to that path is checked, so this proves that the
        // typed address was sent, not how many times it was sent.
        assertTrue(BackendStub.lastReceived("/anonymous/signup/emailAddressValidateSignup").body.contains("new.driver@example.com"));
        verifyCode(email);
        // The digits entered by verifyCode must appear as the securityCode JSON field of the
        // verification request.
        assertTrue(BackendStub.lastReceived("/anonymous/signup/emailValidationVerification").body.contains("\"securityCode\":\"123456\""));

        // After the code result comes back, the e-mail screen must open the demographic screen,
        // which shows USA among its texts.
        Activity demo = AppHost.follow(email);
        assertTrue(demo instanceof DemographicInformationActivity);
        assertTrue(AppHost.texts(demo).toString(), AppHost.texts(demo).contains("USA"));
    }

    @Test
    public void otherPathsMarkTheSignUpAndOpenTheirScreens() {
        Activity detail = start(SignUpDetailActivity.class);
        // The network log button belongs to QA builds only.
        assertFalse(detail.findViewById(R.id.btnGotoLogs).isShown());
        View root = detail.getWindow().getDecorView();
        AppHost.tap(root, "Show details: Yes, I have an invoice");
        AppHost.tap(root, "Pay Bill");
        // getNextStartedActivity returns the intent launched by the Pay Bill tap; its component's
        // class name identifies the screen that was opened.
        assertEquals(com.rentatro.ezpass.ptb.PayTollBillActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Besides opening its screen, each path sets its own flag on the shared
        // SignUpBaseRequestModel singleton, and the test checks that flag right after the tap.
        assertTrue(com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance().isFromPayToll());
        AppHost.tap(root, "Show details: No, I do not have an invoice");
        AppHost.tap(root, "Register a Tag");
        assertEquals(com.rentatro.ezpass.otg.RegisterTagActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance().isFromOtgSignup());
        // A business account: the dialog's button shows its word and opens the sign-up page.
        AppHost.tap(root, "Show details: Open a new business E-ZPass account");
        AppHost.tap(root, "Sign up online");
        // The business row shows a dialog instead of a screen; getLatestDialog returns it, and its
        // continue button must carry the continue_btn string.
        android.widget.TextView go = ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue);
        assertEquals(detail.getString(R.string.continue_btn), go.getText().toString());
        go.performClick();
        AppHost.settle(200);
        // The button produces an ACTION_VIEW intent, the standard Android way of handing a page to
        // a browser or viewer.
        assertEquals(Intent.ACTION_VIEW, shadowOf(detail).getNextStartedActivity().getAction());
    }

    /** Tag registration is opened and left, then a toll bill is paid: the sign-up it offers shows no tag balance row. */
    @Test
    public void payBillAfterTagRegistrationShowsNoTagBalance() {
        Activity detail = start(SignUpDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        AppHost.tap(root, "Show details: No, I do not have an invoice");
        AppHost.tap(root, "Register a Tag");
        AppHost.tap(root, "Show details: Yes, I have an invoice");
        AppHost.tap(root, "Pay Bill");
        // The replenishment screen is started directly after both taps, so it starts with the
        // pay-toll and tag-registration flags that those taps set on the shared model.
        Activity rep = start(com.rentatro.ezpass.signupflow.activities.ReplenishmentActivity.class);
        AppHost.tap(rep.getWindow().getDecorView(), "Pay per trip");
        ((EditText) rep.findViewById(R.id.editPrepaidAmount)).setText("40");
        AppHost.settle(300);
        // With pay per trip chosen and 40 entered, the tag amount row must stay hidden even though
        // the tag registration path was also opened.
        assertFalse(rep.findViewById(R.id.llOtgAmountView).isShown());
    }

    @Test
    public void nameAndAddressAreStandardised() {
        // Marking the e-mail as verified on the fresh model lets the demographic screen be opened
        // directly, without the e-mail step.
        SignUpFixture.fresh().getAccountHolderSignUpModel().setEmailVerified(true);
        Activity demo = start(DemographicInformationActivity.class);
        type(demo, R.id.editFirstName, "Dana");
        type(demo, R.id.editLastName, "Rivers");
        type(demo, R.id.editMailingAddress, "12 Main St");
        type(demo, R.id.editCity, "Trenton");
        type(demo, R.id.editZipcode, "08608");
        AppHost.settle(300);
        // With first name, last name, street, city and ZIP filled in, Next must be enabled.
        assertTrue(demo.findViewById(R.id.btnNext).isEnabled());
        AppHost.tap(demo.getWindow().getDecorView(), "Next");              // after the fields
        AppHost.settle(200);
        // The street is sent as addressLine1 to the standardization endpoint before any further
        // screen opens.
        assertTrue(BackendStub.lastReceived("/anonymous/addressStandardization").body.contains("\"addressLine1\":\"12 Main St\""));

        // The endpoint's answer is shown as an AddressStandardizationDialog; confirming it stores
        // the entries in the model and opens the contact screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AddressStandardizationDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnConfirmAddress).performClick();
        AppHost.settle(500);
        assertTrue(AppHost.follow(demo) instanceof ContactInformationActivity);
        AccountHolderSignUpModel m = SignUpFixture.model();
        assertEquals("Dana", m.getFirstName());
        // The suggestion differs from the entry only in case: the address is kept as typed.
        assertEquals("12 Main St", m.getAddressLine1());
    }

    @Test
    public void mobileNumberAsksForOptInThenCode() {
        // The model gets an e-mail already marked verified, so this test exercises only the mobile
        // code path.
        AccountHolderSignUpModel m = SignUpFixture.fresh().getAccountHolderSignUpModel();
        m.setEmail("new.driver@example.com");
        m.setEmailVerified(true);
        Activity contact = start(ContactInformationActivity.class);
        // AppHost.until waits for the Email - Monthly option to appear before the phone number is
        // typed, and the failure message lists what was shown.
        assertTrue(AppHost.texts(contact).toString(), AppHost.until(() -> AppHost.texts(contact).contains("Email - Monthly")));
        type(contact, R.id.editPhoneNumber, "6095551234");
        AppHost.settle(300);
        AppHost.tap(contact.getWindow().getDecorView(), "Continue");

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof MobileOptInPromptDialog);
        // The prompt's Continue starts disabled; clicking smOptIn comes first so that Continue can
        // act.
        assertTrue(!prompt.findViewById(R.id.btnContinue).isEnabled());
        prompt.findViewById(R.id.smOptIn).performClick();
        prompt.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(1200);
        // After opt-in, the screen must send the number to the cell-phone validation path;
        // verifyCode then enters the code that was sent.
        assertTrue(BackendStub.lastReceived("/anonymous/signup/cellPhoneValidateSignup").body.contains("6095551234"));
        verifyCode(contact);
        assertTrue(BackendStub.lastReceived("/anonymous/signup/phoneNumberValidationVerification").body.contains("123456"));

        assertTrue(AppHost.follow(contact) instanceof UsernamePassActivity);
        // With nothing else changed on screen, the model ends with the opt-in as Boolean.TRUE, the
        // typed number and EMAIL as statement delivery.
        assertEquals(Boolean.TRUE, m.getSmsOptin());
        assertEquals("6095551234", m.getCellPhone());
        assertEquals("EMAIL", m.getStatementDelivery());
    }

    /** The e-mail is not verified yet and a mobile number is given: the code sent to the mobile is checked as a mobile code. */
    @Test
    public void mobileCodeIsCheckedAsMobileWhileEmailIsUnverified() {
        // Unlike the previous test, the e-mail is set but not marked verified.
        SignUpFixture.fresh().getAccountHolderSignUpModel().setEmail("new.driver@example.com");
        Activity contact = start(ContactInformationActivity.class);
        assertTrue(AppHost.texts(contact).toString(), AppHost.until(() -> AppHost.texts(contact).contains("Email - Monthly")));
        type(contact, R.id.editPhoneNumber, "6095551234");
        AppHost.settle(300);
        AppHost.tap(contact.getWindow().getDecorView(), "Continue");
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.smOptIn).performClick();
        prompt.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(1200);
        assertTrue(BackendStub.lastReceived("/anonymous/signup/cellPhoneValidateSignup").body.contains("6095551234"));
        verifyCode(contact);
        assertNotNull(BackendStub.lastReceived("/anonymous/signup/phoneNumberValidationVerification"));
        assertTrue(BackendStub.lastReceived("/anonymous/signup/phoneNumberValidationVerification").body.contains("123456"));
        // lastReceived returns null for a path with no request since the reset, so this proves
        // that no e-mail verification was sent for the mobile code.
        assertEquals(null, BackendStub.lastReceived("/anonymous/signup/emailValidationVerification"));
    }

    @Test
    public void usernameIsCheckedForAvailability() {
        Activity user = start(UsernamePassActivity.class);
        View name = user.findViewById(R.id.editUserName);
        // AppHost.USERNAME is answered as taken, so the field's layout must show the
        // username_not_available error.
        type(user, R.id.editUserName, AppHost.USERNAME);
        // Focusing the name field and then the password field moves focus off the name, and the
        // availability check follows that focus change.
        name.requestFocus();
        user.findViewById(R.id.editPassword).requestFocus();
        AppHost.settle(1000);
        assertTrue(BackendStub.lastReceived("/anonymous/username/available").body.contains(AppHost.USERNAME));
        assertEquals(user.getString(R.string.username_not_available),
                String.valueOf(((TextInputLayout) user.findViewById(R.id.inputLayoutUserName)).getError()));

        // A second name goes through the same focus change, together with a password and a
        // matching confirmation.
        type(user, R.id.editUserName, "danarivers");
        name.requestFocus();
        type(user, R.id.editPassword, "Secret#123");
        user.findViewById(R.id.editPassword).requestFocus();
        type(user, R.id.editConfirmPassword, "Secret#123");
        AppHost.settle(1000);
        assertTrue(AppHost.texts(user).contains(user.getString(R.string.username_is_available)));
        // With an available name and matching passwords, Continue must be enabled and must lead to
        // the security screen.
        assertTrue(user.findViewById(R.id.btnContinue).isEnabled());
        AppHost.tap(user.getWindow().getDecorView(), "Continue");
        assertTrue(AppHost.follow(user) instanceof SecurityActivity);
        // The model keeps the name and password as typed.
        assertEquals("danarivers", SignUpFixture.model().getUserName());
        assertEquals("Secret#123", SignUpFixture.model().getPassword());
    }
}
