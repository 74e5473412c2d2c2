package com.rentatro.ezpass.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.ptb.AlertPrefrences;
import com.rentatro.ezpass.ptb.InvoiceTransactionDetailActivity;
import com.rentatro.ezpass.ptb.PdfInvoiceActivity;
import com.rentatro.ezpass.tbm.activity.TBMInvoiceTransactionFilterActivity;
import com.rentatro.ezpass.tbm.activity.TBMInvoiceTransactionsActivity;
import com.rentatro.ezpass.tbm.activity.TollBillsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStub;

/** The bill account's drawer: statements, all transactions, alerts, profile; the bill's PDF. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowPdfRenderer.class)
public class BillAccountTest {

    /** Opens the bill account's drawer and taps one of its items. */
    static void tapDrawerItem(Activity board, int item) {
        board.findViewById(R.id.ivMenuDetailPayTollBill).performClick();
        AppHost.settle(300);
        board.findViewById(item).performClick();
        AppHost.settle(300);
    }

    /** The screen a drawer item opens, started. */
    public static Activity drawer(Activity board, int item) {
        tapDrawerItem(board, item);
        Activity next = AppHost.follow(board);
        assertNotNull("drawer item opened nothing: " + AppHost.texts(board), next);
        AppHost.settle(1500);
        return next;
    }

    /** The drawer's Logout asks first, and only the question and its two answers show; confirming ends the bill session. */
    @Test
    public void logoutAsksThenEndsTheBillSession() {
        Activity board = TollBillJobsTest.dashboard();
        // the drawer slides in (Robolectric draws no frames: they are drawn here) and, its alerts opened, scrolls to its last item
        AppHost.tap(board.getWindow().getDecorView(), "Menu");
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            board.getWindow().getDecorView().draw(frame);
            AppHost.settle(50);
        }
        AppHost.tap(board.getWindow().getDecorView(), "Alerts");
        AppHost.tap(board.getWindow().getDecorView(), "Logout");
        assertEquals(java.util.Arrays.asList("Are you sure you want to log out?", "Log out", "Cancel"), AppHost.dialogTexts());
        AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Log out");
        assertEquals(com.rentatro.ezpass.login.view.LoginTypeMenuActivity.class, AppHost.follow(board).getClass());
    }

    @Test
    public void billPdfIsShown() {
        Activity board = TollBillJobsTest.dashboard();
        TollBillJobsTest.row(board, R.id.rvPayTollBill, 0).itemView.findViewById(R.id.mbItemInvoiceDetails).performClick();
        Activity invoice = AppHost.follow(board);
        AppHost.settle(1500);
        shadowOf(invoice).clickMenuItem(R.id.view);
        Activity pdf = AppHost.follow(invoice);
        assertEquals(PdfInvoiceActivity.class, pdf.getClass());
        AppHost.settle(2000);
        assertEquals("T012345678", BackendStub.lastReceived("/mobileapps/api/invoice/pdf").query.get("pdfFileName"));
        // no empty error band and no spinner left over the shown PDF; the share icon shows and shares the bill
        assertFalse(pdf.findViewById(R.id.llErrorMessage).isShown());
        assertFalse(pdf.findViewById(R.id.progressBar).isShown());
        AppHost.tap(pdf.getWindow().getDecorView(), "Share");
        assertNotNull(shadowOf(pdf).getNextStartedActivity());
    }

    @Test
    public void statementsSearchedByDate() {
        Activity bills = drawer(TollBillJobsTest.dashboard(), R.id.tvMenuTollBills);
        assertEquals(TollBillsActivity.class, bills.getClass());
        // No bill falls in the last 90 days searched on opening: the screen says so; the date fields say which is which.
        assertTrue(AppHost.texts(bills).toString(), AppHost.texts(bills).contains(bills.getString(R.string.home_no_statements)));
        com.rentatro.ezpass.home.AccountRulesTest.pick(bills, "Start date", java.time.LocalDate.of(2024, 4, 1));
        AppHost.tap(bills.getWindow().getDecorView(), "Search");
        AppHost.settle(500);
        assertTrue(BackendStub.lastReceived("/mobileapp/api/inv/invoiceStatement").body.contains("\"startDate\":\"04/01/2024\""));
        assertTrue(AppHost.texts(bills).toString(), AppHost.texts(bills).contains("04/20/2024"));
        assertFalse(AppHost.texts(bills).contains(bills.getString(R.string.home_no_statements)));
    }

    @Test
    public void allTransactionsFilteredByPlate() {
        Activity all = drawer(TollBillJobsTest.dashboard(), R.id.tvMenuInvoiceTransactions);
        assertEquals(TBMInvoiceTransactionsActivity.class, all.getClass());
        assertTrue(AppHost.texts(all).toString(), AppHost.texts(all).contains("$5.25"));
        // a toll row shows its plaza and time, and opens that toll's detail (not a payment's)
        android.view.View toll = ((android.view.ViewGroup) all.findViewById(R.id.rvInvoiceTransactions)).getChildAt(0);
        assertTrue(AppHost.texts(toll).toString(), AppHost.texts(toll).containsAll(java.util.Arrays.asList("Newburgh", "7:55 AM")));
        // and neither the "Maximum toll charged" warning nor a "Choose this transaction" choice
        assertFalse(toll.findViewById(R.id.maxTollImg).isShown());
        assertFalse(AppHost.texts(toll).toString(), AppHost.texts(toll).contains("Choose this transaction"));
        AppHost.tap(toll, "Newburgh");
        Activity detail = AppHost.follow(all);
        assertEquals(InvoiceTransactionDetailActivity.class, detail.getClass());
        AppHost.settle(1000);
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).containsAll(java.util.Arrays.asList("Newburgh", "THRUWAY", "NY TBM4321")));
        AppHost.tap(all.getWindow().getDecorView(), "Filter");
        Activity filter = AppHost.follow(all);
        assertEquals(TBMInvoiceTransactionFilterActivity.class, filter.getClass());
        AppHost.settle(500);
        AppHost.field(filter.getWindow().getDecorView(), "License plate").setText("TBM4321");
        AppHost.settle(300);
        AppHost.tap(filter.getWindow().getDecorView(), "Apply filter");
        Intent result = shadowOf(filter).getResultIntent();
        shadowOf(all).receiveResult(shadowOf(all).getNextStartedActivityForResult().intent, shadowOf(filter).getResultCode(), result);
        AppHost.settle(1500);
        assertTrue(BackendStub.lastReceived("/mobileapp/invoice/TransactionDetail").body.contains("\"licensePlate\":\"TBM4321\""));
        assertTrue(AppHost.texts(all).toString(), AppHost.texts(all).contains("TBM4321"));
        // the plate's chip drops that filter
        AppHost.tap(all.getWindow().getDecorView(), "TBM4321");
        AppHost.settle(1500);
        assertTrue(BackendStub.lastReceived("/mobileapp/invoice/TransactionDetail").body.contains("\"licensePlate\":\"\""));
    }

    /** Sets the all-transactions filter (a null date is left as it is) and hands its result back; the rows it asks for are not awaited. */
    static void filterAll(Activity all, java.time.LocalDate start, java.time.LocalDate end, String plate) {
        AppHost.tap(all.getWindow().getDecorView(), "Filter");
        Activity filter = AppHost.follow(all);
        AppHost.settle(500);
        if (start != null) {
            com.rentatro.ezpass.home.AccountRulesTest.pick(filter, "Start date", start);
            com.rentatro.ezpass.home.AccountRulesTest.pick(filter, "End date", end);
        }
        AppHost.field(filter.getWindow().getDecorView(), "License plate").setText(plate);
        AppHost.settle(300);
        AppHost.tap(filter.getWindow().getDecorView(), "Apply filter");
        shadowOf(all).receiveResult(shadowOf(all).getNextStartedActivityForResult().intent, shadowOf(filter).getResultCode(),
                shadowOf(filter).getResultIntent());
    }

    @Test
    public void dateChipTappedWhileTheNextFilterLoadsShowsEveryTollOfThePlate() throws InterruptedException {
        Activity all = drawer(TollBillJobsTest.dashboard(), R.id.tvMenuInvoiceTransactions);
        // only the Harriman toll ($7.50, 04/09/2024) falls in the range
        filterAll(all, java.time.LocalDate.of(2024, 4, 5), java.time.LocalDate.of(2024, 4, 30), "");
        AppHost.settle(1500);
        assertTrue(AppHost.texts(all).toString(), AppHost.texts(all).contains("$7.50"));
        assertFalse(AppHost.texts(all).toString(), AppHost.texts(all).contains("$5.25"));
        // the plate is added to the range; once that request is out, and before its rows are taken in, the range's chip is tapped
        filterAll(all, null, null, "TBM4321");
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end
                && !BackendStub.lastReceived("/mobileapp/invoice/TransactionDetail").body.contains("\"licensePlate\":\"TBM4321\""); ) {
            Thread.sleep(20);
        }
        all.findViewById(R.id.dateTag).performClick();
        AppHost.settle(1500);
        String asked = BackendStub.lastReceived("/mobileapp/invoice/TransactionDetail").body;
        assertTrue(asked, asked.contains("\"startDate\":\"\"") && asked.contains("\"licensePlate\":\"TBM4321\""));
        // both tolls of the plate, the Newburgh one first
        assertTrue(AppHost.texts(all).toString(), AppHost.texts(all).contains("$5.25"));
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) all.findViewById(R.id.rvInvoiceTransactions)).getAdapter().getItemCount());
        assertFalse(all.findViewById(R.id.dateTag).isShown());
    }

    @Test
    public void alertPreferencesSaved() {
        Activity prefs = drawer(TollBillJobsTest.dashboard(), R.id.tvMenuAlertPreferences);
        assertEquals(AlertPrefrences.class, prefs.getClass());
        assertTrue(AppHost.texts(prefs).toString(), AppHost.texts(prefs).contains("Toll bill notices"));
        ((android.widget.CompoundButton) prefs.findViewById(R.id.swTextAlert)).setChecked(true);
        prefs.findViewById(R.id.btnSaveAlerts).performClick();
        AppHost.settle(1500);
        String saved = BackendStub.lastReceived("/mobileapps/api/invoice/account/updateCustomerPreference").body;
        assertTrue(saved, saved.contains("\"sms\":\"true\""));
        assertTrue(AppHost.texts(prefs).contains("Your alert preferences were saved."));
    }
}
