/*
 * Drives the My Account payment-methods list end to end: it taps a row, fills the add or edit
 * screen it opens, saves or deletes, and then checks both the JSON the stub backend received and
 * the stub store it updated. The row layout the tests depend on is the primary card at 0, the
 * add-bank entry at 1 and the add-card entry at 2. listWithSecondaryBank instead puts the stored
 * checking account PM-9 at row 1. The static helpers tapRow, confirmDialog, pressInDialog and
 * listWithSecondaryBank are shared with the other payment test classes. Every step is followed by
 * AppHost.settle, because the looper is paused.
 */
package com.rentatro.ezpass.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.payments.activity.AddBankAccountActivity;
import com.rentatro.ezpass.payments.activity.AddCreditCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStub;

/** Adding, editing, deleting and making primary a method from My Account's payment-methods list. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PaymentMethodsListTest {

    /** Taps row {@code row} of the payment-methods list and returns the screen it opens. */
    static Activity tapRow(Activity main, int row) {
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // the assertion below names the row instead of failing later with a null pointer.
        RecyclerView rv = main.findViewById(R.id.rvPayments);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(row);
        assertNotNull("row " + row + " is not laid out", holder);
        holder.itemView.performClick();
        AppHost.settle(500);
        // follow returns the activity the tap started. The longer settle afterwards lets that
        // screen finish loading before the caller touches it.
        Activity next = AppHost.follow(main);
        assertNotNull(next);
        AppHost.settle(1500);
        return next;
    }

    /** The header of the latest dialog, after pressing its button. */
    static String confirmDialog() {
        return pressInDialog(R.id.btnContinue);
    }

    static String pressInDialog(int button) {
        // The header is read before the button is pressed, so it comes from the dialog as it was
        // shown.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        String header = String.valueOf(((TextView) d.findViewById(R.id.txtHeader)).getText());
        d.findViewById(button).performClick();
        AppHost.settle(500);
        return header;
    }

    /**
     * Builds a stored non-primary checking account. Its masked number ends in 6789 like the full
     * account number, and its maskedCardNumber is empty because it is not a card.
     */
    static JsonObject secondaryBank() {
        JsonObject bank = new JsonObject();
        bank.addProperty("paymentRowId", "PM-9");
        bank.addProperty("primary", false);
        bank.addProperty("payType", "CHECKING");
        bank.addProperty("bankAccountNumber", "123456789");
        bank.addProperty("bankRoutingNumber", "021000021");
        bank.addProperty("maskedBankAccountNumber", "*****6789");
        bank.addProperty("maskedCardNumber", "");
        bank.addProperty("firstName", "Alex");
        bank.addProperty("lastName", "Rivera");
        bank.addProperty("addressLine1", "12 Harbor Road");
        bank.addProperty("city", "Albany");
        bank.addProperty("state", "NY");
        bank.addProperty("zipCode", "12207");
        bank.addProperty("country", "USA");
        return bank;
    }

    /** The list with a checking account PM-9 added to the store as the secondary method. */
    static Activity listWithSecondaryBank() {
        PaymentsJobsTest.fresh();
        // The account is appended after the fresh setup's primary card, so it becomes index 1 of
        // paymentMethods and row 1 of the list.
        PaymentsJobsTest.account().getAsJsonArray("paymentMethods").add(secondaryBank());
        Activity main = AppHost.login();
        main.findViewById(R.id.mainNavigation).findViewById(R.id.my_account).performClick();
        AppHost.settle(1500);
        main.findViewById(R.id.payment).performClick();
        AppHost.settle(2000);
        return main;
    }

    @Test
    public void addACardFromTheList() {
        Activity main = PaymentMethodsTest.myAccount(R.id.payment);
        Activity add = tapRow(main, 2);
        assertEquals(AddCreditCardActivity.class, add.getClass());
        // Nothing to delete while adding.
        assertTrue(!add.findViewById(R.id.bDeleteCreditCard).isShown());
        com.rentatro.ezpass.view.CreditCardInputView card = add.findViewById(R.id.creditCardInputView);
        // The field takes focus before the text is set, as it would when a user types into it.
        card.cardNumberInput.requestFocus();
        card.cardNumberInput.setText("5555555555554444");
        ((com.rentatro.ezpass.view.MonthYearPickerNY) add.findViewById(R.id.txtInputDate)).setSelectedMonthYear(10, 2031);
        PaymentsJobsTest.typeInto(add, R.id.tvCvvCreditCard, "321");
        add.findViewById(R.id.same_mailing_address).performClick();
        AppHost.settle(500);
        assertTrue(add.findViewById(R.id.bSaveCreditCard).isEnabled());
        add.findViewById(R.id.bSaveCreditCard).performClick();
        AppHost.settle(2500);
        // last4digit is taken from the 16-digit number: 5555555555554444 gives "4444".
        JsonObject sent = BackendStub.lastReceived("/mobileapp/api/account/paymentmethod/secondary").json().getAsJsonObject();
        assertEquals("4444", sent.get("last4digit").getAsString());
        assertEquals(add.getString(R.string.credit_card_added), confirmDialog());
        // The store had only the primary card, so the new card makes 2.
        assertEquals(2, PaymentsJobsTest.account().getAsJsonArray("paymentMethods").size());
        // The screen closes with OK; the list reloads and shows the new card.
        assertTrue(add.isFinishing());
        // The add screen finishes with a result, and Robolectric does not hand that result to the
        // list on its own. The test passes the add screen's result code and intent to main by hand
        // so that the list reloads.
        org.robolectric.Shadows.shadowOf(main).receiveResult(add.getIntent(),
                org.robolectric.Shadows.shadowOf(add).getResultCode(), org.robolectric.Shadows.shadowOf(add).getResultIntent());
        AppHost.settle(2000);
        // The fresh list had 3 rows (primary card plus the two add entries), so one new card makes
        // 4.
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.rvPayments)).getAdapter().getItemCount());
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).toString().contains("4444"));
    }

    @Test
    public void addABankAccountFromTheList() {
        Activity main = PaymentMethodsTest.myAccount(R.id.payment);
        Activity add = tapRow(main, 1);
        assertEquals(AddBankAccountActivity.class, add.getClass());
        assertTrue(!add.findViewById(R.id.bDeleteBankAccount).isShown());
        // A tap outside a field takes the focus off it first (dispatchTouchEvent): tick the box before typing.
        add.findViewById(R.id.same_mailing_address).performClick();
        PaymentsJobsTest.typeInto(add, R.id.tvRoutingNumber, "021000021");
        PaymentsJobsTest.typeInto(add, R.id.tvAccountNumber, "55501234");
        PaymentsJobsTest.typeInto(add, R.id.tvConfirmAccountNumber, "55501234");
        AppHost.settle(500);
        assertTrue(add.findViewById(R.id.bSaveBankAccount).isEnabled());
        add.findViewById(R.id.bSaveBankAccount).performClick();
        AppHost.settle(2500);
        JsonObject sent = BackendStub.lastReceived("/mobileapp/api/account/paymentmethod/secondary").json().getAsJsonObject();
        assertEquals("021000021", sent.get("bankRoutingNumber").getAsString());
        // "55501234" gives last4digit "1234". In the store below, the masked form pads the same
        // four digits with six asterisks.
        assertEquals("1234", sent.get("last4digit").getAsString());
        assertEquals(add.getString(R.string.bankAccountAddedLabel), confirmDialog());
        JsonObject stored = PaymentsJobsTest.account().getAsJsonArray("paymentMethods").get(1).getAsJsonObject();
        assertEquals("******1234", stored.get("maskedBankAccountNumber").getAsString());
    }

    @Test
    public void editThePrimaryCardsExpiry() {
        Activity main = PaymentMethodsTest.myAccount(R.id.payment);
        Activity edit = tapRow(main, 0);
        assertEquals(AddCreditCardActivity.class, edit.getClass());
        assertEquals(edit.getString(R.string.edit_credit_card), ((TextView) edit.findViewById(R.id.tvAddCreditCardTitle)).getText().toString());
        // An edit screen opens with Save off until something has changed.
        assertTrue(!edit.findViewById(R.id.bSaveCreditCard).isEnabled());
        // The locked card number shows the card's type and last four digits; Delete is offered.
        assertTrue(AppHost.texts(edit).toString(), AppHost.texts(edit).contains("VISA **********1111"));
        assertTrue(edit.findViewById(R.id.bDeleteCreditCard).isShown());
        // A past expiry keeps Save off; a valid one picked after it turns Save on.
        ((com.rentatro.ezpass.view.MonthYearPickerNY) edit.findViewById(R.id.txtInputDate)).setSelectedMonthYear(1, 2020);
        AppHost.settle(500);
        assertTrue(!edit.findViewById(R.id.bSaveCreditCard).isEnabled());
        ((com.rentatro.ezpass.view.MonthYearPickerNY) edit.findViewById(R.id.txtInputDate)).setSelectedMonthYear(12, 2032);
        AppHost.settle(500);
        assertTrue(edit.findViewById(R.id.bSaveCreditCard).isEnabled());
        edit.findViewById(R.id.bSaveCreditCard).performClick();
        AppHost.settle(2000);
        JsonObject sent = BackendStub.lastReceived("/mobileapp/api/account/paymentmethod/primary").json().getAsJsonObject();
        // The request names the primary row PM-1 under the key paymentrowId, spelled with a
        // lower-case r.
        assertEquals("PM-1", sent.get("paymentrowId").getAsString());
        assertEquals(edit.getString(R.string.update_successful), confirmDialog());
        // The stored primary card now carries the year picked on the screen.
        assertEquals("2032", PaymentsJobsTest.account().getAsJsonArray("paymentMethods").get(0).getAsJsonObject().get("expYear").getAsString());
    }

    @Test
    public void makeASecondaryBankAccountPrimary() {
        Activity main = listWithSecondaryBank();
        Activity edit = tapRow(main, 1);
        assertEquals(AddBankAccountActivity.class, edit.getClass());
        // Save starts off. Ticking make_primary is the change that turns it on.
        assertTrue(!edit.findViewById(R.id.bSaveBankAccount).isEnabled());
        edit.findViewById(R.id.make_primary).performClick();
        AppHost.settle(300);
        edit.findViewById(R.id.bSaveBankAccount).performClick();
        AppHost.settle(2500);
        // One Save sends two requests for PM-9: the secondary-method update and the
        // secondaryToPrimary switch, which uses the key rowId.
        assertEquals("PM-9", BackendStub.lastReceived("/mobileapp/api/account/paymentmethod/secondary").json().getAsJsonObject().get("paymentrowId").getAsString());
        assertEquals("PM-9", BackendStub.lastReceived("/mobileapp/api/account/secondaryToPrimary").json().getAsJsonObject().get("rowId").getAsString());
        assertEquals(edit.getString(R.string.update_successful), confirmDialog());
        JsonObject bank = PaymentsJobsTest.account().getAsJsonArray("paymentMethods").get(1).getAsJsonObject();
        assertTrue(bank.get("primary").getAsBoolean());
    }

    @Test
    public void deleteASecondaryBankAccount() {
        Activity main = listWithSecondaryBank();
        Activity edit = tapRow(main, 1);
        edit.findViewById(R.id.bDeleteBankAccount).performClick();
        AppHost.settle(300);
        // Delete first asks in a dialog with the delete_bank_account header, and only btnYes goes
        // ahead.
        assertEquals(edit.getString(R.string.delete_bank_account), pressInDialog(R.id.btnYes));
        AppHost.settle(2000);
        // The bank screen deletes through the primary endpoint, naming the row it shows.
        assertEquals("PM-9", BackendStub.lastReceived("/mobileapp/api/account/paymentmethod/primary").json().getAsJsonObject().get("rowId").getAsString());
        assertEquals(edit.getString(R.string.bankAccountDeletedLabel), confirmDialog());
        // Only the primary card PM-1 is left in the store.
        assertEquals(1, PaymentsJobsTest.account().getAsJsonArray("paymentMethods").size());
        assertEquals("PM-1", PaymentsJobsTest.account().getAsJsonArray("paymentMethods").get(0).getAsJsonObject().get("paymentRowId").getAsString());
    }
}
