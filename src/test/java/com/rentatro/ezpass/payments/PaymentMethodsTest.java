/*
 * Tests the My Account payment-methods list and the pay-type switches, to manual reload and to
 * pay-per-trip, against the stub backend. myAccount logs in fresh and opens one My Account item,
 * and manualReload walks from the pay-type screen through the caution dialog to the manual-reload
 * screen. The other payment test classes reuse both helpers. Each switch test checks the
 * switchPayType request together with the stub account store the switch updated.
 */
package com.rentatro.ezpass.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import stubs.backend.BackendStub;

/** The saved payment methods and the pay type, from My Account. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PaymentMethodsTest {

    /**
     * item picks the My Account entry to open: R.id.payment for the payment-methods list, or
     * R.id.payTypes for the pay-type screen. fresh is called before login so the session starts
     * from the store as it set it up.
     */
    static Activity myAccount(int item) {
        PaymentsJobsTest.fresh();
        Activity main = AppHost.login();
        main.findViewById(R.id.mainNavigation).findViewById(R.id.my_account).performClick();
        AppHost.settle(1500);
        main.findViewById(item).performClick();
        AppHost.settle(2000);
        return main;
    }

    @Test
    public void paymentMethodsAreListed() {
        Activity main = myAccount(R.id.payment);
        androidx.recyclerview.widget.RecyclerView rv = main.findViewById(R.id.rvPayments);
        // The list shows 3 rows: the one stored primary card plus the add-bank and add-card
        // entries. The primary card ends in 1111.
        assertEquals(3, rv.getAdapter().getItemCount());
        String shown = AppHost.texts(main).toString();
        assertTrue(shown, shown.contains("1111"));
    }

    /** On the pay-type screen: manual prepay, Continue, the caution dialog's Continue; returns the manual-reload screen. */
    static Activity manualReload(Activity main) {
        main.findViewById(R.id.rbManualPrepay).performClick();
        AppHost.settle(300);
        main.findViewById(R.id.btnContinuePayTypes).performClick();
        AppHost.settle(500);
        android.app.Dialog caution = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(caution);
        // Both the caution title and its description must be among the dialog's texts before
        // Continue is pressed, so the test knows it is the caution dialog and not some other one.
        assertTrue(AppHost.dialogTexts().toString(), AppHost.dialogTexts().containsAll(java.util.Arrays.asList(
                main.getString(R.string.caution_title), main.getString(R.string.caution_manual_reload_desc))));
        caution.findViewById(R.id.btnCautionContinue).performClick();
        AppHost.settle(500);
        Activity manual = AppHost.follow(main);
        assertNotNull(manual);
        AppHost.settle(2000);
        assertEquals("ManualReloadActivity", manual.getClass().getSimpleName());
        return manual;
    }

    @Test
    public void changeToManualReloadThroughTheCautionDialog() {
        Activity main = myAccount(R.id.payTypes);
        Activity manual = manualReload(main);
        manual.findViewById(R.id.btnConfirmSwitch).performClick();
        AppHost.settle(2500);
        com.google.gson.JsonObject sent = BackendStub.lastReceived("/mobileapps/api/account/payTypes/switchPayType").json().getAsJsonObject();
        // Switching to manual sends DELETE as the action for the primary method, and the store
        // then empties paymentMethods and sets the replenishment type to CASH.
        assertEquals("DELETE", sent.get("primaryPaymentAction").getAsString());
        assertEquals("CASH", PaymentsJobsTest.account().getAsJsonObject("replenishment").get("type").getAsString());
        assertEquals(0, PaymentsJobsTest.account().getAsJsonArray("paymentMethods").size());
        // the pay-type screen now shows manual as the current type
        main.findViewById(R.id.mainNavigation).findViewById(R.id.home).performClick();
        AppHost.settle(1000);
        main.findViewById(R.id.mainNavigation).findViewById(R.id.my_account).performClick();
        AppHost.settle(1500);
        main.findViewById(R.id.payTypes).performClick();
        AppHost.settle(2000);
        assertTrue(main.findViewById(R.id.manualSelected).isShown());
    }

    /** A switch that adds funds: the limit dialog's Ok opens the payment screen. */
    @Test
    public void aSwitchWithAnAmountPaysFirst() {
        Activity manual = manualReload(myAccount(R.id.payTypes));
        ((android.widget.EditText) manual.findViewById(R.id.tvAddFundsBalance)).setText("$30");
        AppHost.settle(500);
        // Each amount of the review stands under its label; each tag count stands with its deposit, in the group the code hides.
        java.util.List<String> texts = AppHost.texts(manual);
        // indexOfSubList needs these texts to appear in this exact order, which ties each amount
        // to the label above it. Traced: a $42.50 balance with 0 tags and $0.00 deposits gives a
        // $42.50 subtotal, and the $30.00 entered is the amount due.
        assertTrue(texts.toString(), java.util.Collections.indexOfSubList(texts, java.util.Arrays.asList("Current account balance", "$42.50",
                "Tags on the account", "0", "Deposit per tag", "$0.00", "Tags requested", "0", "Deposit per requested tag", "$0.00",
                "Subtotal", "$42.50", "Amount due", "$30.00")) >= 0);
        // The balance after the switch is $42.50 plus the $30.00 added, which is $72.50.
        assertTrue(texts.toString(), java.util.Collections.indexOfSubList(texts, java.util.Arrays.asList("Account balance after the switch", "$72.50")) >= 0);
        manual.findViewById(R.id.btnConfirmSwitch).performClick();
        AppHost.settle(1000);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue).performClick();
        AppHost.settle(1000);
        Activity pay = AppHost.follow(manual);
        assertEquals("EditPaymentMethodActivity", pay.getClass().getSimpleName());
        // The payment screen receives the entered sum as the float extra EXTRA_SUM: 30, compared
        // to within 0.001.
        assertEquals(30f, pay.getIntent().getFloatExtra("EXTRA_SUM", 0f), 0.001f);
    }

    /** Pay-per-trip: a new checking account as primary, the backup card skipped, then the balance step. */
    @Test
    public void changeToPayPerTripWithANewBankAccount() {
        Activity main = myAccount(R.id.payTypes);
        main.findViewById(R.id.rbPayPerTrip).performClick();
        AppHost.settle(300);
        main.findViewById(R.id.btnContinuePayTypes).performClick();
        AppHost.settle(500);
        Activity ppt = AppHost.follow(main);
        AppHost.settle(2000);
        PaymentsJobsTest.typeInto(ppt, R.id.etRoutingNumberBankAccount, "021000021");
        PaymentsJobsTest.typeInto(ppt, R.id.etAccountNumberBank, "987654321");
        PaymentsJobsTest.typeInto(ppt, R.id.etConfirmAccountNumberBank, "987654321");
        PaymentsJobsTest.typeInto(ppt, R.id.etFirstNameCreditCard, "Alex");
        PaymentsJobsTest.typeInto(ppt, R.id.etLastNameCreditCard, "Rivera");
        AppHost.settle(500);
        // Continue turns on only once routing, account, matching confirmation and both names are
        // filled in.
        assertTrue(ppt.findViewById(R.id.btnContinue).isEnabled());
        ppt.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(2500);
        // The backup-card step is skipped, so the switch carries only the bank account as the
        // primary method.
        ppt.findViewById(R.id.btnSkipSecondaryCC).performClick();
        AppHost.settle(1500);
        ppt.findViewById(R.id.btnConfirmSwitch).performClick();
        AppHost.settle(2500);
        com.google.gson.JsonObject sent = BackendStub.lastReceived("/mobileapps/api/account/payTypes/switchPayType").json().getAsJsonObject();
        assertEquals("021000021", sent.getAsJsonObject("primaryPaymentMethodInfo").get("bankRoutingNumber").getAsString());
        assertEquals("Y", PaymentsJobsTest.account().getAsJsonObject("financial").get("pptFlag").getAsString());
        String methods = PaymentsJobsTest.account().getAsJsonArray("paymentMethods").toString();
        // The stored methods are checked as Gson's compact JSON text, which has no spaces around
        // the colon, so the match looks for the exact key and value pair.
        assertTrue(methods, methods.contains("\"bankRoutingNumber\":\"021000021\""));
    }
}
