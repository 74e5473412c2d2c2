/*
 * Drives the add-funds and new-method screens under Robolectric to check what stops a payment: the
 * server's refusals for a saved checking account, and the field checks that keep the Pay buttons
 * off. It reuses the PaymentsJobsTest helpers for the stub store, log-in, keypad and typing.
 * Between clicks it edits the stub account object, so each Continue meets a different refusal.
 * dialogHeader reads and closes each refusal dialog, so the next step starts from the open form.
 */
package com.rentatro.ezpass.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStub;

/** The server's refusals of a payment and the input checks that block a payment form. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PaymentRefusalsTest {

    /**
     * Joins the latest dialog's header and description with " | " so one assertion can search
     * both. It then dismisses the dialog and settles before returning, so the next keypad input
     * and click land on the add-funds screen.
     */
    private static String dialogHeader() {
        Dialog d = ShadowDialog.getLatestDialog();
        String text = ((TextView) d.findViewById(R.id.txtHeader)).getText() + " | "
                + ((TextView) d.findViewById(R.id.txtDescription)).getText();
        d.dismiss();
        AppHost.settle(200);
        return text;
    }

    /** A saved checking account as the primary method: each bank refusal shows its own dialog. */
    @Test
    public void bankPaymentRefusalsShowTheirDialogs() {
        // The store is reset first; every edit below goes into the account that the log-in inside
        // addFunds then loads.
        PaymentsJobsTest.fresh();
        JsonObject a = PaymentsJobsTest.account();
        // The seeded first method is demoted, so the checking account appended next is the only
        // primary method.
        a.getAsJsonArray("paymentMethods").get(0).getAsJsonObject().addProperty("primary", false);
        JsonObject bank = new JsonObject();
        bank.addProperty("paymentRowId", "PM-9");
        bank.addProperty("primary", true);
        bank.addProperty("payType", "CHECKING");
        bank.addProperty("bankAccountNumber", "123456789");
        bank.addProperty("bankRoutingNumber", "021000021");
        bank.addProperty("maskedBankAccountNumber", "*****6789");
        bank.addProperty("maskedCardNumber", "");
        a.getAsJsonArray("paymentMethods").add(bank);
        // With this flag set, the first Continue meets the per-day refusal, whose dialog text is
        // expected to contain 500.
        a.addProperty("paymentsPerDayLimitReached", "Y");

        Activity add = PaymentsJobsTest.addFunds();
        PaymentsJobsTest.type(add, "600");
        add.findViewById(R.id.btnContinueAddFunds).performClick();
        AppHost.settle(1500);
        // The keypad's "600" reaches the validation call as the decimal string "600.0".
        assertEquals("600.0", BackendStub.lastReceived("/mobileapps/api/account/achPay/validation")
                .json().getAsJsonObject().get("amount").getAsString());
        String limit = dialogHeader();
        assertTrue(limit, limit.contains("500"));

        PaymentsJobsTest.type(add, "1200");
        add.findViewById(R.id.btnContinueAddFunds).performClick();
        AppHost.settle(1500);
        String oneTime = dialogHeader();
        assertTrue(oneTime, oneTime.contains("1000.00"));

        // Flags build up on the same account object. The per-day flag is still set here, yet a
        // refused ACH shows its own not-allowed header. The lock flag below then brings the lock
        // header with both earlier flags still set.
        a.addProperty("achAllowed", "N");
        add.findViewById(R.id.btnContinueAddFunds).performClick();
        AppHost.settle(1500);
        assertTrue(dialogHeader().startsWith(add.getString(R.string.payment_not_allowed)));

        a.addProperty("achLockFlag", "Y");
        add.findViewById(R.id.btnContinueAddFunds).performClick();
        AppHost.settle(1500);
        assertTrue(dialogHeader().startsWith(add.getString(R.string.ach_locked_header)));

        // After four refused attempts, nothing was sent to the saved-method payment call, so
        // lastReceived gives null.
        assertEquals(null, BackendStub.lastReceived("/mobileapp/api/account/replenishExisting"));
    }

    /** The new-bank and new-card forms keep Pay disabled until routing, account match, card and CVV are valid. */
    @Test
    public void newMethodFormsBlockInvalidInput() {
        // newMethod resets the store itself, so this test needs no fresh call.
        Activity edit = PaymentsJobsTest.newMethod();
        com.rentatro.ezpass.view.CreditCardInputView card = edit.findViewById(R.id.creditCardInputView);
        card.cardNumberInput.requestFocus();
        // This number differs only in its last digit from the valid one typed below. With every
        // other card field filled, Pay must still be off.
        card.cardNumberInput.setText("4111111111111112");
        ((com.rentatro.ezpass.view.MonthYearPickerNY) edit.findViewById(R.id.monthYearPicker)).setSelectedMonthYear(9, 2030);
        PaymentsJobsTest.typeInto(edit, R.id.etNCCSecurityCode, "12");
        PaymentsJobsTest.typeInto(edit, R.id.etFirstNameCreditCard, "Alex");
        edit.findViewById(R.id.same_mailing_address).performClick();
        AppHost.settle(500);
        assertFalse(edit.findViewById(R.id.btnPayNowNewCard).isEnabled());
        card.cardNumberInput.requestFocus();
        card.cardNumberInput.setText("4111111111111111");
        // The name is typed again after the number changes and before the CVV check.
        PaymentsJobsTest.typeInto(edit, R.id.etFirstNameCreditCard, "Alex");
        AppHost.settle(500);
        // Only the CVV is wrong now, at two digits, so Pay stays off.
        assertFalse("a 2-digit CVV", edit.findViewById(R.id.btnPayNowNewCard).isEnabled());

        edit.findViewById(R.id.rbPayBank).performClick();
        AppHost.settle(800);
        edit.findViewById(R.id.same_mailing_address).performClick();
        // The routing number has 8 digits, and the confirm number differs from the account number
        // in its last digit.
        PaymentsJobsTest.typeInto(edit, R.id.etRoutingNumber, "02100002");
        PaymentsJobsTest.typeInto(edit, R.id.etAccountNumberNBA, "123456789");
        PaymentsJobsTest.typeInto(edit, R.id.etConfirmAccountNumberBank, "123456780");
        PaymentsJobsTest.typeInto(edit, R.id.etFirstNameCreditCard, "Alex");
        AppHost.settle(500);
        assertFalse(edit.findViewById(R.id.btnPayNowNBA).isEnabled());
        assertEquals(edit.getString(R.string.the_account_number_and_confirm_account_number_must_be_the_same),
                String.valueOf(((TextInputLayout) edit.findViewById(R.id.tilConfirmAccountNumberBank)).getError()));
        PaymentsJobsTest.typeInto(edit, R.id.etConfirmAccountNumberBank, "123456789");
        // The numbers match now, but the routing number has 10 digits. The 9-digit error shows and
        // Pay stays off until the next value, which has 9 digits.
        PaymentsJobsTest.typeInto(edit, R.id.etRoutingNumber, "0210000210");
        AppHost.settle(500);
        assertEquals(edit.getString(R.string.enter_9_digit_rout_number),
                String.valueOf(((TextInputLayout) edit.findViewById(R.id.tilRoutingNumber)).getError()));
        assertFalse(edit.findViewById(R.id.btnPayNowNBA).isEnabled());
        PaymentsJobsTest.typeInto(edit, R.id.etRoutingNumber, "021000021");
        AppHost.settle(500);
        assertTrue(edit.findViewById(R.id.btnPayNowNBA).isEnabled());
    }
}
