/*
 * Checks the validation that sign-up screens apply to their fields before the applicant may go on,
 * with every test starting from an empty SignUpFixture model. A test opens one screen, types text
 * through a helper that lets the paused looper settle after each change, and then reads a
 * TextInputLayout's error text and whether the screen's forward button is enabled. Other tests
 * cover a one-time code that the backend refuses, a name field's input types, and fields that keep
 * their text across a stop and restart or are refilled from the model for editing. A card without
 * a security code is checked to send nothing to the backend and to open no screen.
 */
package com.rentatro.ezpass.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.otptextview.OtpTextView;
import com.rentatro.ezpass.signupflow.activities.ContactInformationActivity;
import com.rentatro.ezpass.signupflow.activities.DemographicInformationActivity;
import com.rentatro.ezpass.signupflow.activities.SecurityActivity;
import com.rentatro.ezpass.signupflow.activities.SignupEmailVerificationActivity;
import com.rentatro.ezpass.signupflow.activities.SignupOtpVerificationActivity;
import com.rentatro.ezpass.signupflow.activities.UsernamePassActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import stubs.backend.BackendStub;

/** The input checks the sign-up screens make before they let the applicant go on, and a refused code. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignUpInputChecksTest {

    @Before
    public void backend() {
        AppHost.backend();
        BackendStub.reset();
        SignUpFixture.loadCache();
        // Starts from an empty model, so no applicant is saved and BackendStub has recorded
        // nothing before a test runs.
        SignUpFixture.fresh();
    }

    /**
     * Waits 500 ms after the start so the screen finishes setting up before the test types into
     * it.
     */
    static Activity start(Intent intent) {
        Activity a = AppHost.start(intent);
        AppHost.settle(500);
        return a;
    }

    static Activity start(Class<? extends Activity> screen) {
        return start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        // Settling after every change lets the validation triggered by the text finish before the
        // next assertion reads errors or button states.
        AppHost.settle(200);
    }

    static String error(Activity a, int layout) {
        // Returns null when the layout has no error, so assertNull means the error was cleared.
        CharSequence e = ((TextInputLayout) a.findViewById(layout)).getError();
        return e == null ? null : e.toString();
    }

    @Test
    public void emailOrMobileMustBeValidBeforeACodeIsSent() {
        Activity email = start(SignupEmailVerificationActivity.class);
        String invalid = email.getString(R.string.please_enter_a_valid_email_or_mobile_number);
        type(email, R.id.tvEmailId, "new.driver@");
        assertEquals(invalid, error(email, R.id.tvUserEmailLayout));
        assertFalse(email.findViewById(R.id.btnVerifyEmail).isEnabled());
        // Eleven digits keep the button off, while ten digits on the next step enable it and clear
        // the error.
        type(email, R.id.tvEmailId, "60955512345");                 // eleven digits
        assertFalse(email.findViewById(R.id.btnVerifyEmail).isEnabled());
        type(email, R.id.tvEmailId, "6095551234");
        assertNull(error(email, R.id.tvUserEmailLayout));
        assertTrue(email.findViewById(R.id.btnVerifyEmail).isEnabled());
    }

    @Test
    public void wrongCodeIsRefusedAndShown() {
        Activity email = start(SignupEmailVerificationActivity.class);
        type(email, R.id.tvEmailId, "new.driver@example.com");
        email.findViewById(R.id.btnVerifyEmail).performClick();
        AppHost.settle(1200);
        // The verify click starts the code screen for a result, and the test starts it from that
        // recorded intent.
        Activity otp = start(shadowOf(email).getNextStartedActivityForResult().intent);
        assertTrue(otp instanceof SignupOtpVerificationActivity);
        OtpTextView code = otp.findViewById(R.id.otp_view);
        // Five digits leave Continue off; six digits are sent.
        code.otpChildEditText.setText("12345");
        AppHost.settle(200);
        assertFalse(otp.findViewById(R.id.btnContinue).isEnabled());   // six digits are needed
        code.otpChildEditText.setText("654321");
        AppHost.settle(200);
        otp.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(1200);
        // The code reaches the request body, and BackendStub's refusal keeps the screen open with
        // an error message that is not empty.
        assertTrue(BackendStub.lastReceived("/anonymous/signup/emailValidationVerification").body.contains("654321"));
        assertTrue(otp.findViewById(R.id.llErrorMessage).isShown());
        assertFalse(((TextView) otp.findViewById(R.id.tvErrorMessage)).getText().toString().isEmpty());
        assertFalse(otp.isFinishing());
    }

    @Test
    public void nameAndZipCodeAreChecked() {
        Activity demo = start(DemographicInformationActivity.class);
        type(demo, R.id.editFirstName, "Dana");
        type(demo, R.id.editLastName, "Rivers");
        type(demo, R.id.editMailingAddress, "12 Main St");
        type(demo, R.id.editCity, "Trenton");
        // A four-digit ZIP code gives an error and leaves Next off. Five digits turn Next on.
        type(demo, R.id.editZipcode, "0860");
        assertEquals(demo.getString(R.string.please_enter_a_zip_code), error(demo, R.id.inputLayoutZipCode));
        assertFalse(demo.findViewById(R.id.btnNext).isEnabled());
        type(demo, R.id.editZipcode, "08608");
        assertTrue(demo.findViewById(R.id.btnNext).isEnabled());
        // A digit in the first name turns Next off again, although the ZIP code is now valid.
        type(demo, R.id.editFirstName, "Dana1");
        assertEquals(demo.getString(R.string.enter_first_name), error(demo, R.id.inputLayoutFirstName));
        assertFalse(demo.findViewById(R.id.btnNext).isEnabled());
    }

    /** The name fields take plain text with capitals, not a password's entry. */
    @Test
    public void nameFieldsTakeCapitalisedText() {
        Activity demo = start(DemographicInformationActivity.class);
        // The first name's flags make each word start with a capital, while the middle name
        // capitalises every character.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS, ((EditText) demo.findViewById(R.id.editFirstName)).getInputType());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS, ((EditText) demo.findViewById(R.id.editMiddleName)).getInputType());
    }

    /** Typed name and a picked state stay when the applicant leaves the app and comes back. */
    @Test
    public void typedNameAndStateStayWhenTheAppComesBack() {
        // setup takes the screen through create, start and resume. The pause and stop, then the
        // restart, start and resume below, mimic leaving the app and coming back on the same
        // instance.
        org.robolectric.android.controller.ActivityController<DemographicInformationActivity> screen =
                org.robolectric.Robolectric.buildActivity(DemographicInformationActivity.class).setup();
        AppHost.settle(500);
        Activity demo = screen.get();
        type(demo, R.id.editFirstName, "Dana");
        ((AutoCompleteTextView) demo.findViewById(R.id.tvState)).setText("NJ", false);
        screen.pause().stop();
        screen.restart().start().resume();
        AppHost.settle(500);
        assertEquals("Dana", ((EditText) demo.findViewById(R.id.editFirstName)).getText().toString());
        assertEquals("NJ", ((TextView) demo.findViewById(R.id.tvState)).getText().toString());
    }

    /** Opened again from the review to edit, the saved middle initial stands in its field and Update keeps it. */
    @Test
    public void middleInitialComesBackForEdit() {
        // The model is filled as the earlier screens leave it, plus a middle initial. The extra
        // opens the screen in edit mode.
        SignUpFixture.applicantAfterUsername().setMi("Q");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), DemographicInformationActivity.class);
        edit.putExtra("isCameForEdit", true);
        Activity demo = start(edit);
        assertEquals("Q", ((EditText) demo.findViewById(R.id.editMiddleName)).getText().toString());
        assertTrue(demo.findViewById(R.id.btnNext).isEnabled());
        demo.findViewById(R.id.btnNext).performClick();
        AppHost.settle(300);
        // Update writes the field back to the model.
        assertEquals("Q", SignUpFixture.model().getMi());
    }

    @Test
    public void contactEmailAndPhoneAreChecked() {
        // An e-mail is already in the model before the contact screen opens.
        SignUpFixture.model().setEmail("new.driver@example.com");
        Activity contact = start(ContactInformationActivity.class);
        // An address with no dot after the at sign gives an error, and so does a five-digit phone
        // number.
        type(contact, R.id.editEmail, "driver@example");
        assertEquals(contact.getString(R.string.email_address_invalid), error(contact, R.id.inputLayoutEmail));
        type(contact, R.id.editPhoneNumber, "60955");
        assertEquals(contact.getString(R.string.phone_invalid), error(contact, R.id.inputLayoutPhoneNumber));
        assertFalse(contact.findViewById(R.id.btnContinue).isEnabled());
    }

    @Test
    public void confirmPasswordMustMatch() {
        Activity user = start(UsernamePassActivity.class);
        type(user, R.id.editUserName, "danarivers");
        type(user, R.id.editPassword, "Secret#123");
        // The two passwords differ only in their last character.
        type(user, R.id.editConfirmPassword, "Secret#124");
        assertEquals(user.getString(R.string.sign_up_confirm_password_alert), error(user, R.id.inputLayoutConfirmPassword));
        assertFalse(user.findViewById(R.id.btnContinue).isEnabled());
        type(user, R.id.editConfirmPassword, "Secret#123");
        assertTrue(user.findViewById(R.id.btnContinue).isEnabled());
    }

    @Test
    public void usernameIsNeeded() {
        // A password and a matching confirmation are not enough: Continue stays off until a
        // username is typed.
        Activity user = start(UsernamePassActivity.class);
        type(user, R.id.editPassword, "Secret#123");
        type(user, R.id.editConfirmPassword, "Secret#123");
        assertFalse(user.findViewById(R.id.btnContinue).isEnabled());
        type(user, R.id.editUserName, "danarivers");
        assertTrue(user.findViewById(R.id.btnContinue).isEnabled());
    }

    @Test
    public void pinMustBeSafeAndConfirmed() {
        Activity sec = start(SecurityActivity.class);
        AutoCompleteTextView question = sec.findViewById(R.id.tvSecurityQuestion);
        // Picks the first question that the adapter offers, without opening the dropdown.
        question.setText(question.getAdapter().getItem(0).toString(), false);
        type(sec, R.id.editSecurityAnswer, "Blue");
        type(sec, R.id.editPin, "1234");                              // an ascending run
        assertEquals(sec.getString(R.string.pin_error_profile), error(sec, R.id.inputLayoutPin));
        type(sec, R.id.editPin, "2468");
        // A PIN that passes the rule still needs a matching confirmation.
        type(sec, R.id.editConfirmPin, "2469");
        assertEquals(sec.getString(R.string.confirm_pin_error), error(sec, R.id.inputLayoutConfirmPin));
        assertFalse(sec.findViewById(R.id.btnContinue).isEnabled());
        type(sec, R.id.editConfirmPin, "2468");
        assertTrue(sec.findViewById(R.id.btnContinue).isEnabled());
        // Continue is enabled but never clicked, so no screen has started.
        assertEquals(null, shadowOf(sec).getNextStartedActivity());
    }

    @Test
    public void cardNeedsItsSecurityCode() {
        // The applicant is filled but not saved before plans are chosen.
        SignUpFixture.applicantAfterUsername();
        SignUpFixture.plansChosen("Auto-replenishment", 1);
        Activity method = start(com.rentatro.ezpass.signupflow.activities.PaymentMethodActivity.class);
        AppHost.settle(500);
        com.rentatro.ezpass.view.CreditCardInputView cc = method.findViewById(R.id.creditCardInputView);
        cc.cardNumberInput.requestFocus();
        cc.cardNumberInput.setText("4111111111111111");
        ((com.rentatro.ezpass.view.MonthYearPickerNY) method.findViewById(R.id.inputExpDate)).setSelectedMonthYear(12, 2030);
        // Focus moves to the security code field, which stays empty.
        method.findViewById(R.id.editCvv).requestFocus();
        AppHost.settle(300);
        method.findViewById(R.id.btnNext).performClick();
        AppHost.settle(500);
        assertEquals(method.getString(R.string.enter_valid_cvv), error(method, R.id.inputCvvCode));
        // The missing code is caught before any request: no agency lookup is sent and no screen
        // opens.
        assertNull(BackendStub.lastReceived("/anonymous/signup/getAgencyIdByGuid"));
        assertEquals(null, shadowOf(method).getNextStartedActivity());
    }
}
