/*
 * Drives the add-funds flow of a logged-in account against the stub backend. It covers a saved
 * card that asks for its CVV, a saved savings account, and new card and bank screens reached
 * through the payment-method card, plus what an ACH-locked account is offered there. The
 * package-private helpers here (fresh, account, addFunds, type, typeInto, newMethod, newCard) are
 * shared with the other payment tests, which edit the stub account between fresh() and log-in.
 * Each test reads back what a screen sent through BackendStub.lastReceived and what the store
 * holds afterwards, then follows the app to the next activity.
 */
package com.rentatro.ezpass.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.add_funds.AddFundsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStub;

/** The payment jobs of a signed-in account, each from the screen the app opens for it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PaymentsJobsTest {

    /** A fresh store, log-in, then Home's "Add funds" button. */
    static Activity addFunds() {
        // This overload logs in first, so any account edits must be made before calling it.
        return addFunds(AppHost.login());
    }

    /** Add funds from {@code main}, the Home screen it returns to. */
    static Activity addFunds(Activity main) {
        main.findViewById(R.id.btnAddFunds).performClick();
        // follow returns the activity that main started. Asserting non-null makes a missing screen
        // fail here rather than at a later dereference.
        Activity add = AppHost.follow(main);
        assertNotNull(add);
        AppHost.settle(2000);
        return add;
    }

    /** Whole dollars typed on the add-funds keypad over the suggested amount. */
    static void type(Activity add, String dollars) {
        // The array is indexed by digit value: the character '4' gives '4' - '0' = 4, so "40"
        // clicks key 4 and then key 0. Any non-digit gives an index outside 0..9 and throws, so a
        // decimal point needs its own button click.
        int[] keys = {R.id.btnKey0, R.id.btnKey1, R.id.btnKey2, R.id.btnKey3, R.id.btnKey4,
                R.id.btnKey5, R.id.btnKey6, R.id.btnKey7, R.id.btnKey8, R.id.btnKey9};
        for (char c : dollars.toCharArray()) {
            add.findViewById(keys[c - '0']).performClick();
        }
        AppHost.settle(500);
    }

    static JsonObject account() {
        // Returns the stub store's account, the one log-in loads. Edits to the returned object
        // change what later stub answers and stored states contain.
        return BackendStub.store().account("100200300");
    }

    /**
     * Resets the stub backend. Every test here calls it before editing account() and before
     * logging in.
     */
    static void fresh() {
        AppHost.backend();
        BackendStub.reset();
    }

    static DialogFragment dialogFragment(Activity activity) {
        // Returns the first DialogFragment in the support manager's list that is currently added,
        // or null when there is none.
        for (Fragment f : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.isAdded()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        // Joins the header and description with " | "; unlike the refusal test's helper, this one
        // leaves the dialog open.
        return ((TextView) d.findViewById(R.id.txtHeader)).getText() + " | " + ((TextView) d.findViewById(R.id.txtDescription)).getText();
    }

    @Test
    public void addFundsWithSavedCardAsksForTheCvv() {
        fresh();
        Activity main = AppHost.login();
        Activity add = addFunds(main);
        assertEquals(AddFundsActivity.class, add.getClass());
        type(add, "40");
        assertEquals("$40.00", ((TextView) add.findViewById(R.id.tvSumAddFunds)).getText().toString());
        // With a saved card, Continue opens a security-code dialog fragment instead of paying
        // straight away.
        AppHost.tap(add.getWindow().getDecorView(), "Continue");
        DialogFragment cvv = dialogFragment(add);
        assertNotNull("no security-code dialog", cvv);
        ((EditText) cvv.getView().findViewById(R.id.etSecurityCode)).setText("123");
        cvv.getView().findViewById(R.id.btnSubmitCode).performClick();
        AppHost.settle(2000);
        // The payment goes to replenishExisting, carrying the saved card's row id and the CVV
        // typed into the dialog.
        JsonObject sent = BackendStub.lastReceived("/mobileapp/api/account/replenishExisting").json().getAsJsonObject();
        assertEquals("PM-1", sent.get("paymentRowId").getAsString());
        assertEquals("123", sent.get("securityCode").getAsString());
        // The store's balance after the $40 payment is booked.
        assertEquals(82.5, account().getAsJsonObject("financial").get("currentBalance").getAsDouble(), 0.001);
        Activity success = AppHost.follow(add);
        assertEquals(SuccessScreenActivity.class, success.getClass());
        System.out.println("SUCCESS TEXTS: " + AppHost.texts(success));
        // Done, then back on Home: the new payment's row, first in the recent list, shows its date and its time
        AppHost.tap(success.getWindow().getDecorView(), "Done");
        // Goes back from the success screen to add funds, then to Home. The recent list must show
        // $40.00 before its first row is read.
        AppHost.back(success, add);
        AppHost.back(add, main);
        assertTrue(AppHost.until(() -> AppHost.texts(main).contains("$40.00")));
        View row = ((android.view.ViewGroup) main.findViewById(R.id.rvHomeTransactions)).getChildAt(0);
        assertTrue(AppHost.scrolledTo(row));
        String shown = String.join(" ", AppHost.texts(row));
        // The row must read PAYMENT, a date with one- or two-digit month and day and a two-digit
        // year, " | ", a time with AM or PM, then $40.00.
        assertTrue(shown, shown.matches("PAYMENT \\d{1,2}/\\d{1,2}/\\d{2} \\| \\d{1,2}:\\d{2} [AP]M \\$40\\.00"));
    }

    /** A saved savings account pays with no security code, and a dot then 0 then 5 types five cents. */
    @Test
    public void addFundsWithASavedSavingsAccount() {
        fresh();
        com.google.gson.JsonArray methods = account().getAsJsonArray("paymentMethods");
        // Removing the seeded card leaves the savings account added next as the only method.
        methods.remove(0);
        methods.add(com.google.gson.JsonParser.parseString("{\"paymentRowId\":\"PM-7\",\"primary\":true,\"payType\":\"SAVINGS\","
                + "\"bankAccountNumber\":\"123456789\",\"accountNumber\":\"123456789\",\"maskedBankAccountNumber\":\"******6789\","
                + "\"maskedCardNumber\":\"\",\"lastFourDigits\":\"6789\",\"bankRoutingNumber\":\"021000021\",\"firstName\":\"Alex\",\"lastName\":\"Rivera\"}"));
        Activity add = addFunds();
        type(add, "40");
        // The decimal button followed by "05" adds five cents: 40 becomes $40.05, sent as
        // transactionAmount 40.05.
        add.findViewById(R.id.btnComa).performClick();
        type(add, "05");
        assertEquals("$40.05", ((TextView) add.findViewById(R.id.tvSumAddFunds)).getText().toString());
        // No security-code dialog appears for a bank method, so Continue sends the payment
        // directly.
        AppHost.tap(add.getWindow().getDecorView(), "Continue");
        AppHost.settle(2000);
        JsonObject sent = BackendStub.lastReceived("/mobileapp/api/account/replenishExisting").json().getAsJsonObject();
        assertEquals("PM-7", sent.get("paymentRowId").getAsString());
        assertEquals(40.05, sent.get("transactionAmount").getAsDouble(), 0.001);
        assertEquals(SuccessScreenActivity.class, AppHost.follow(add).getClass());
    }

    /** Add funds, the payment-method card, then a new method from EditPaymentMethodActivity. */
    static Activity newMethod() {
        fresh();
        Activity add = addFunds();
        // Taps the saved card's brand label on Add funds, which starts the method-editing activity
        // that follow returns.
        AppHost.tap(add.getWindow().getDecorView(), "Visa");
        Activity edit = AppHost.follow(add);
        AppHost.settle(1500);
        return edit;
    }

    /** An ACH-locked account taps its card on Add funds: the method screen offers no bank account. */
    @Test
    public void achLockedAddFundsOffersNoBankAccount() {
        fresh();
        account().addProperty("achLockFlag", "Y");
        Activity add = addFunds();
        AppHost.tap(add.getWindow().getDecorView(), "Visa");
        Activity edit = AppHost.follow(add);
        AppHost.settle(1500);
        // With the lock flag set, the method screen's texts include the card option and exclude
        // the bank option.
        assertTrue(AppHost.texts(edit).toString(), AppHost.texts(edit).contains("Pay by credit card") && !AppHost.texts(edit).contains("Pay by bank account"));
    }

    static void typeInto(Activity a, int id, String text) {
        // Focus is set before the text, the order in which a user would reach the field; every
        // form helper in these tests keeps that order.
        a.findViewById(id).requestFocus();
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills the new-card form of a payment screen, "Same mailing address" ticked. */
    public static void newCard(Activity pay) {
        com.rentatro.ezpass.view.CreditCardInputView card = pay.findViewById(R.id.creditCardInputView);
        card.cardNumberInput.requestFocus();
        // The number, expiry month 9 of 2030, 3-digit CVV and first name fill every field Pay
        // needs. The ticked box takes the billing address from the account's mailing address.
        card.cardNumberInput.setText("4111111111111111");
        ((com.rentatro.ezpass.view.MonthYearPickerNY) pay.findViewById(R.id.monthYearPicker)).setSelectedMonthYear(9, 2030);
        typeInto(pay, R.id.etNCCSecurityCode, "456");
        typeInto(pay, R.id.etFirstNameCreditCard, "Alex");
        pay.findViewById(R.id.same_mailing_address).performClick();
        AppHost.settle(500);
    }

    @Test
    public void addFundsWithANewCard() {
        Activity edit = newMethod();
        newCard(edit);
        // the billing-address copy of the name fields stays hidden with its group, and so does its unused switch
        assertEquals(edit.findViewById(R.id.etFirstNameCreditCard), AppHost.field(edit.getWindow().getDecorView(), "First name"));
        assertEquals(((com.rentatro.ezpass.view.CreditCardInputView) edit.findViewById(R.id.creditCardInputView)).cardNumberInput,
                AppHost.field(edit.getWindow().getDecorView(), "Card number"));
        assertTrue(!AppHost.texts(edit).contains("Enter a different billing address"));
        assertTrue(edit.findViewById(R.id.btnPayNowNewCard).isEnabled());
        AppHost.tap(edit.getWindow().getDecorView(), "Pay now");
        AppHost.settle(1500);
        JsonObject sent = BackendStub.lastReceived("/mobileapp/api/account/replenishment").json().getAsJsonObject();
        assertEquals("456", sent.getAsJsonObject("paymentInfo").get("securityCode").getAsString());
        // Because the box was ticked, the account's mailing street line was sent as the billing
        // address.
        assertEquals("12 Harbor Road", sent.getAsJsonObject("billingInfo").get("billingAddressLine").getAsString());
        Activity success = AppHost.follow(edit);
        assertEquals(SuccessScreenActivity.class, success.getClass());
    }

    @Test
    public void addFundsWithANewBankAccount() {
        Activity edit = newMethod();
        edit.findViewById(R.id.rbPayBank).performClick();
        AppHost.settle(800);
        // The routing, account and confirm numbers all have 9 digits and the two account numbers
        // match, so every field check passes.
        typeInto(edit, R.id.etRoutingNumber, "021000021");
        AppHost.field(edit.getWindow().getDecorView(), "Account number").requestFocus();
        AppHost.field(edit.getWindow().getDecorView(), "Account number").setText("123456789");
        typeInto(edit, R.id.etConfirmAccountNumberBank, "123456789");
        typeInto(edit, R.id.etFirstNameCreditCard, "Alex");
        edit.findViewById(R.id.same_mailing_address).performClick();
        AppHost.settle(500);
        // The account type field reads Checking without being touched, and the request below
        // carries CHECKING.
        assertEquals("Checking", AppHost.field(edit.getWindow().getDecorView(), "Account type").getText().toString());
        assertTrue(edit.findViewById(R.id.btnPayNowNBA).isEnabled());
        AppHost.tap(edit.getWindow().getDecorView(), "Pay now");
        AppHost.settle(1500);
        // A new bank account also sends its routing number to the profile call, besides the
        // replenishment call.
        JsonObject profile = BackendStub.lastReceived("/profileapi/profile").json().getAsJsonObject();
        assertEquals("021000021", profile.get("bankRoutingNumber").getAsString());
        JsonObject sent = BackendStub.lastReceived("/mobileapp/api/account/replenishment").json().getAsJsonObject();
        assertEquals("CHECKING", sent.getAsJsonObject("paymentInfo").get("accountType").getAsString());
        // The last four digits come from the typed account number: 123456789 ends in 6789.
        assertEquals("6789", sent.getAsJsonObject("paymentInfo").get("lastFourDigits").getAsString());
        assertEquals(SuccessScreenActivity.class, AppHost.follow(edit).getClass());
    }

    /** A new bank account whose confirm number differs from the account number: the error shows and Pay now stays off. */
    @Test
    public void addFundsWithAMistypedConfirmAccountNumberIsRefused() {
        Activity edit = newMethod();
        AppHost.tap(edit.getWindow().getDecorView(), "Pay by bank account");
        AppHost.tap(edit.getWindow().getDecorView(), "Same mailing address");
        // Label and value pairs are typed in order; the confirm number differs from the account
        // number only in its last digit.
        String[][] entries = {{"Routing number", "021000021"}, {"Account number", "123456789"},
                {"Confirm account number", "123456780"}, {"First name", "Alex"}};
        for (String[] entry : entries) {
            EditText field = AppHost.field(edit.getWindow().getDecorView(), entry[0]);
            field.requestFocus();
            field.setText(entry[1]);
        }
        assertEquals(edit.getString(R.string.the_account_number_and_confirm_account_number_must_be_the_same),
                String.valueOf(((TextInputLayout) edit.findViewById(R.id.tilConfirmAccountNumberBank)).getError()));
        assertFalse(edit.findViewById(R.id.btnPayNowNBA).isEnabled());
    }
}
