/*
 * Drives the toll-bill journeys that need no login through the app's real screens under
 * Robolectric with a paused looper, against a backend stub. Every test here starts from
 * dashboard(), either directly or through paySelectedFromBill(). dashboard() resets the stub and
 * looks up bill T012345678 with plate TBM4321; the dispute tests in another package reuse it and
 * row(). Each test taps through the screens and settles the looper between steps. It then checks
 * what the screens show and the request bodies the stub last received on the payment, deposit or
 * transfer endpoints. Static state a test changes, such as PaymentsClient's fields or the dynamic
 * cache's check flag, is set back by that test.
 */
package com.rentatro.ezpass.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.wallet.PaymentsClient;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.paybill.activity.BankAccountTBMActivity;
import com.rentatro.ezpass.paybill.activity.CreditCardTBMActivity;
import com.rentatro.ezpass.paybill.activity.PaySelectedActivityNew;
import com.rentatro.ezpass.ptb.ConfirmPayNowActivity;
import com.rentatro.ezpass.ptb.DetailPayTollBillActivity;
import com.rentatro.ezpass.view.CreditCardInputView;
import com.rentatro.ezpass.view.MonthYearPickerNY;
import com.rentatro.ezpass.ptb.InvoiceActivity;
import com.rentatro.ezpass.ptb.InvoiceTransactionDetailActivity;
import com.rentatro.ezpass.ptb.SaveEZPassActivity;
import com.rentatro.ezpass.ptb.PayTollBillActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import stubs.backend.BackendStub;

/** Toll bills without an account: looked up from the landing menu, reviewed and paid. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TollBillJobsTest {

    /** The landing menu's "Pay toll bill", the bill's number and plate typed, "View bill". */
    public static Activity dashboard() {
        // The stub is reset on every call. Changes a test makes to the stub's store, such as the
        // transactionsError property added below, are never undone by the test itself and rely on
        // this reset.
        AppHost.backend();
        BackendStub.reset();
        // The journey begins at the landing menu, started with an explicit intent just as the
        // launcher path would reach it.
        Activity menu = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LoginTypeMenuActivity.class));
        // With the looper paused, work the menu posts while starting only runs when the test
        // settles it, so it gets time before its card is clicked.
        AppHost.settle(800);
        menu.findViewById(R.id.cvPayTollBill).performClick();
        Activity lookup = AppHost.follow(menu);
        // The bill lookup screen must be the screen the card started; the fields typed next exist
        // only on it.
        assertEquals(PayTollBillActivity.class, lookup.getClass());
        AppHost.settle(300);
        ((EditText) lookup.findViewById(R.id.etInvoiceNumber)).setText("T012345678");
        ((EditText) lookup.findViewById(R.id.etLicensePlate)).setText("TBM4321");
        // The number and plate typed above are the ones the stub's bill answers to. Later asserts
        // look for the same number, T012345678, on the screens.
        AppHost.settle(300);
        lookup.findViewById(R.id.btnViewBill).performClick();
        // The lookup sends a request and only then opens the dashboard, so the looper is settled
        // for longer before the started screen is taken.
        AppHost.settle(2000);
        Activity board = AppHost.follow(lookup);
        // A null result means the lookup never moved on. The failure message lists the lookup
        // screen's texts so any error it shows can be read.
        assertNotNull("no dashboard; lookup shows " + AppHost.texts(lookup), board);
        AppHost.settle(2000);
        // The dashboard is returned only after its own loading has been settled. Callers can then
        // read its totals and rows at once.
        return board;
    }

    /**
     * Returns the view holder at the given adapter position. It returns null when that position is
     * not laid out, and callers that only need the list laid out anew ignore the result.
     */
    public static RecyclerView.ViewHolder row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        // A measure spec of 0 is UNSPECIFIED with size 0, so the list measures to whatever its
        // content asks for.
        rv.measure(0, 0);
        // Laid out in a fixed 1080 by 5000 box, tall enough that the first several rows get
        // holders without any scrolling.
        rv.layout(0, 0, 1080, 5000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void billLookedUpByNumberAndPlate() {
        Activity board = dashboard();
        assertEquals(DetailPayTollBillActivity.class, board.getClass());
        // $12.75 is the stored bill's total. The card, Google Pay and check payments below all
        // expect this same amount.
        assertEquals("$12.75", ((TextView) board.findViewById(R.id.tvTotalDue)).getText().toString());
        assertTrue(AppHost.texts(board).contains("T012345678"));
    }

    /** Once the dashboard has loaded, its suspension details included, no spinner stays on it. */
    @Test
    public void dashboardSpinnerEndsOnceLoaded() {
        Activity board = dashboard();
        assertEquals(DetailPayTollBillActivity.class, board.getClass());
        // isShown is false if the bar or any parent is not visible, so the bar may be hidden by
        // either.
        assertFalse(board.findViewById(R.id.pbDetailPayTollBill).isShown());
    }

    /** Trips the server cannot list: its reply names the error, which the bill shows, and its spinner ends. */
    @Test
    public void billTransactionsErrorIsShown() {
        Activity board = dashboard();
        // The error is added only after dashboard() has loaded normally and reset the store. Only
        // the bill's own trip request, made when the row opens the bill, meets it.
        BackendStub.store().tollBill("T012345678").addProperty("transactionsError", "The trips could not be listed.");
        // The tap is matched by the bill number's text inside the list, so a row showing
        // T012345678 must exist.
        AppHost.tap(board.findViewById(R.id.rvPayTollBill), "T012345678");
        Activity invoice = AppHost.follow(board);
        AppHost.settle(2000);
        assertTrue(AppHost.texts(invoice).toString(), AppHost.texts(invoice).contains("The trips could not be listed."));
        // The spinner must end on the error path as well as on success.
        assertFalse(invoice.findViewById(R.id.pbInvoice).isShown());
    }

    @Test
    public void billTransactionsAndOneTransactionsDetails() {
        Activity board = dashboard();
        // the bill's row itself (its number, amounts and arrow) opens the bill
        AppHost.tap(board.findViewById(R.id.rvPayTollBill), "T012345678");
        Activity invoice = AppHost.follow(board);
        assertEquals(InvoiceActivity.class, invoice.getClass());
        AppHost.settle(2000);
        // Shows the actual texts on failure. Every listed string must appear among the invoice
        // screen's texts.
        assertTrue(AppHost.texts(invoice).toString(), AppHost.texts(invoice).containsAll(java.util.Arrays.asList("$12.75", "Previous balance", "Total due now")));
        // The first row of the invoice's transaction list opens that trip's detail screen.
        row(invoice, R.id.rvInvoiceTransactionsDispute, 0).itemView.performClick();
        Activity detail = AppHost.follow(invoice);
        assertEquals(InvoiceTransactionDetailActivity.class, detail.getClass());
        AppHost.settle(1000);
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).containsAll(java.util.Arrays.asList("TLT-1", "Newburgh")));
        // the plate pictures, front and back, are shown in their rows
        assertTrue(AppHost.scrolledTo(detail.findViewById(R.id.tvFrontImage)) && AppHost.scrolledTo(detail.findViewById(R.id.tvBackImage)));
        // the class's info icon shows beside its value and opens the lane and vehicle details
        AppHost.tap(detail.getWindow().getDecorView(), "Vehicle class information");
        // The info icon must start the lane and vehicle details screen and no other.
        assertEquals(com.rentatro.ezpass.vehicle.view.LaneAndVehicleDetailsActivity.class, AppHost.follow(detail).getClass());
    }

    /** A bill's row under the bill's account: one Select box, which selects that bill for Pay selected. */
    @Test
    public void billRowSelectedForPayment() {
        Activity board = dashboard();
        // The dashboard groups the bill under account 900100200, as the stub holds it.
        assertTrue(AppHost.texts(board).toString(), AppHost.texts(board).contains("Account: 900100200"));
        android.view.View list = board.findViewById(R.id.rvPayTollBill);
        // Counts exact matches of "Select" in the list's texts. Exactly one is required, so a
        // second selectable row or a duplicate label fails.
        assertEquals(AppHost.texts(list).toString(), 1, java.util.Collections.frequency(AppHost.texts(list), "Select"));
        AppHost.tap(list, "Select");
        // Ticking the only bill makes the selected amount equal the bill's whole total.
        assertEquals("$12.75", ((TextView) board.findViewById(R.id.tvPaySelectedAmount)).getText().toString());
        AppHost.tap(board.getWindow().getDecorView(), "Pay selected");
        assertEquals(PaySelectedActivityNew.class, AppHost.follow(board).getClass());
    }

    @Test
    public void payWithNewCard() {
        Activity board = dashboard();
        ((CheckBox) board.findViewById(R.id.cbSelectAll)).setChecked(true);
        // The select-all box is ticked directly, and the pay button is clicked only after the
        // looper has run the change.
        AppHost.settle(300);
        board.findViewById(R.id.btnPaySelected).performClick();
        Activity options = AppHost.follow(board);
        assertEquals(PaySelectedActivityNew.class, options.getClass());
        AppHost.settle(1500);
        // The payment options are tapped by their shown labels anywhere in the window.
        AppHost.tap(options.getWindow().getDecorView(), "Credit card");
        Activity card = AppHost.follow(options);
        assertEquals(CreditCardTBMActivity.class, card.getClass());
        AppHost.settle(1500);
        CreditCardInputView number = card.findViewById(R.id.creditCardInputView);
        // Focus is given to the number field before typing into it, as a user's tap would.
        number.cardNumberInput.requestFocus();
        number.cardNumberInput.setText("4111111111111111");
        ((MonthYearPickerNY) card.findViewById(R.id.txtInputDate)).setSelectedMonthYear(9, 2030);
        card.findViewById(R.id.tvCvvCreditCard).requestFocus();
        ((EditText) card.findViewById(R.id.tvCvvCreditCard)).setText("123");
        // Focus then leaves the CVV for the first-name field, as a user's next tap would.
        card.findViewById(R.id.etFirstNameCreditCard).requestFocus();
        AppHost.tap(card.getWindow().getDecorView(), "Same mailing address");
        // The message lists the card screen's texts, so a field error is visible when Continue
        // stays disabled.
        assertTrue("Continue disabled: " + AppHost.texts(card), card.findViewById(R.id.btnContinue).isEnabled());
        AppHost.tap(card.getWindow().getDecorView(), "Continue");
        AppHost.settle(1000);
        Activity confirm = AppHost.follow(card);
        assertNotNull("no confirmation; card shows " + AppHost.texts(card), confirm);
        assertEquals(ConfirmPayNowActivity.class, confirm.getClass());
        AppHost.settle(1000);
        // The confirmation masks the number and keeps its last four digits: 4111111111111111 ends
        // in 1111.
        assertTrue(AppHost.texts(confirm).toString(), AppHost.texts(confirm).contains("VISA **********1111"));
        assertTrue(AppHost.texts(confirm).toString(), AppHost.texts(confirm).contains("Billing address") && AppHost.scrolledTo(confirm.findViewById(R.id.llBillingAddress)));
        confirm.findViewById(R.id.btnPayNow).performClick();
        AppHost.settle(2500);
        // Reads the body of the last request the stub got on the pay-invoices endpoint. A null
        // result here would mean no payment was sent.
        String paid = BackendStub.lastReceived("/mobileapp/api/payInvoices").body;
        // The payment must name invoice row INV-1 and the card's last four digits, 1111.
        assertTrue(paid, paid.contains("\"rowId\":\"INV-1\"") && paid.contains("\"last4Digit\":\"1111\""));
        Activity done = AppHost.follow(confirm);
        assertEquals(SuccessScreenActivity.class, done.getClass());
        // The success text names the same last four digits.
        assertTrue(AppHost.texts(done).toString(), AppHost.texts(done).toString().contains("card ending in 1111"));
    }

    /** The bill's own screen: "Pay selected" there, then a new bank account. */
    @Test
    public void payWithNewBankAccount() {
        // Unlike payWithNewCard, this test reaches the payment options from the bill's own screen.
        Activity options = paySelectedFromBill();
        AppHost.tap(options.getWindow().getDecorView(), "Bank account");
        Activity bank = AppHost.follow(options);
        assertEquals(BankAccountTBMActivity.class, bank.getClass());
        AppHost.settle(1500);
        android.view.View form = bank.getWindow().getDecorView();
        // Fields are found by their labels rather than by id.
        EditText routing = AppHost.field(form, "Routing number"), account = AppHost.field(form, "Account number");
        // The account number is entered twice, and both entries are the same, 123456789. Focus
        // then returns to the routing field, moving it off the confirmation field before Pay now.
        routing.setText("021000021");
        account.requestFocus();
        account.setText("123456789");
        AppHost.field(form, "Confirm account number").requestFocus();
        AppHost.field(form, "Confirm account number").setText("123456789");
        routing.requestFocus();
        AppHost.tap(form, "Same mailing address");
        AppHost.tap(form, "Pay now");
        AppHost.settle(1000);
        Activity confirm = AppHost.follow(bank);
        assertNotNull("no confirmation; bank shows " + AppHost.texts(bank), confirm);
        AppHost.settle(1000);
        // The confirmation masks the account number and keeps its last four digits: 123456789 ends
        // in 6789.
        assertTrue(AppHost.texts(confirm).toString(), AppHost.texts(confirm).contains("******6789"));
        confirm.findViewById(R.id.btnPayNow).performClick();
        AppHost.settle(2500);
        String paid = BackendStub.lastReceived("/mobileapp/api/payInvoices").body;
        // The bank payment must carry the routing number as typed and the same invoice row as the
        // card payment.
        assertTrue(paid, paid.contains("\"routingNumber\":\"021000021\"") && paid.contains("\"rowId\":\"INV-1\""));
        assertEquals(SuccessScreenActivity.class, AppHost.follow(confirm).getClass());
    }

    /**
     * Opens the first bill row's details button, then "Pay bill" on the bill, and returns the
     * payment options screen. Five tests begin from here.
     */
    static Activity paySelectedFromBill() {
        Activity board = dashboard();
        // The details button inside row 0 is clicked, rather than the row as a whole.
        row(board, R.id.rvPayTollBill, 0).itemView.findViewById(R.id.mbItemInvoiceDetails).performClick();
        Activity invoice = AppHost.follow(board);
        AppHost.settle(1500);
        AppHost.tap(invoice.getWindow().getDecorView(), "Pay bill");
        Activity options = AppHost.follow(invoice);
        assertEquals(PaySelectedActivityNew.class, options.getClass());
        AppHost.settle(1500);
        return options;
    }

    @Test
    public void payWithGooglePay() {
        // Registers an enabled package named com.google.android.gms in Robolectric's package
        // manager, so the app finds it installed.
        android.content.pm.PackageInfo gms = new android.content.pm.PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new android.content.pm.ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        gms.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        // PaymentsClient's static fields set what the wallet answers: that it is ready to pay, and
        // the JSON given back as the payment data. The JSON's token, gp-token-1, is what must
        // reach the server.
        PaymentsClient.readyToPay = true;
        PaymentsClient.paymentDataJson = "{\"apiVersion\":2,\"paymentMethodData\":{\"type\":\"CARD\",\"description\":\"Visa 1111\","
                + "\"info\":{\"cardNetwork\":\"VISA\",\"cardDetails\":\"1111\"},"
                + "\"tokenizationData\":{\"type\":\"PAYMENT_GATEWAY\",\"token\":\"gp-token-1\"}}}";
        // Both fields are static and would last into later tests, so the finally block sets them
        // back even if an assert fails.
        try {
            Activity options = paySelectedFromBill();
            AppHost.tap(options.getWindow().getDecorView(), "Digital wallet");
            Activity confirm = AppHost.follow(options);
            assertEquals(ConfirmPayNowActivity.class, confirm.getClass());
            AppHost.settle(1500);
            // Google Pay is started from the confirmation screen's button rather than from the
            // options screen.
            confirm.findViewById(R.id.googlePayButton).performClick();
            AppHost.settle(2500);
            // The body must carry the wallet's token and the amount 12.75, matching the bill's
            // $12.75.
            String paid = BackendStub.lastReceived("/mobileapp/api/invoicePayment/GooglePay").body;
            assertTrue(paid, paid.contains("\"token\":\"gp-token-1\"") && paid.contains("\"transactionAmount\":\"12.75\""));
        } finally {
            PaymentsClient.readyToPay = false;
            PaymentsClient.paymentDataJson = null;
        }
    }

    @Test
    public void payByCheck() {
        // the stand-in's dynamic cache turns check payments off for toll bills (the Check card is hidden); turned on, it shows
        Activity first = paySelectedFromBill();
        // The same dynamic cache object is read from the singleton that the options screen uses.
        com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache cache = com.rentatro.ezpass.common.CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes();
        // The flag is turned on, and a new options screen is started from the first screen's
        // intent. The flag is turned off again once that screen has settled, so later tests see
        // the cache's own setting.
        cache.setCheckPaymentEnabledForTBM(true);
        Activity options = AppHost.start(first.getIntent());
        AppHost.settle(1500);
        cache.setCheckPaymentEnabledForTBM(false);
        AppHost.tap(options.getWindow().getDecorView(), "Check");
        Activity check = AppHost.follow(options);
        AppHost.settle(1000);
        // An 8 by 4 pixel bitmap compressed as PNG supplies the picture bytes for both sides of
        // the check. PNG is lossless, so the quality of 100 has no effect.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(8, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // The front and back image views are each clicked in turn, and each click must start a
        // camera activity for a result.
        for (int side : new int[]{R.id.frontcheckimgView, R.id.backcheckimgView}) {
            check.findViewById(side).performClick();
            // Robolectric records the started intent, and the test answers it with RESULT_OK. The
            // extras carry a result code and the picture bytes under the keys shown.
            org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(check).getNextStartedActivityForResult();
            shadowOf(check).receiveResult(camera.intent, Activity.RESULT_OK, new Intent()
                    .putExtra("com.lanlazo.misnap.ResultCode", "SuccessStillCamera")
                    .putExtra("com.lanlazo.misnap.PICTURE", png.toByteArray()));
            AppHost.settle(1500);
        }
        ((EditText) check.findViewById(R.id.etAmount)).setText("12.75");
        // With the two images and the amount 12.75 entered, the continue button becomes enabled.
        AppHost.settle(500);
        assertTrue(check.findViewById(R.id.btnCheckContinue).isEnabled());
        // a lone point is no amount: the $12.75 typed before it is not what gets paid
        ((EditText) check.findViewById(R.id.etAmount)).setText(".");
        AppHost.settle(500);
        // "." alone must disable continue again.
        assertTrue(!check.findViewById(R.id.btnCheckContinue).isEnabled());
        ((EditText) check.findViewById(R.id.etAmount)).setText("12.75");
        AppHost.settle(500);
        // Continue is only clicked after a valid amount has been typed again.
        check.findViewById(R.id.btnCheckContinue).performClick();
        Activity confirm = AppHost.follow(check);
        assertNotNull(confirm);
        AppHost.settle(1000);
        confirm.findViewById(R.id.btnPayNow).performClick();
        AppHost.settle(2500);
        // The deposit must carry the amount in cents, 12.75 × 100 = 1275, as a string, and a rear
        // image token that begins with "CHK-".
        String deposit = BackendStub.lastReceived("/mobileapps/api/check/deposit/tokens").body;
        assertTrue(deposit, deposit.contains("\"amountInCents\":\"1275\"") && deposit.contains("\"rearImageToken\":\"CHK-"));
    }

    @Test
    public void openAnAccountInstead() {
        Activity options = paySelectedFromBill();
        // The button is found by its id, btnEzPass, not by its label.
        options.findViewById(R.id.btnEzPass).performClick();
        Activity save = AppHost.follow(options);
        assertNotNull(save);
        AppHost.settle(1000);
        // A null result would already have failed on the assertNotNull above.
        assertEquals(SaveEZPassActivity.class, save.getClass());
        // the bill, less the discount, plus the start-up balance
        assertTrue(AppHost.texts(save).toString(), AppHost.texts(save).contains("$37.75"));
    }

    @Test
    public void transferToExistingAccount() {
        Activity options = paySelectedFromBill();
        // Tapping the transfer option opens a dialog, and its transfer button shows a login form
        // inside the same options window.
        AppHost.tap(options.getWindow().getDecorView(), "Transfer to NY E-ZPass account");
        AppHost.settle(500);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btnTransfer).performClick();
        AppHost.settle(800);
        android.view.View form = options.getWindow().getDecorView();
        // The login form must offer all three help links.
        assertTrue(AppHost.texts(form).toString(), AppHost.texts(form).containsAll(java.util.Arrays.asList("Forgot username", "Forgot password?", "First time login")));
        EditText user = AppHost.field(form, "Username");
        EditText pass = AppHost.field(form, "Password");
        // getLocationInWindow fills x at index 0 and y at index 1. Only the y values are compared,
        // so the order checked is Username above Password, and Password above the forgot-username
        // link.
        int[] userAt = new int[2], passAt = new int[2], forgotAt = new int[2];
        user.getLocationInWindow(userAt);
        pass.getLocationInWindow(passAt);
        options.findViewById(R.id.tvForgotUsername).getLocationInWindow(forgotAt);
        assertTrue("Password stands above Username", userAt[1] < passAt[1]);
        assertTrue("Forgot username stands above the fields", passAt[1] < forgotAt[1]);
        // The password field must use PasswordTransformationMethod, which masks what is typed.
        assertTrue("the password shows what is typed", pass.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        // The credentials are the ones AppHost provides for its test user.
        user.setText(AppHost.USERNAME);
        pass.setText(AppHost.PASSWORD);
        AppHost.settle(300);
        options.findViewById(R.id.btnLogin).performClick();
        AppHost.settle(2500);
        // The transfer is sent to this endpoint and must name the bill's invoice number.
        String moved = BackendStub.lastReceived("/mobileapp/api/inv/invoice/home/dispute").body;
        assertTrue(moved, moved.contains("\"invoiceNumber\":\"T012345678\""));
        // After the transfer, the next started screen must be the bill dashboard again.
        assertEquals(DetailPayTollBillActivity.class, AppHost.follow(options).getClass());
    }
}
