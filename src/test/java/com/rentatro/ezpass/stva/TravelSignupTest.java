/*
 * Robolectric tests for signing up for a temporary travel account and for the plan-future-travel
 * form. Before each test BackendStub is reset and the shared SignUpBaseRequestModel singleton gets
 * a new StvaDataModel, so no test sees another's entries. vehicleStep opens the first sign-up
 * screen from the landing menu; type sets text by id, and pick chooses a day in a field's date
 * dialog. The main test then goes through the vehicle, account, code, payment and confirmation
 * screens in that order, each reached with AppHost.follow from the one before.
 */
package com.rentatro.ezpass.stva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.pft.PlanFutureTravelActivity;
import com.rentatro.ezpass.pft.enums.PftKeys;
import com.rentatro.ezpass.pft.model.FutureTravelModel;
import com.rentatro.ezpass.otptextview.OtpTextView;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.stva.activities.StvaOtpVerificationActivity;
import com.rentatro.ezpass.stva.activities.StvaPaymentActivity;
import com.rentatro.ezpass.stva.datamodels.StvaDataModel;
import com.rentatro.ezpass.view.CreditCardInputView;
import com.rentatro.ezpass.view.MonthYearPickerNY;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import stubs.backend.BackendStub;

/** Sign-up for a temporary travel account from the landing menu. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TravelSignupTest {

    /** A device runs each test in a fresh process: the sign-up model and the stand-in's store start anew. */
    @org.junit.Before
    public void freshProcess() {
        BackendStub.reset();
        // The singleton outlives a single activity, so without this line one test's plate, dates
        // or username would be sent in the next test's sign-up.
        SignUpBaseRequestModel.getInstance().setStvaDataModel(new StvaDataModel());
    }

    /**
     * Sets text directly, with no key events or focus change; where a screen reacts to leaving a
     * field, the caller moves focus itself.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Picks a day in the date dialog the field opens, as a user does. */
    static void pick(Activity a, int field, int daysFromToday) {
        // Clicking the field opens a DatePickerDialog, which is then fetched as the latest dialog
        // shown.
        a.findViewById(field).performClick();
        AppHost.settle(200);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.add rolls over month and year, so ten days from the last days of a month land
        // correctly in the next month.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysFromToday);
        // updateDate takes a zero-based month, the same as Calendar.MONTH, so the value passes
        // straight through.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button hands the date to the field's listener, the way a user's OK
        // does.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(200);
    }

    static Activity vehicleStep() {
        Activity menu = MoreServicesTest.menu();
        menu.findViewById(R.id.cvPlanFutureTravel).performClick();
        Activity setup = AppHost.follow(menu);
        // stvaSignup chooses sign-up on the same setup screen whose log-in path TravelAccountTest
        // uses.
        setup.findViewById(R.id.stvaSignup).performClick();
        Activity vehicle = AppHost.follow(setup);
        AppHost.settle(500);
        return vehicle;
    }

    @Test
    public void signUpForTravelAccount() {
        Activity vehicle = vehicleStep();
        type(vehicle, R.id.tvPlateNumberAdd, "NEW1234");
        type(vehicle, R.id.tvConfirmPlateNumberAdd, "NEW1234");
        // Both dates are counted from today, one and ten days ahead, so they always lie in the
        // future whenever the test runs.
        pick(vehicle, R.id.startDate, 1);
        pick(vehicle, R.id.endDate, 10);
        assertTrue(vehicle.findViewById(R.id.btnSave).isEnabled());
        vehicle.findViewById(R.id.btnSave).performClick();
        AppHost.settle(1500);
        Activity account = AppHost.follow(vehicle);
        assertNotNull(account);
        type(account, R.id.editFirstname, "Casey");
        type(account, R.id.editLastname, "Moran");
        type(account, R.id.editUserName, "caseymoran");
        // Focus leaves the username before the other fields are filled, as it would when a user
        // moves on.
        account.findViewById(R.id.editUserName).clearFocus();
        type(account, R.id.editPassword, "Secret#2024");
        type(account, R.id.editConfirmPassword, "Secret#2024");
        type(account, R.id.editCellPhone, "5555550142");
        type(account, R.id.editEmail, "casey.moran@mail.example");
        account.findViewById(R.id.account_checkbox).performClick();
        AppHost.settle(1000);
        account.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(1500);
        Activity step = AppHost.follow(account);
        // A wrong code shows the screen's error banner; the right one then goes on.
        TollBillByPlateTest.wrongCodeShowsItsError(step);
        // The loop handles any number of code screens in a row: each gets 123456, and the loop
        // ends on the first screen that is not a code screen, which must be payment.
        while (step instanceof StvaOtpVerificationActivity) {
            ((OtpTextView) step.findViewById(R.id.otp_view)).otpChildEditText.setText("123456");
            AppHost.settle(300);
            step.findViewById(R.id.btnContinue).performClick();
            AppHost.settle(1500);
            Activity next = AppHost.follow(step);
            // A null follow means the code was refused, and the message shows that screen's texts.
            assertNotNull("the code step shows " + AppHost.texts(step), next);
            step = next;
        }
        assertEquals(StvaPaymentActivity.class, step.getClass());
        Activity pay = step;
        type(pay, R.id.editFirstname, "Casey");
        type(pay, R.id.editLastname, "Moran");
        CreditCardInputView card = pay.findViewById(R.id.creditCardInputView);
        // Focus goes into the card input before the number and then moves to the CVV field, as a
        // user's typing would.
        card.cardNumberInput.requestFocus();
        card.cardNumberInput.setText("4111111111111111");
        pay.findViewById(R.id.tvCvvCreditCard).requestFocus();
        ((MonthYearPickerNY) pay.findViewById(R.id.txtInputDate)).setSelectedMonthYear(11, 2030);
        type(pay, R.id.tvCvvCreditCard, "123");
        type(pay, R.id.editMailingAddress, "12 Elm Street");
        type(pay, R.id.editCity, "Trenton");
        type(pay, R.id.editZipcode, "08608");
        pay.findViewById(R.id.account_checkbox).performClick();
        AppHost.settle(800);
        // Save is enabled only once names, card, expiry, CVV, address and the checkbox are all
        // filled.
        assertTrue(pay.findViewById(R.id.bSaveCreditCard).isEnabled());
        pay.findViewById(R.id.bSaveCreditCard).performClick();
        AppHost.settle(2000);
        Activity confirm = AppHost.follow(pay);
        assertNotNull("the payment step shows " + AppHost.texts(pay), confirm);
        AppHost.settle(1000);
        confirm.findViewById(R.id.account_checkbox).performClick();
        AppHost.settle(300);
        // The summary shows state and plate joined into one text.
        assertTrue(AppHost.texts(confirm).contains("NY NEW1234"));
        AppHost.tap(confirm.getWindow().getDecorView(), "Continue");
        AppHost.settle(2000);
        // The confirmation request carries the username chosen on the account step.
        assertTrue(BackendStub.lastReceived("/api/stva/confirmation").body.contains("\"username\":\"caseymoran\""));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the confirmation names the new account's number
        String accNo = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvAccNo)).getText().toString();
        // Stripping every non-digit leaves the account number. Formatting the resource with it
        // checks the whole message, and the store lookup proves that number holds the new
        // username.
        String number = accNo.replaceAll("\\D", "");
        assertEquals(confirm.getString(R.string.stva_signup_confirm_sucess_desc1, number), accNo);
        assertEquals("caseymoran", BackendStub.store().account(number).get("username").getAsString());
    }

    @Test
    public void plateTakesOnlyLettersAndDigits() {
        Activity vehicle = vehicleStep();
        TextView plate = vehicle.findViewById(R.id.tvPlateNumberAdd);
        // Characters are appended one at a time through the Editable, as typing would, so the
        // input filters see each one. Lowercase letters become capitals and the hyphen is dropped:
        // "new-12" becomes "NEW12".
        for (char c : "new-12".toCharArray()) {
            plate.getEditableText().append(c);
        }
        assertEquals("NEW12", plate.getText().toString());
    }

    @Test
    public void takenUsernameKeepsContinueOff() {
        Activity vehicle = vehicleStep();
        type(vehicle, R.id.tvPlateNumberAdd, "NEW1234");
        type(vehicle, R.id.tvConfirmPlateNumberAdd, "NEW1234");
        pick(vehicle, R.id.startDate, 1);
        pick(vehicle, R.id.endDate, 10);
        vehicle.findViewById(R.id.btnSave).performClick();
        AppHost.settle(1500);
        Activity account = AppHost.follow(vehicle);
        type(account, R.id.editFirstname, "Casey");
        type(account, R.id.editLastname, "Moran");
        // the seeded travel account holds this name
        type(account, R.id.editUserName, "traveler");
        ((TextView) account.findViewById(R.id.editUserName)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Done on the username makes the screen check the name; the settle lets the refusal
        // arrive.
        AppHost.settle(1000);
        assertTrue(AppHost.texts(account).toString(), AppHost.texts(account).contains(account.getString(R.string.username_not_available)));
        type(account, R.id.editPassword, "Secret#2024");
        type(account, R.id.editConfirmPassword, "Secret#2024");
        type(account, R.id.editEmail, "casey.moran@mail.example");
        account.findViewById(R.id.account_checkbox).performClick();
        AppHost.settle(1000);
        // Every other field is valid, so the taken name alone keeps Continue disabled.
        assertFalse(account.findViewById(R.id.btnContinue).isEnabled());
    }

    @Test
    public void planFutureTravelNeedsPlateStateDatesAndEmail() {
        AppHost.backend();
        // The plan-future-travel screen is started straight from an intent, not through the
        // landing menu.
        Activity pft = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PlanFutureTravelActivity.class));
        assertTrue(AppHost.until(() -> pft.findViewById(R.id.btnPftContinue).isShown()));
        View go = pft.findViewById(R.id.btnPftContinue);
        // With nothing entered, Continue is disabled.
        assertFalse(go.isEnabled());
        // The plate is typed in lowercase; the returned model must hold it in capitals, TRIP77.
        AppHost.field(pft.getWindow().getDecorView(), "License plate").setText("trip77");
        type(pft, R.id.etPftState, "NJ");
        pick(pft, R.id.tvPftStartDate, 2);
        pick(pft, R.id.tvPftEndDate, 5);
        // An address with no dot after the @ keeps Continue off; the full address typed next
        // enables it.
        type(pft, R.id.etPftEmail, "casey.moran@mail");
        AppHost.settle(200);
        assertFalse(go.isEnabled());
        type(pft, R.id.etPftEmail, "casey.moran@mail.example");
        AppHost.settle(200);
        assertTrue(go.isEnabled());
        go.performClick();
        // Continue closes the screen with RESULT_OK and a FutureTravelModel under the
        // PftKeys.FUTURE_TRAVEL key.
        assertEquals(Activity.RESULT_OK, shadowOf(pft).getResultCode());
        FutureTravelModel trip = shadowOf(pft).getResultIntent().getParcelableExtra(PftKeys.FUTURE_TRAVEL.getValue());
        assertEquals("TRIP77", trip.getLicensePlate());
        assertEquals("casey.moran@mail.example", trip.getEmailAddress());
    }
}
