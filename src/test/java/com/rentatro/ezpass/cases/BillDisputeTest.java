/*
 * Tests the three kinds of dispute that open from a looked-up toll bill: the whole bill, chosen
 * plates and chosen trips. The helpers chain together. disputeKinds() reuses TollBillJobsTest's
 * dashboard() and row() to open the bill's dispute list. kind(position) opens one row of that
 * list, and the tests assert 0 as the bill, 1 as the plates and 2 as the trips. fill() sets the
 * reason, a comment and the agreement box. attach() writes a small PDF into the app's files
 * directory and returns it through the document picker result. The tests check when the send
 * button is enabled, then the dispute body the stub last received, and sometimes the stub's stored
 * bill.
 */
package com.rentatro.ezpass.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.bills.TollBillJobsTest;
import com.rentatro.ezpass.dispute.DisputeATransactionActivity;
import com.rentatro.ezpass.dispute.DisputeATransactionListActivity;
import com.rentatro.ezpass.dispute.DisputeSelectedPlateActivity;
import com.rentatro.ezpass.dispute.DisputeThisBillActivity;
import com.rentatro.ezpass.ptb.DetailPayTollBillActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubs.backend.BackendStub;

/** Disputes of a toll bill, from the landing menu's bill look-up: the bill, its plates, its trips. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BillDisputeTest {

    /** The bill account's screen, the bill, "Dispute": the dispute kinds. */
    static Activity disputeKinds() {
        // Every helper here, and so every test, begins with TollBillJobsTest.dashboard(), which
        // resets the stub.
        Activity board = TollBillJobsTest.dashboard();
        TollBillJobsTest.row(board, R.id.rvPayTollBill, 0).itemView.findViewById(R.id.mbItemInvoiceDetails).performClick();
        Activity invoice = AppHost.follow(board);
        AppHost.settle(1500);
        // The dispute button on the bill's screen opens the list of dispute kinds.
        invoice.findViewById(R.id.btnDetailDispute).performClick();
        Activity kinds = AppHost.follow(invoice);
        AppHost.settle(800);
        return kinds;
    }

    static Activity kind(int position) {
        Activity kinds = disputeKinds();
        // Clicking the whole row, at the given adapter position, opens that kind's form or list.
        TollBillJobsTest.row(kinds, R.id.disputeRV, position).itemView.performClick();
        Activity form = AppHost.follow(kinds);
        AppHost.settle(2000);
        return form;
    }

    /** The reason picked from the list, comments, the agreement box. */
    static void fill(Activity form, String reason) {
        // The reason field is found by its label and must be an AutoCompleteTextView, or the cast
        // throws.
        AutoCompleteTextView type = (AutoCompleteTextView) AppHost.field(form.getWindow().getDecorView(), "Dispute reason");
        // With filter set to false the text is set without filtering the dropdown. The reason must
        // match one the form knows, since its note and required file depend on it.
        type.setText(reason, false);
        AppHost.field(form.getWindow().getDecorView(), "Comments").setText("I sold this car in March.");
        AppHost.settle(300); // the reason's note and the typed comment lay the form out anew
        // The agreement box is ticked by tapping its full shown text.
        AppHost.tap(form.getWindow().getDecorView(), "I confirm that the information I give here is true and complete.");
    }

    /** The upload row, "Document", and the picker's answer: a small PDF. */
    static void attach(Activity form, String name) throws Exception {
        // The file is written into the app's own files directory under the given name, and that
        // name is later expected in the form and the request.
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // The bytes begin with a PDF header, and the upload request body is later checked for
            // these exact bytes.
            out.write("%PDF-1.4 bill of sale".getBytes("UTF-8"));
        }
        AppHost.tap(form.getWindow().getDecorView(), "Upload a file");
        // Item index 2 of the upload dialog must start a document picker, as the
        // ACTION_OPEN_DOCUMENT check below asserts.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        AppHost.settle(300);
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        // The picker is answered with a file: Uri to the PDF, passed in the result intent's data.
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        // The long settle leaves time to read the file and add it to the file list.
        AppHost.settle(2000);
    }

    @Test
    public void disputeTheWholeBillWithAFile() throws Exception {
        Activity form = kind(0);
        assertEquals(DisputeThisBillActivity.class, form.getClass());
        fill(form, "Vehicle sold");
        // A whole-bill dispute must not show the entry plaza field.
        assertFalse("a bill dispute shows no entry plaza", form.findViewById(R.id.txtInputEntryPlaza).isShown());
        // a sold vehicle needs its bill of sale
        assertTrue(AppHost.texts(form).toString(), AppHost.texts(form).contains("Attach the bill of sale for the vehicle."));
        // Send stays disabled until the file required by the "Vehicle sold" reason is attached.
        assertFalse("sendable without the bill of sale", form.findViewById(R.id.btnDisputeTransaction).isEnabled());
        attach(form, "bill-of-sale.pdf");
        assertTrue(AppHost.texts(form).toString(), AppHost.texts(form).contains("bill-of-sale.pdf"));
        assertTrue(form.findViewById(R.id.btnDisputeTransaction).isEnabled());
        form.findViewById(R.id.btnDisputeTransaction).performClick();
        AppHost.settle(2500);
        // The file is sent first to the upload endpoint, with the PDF's bytes in its body.
        assertTrue(BackendStub.lastReceived("/api/file/upload").body.contains("%PDF-1.4 bill of sale"));
        BackendStub.Received sent = BackendStub.lastReceived("/mobileapps/invoice/appeal/dispute");
        assertNotNull(BackendStub.received().toString(), sent);
        // The dispute must name the invoice and carry a path containing "/files/", which comes
        // from the upload.
        assertTrue(sent.body, sent.body.contains("\"invoiceNo\":\"T012345678\"") && sent.body.contains("/files/"));
        // In the stub's store the bill's invoices must now show the DISPUTED status.
        assertTrue(BackendStub.store().tollBill("T012345678").get("invoices").toString().contains("\"invoiceStatus\":\"DISPUTED\""));
        android.app.Dialog done = ShadowDialog.getLatestDialog();
        String caseNo = ((android.widget.TextView) done.findViewById(R.id.txtCaseNumber)).getText().toString();
        // The case number text must end with "CS-" and at least one non-space character, as in
        // "Case CS-7".
        assertTrue(caseNo, caseNo.matches(".*CS-\\S+"));
        done.findViewById(R.id.btnOk).performClick();
        // OK on the done dialog must start the bill dashboard.
        assertEquals(DetailPayTollBillActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    /** Two files, the first deleted, a third added: the two kept files are both sent. */
    @Test
    public void filesKeptAfterADeletionAreAllSent() throws Exception {
        Activity form = kind(0);
        fill(form, "Vehicle sold");
        attach(form, "first.pdf");
        TollBillJobsTest.row(form, R.id.recyclerViewFiles, 1); // the list lays out its upload row anew
        attach(form, "second.pdf");
        // Row 0 is first.pdf, and its delete icon takes it out of the list.
        TollBillJobsTest.row(form, R.id.recyclerViewFiles, 0).itemView.findViewById(R.id.imgDeleteFile).performClick();
        AppHost.settle(300);
        // The return value is unused here; the call only lays the list out again after the
        // deletion, before the next attach.
        TollBillJobsTest.row(form, R.id.recyclerViewFiles, 1);
        attach(form, "third.pdf");
        form.findViewById(R.id.btnDisputeTransaction).performClick();
        AppHost.settle(2500);
        BackendStub.Received sent = BackendStub.lastReceived("/mobileapps/invoice/appeal/dispute");
        assertNotNull(BackendStub.received().toString(), sent);
        // Only the kept files, second.pdf and third.pdf, may be named in the body; first.pdf must
        // be absent.
        assertTrue(sent.body, sent.body.contains("second.pdf") && sent.body.contains("third.pdf") && !sent.body.contains("first.pdf"));
    }

    @Test
    public void disputeSelectedPlates() {
        Activity form = kind(1);
        assertEquals(DisputeSelectedPlateActivity.class, form.getClass());
        fill(form, "Not my vehicle");
        // the bill's plates come chosen; with the only one unticked there is nothing to send
        assertTrue(form.findViewById(R.id.btnDisputeTransaction).isEnabled());
        // The first plate row's button is clicked once to untick the plate and once more to tick
        // it again, with send checked after each.
        TollBillJobsTest.row(form, R.id.recyclerDispute, 0).itemView.findViewById(R.id.btnPlates).performClick();
        AppHost.settle(500);
        assertFalse("sendable with no plate chosen", form.findViewById(R.id.btnDisputeTransaction).isEnabled());
        TollBillJobsTest.row(form, R.id.recyclerDispute, 0).itemView.findViewById(R.id.btnPlates).performClick();
        AppHost.settle(500);
        assertTrue(form.findViewById(R.id.btnDisputeTransaction).isEnabled());
        form.findViewById(R.id.btnDisputeTransaction).performClick();
        AppHost.settle(2500);
        BackendStub.Received sent = BackendStub.lastReceived("/mobileapps/invoice/appeal/dispute");
        assertNotNull(BackendStub.received().toString(), sent);
        // The plate is sent as "NY_TBM4321": the plate typed at lookup, with the prefix shown.
        assertTrue(sent.body, sent.body.contains("\"plateNumber\":\"NY_TBM4321\""));
        // a case is opened and the plate's trips are no longer disputable
        assertTrue(BackendStub.store().tollBill("T012345678").get("cases").toString().contains("I sold this car in March."));
        // After a plate dispute the stored trips must carry isDisputable "N".
        assertTrue(BackendStub.store().tollBill("T012345678").get("transactions").toString().contains("\"isDisputable\":\"N\""));
    }

    /** Trips the server cannot list for a dispute: its reply names the error, which the list shows, and its spinner ends. */
    @Test
    public void disputeListShowsTheErrorItsReplyNames() {
        Activity kinds = disputeKinds();
        // As in TollBillJobsTest, the error is added after the bill has loaded, so only the trip
        // list opened next meets it.
        BackendStub.store().tollBill("T012345678").addProperty("transactionsError", "The trips could not be listed.");
        // Row 2 is the transactions kind, and the next asserts require the trip list screen.
        TollBillJobsTest.row(kinds, R.id.disputeRV, 2).itemView.performClick();
        Activity list = AppHost.follow(kinds);
        AppHost.settle(2000);
        assertEquals(DisputeATransactionListActivity.class, list.getClass());
        assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).contains("The trips could not be listed."));
        assertFalse(list.findViewById(R.id.pbInvoice).isShown());
    }

    @Test
    public void disputeSelectedTransactions() {
        Activity list = kind(2);
        assertEquals(DisputeATransactionListActivity.class, list.getClass());
        // Send stays disabled until a trip is chosen.
        assertFalse(list.findViewById(R.id.btnDisputeTransactions).isEnabled());
        RecyclerView trips = list.findViewById(R.id.rvInvoiceTransactions);
        // The smooth scroll only runs as the looper settles. After that the second trip has a
        // holder, which would otherwise be null.
        trips.smoothScrollToPosition(1); // the list scrolls on to the second trip
        AppHost.settle(1000);
        android.view.View second = trips.findViewHolderForAdapterPosition(1).itemView;
        // The first text on the screen must be the title.
        assertEquals(AppHost.texts(list).toString(), "Dispute a transaction", AppHost.texts(list).get(0));
        assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).containsAll(java.util.Arrays.asList("TLT-2", "$7.50")));
        // The tap is matched inside the second trip's row only, so this chooses that trip and no
        // other.
        AppHost.tap(second, "Choose this transaction");
        AppHost.tap(list.getWindow().getDecorView(), "Dispute Transactions");
        Activity form = AppHost.follow(list);
        assertEquals(DisputeATransactionActivity.class, form.getClass());
        AppHost.settle(2000);
        // The form must repeat the chosen trip's number and amount.
        assertTrue(AppHost.texts(form).toString(), AppHost.texts(form).containsAll(java.util.Arrays.asList("TLT-2", "$7.50")));
        // The reason's extra line stays hidden until a reason is picked.
        assertFalse("no empty line under the unpicked reason", form.findViewById(R.id.txtDisputeReasonExtra).isShown());
        fill(form, "Already paid");
        assertTrue(form.findViewById(R.id.btnDisputeTransaction).isEnabled());
        form.findViewById(R.id.btnDisputeTransaction).performClick();
        AppHost.settle(2500);
        BackendStub.Received sent = BackendStub.lastReceived("/mobileapps/invoice/appeal/dispute");
        assertNotNull(BackendStub.received().toString(), sent);
        // The body lists the trip by its id "TT-2", not by the "TLT-2" shown on screen, and the
        // list holds only that one trip.
        assertTrue(sent.body, sent.body.contains("\"transactionIdList\":[\"TT-2\"]"));
    }
}
