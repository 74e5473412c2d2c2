/*
 * Robolectric tests that drive the payment forms through their input rules and the payments list
 * through its lock rules, with a paused looper moved forward by AppHost.settle after every action.
 * Each test builds its screen through helpers from the sibling test classes:
 * PaymentMethodsTest.myAccount, PaymentMethodsListTest.tapRow, and the PaymentsJobsTest and
 * PaymentsMoreJobsTest helpers. Each test reads the TextInputLayout errors and the enabled state
 * of Save or Pay. It then asks BackendStub.lastReceived which endpoints were reached, or, in the
 * refusal case, changes the stub account store before saving.
 */
package com.rentatro.ezpass.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import stubs.backend.BackendStub;

/** The input checks of the add-method, edit-primary and check forms, the account locks on the list, and a server refusal on edit-primary. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PaymentFormRulesTest {

    /**
     * Turns a layout's error into a String, or null when no error is set, so assertNull can check
     * that an error has cleared and assertEquals can compare it with a string resource.
     */
    static String error(Activity a, int layout) {
        CharSequence e = ((TextInputLayout) a.findViewById(layout)).getError();
        return e == null ? null : e.toString();
    }

    /** Routing number of 9 digits, account number of 5+, account and confirmation equal: else Save stays off. */
    @Test
    public void bankAccountFormChecksRoutingAccountAndConfirmation() {
        // Row 1 of the list opens the add-bank screen (see
        // PaymentMethodsListTest.addABankAccountFromTheList).
        Activity main = PaymentMethodsTest.myAccount(R.id.payment);
        Activity add = PaymentMethodsListTest.tapRow(main, 1);
        View save = add.findViewById(R.id.bSaveBankAccount);
        add.findViewById(R.id.same_mailing_address).performClick();
        // "02100002" has 8 digits, one short of the 9 the routing rule needs. The account number
        // "1234" has 4 digits, under the 5-digit minimum.
        PaymentsJobsTest.typeInto(add, R.id.tvRoutingNumber, "02100002");
        PaymentsJobsTest.typeInto(add, R.id.tvAccountNumber, "1234");
        PaymentsJobsTest.typeInto(add, R.id.tvConfirmAccountNumber, "1234");
        AppHost.settle(300);
        assertEquals(add.getString(R.string.enter_9_digit_rout_number), error(add, R.id.tvRoutingNumberLayout));
        assertEquals(add.getString(R.string.enter_valid_account_number), error(add, R.id.tvAccountNumberLayout));
        assertFalse(save.isEnabled());

        PaymentsJobsTest.typeInto(add, R.id.tvRoutingNumber, "021000021");
        PaymentsJobsTest.typeInto(add, R.id.tvAccountNumber, "55501234");
        // Now both numbers are long enough but differ in the last digit (…34 against …35), so only
        // the confirmation error is expected.
        PaymentsJobsTest.typeInto(add, R.id.tvConfirmAccountNumber, "55501235");
        AppHost.settle(300);
        assertNull(error(add, R.id.tvRoutingNumberLayout));
        assertEquals(add.getString(R.string.the_account_number_and_confirm_account_number_must_be_the_same),
                error(add, R.id.tvConfirmAccountNumberLayout));
        assertFalse(save.isEnabled());

        PaymentsJobsTest.typeInto(add, R.id.tvConfirmAccountNumber, "55501234");
        AppHost.settle(300);
        // Equal numbers clear the last error and turn Save on. Save is never pressed, so the
        // secondary endpoint must have received nothing.
        assertTrue(save.isEnabled());
        assertNull(BackendStub.lastReceived("/mobileapp/api/account/paymentmethod/secondary"));
    }

    /** A card number too short and a 2-digit CVV keep Save off on the add-card screen. */
    @Test
    public void cardFormChecksNumberLengthAndCvv() {
        Activity main = PaymentMethodsTest.myAccount(R.id.payment);
        // Row 2 opens the add-card screen.
        Activity add = PaymentMethodsListTest.tapRow(main, 2);
        View save = add.findViewById(R.id.bSaveCreditCard);
        add.findViewById(R.id.same_mailing_address).performClick();
        // A 12-digit card number with a valid 3-digit CVV isolates the card-number-length error.
        PaymentsMoreJobsTest.fillCard(add, "555555555555", "321");
        AppHost.settle(300);
        assertEquals(add.getString(R.string.enter_card_number), error(add, R.id.tvCardNumberLayout));
        assertFalse(save.isEnabled());

        // A 16-digit number with a 2-digit CVV moves the error to the CVV layout instead.
        PaymentsMoreJobsTest.fillCard(add, "5555555555554444", "32");
        AppHost.settle(300);
        assertEquals(add.getString(R.string.enter_valid_cvv), error(add, R.id.tilCvvCreditCard));
        assertFalse(save.isEnabled());

        PaymentsJobsTest.typeInto(add, R.id.tvCvvCreditCard, "321");
        AppHost.settle(300);
        assertTrue(save.isEnabled());
    }

    /** A cancelled capture uploads nothing; with both sides captured, a check above $500 or below $1 keeps Pay off. */
    @Test
    public void checkAmountLimits() {
        Activity edit = PaymentsJobsTest.newMethod();
        edit.findViewById(R.id.rbPayCheck).performClick();
        AppHost.settle(1000);
        // A capture the user cancels uploads nothing and says so.
        edit.findViewById(R.id.frontcheckimgView).performClick();
        AppHost.settle(300);
        // The tap on the front image starts an activity for a result. The test takes that intent
        // and answers it with RESULT_CANCELED and no data, as a user backing out of the capture.
        android.content.Intent asked = org.robolectric.Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        org.robolectric.Shadows.shadowOf(edit).receiveResult(asked, Activity.RESULT_CANCELED, null);
        AppHost.settle(500);
        assertEquals(edit.getString(R.string.operation_cancel), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(BackendStub.lastReceived("/mobileapps/api/check/insert"));
        AppHost.settle(1200);
        edit.findViewById(R.id.frontcheckimgView).performClick();
        AppHost.settle(300);
        // capture answers the pending capture request with a picture. The front and back are both
        // captured before the amount is typed, so that the amount rule is the only thing keeping
        // Pay off.
        PaymentsMoreJobsTest.capture(edit);
        AppHost.settle(1200);
        edit.findViewById(R.id.backcheckimgView).performClick();
        AppHost.settle(300);
        PaymentsMoreJobsTest.capture(edit);
        EditText amount = edit.findViewById(R.id.etAmount);
        View pay = edit.findViewById(R.id.btnPayCheck);
        amount.setText("600");
        AppHost.settle(300);
        // 600 is above the $500 cap. Only the end of the message is compared, and the message
        // itself is the assertion text if the check fails.
        assertTrue(error(edit, R.id.tvAmountLayout), error(edit, R.id.tvAmountLayout).endsWith("$500."));
        assertFalse(pay.isEnabled());
        amount.setText("0.50");
        AppHost.settle(300);
        // 0.50 is below the $1 floor.
        assertTrue(error(edit, R.id.tvAmountLayout), error(edit, R.id.tvAmountLayout).endsWith("$1."));
        assertFalse(pay.isEnabled());
        amount.setText("500");
        AppHost.settle(300);
        // Exactly 500 passes, so the upper bound is inclusive. Pay is never pressed, so no
        // deposit-token request has been made.
        assertNull(error(edit, R.id.tvAmountLayout));
        assertTrue(pay.isEnabled());
        assertNull(BackendStub.lastReceived("/mobileapps/api/check/deposit/tokens"));
    }

    /** The server refuses the edit (no primary method on file any more): its message shows, no success screen. */
    @Test
    public void editPrimaryRefusalIsShown() {
        Activity edit = PaymentsMoreJobsTest.editPrimary();
        // The primary method is removed from the stub store after the edit screen has loaded, so
        // the screen still shows it while the server no longer has it. The save then gets a
        // refusal.
        PaymentsJobsTest.account().getAsJsonArray("paymentMethods").remove(0);
        ((TextView) edit.findViewById(R.id.acsCCInfoYear)).setText("2031");
        AppHost.settle(300);
        edit.findViewById(R.id.bSaveCreditCard).performClick();
        AppHost.settle(2000);
        View errorBox = edit.findViewById(R.id.includeErrorEditPrimaryPayment);
        assertTrue(errorBox.findViewById(R.id.llErrorMessage).isShown());
        String shown = ((TextView) errorBox.findViewById(R.id.tvErrorMessage)).getText().toString();
        assertFalse(shown.isEmpty());
        // The error box must hold exactly one text, the server's message, and nothing else.
        assertEquals(java.util.List.of(shown), AppHost.texts(errorBox.findViewById(R.id.llErrorMessage)));
        assertTrue(BackendStub.lastReceived("/mobileapp/api/account/paymentmethod/primary") != null);
        // A null from follow means no further screen was started, so no success screen opened.
        assertNull(AppHost.follow(edit));
    }

    /** A bank lock (ACH) and a card charge-back lock: the list rows show the lock dialogs and open nothing. */
    @Test
    public void lockedAccountRowsShowTheLockDialogs() {
        // The lock flags are written into the stub account before login, so the session starts
        // locked.
        PaymentsJobsTest.fresh();
        PaymentsJobsTest.account().addProperty("achLockFlag", "Y");
        PaymentsJobsTest.account().addProperty("chargeBackFlag", "Y");
        Activity main = AppHost.login();
        main.findViewById(R.id.mainNavigation).findViewById(R.id.my_account).performClick();
        AppHost.settle(1500);
        main.findViewById(R.id.payment).performClick();
        AppHost.settle(2000);
        androidx.recyclerview.widget.RecyclerView rv = main.findViewById(R.id.rvPayments);
        int[] rows = {0, 1, 2};
        // The expected headers go row by row. The card row 0 and the add-card row 2 show the
        // charge-back lock, and the add-bank row 1 shows the ACH lock.
        int[] headers = {R.string.charge_back_locked_header, R.string.ach_locked_header, R.string.charge_back_locked_header};
        for (int i = 0; i < rows.length; i++) {
            rv.findViewHolderForAdapterPosition(rows[i]).itemView.performClick();
            AppHost.settle(300);
            // confirmDialog reads the header and then presses Continue, which closes each dialog
            // before the next row is tapped.
            assertEquals(main.getString(headers[i]), PaymentMethodsListTest.confirmDialog());
        }
        // Only the bank row is checked for the warning icon.
        assertTrue(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivWarningIcon).isShown());
        assertNull(AppHost.follow(main));
    }
}
