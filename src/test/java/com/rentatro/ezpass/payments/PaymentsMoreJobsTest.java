/*
 * Covers payment jobs outside Add funds. These are editing or deleting the primary method on
 * EditPrimaryPaymentActivity, renewing a plan with a new card or bank account, switching from
 * manual reload to auto-replenishment, and paying by scanned check. Like the add-funds tests, each
 * test resets the stub store through PaymentsJobsTest, edits the account before log-in, drives the
 * screens, then checks the body the stub received and the store's state. The edit-primary screen
 * is started straight from an Intent. Check capture is completed by building the capture activity
 * and handing its result back to the screen that asked for it.
 */
package com.rentatro.ezpass.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.payments.activity.EditPrimaryPaymentActivity;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import stubs.backend.BackendStub;

/** Edit-primary, plan payment, auto-replenishment and check payment jobs. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PaymentsMoreJobsTest {

    /**
     * Nothing in the app opens EditPrimaryPaymentActivity: after log-in the host starts it through the
     * manifest with the extras its onCreate reads (the primary method as the list holds it).
     */
    static Activity editPrimary() {
        PaymentsJobsTest.fresh();
        AppHost.login();
        // A detached copy of the stored primary card, taken after log-in; editPrimary turns it
        // into the model the screen reads.
        JsonObject card = PaymentsJobsTest.account().getAsJsonArray("paymentMethods").get(0).getAsJsonObject().deepCopy();
        return editPrimary(card, true);
    }

    static Activity editPrimary(JsonObject method, boolean isCard) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPrimaryPaymentActivity.class);
        // Gson maps the JSON fields onto PaymentTypeModel by name and ignores any JSON field the
        // model lacks.
        intent.putExtra(EditPrimaryPaymentActivity.PAYMENT_TYPE, new Gson().fromJson(method, PaymentTypeModel.class));
        intent.putExtra(EditPrimaryPaymentActivity.IS_PRIMARY_CC, isCard);
        // More than one stored method counts as having a secondary. The seeded account has only
        // its card, so its screen hides the primary switch.
        intent.putExtra(EditPrimaryPaymentActivity.IS_SECONDARY_EXISTS, PaymentsJobsTest.account().getAsJsonArray("paymentMethods").size() > 1);
        Activity edit = AppHost.start(intent);
        AppHost.settle(1500);
        return edit;
    }

    @Test
    public void editThePrimaryCardOnTheEditPrimaryScreen() {
        Activity edit = editPrimary();
        // The screen's title is the stored card's brand name.
        assertEquals("Visa", ((TextView) edit.findViewById(R.id.tvEditPaymentTitle)).getText().toString());
        // The expiry is set through the labelled fields, and the year is checked in the request
        // below.
        AppHost.field(edit.getWindow().getDecorView(), "Expiration year").setText("2031");
        AppHost.field(edit.getWindow().getDecorView(), "Expiration month").setText("11");
        EditText number = edit.findViewById(R.id.tvCCInfoCardNumber);
        number.requestFocus();
        // A 10-digit number is too short. The card-number error shows and Save stays off, as
        // asserted after the primary-switch check.
        number.setText("4111111111");
        AppHost.settle(300);
        assertFalse("no secondary method: no primary switch", edit.findViewById(R.id.llPrimaryMethod).isShown());
        assertEquals(edit.getString(R.string.enter_card_number),
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) edit.findViewById(R.id.tvCCInfoCardNumberLayout)).getError()));
        assertFalse("a 10-digit card number", edit.findViewById(R.id.bSaveCreditCard).isEnabled());
        // A 16-digit number clears the error and turns Save on.
        number.setText("4012888888881881");
        AppHost.settle(300);
        assertTrue(edit.findViewById(R.id.bSaveCreditCard).isEnabled());
        edit.findViewById(R.id.bSaveCreditCard).performClick();
        AppHost.settle(2000);
        JsonObject sent = BackendStub.lastReceived("/mobileapp/api/account/paymentmethod/primary").json().getAsJsonObject();
        assertEquals("4012888888881881", sent.get("accountNumber").getAsString());
        assertEquals("2031", sent.get("expYear").getAsString());
        // Sent empty, the holder's name and billing address keep their stored values.
        JsonObject stored = PaymentsJobsTest.account().getAsJsonArray("paymentMethods").get(0).getAsJsonObject();
        // Read back from the store after the save, not from the request: the stored name and
        // street line are unchanged.
        assertEquals("Alex 12 Harbor Road", stored.get("firstName").getAsString() + " " + stored.get("addressLine1").getAsString());
        Activity done = AppHost.follow(edit);
        assertEquals(SuccessScreenActivity.class, done.getClass());
        // The success screen shows the changed-and-saved text.
        assertTrue(AppHost.texts(done).contains(edit.getString(R.string.changed_saved)));
    }

    /** The brand picker's Mastercard with a Mastercard number: sent and stored as a Mastercard. */
    @Test
    public void editThePrimaryCardToAnotherBrand() {
        Activity edit = editPrimary();
        ((android.widget.Spinner) edit.findViewById(R.id.acsPrimaryPaymentType)).setSelection(1);
        AppHost.settle(500);
        ((TextView) edit.findViewById(R.id.acsCCInfoYear)).setText("2031");
        EditText number = edit.findViewById(R.id.tvCCInfoCardNumber);
        number.requestFocus();
        // This number matches the brand chosen at picker position 1. The brand string then appears
        // both as the request's accountType and as the stored payType.
        number.setText("5555555555555678");
        AppHost.settle(300);
        // There is no enabled check before this click; the request and the store are the
        // assertions.
        edit.findViewById(R.id.bSaveCreditCard).performClick();
        AppHost.settle(2000);
        JsonObject sent = BackendStub.lastReceived("/mobileapp/api/account/paymentmethod/primary").json().getAsJsonObject();
        assertEquals("MASTERCARD", sent.get("accountType").getAsString());
        assertEquals("MASTERCARD", PaymentsJobsTest.account().getAsJsonArray("paymentMethods").get(0).getAsJsonObject().get("payType").getAsString());
    }

    @Test
    public void deleteThePrimaryCardOnTheEditPrimaryScreen() {
        Activity edit = editPrimary();
        // Delete asks first; the positive button of the latest alert confirms it.
        edit.findViewById(R.id.bDeleteCreditCard).performClick();
        AppHost.settle(300);
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(2000);
        assertNotNull(BackendStub.lastReceived("/mobileapp/api/account/paymentmethod/primary"));
        // Deleting the only stored method leaves the list empty.
        assertEquals(0, PaymentsJobsTest.account().getAsJsonArray("paymentMethods").size());
        Activity done = AppHost.follow(edit);
        assertEquals(SuccessScreenActivity.class, done.getClass());
        assertTrue(AppHost.texts(done).contains(edit.getString(R.string.credit_card_delete_success_screen_title)));
    }

    /** A primary card with a secondary method: turning the primary switch off swaps the two after the save. */
    @Test
    public void thePrimarySwitchSwapsInTheSecondaryMethod() {
        PaymentsJobsTest.fresh();
        // The secondary bank is added before log-in, so IS_SECONDARY_EXISTS is true and the
        // primary switch shows.
        PaymentsJobsTest.account().getAsJsonArray("paymentMethods").add(PaymentMethodsListTest.secondaryBank());
        AppHost.login();
        JsonObject card = PaymentsJobsTest.account().getAsJsonArray("paymentMethods").get(0).getAsJsonObject().deepCopy();
        Activity edit = editPrimary(card, true);
        assertTrue(edit.findViewById(R.id.llPrimaryMethod).isShown());
        ((TextView) edit.findViewById(R.id.acsCCInfoYear)).setText("2031");
        // Clicking the switch turns it off. The save then sends the card edit, and the
        // secondary-to-primary call follows.
        edit.findViewById(R.id.smPrimaryMethod).performClick();
        AppHost.settle(300);
        edit.findViewById(R.id.bSaveCreditCard).performClick();
        AppHost.settle(2500);
        assertEquals("2031", BackendStub.lastReceived("/mobileapp/api/account/paymentmethod/primary").json().getAsJsonObject().get("expYear").getAsString());
        assertNotNull(BackendStub.lastReceived("/mobileapp/api/account/secondaryToPrimary"));
        // The added bank account at index 1 is marked primary afterwards.
        assertTrue(PaymentsJobsTest.account().getAsJsonArray("paymentMethods").get(1).getAsJsonObject().get("primary").getAsBoolean());
        Activity done = AppHost.follow(edit);
        assertEquals(SuccessScreenActivity.class, done.getClass());
    }

    /** A fresh account whose primary method is a bank account (the list's secondary one) with this number. */
    static JsonObject primaryBank(String accountNumber) {
        // Calls fresh itself, so callers log in after it and must not reset again.
        PaymentsJobsTest.fresh();
        JsonObject bank = PaymentMethodsListTest.secondaryBank();
        bank.addProperty("primary", true);
        // The returned object is the same one appended to the store's array below. A caller's
        // later edits, such as the savings test's payType, therefore reach the store too.
        bank.addProperty("accountNumber", accountNumber);
        // Demotes the seeded card so the bank account is the only primary method.
        PaymentsJobsTest.account().getAsJsonArray("paymentMethods").get(0).getAsJsonObject().addProperty("primary", false);
        PaymentsJobsTest.account().getAsJsonArray("paymentMethods").add(bank);
        return bank;
    }

    /** A checking account as the primary method: a new routing number is saved through the bank form. */
    @Test
    public void editAPrimaryBankAccountOnTheEditPrimaryScreen() {
        JsonObject bank = primaryBank("123456789");
        AppHost.login();
        // Passing false tells the screen the primary is not a card, so it shows the bank form
        // without the brand picker.
        Activity edit = editPrimary(bank, false);
        assertFalse("no card-type picker for a bank", edit.findViewById(R.id.acsPrimaryPaymentType).isShown());
        EditText routing = edit.findViewById(R.id.tvBAInfoRoutingNumber);
        routing.requestFocus();
        // An 8-digit routing number. Focus moves to the account-number field before the check, and
        // Save stays off.
        routing.setText("02600959");
        edit.findViewById(R.id.tvBAInfoAccountNumber).requestFocus();
        AppHost.settle(300);
        assertFalse("an 8-digit routing number", edit.findViewById(R.id.bSaveCreditCard).isEnabled());
        routing.requestFocus();
        // With nine digits, and focus moved to the account field and then cleared, Save turns on.
        routing.setText("026009593");
        edit.findViewById(R.id.tvBAInfoAccountNumber).requestFocus();
        edit.findViewById(R.id.tvBAInfoAccountNumber).clearFocus();
        AppHost.settle(300);
        assertTrue(edit.findViewById(R.id.bSaveCreditCard).isEnabled());
        edit.findViewById(R.id.bSaveCreditCard).performClick();
        AppHost.settle(2000);
        JsonObject sent = BackendStub.lastReceived("/mobileapp/api/account/paymentmethod/primary").json().getAsJsonObject();
        // Only the routing number was edited, so the type and account number sent are the stored
        // ones.
        assertEquals("CHECKING", sent.get("accountType").getAsString());
        assertEquals("026009593", sent.get("bankRoutingNumber").getAsString());
        assertEquals("123456789", sent.get("accountNumber").getAsString());
        Activity done = AppHost.follow(edit);
        assertEquals(SuccessScreenActivity.class, done.getClass());
        assertTrue(AppHost.texts(done).contains(edit.getString(R.string.changed_saved)));
    }

    /** A savings account with a 15-digit number as the primary method: a new routing number saves it as savings, number whole. */
    @Test
    public void editAPrimarySavingsAccountOnTheEditPrimaryScreen() {
        // A 15-digit account number, longer than the 9 of the checking test, must be sent whole,
        // with the SAVINGS type kept.
        JsonObject bank = primaryBank("123456789012345");
        bank.addProperty("payType", "SAVINGS");
        AppHost.login();
        Activity edit = editPrimary(bank, false);
        EditText routing = edit.findViewById(R.id.tvBAInfoRoutingNumber);
        routing.requestFocus();
        routing.setText("026009593");
        edit.findViewById(R.id.tvBAInfoAccountNumber).requestFocus();
        edit.findViewById(R.id.tvBAInfoAccountNumber).clearFocus();
        AppHost.settle(300);
        assertTrue(edit.findViewById(R.id.bSaveCreditCard).isEnabled());
        edit.findViewById(R.id.bSaveCreditCard).performClick();
        AppHost.settle(2000);
        JsonObject sent = BackendStub.lastReceived("/mobileapp/api/account/paymentmethod/primary").json().getAsJsonObject();
        assertEquals("SAVINGS", sent.get("accountType").getAsString());
        assertEquals("026009593", sent.get("bankRoutingNumber").getAsString());
        assertEquals("123456789012345", sent.get("accountNumber").getAsString());
        assertEquals(SuccessScreenActivity.class, AppHost.follow(edit).getClass());
    }

    /** The bank form's save, sent on from the brand picker's listener, saves the bank account. */
    @Test
    public void bankSaveSentOnFromTheBrandPickersListener() {
        JsonObject bank = primaryBank("123456789");
        AppHost.login();
        Activity edit = editPrimary(bank, false);
        // The bank form is the fragment that sits in the payment container.
        com.rentatro.ezpass.payments.fragment.BankAccountInfoFragment form = (com.rentatro.ezpass.payments.fragment.BankAccountInfoFragment)
                ((EditPrimaryPaymentActivity) edit).getSupportFragmentManager().findFragmentById(R.id.flPaymentContainer);
        Object picker = ((android.widget.Spinner) edit.findViewById(R.id.acsPrimaryPaymentType)).getOnItemSelectedListener();
        // The listener is built from the picker's item listener, the bank form and 0, and is
        // clicked with the Save button as its view. Nothing was edited, so the stored routing
        // number is sent.
        new com.rentatro.ezpass.payments.activity.BankAccountInfoClickListener(picker, form, 0).onClick(edit.findViewById(R.id.bSaveCreditCard));
        AppHost.settle(2000);
        JsonObject sent = BackendStub.lastReceived("/mobileapp/api/account/paymentmethod/primary").json().getAsJsonObject();
        assertEquals("021000021", sent.get("bankRoutingNumber").getAsString());
    }

    /** A RESIDENT plan due for renewal: My Account, Plans, Renew, Continue, then the plan payment screen. */
    static Activity renewalPayment() {
        PaymentsJobsTest.fresh();
        // The plans array is set on the account before log-in. Its one plan has RENEW status and
        // is renewable, so its row offers Renew.
        PaymentsJobsTest.account().add("plans", new com.google.gson.JsonArray());
        PaymentsJobsTest.account().getAsJsonArray("plans").add(com.google.gson.JsonParser.parseString(
                "{\"rowId\":\"PL-3\",\"acctPlanId\":\"2003\",\"planUniqueId\":\"RESIDENT\",\"planName\":\"RESIDENT\","
                + "\"planDescription\":\"RESIDENT plan\",\"planStatus\":\"RENEW\",\"status\":\"RENEW\",\"dateAdded\":\"02/01/2024\","
                + "\"endDate\":\"02/01/2025\",\"transponderNumber\":\"00812345678\",\"deletable\":true,\"isSuspendable\":true,"
                + "\"isRenewable\":true,\"isDeviceSpecific\":true,\"defaultPlan\":\"N\"}"));
        Activity main = AppHost.login();
        // Opens the My Account tab, then Plans. Row 0's Renew button then starts the renewal
        // screen.
        main.findViewById(R.id.mainNavigation).findViewById(R.id.my_account).performClick();
        AppHost.settle(1500);
        main.findViewById(R.id.plans).performClick();
        AppHost.settle(2500);
        androidx.recyclerview.widget.RecyclerView rv = main.findViewById(R.id.rvUserPlans);
        // findViewHolderForAdapterPosition returns null when row 0 has no laid-out holder, so the
        // settle above comes first.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnRenew).performClick();
        AppHost.settle(2000);
        Activity renew = AppHost.follow(main);
        AppHost.settle(500);
        renew.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(500);
        Activity pay = AppHost.follow(renew);
        // Continue on the renewal screen leads to the plan payment screen, which this helper
        // returns.
        assertEquals(com.rentatro.ezpass.plans.activities.PlanPaymentActivity.class, pay.getClass());
        AppHost.settle(1500);
        return pay;
    }

    @Test
    public void renewAPlanWithANewCard() {
        Activity pay = renewalPayment();
        pay.findViewById(R.id.payWithCard).performClick();
        AppHost.settle(300);
        Activity card = AppHost.follow(pay);
        AppHost.settle(1500);
        // The title confirms this is the new-card screen.
        assertEquals(card.getString(R.string.pay_with_new_credit_card), ((TextView) card.findViewById(R.id.tvAddCreditCardTitle)).getText().toString());
        com.rentatro.ezpass.view.CreditCardInputView number = card.findViewById(R.id.creditCardInputView);
        number.cardNumberInput.requestFocus();
        // On this screen the expiry picker has the id txtInputDate and the CVV field
        // tvCvvCreditCard, not the ids used on the add-funds form.
        number.cardNumberInput.setText("5555555555554444");
        ((com.rentatro.ezpass.view.MonthYearPickerNY) card.findViewById(R.id.txtInputDate)).setSelectedMonthYear(10, 2031);
        PaymentsJobsTest.typeInto(card, R.id.tvCvvCreditCard, "321");
        card.findViewById(R.id.same_mailing_address).performClick();
        AppHost.settle(500);
        assertTrue(card.findViewById(R.id.bSaveCreditCard).isEnabled());
        card.findViewById(R.id.bSaveCreditCard).performClick();
        AppHost.settle(2500);
        // The renewal goes out in one verification call. It carries the plan id, the card's last
        // four digits (5555555555554444 ends in 4444) and the renewal amount as the string "5.00".
        JsonObject sent = BackendStub.lastReceived("/mobileapps/api/account/V2/renewPlanVerification").json().getAsJsonObject();
        assertEquals("RESIDENT", sent.get("planUniqueId").getAsString());
        assertEquals("4444", sent.get("last4digit").getAsString());
        assertEquals("5.00", sent.get("planRenewalAmount").getAsString());
        // Two confirmation dialogs follow in order: payment successful first, then plan renewed.
        assertEquals(card.getString(R.string.payment_successful), PaymentMethodsListTest.confirmDialog());
        assertEquals(card.getString(R.string.plan_renewed_successfully), PaymentMethodsListTest.confirmDialog());
        assertTrue(card.isFinishing());
        // The card screen finishes with RESULT_OK for the screen that started it.
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(card).getResultCode());
    }

    @Test
    public void renewAPlanWithANewBankAccount() {
        Activity pay = renewalPayment();
        pay.findViewById(R.id.payWithBank).performClick();
        AppHost.settle(300);
        Activity bank = AppHost.follow(pay);
        AppHost.settle(1500);
        assertEquals(bank.getString(R.string.pay_with_new_bank_account), ((TextView) bank.findViewById(R.id.tvAddBankAccountTitle)).getText().toString());
        // The box is ticked before the bank numbers are typed; no name fields are filled on this
        // form.
        bank.findViewById(R.id.same_mailing_address).performClick();
        PaymentsJobsTest.typeInto(bank, R.id.tvRoutingNumber, "021000021");
        PaymentsJobsTest.typeInto(bank, R.id.tvAccountNumber, "55501234");
        PaymentsJobsTest.typeInto(bank, R.id.tvConfirmAccountNumber, "55501234");
        AppHost.settle(500);
        bank.findViewById(R.id.bSaveBankAccount).performClick();
        AppHost.settle(2500);
        JsonObject sent = BackendStub.lastReceived("/mobileapps/api/account/V2/renewPlanVerification").json().getAsJsonObject();
        assertEquals("RESIDENT", sent.get("planUniqueId").getAsString());
        assertEquals("021000021", sent.get("bankRoutingNumber").getAsString());
        // The last four digits come from the typed account number: 55501234 ends in 1234.
        assertEquals("1234", sent.get("last4digit").getAsString());
        assertEquals(bank.getString(R.string.payment_successful), PaymentMethodsListTest.confirmDialog());
        assertEquals(bank.getString(R.string.plan_renewed_successfully), PaymentMethodsListTest.confirmDialog());
        assertTrue(bank.isFinishing());
    }

    /** The texts of the latest dialog. */
    static String dialogTexts() {
        // Returns AppHost's dialog texts as one string, for contains checks.
        return AppHost.dialogTexts().toString();
    }

    static void fillCard(Activity a, String number, String cvv) {
        com.rentatro.ezpass.view.CreditCardInputView card = a.findViewById(R.id.creditCardInputView);
        card.cardNumberInput.requestFocus();
        card.cardNumberInput.setText(number);
        ((com.rentatro.ezpass.view.MonthYearPickerNY) a.findViewById(R.id.txtInputDate)).setSelectedMonthYear(10, 2031);
        // The CVV goes into this form's own field, after the number and the expiry month 10 of
        // 2031.
        PaymentsJobsTest.typeInto(a, R.id.tvCvvCreditCard, cvv);
        // The primary form holds a second (bank) pair of name fields: type into the card form's own.
        android.view.View form = a.findViewById(R.id.creditCard) != null ? a.findViewById(R.id.creditCard) : a.getWindow().getDecorView();
        // Each name id is looked up inside the chosen view, so on the primary form the card
        // container's pair is typed rather than the bank form's.
        for (int id : new int[]{R.id.etFirstNameCreditCard, R.id.etLastNameCreditCard}) {
            form.findViewById(id).requestFocus();
            ((EditText) form.findViewById(id)).setText(id == R.id.etFirstNameCreditCard ? "Alex" : "Rivera");
        }
    }

    /** A manual-reload account picks auto-replenishment on the pay-type screen; returns the primary-method step. */
    static Activity autoPay() {
        PaymentsJobsTest.fresh();
        // A CASH replenishment type makes this a manual-reload account; the manual description
        // asserted below shows on the pay-type screen.
        PaymentsJobsTest.account().getAsJsonObject("replenishment").addProperty("type", "CASH");
        Activity main = AppHost.login();
        main.findViewById(R.id.mainNavigation).findViewById(R.id.my_account).performClick();
        AppHost.settle(1500);
        main.findViewById(R.id.payTypes).performClick();
        AppHost.settle(2000);
        // Uses the parent of the pay-type list, so the taps can find both the option and its
        // Continue button.
        android.view.View types = (android.view.View) main.findViewById(R.id.llPayTypes).getParent();
        assertTrue(AppHost.texts(types).contains(main.getString(R.string.manual_paytype_desc)));
        AppHost.tap(types, "Auto-replenishment");
        AppHost.tap(types, "Continue");
        Activity auto = AppHost.follow(main);
        assertEquals(com.rentatro.ezpass.pay_types.activity.AutoPayActivity.class, auto.getClass());
        AppHost.settle(2000);
        // The step line names its steps and shows its marks.
        assertTrue(AppHost.texts(auto).containsAll(java.util.Arrays.asList(auto.getString(R.string.payment), auto.getString(R.string.balance), auto.getString(R.string.success))));
        // The first step mark must scroll into view and carry a drawable.
        assertTrue(AppHost.scrolledTo(auto.findViewById(R.id.ivEllipseStart)) && ((android.widget.ImageView) auto.findViewById(R.id.ivEllipseStart)).getDrawable() != null);
        return auto;
    }

    /** A tap on the form beside the bank fields (here on the mailing address it shows) masks the typed account number. */
    @Test
    public void aTapBesideTheBankFieldsMasksTheAccountNumber() {
        Activity auto = autoPay();
        // A 9-digit account number is typed; the tap below lands elsewhere in the form.
        PaymentsJobsTest.typeInto(auto, R.id.etAccountNumberBank, "987654321");
        AppHost.settle(300);
        AppHost.tap(auto.getWindow().getDecorView(), auto.getString(R.string.routing_account_check_image));
        // The 9 digits show as 5 bullets followed by the last four, 4321.
        assertEquals(com.rentatro.ezpass.utils.Consts.BULLET_CIRCLE.repeat(5) + "4321", ((TextView) auto.findViewById(R.id.etAccountNumberBank)).getText().toString());
    }

    /** From manual reload to auto-replenishment: a new card as primary, then a new backup card, then the balance step. */
    @Test
    public void switchToAutoReplenishmentWithANewCardAndABackupCard() {
        Activity auto = autoPay();
        auto.findViewById(R.id.viewCard).performClick();
        AppHost.settle(500);
        // Same-address starts ticked, so no address is typed for either card.
        assertTrue("same address ticked from the start", ((android.widget.CheckBox) auto.findViewById(R.id.same_mailing_address)).isChecked());
        fillCard(auto, "5555555555554444", "321");
        AppHost.settle(500);
        assertTrue(auto.findViewById(R.id.btnContinue).isEnabled());
        auto.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(2500);
        assertTrue(AppHost.texts(auto).contains(auto.getString(R.string.add_a_credit_card_as_a_secondary_payment_auto)));
        // Once the primary card is accepted, the screen asks for a secondary card; this backup
        // number ends in 1117.
        fillCard(auto, "6011111111111117", "456");
        AppHost.settle(500);
        assertTrue(auto.findViewById(R.id.btnContinueSecondaryCC).isEnabled());
        auto.findViewById(R.id.btnContinueSecondaryCC).performClick();
        AppHost.settle(2500);
        // The switch request is sent only from the confirm button on the balance step.
        auto.findViewById(R.id.btnConfirmSwitch).performClick();
        AppHost.settle(2500);
        JsonObject sent = BackendStub.lastReceived("/mobileapps/api/account/payTypes/switchPayType").json().getAsJsonObject();
        // MANUAL is the source pay type. Both actions are ADD because both cards are new.
        assertEquals("MANUAL", sent.get("fromPayType").getAsString());
        assertEquals("ADD", sent.get("primaryPaymentAction").getAsString());
        assertEquals("4444", sent.getAsJsonObject("primaryPaymentMethodInfo").get("last4digits").getAsString());
        assertEquals("ADD", sent.get("secondaryPaymentAction").getAsString());
        assertEquals("1117", sent.getAsJsonObject("secondaryCardInfo").get("last4digits").getAsString());
        // After the switch, the store's replenishment type is the primary card's brand string and
        // both new cards are stored.
        assertEquals("MASTERCARD", PaymentsJobsTest.account().getAsJsonObject("replenishment").get("type").getAsString());
        String methods = PaymentsJobsTest.account().getAsJsonArray("paymentMethods").toString();
        assertTrue(methods, methods.contains("\"lastFourDigits\":\"4444\"") && methods.contains("\"lastFourDigits\":\"1117\""));
        String shown = dialogTexts();
        assertTrue(shown, shown.contains(auto.getString(R.string.successfully_switched_to_auto_pay)));
    }

    /** Starts the check-capture stand-in the screen asked for and hands its result back to the screen. */
    static void capture(Activity host) {
        // Earlier screens started for a result are on the same list: skip to the capture request.
        Intent asked;
        do {
            // Each call takes the next intent that was started for a result. If none remains, the
            // call yields null and reading .intent throws, so the screen must have asked for a
            // capture.
            asked = org.robolectric.Shadows.shadowOf(host).getNextStartedActivityForResult().intent;
        } while (asked.getComponent() == null
                || !com.lanlazo.misnap.misnapworkflow_UX2.MiSnapWorkflowActivity_UX2.class.getName().equals(asked.getComponent().getClassName()));
        // setup runs the capture activity through create, start and resume. Its result code and
        // data are then handed to the host as if it had finished.
        Activity camera = org.robolectric.Robolectric.buildActivity(
                com.lanlazo.misnap.misnapworkflow_UX2.MiSnapWorkflowActivity_UX2.class, asked).setup().get();
        org.robolectric.shadows.ShadowActivity shadowCamera = org.robolectric.Shadows.shadowOf(camera);
        // receiveResult delivers that result to the host's onActivityResult, matched to the asked
        // intent.
        org.robolectric.Shadows.shadowOf(host).receiveResult(asked, shadowCamera.getResultCode(), shadowCamera.getResultIntent());
        AppHost.settle(1500);
    }

    /** The front capture cancelled, the back captured next: it is shown and sent as the back. */
    @Test
    public void backCheckAfterACancelledFront() {
        Activity edit = PaymentsJobsTest.newMethod();
        edit.findViewById(R.id.rbPayCheck).performClick();
        AppHost.settle(1000);
        edit.findViewById(R.id.frontcheckimgView).performClick();
        AppHost.settle(300);
        // The front capture request is answered with RESULT_CANCELED and no data, as a cancelled
        // capture would be.
        android.content.Intent asked = org.robolectric.Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        org.robolectric.Shadows.shadowOf(edit).receiveResult(asked, Activity.RESULT_CANCELED, null);
        AppHost.settle(1200);
        edit.findViewById(R.id.backcheckimgView).performClick();
        AppHost.settle(300);
        capture(edit);
        // The upload after the back capture is sent with side "2", the same value the full check
        // test sees for its back image.
        assertEquals("2", BackendStub.lastReceived("/mobileapps/api/check/insert").json().getAsJsonObject().get("side").getAsString());
        // Only the back's label has turned to retake; the front was never captured.
        assertEquals(edit.getString(R.string.check_retake), ((TextView) edit.findViewById(R.id.backCheckText)).getText().toString());
    }

    /** Add funds, the payment-method card, "Check": both sides captured, an amount, then Pay. */
    @Test
    public void addFundsWithAScannedCheck() {
        Activity edit = PaymentsJobsTest.newMethod();
        edit.findViewById(R.id.rbPayCheck).performClick();
        AppHost.settle(1000);
        // The parent of the Pay by check button holds both sides' labels and capture links, so
        // taps are searched inside it.
        android.view.View form = (android.view.View) edit.findViewById(R.id.btnPayCheck).getParent();
        assertTrue(AppHost.texts(form).containsAll(java.util.Arrays.asList(edit.getString(R.string.check_front), edit.getString(R.string.check_back))));
        // The front is captured first. The last insert seen after the back capture therefore has
        // side "2".
        AppHost.tap(form, edit.getString(R.string.check_front_capture));
        capture(edit);
        AppHost.settle(1200);
        AppHost.tap(form, edit.getString(R.string.check_back_capture));
        capture(edit);
        assertEquals("2", BackendStub.lastReceived("/mobileapps/api/check/insert").json().getAsJsonObject().get("side").getAsString());
        assertEquals(edit.getString(R.string.check_retake), ((TextView) edit.findViewById(R.id.frontCheckText)).getText().toString());
        assertEquals(edit.getString(R.string.check_retake), ((TextView) edit.findViewById(R.id.backCheckText)).getText().toString());
        ((EditText) edit.findViewById(R.id.etAmount)).setText("75");
        AppHost.settle(500);
        assertTrue(edit.findViewById(R.id.btnPayCheck).isEnabled());
        AppHost.tap(form, "Pay by check");
        AppHost.settle(1000);
        JsonObject sent = BackendStub.lastReceived("/mobileapps/api/check/deposit/tokens").json().getAsJsonObject();
        // The typed 75 dollars becomes 75 × 100 = 7500 cents, sent as a string.
        assertEquals("7500", sent.get("amountInCents").getAsString());
        // The image tokens end in -1 for the front and -2 for the rear, matching the two capture
        // steps.
        assertTrue(sent.get("frontImageToken").getAsString().endsWith("-1"));
        assertTrue(sent.get("rearImageToken").getAsString().endsWith("-2"));
        // The receipt goes to the account's own email.
        assertEquals(PaymentsJobsTest.account().getAsJsonObject("personal").get("emailAddress").getAsString(), sent.get("email").getAsString());
        Activity done = AppHost.follow(edit);
        assertEquals(SuccessScreenActivity.class, done.getClass());
        assertTrue(AppHost.texts(done).contains(edit.getString(R.string.payment_successful_pay_now)));
        // The stored transaction at index 0 is this check payment; its compositeId appears in the
        // confirmation line.
        String stored = PaymentsJobsTest.account().getAsJsonArray("transactions").get(0).getAsJsonObject().get("compositeId").getAsString();
        assertTrue(AppHost.texts(done).toString(), AppHost.texts(done).toString().contains("Confirmation " + stored + ": a check payment of $75.00 has been received."));
    }
}
