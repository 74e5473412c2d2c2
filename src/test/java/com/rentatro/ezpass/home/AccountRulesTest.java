/*
 * Robolectric tests that check the input rules and server refusals on the password, PIN and
 * date-range screens, reaching each screen through the static helpers imported from AccountTest.
 * Each check types or picks a value, lets the paused main looper run with AppHost.settle, and then
 * reads an error text, whether a button is enabled, and for the password what BackendStub stored.
 * A refused password change is confirmed from both sides: the app's error band shows, and the
 * stored password is still AppHost.PASSWORD. The pick helper drives a DatePickerDialog and is also
 * used by AccountTest.
 */
package com.rentatro.ezpass.home;

import static com.rentatro.ezpass.home.AccountTest.account;
import static com.rentatro.ezpass.home.AccountTest.click;
import static com.rentatro.ezpass.home.AccountTest.setting;
import static com.rentatro.ezpass.home.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.ChangePasswordActivity;
import com.rentatro.ezpass.activity.EditSecuritySettingsAndEmail_New;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStub;

/** The input checks and server refusals the account screens rest on. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountRulesTest {

    /** The stand-in keeps its state between tests of one run; each test starts from the seed. */
    @After
    public void freshBackend() {
        BackendStub.reset();
    }

    /**
     * Returns the error currently set on the TextInputLayout with id layout, or null when none is
     * set, so assertNull can say the field passes its check.
     */
    static String error(Activity a, int layout) {
        CharSequence e = ((TextInputLayout) a.findViewById(layout)).getError();
        return e == null ? null : e.toString();
    }

    @Test
    public void changePasswordChecksAndRefusal() {
        Activity screen = setting(R.id.settingsChangePassword, ChangePasswordActivity.class);
        screen.findViewById(R.id.etOldPasswordChange).requestFocus();
        // Moving focus from the still-empty old-password field to the new one, then settling, is
        // what is expected to show the old field's required-field error.
        screen.findViewById(R.id.etNewPasswordChange).requestFocus();
        AppHost.settle(300);
        assertEquals(screen.getString(R.string.enter_old_password), error(screen, R.id.tilOldPasswordChange));
        type(screen, R.id.etNewPasswordChange, "N3wPassw0rd!");
        type(screen, R.id.etConfirmPasswordChange, "Other0ne!");
        assertEquals(screen.getString(R.string.password_confirm_failure), error(screen, R.id.tilConfirmPasswordChange));
        // Mismatched confirmation alone is enough to keep the confirm button disabled.
        assertFalse(screen.findViewById(R.id.btnConfirmPasswordChange).isEnabled());

        // A wrong old password with a matching confirmation passes every local check, so the click
        // reaches the server and gets refused.
        type(screen, R.id.etOldPasswordChange, "Wr0ngPass!");
        type(screen, R.id.etConfirmPasswordChange, "N3wPassw0rd!");
        assertNull(error(screen, R.id.tilConfirmPasswordChange));
        click(screen, R.id.btnConfirmPasswordChange);
        // The server's refusal (5354) is shown with the app's own text for that code.
        assertEquals(screen.getString(R.string.password_error), ((TextView) screen.findViewById(R.id.tvErrorMessage)).getText().toString());
        assertTrue(screen.findViewById(R.id.llErrorMessage).isShown());
        // The refusal must not touch the stored password of the seeded account keyed 100200300.
        assertEquals(AppHost.PASSWORD, BackendStub.store().account("100200300").get("password").getAsString());
    }

    @Test
    public void pinMustNotBeASequenceAndMustBeConfirmed() {
        Activity screen = setting(R.id.settingsSecurity, EditSecuritySettingsAndEmail_New.class);
        // 1234 is refused as a sequence; 1357 passes the PIN rule, and then 1358 in the
        // confirmation fails only the match, so the PIN layout's error clears while the confirm
        // layout's appears.
        type(screen, R.id.editPin, "1234");
        assertEquals(screen.getString(R.string.pin_error_profile), error(screen, R.id.inputLayoutPin));
        assertFalse(screen.findViewById(R.id.btnSave).isEnabled());
        type(screen, R.id.editPin, "1357");
        type(screen, R.id.editConfirmPin, "1358");
        assertNull(error(screen, R.id.inputLayoutPin));
        assertEquals(screen.getString(R.string.confirm_pin_error), error(screen, R.id.inputLayoutConfirmPin));
        assertFalse(screen.findViewById(R.id.btnSave).isEnabled());
    }

    @Test
    public void statementSearchRefusesAStartAfterTheEnd() {
        Activity main = account(R.id.statements);
        // The start date defaults to some months back; the user picks an end date a year back.
        pick(main, "End date", java.time.LocalDate.now().minusYears(1));
        TextView message = main.findViewById(R.id.tvDateRangeMessage);
        assertEquals(main.getString(R.string.start_date_after_end_date), message.getText().toString());
        assertTrue(message.isShown());
        assertFalse(main.findViewById(R.id.btnSearch).isEnabled());
    }

    @Test
    public void correspondenceSearchRefusesAnEndBeforeTheStart() {
        Activity main = account(R.id.correspondence);
        // A start one month back and an end two months back make the end earlier than the start.
        pick(main, "Start date", java.time.LocalDate.now().minusMonths(1));
        pick(main, "End date", java.time.LocalDate.now().minusMonths(2));
        TextView error = main.findViewById(R.id.tvErrorMessage);
        assertEquals(main.getString(R.string.the_end_date_cannot_be_less_than_start_date), error.getText().toString());
        assertTrue(error.isShown());
        assertFalse(main.findViewById(R.id.btnSearch).isEnabled());
    }

    /** Taps the date field labelled {@code label}, where it shows, and picks {@code date}. */
    public static void pick(Activity a, String label, java.time.LocalDate date) {
        // The field is found by its label anywhere in the window, and it must be brought into view
        // before it is tapped.
        android.widget.EditText field = AppHost.field(a.getWindow().getDecorView(), label);
        assertTrue(label, AppHost.scrolledTo(field));
        // A field focusable in touch mode would take focus on the first tap instead of opening its
        // picker, so this must be false for one performClick to be enough.
        assertFalse(label + " opens its picker at the first tap", field.isFocusableInTouchMode());
        field.performClick();
        AppHost.settle(2000);
        // The newest dialog is cast to DatePickerDialog, so this relies on the click having opened
        // the picker last.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from 0 to 11 while LocalDate months run from 1 to 12; for example
        // 1 March 2024 becomes updateDate(2024, 2, 1).
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button commits the date; settling lets the screen's listener recheck the
        // range before the caller asserts.
        AppHost.settle(500);
    }
}
