/*
 * Tests the checks the dispute, case, collection filter, collection payment and contact-us upload
 * paths rely on, and how server refusals are shown. Each test builds its starting screen with
 * helpers from BillDisputeTest, CollectionJobsTest, TollBillJobsTest and BillAccountTest, or seeds
 * BackendStub.store() directly. It then drives clicks and text under a paused looper with
 * AppHost.settle between steps. Assertions cover both what a screen or dialog shows and what the
 * stub recorded or kept. freshFileRoots runs before every test, and the texts helper reads dialogs
 * whose windows are not activities.
 */
package com.rentatro.ezpass.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.bills.TollBillJobsTest;
import com.rentatro.ezpass.collections.FilterActivity;
import com.rentatro.ezpass.contact_us.view_model_contact.ContactUsViewModel;
import com.rentatro.ezpass.model.contact_us_model.UploadFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;

import stubs.backend.BackendStub;

/** The checks the dispute, case and collection screens rest on, and the server's refusals they show. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CaseRulesTest {

    /**
     * Runs before every test, so each one starts from the file roots AppHost.freshFileRoots sets
     * up, rather than from what an earlier test wrote.
     */
    @Before
    public void freshFileRoots() throws Exception {
        AppHost.freshFileRoots();
    }

    /**
     * Walks the view tree depth first, adding each TextView's text followed by '|'; a dialog
     * holding a message "Error" and a button "OK" yields "Error|OK|", since buttons are TextViews
     * too.
     */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void anAttachmentOverEightMegabytesIsRefused() throws Exception {
        Activity form = BillDisputeTest.kind(0);
        File big = new File(RuntimeEnvironment.getApplication().getFilesDir(), "scan.pdf");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // setLength makes a 9 × 1024 × 1024 = 9,437,184 byte file without writing its content,
            // which is above the 8 MB limit the dialog names.
            f.setLength(9L * 1024 * 1024);
        }
        Uri picked = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.rentatro.ezpass.fileprovider", big);
        androidx.recyclerview.widget.RecyclerView files = form.findViewById(R.id.recyclerViewFiles);
        AppHost.tap(form.getWindow().getDecorView(), "Upload a file");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        AppHost.settle(300);
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        AppHost.settle(1500);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(texts(shown.getWindow().getDecorView()), texts(shown.getWindow().getDecorView()).contains("larger than 8 MB"));
        assertNull(BackendStub.lastReceived("/api/file/upload"));
        // The refusal must show a dialog, send nothing to the upload endpoint, and leave the files
        // list holding only its upload row.
        assertEquals("only the upload row", 1, files.getAdapter().getItemCount());
    }

    /** The bill's trips were disputed meanwhile (e.g. by phone): the server finds nothing to dispute. */
    @Test
    public void aDisputeTheServerRefusesIsShownAndNoCaseOpened() {
        Activity form = BillDisputeTest.kind(1);
        BillDisputeTest.fill(form, "Not my vehicle");
        // After the form is filled, an empty "transactions" array is added to toll bill T012345678
        // in the stub, so the server finds nothing to dispute; the test expects the dialog, the
        // bill's cases still "[]", and no activity started.
        BackendStub.store().tollBill("T012345678").add("transactions", new com.google.gson.JsonArray());
        form.findViewById(R.id.btnDisputeTransaction).performClick();
        AppHost.settle(2500);
        Dialog shown = ShadowDialog.getLatestDialog();
        String text = texts(shown.getWindow().getDecorView());
        assertTrue(text, text.contains("Nothing to dispute was found."));
        assertEquals("[]", BackendStub.store().tollBill("T012345678").get("cases").toString());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void collectionFilterChecksItsDates() {
        Activity coll = CollectionJobsTest.collections();
        AppHost.tap(coll.getWindow().getDecorView(), "Filter"); // the toolbar's Filter
        Intent open = shadowOf(coll).getNextStartedActivityForResult().intent;
        // Robolectric records the started intent without launching it, so the filter screen is
        // started by hand with AppHost.start.
        Activity filter = AppHost.start(open);
        assertEquals(FilterActivity.class, filter.getClass());
        AppHost.settle(500);
        TextView start = AppHost.field(filter.getWindow().getDecorView(), "Start date");
        TextView end = AppHost.field(filter.getWindow().getDecorView(), "End date");
        View search = filter.findViewById(R.id.btnSearch);
        // Dates are typed as M/D/YY; 2/5/24 after 1/20/24 must show the order error and disable
        // Search.
        start.setText("2/5/24");
        end.setText("1/20/24");
        AppHost.settle(300);
        assertTrue(AppHost.texts(filter).toString(), AppHost.texts(filter).contains("The start date cannot be after the end date."));
        assertFalse(search.isEnabled());
        // 1/1/24 to 6/1/24 spans 31+29+31+30+31 = 152 days in 2024, over the 90-day limit; 1/1/24
        // to 1/31/24 is 30 days and enables Search.
        start.setText("1/1/24");
        end.setText("6/1/24");
        AppHost.settle(300);
        assertTrue(AppHost.texts(filter).toString(), AppHost.texts(filter).contains("The date range cannot be longer than 90 days."));
        assertFalse(search.isEnabled());
        end.setText("1/31/24");
        AppHost.settle(300);
        assertTrue(search.isEnabled());
        search.performClick();
        AppHost.settle(300);
        // The filter's result code and intent are passed back to the collection screen by hand, as
        // the real platform would do on finish.
        shadowOf(coll).receiveResult(open, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        AppHost.settle(2000);
        String asked = BackendStub.lastReceived("/mobileapp/invoice/collectionDetails").body;
        // The request carries the dates as MM/dd/yyyy, so 1/1/24 becomes "01/01/2024".
        assertTrue(asked, asked.contains("\"startDate\":\"01/01/2024\"") && asked.contains("\"endDate\":\"01/31/2024\""));
        TollBillJobsTest.row(coll, R.id.recyclerView, 1);
        String shown = AppHost.texts(coll).toString();
        // Only CLT-1 falls inside the filtered range, so CLT-2 must not be shown.
        assertTrue(shown, shown.contains("CLT-1") && !shown.contains("CLT-2"));
    }

    /** Contact-us attachments (ContactUsViewModel; no screen of the app opens it): each slot gets its own upload. */
    @Test
    public void contactUsAttachmentsUploadEachIntoItsSlot() throws Exception {
        AppHost.backend();
        BackendStub.reset();
        File one = new File(RuntimeEnvironment.getApplication().getFilesDir(), "letter.pdf");
        File two = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        java.nio.file.Files.write(one.toPath(), "%PDF-1.4 letter".getBytes("UTF-8"));
        java.nio.file.Files.write(two.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        ContactUsViewModel model = new ContactUsViewModel();
        UploadFile[] got = new UploadFile[2];
        // observeForever needs no lifecycle owner; the array lets the lambdas store each slot's
        // result.
        model.uploadFileResult1.observeForever(u -> got[0] = u);
        model.uploadFileResult2.observeForever(u -> got[1] = u);
        model.uploadFile1(one);
        model.uploadFile2(two);
        AppHost.settle(2000);
        assertNotNull(got[0]);
        assertNotNull(got[1]);
        // Each slot's result must carry its own file's original name, so the two uploads are not
        // crossed; the last request to "/upload-ms/api/uploadFile" must be multipart, with a
        // filename= part.
        assertEquals("letter.pdf", got[0].getOriginalFileName());
        assertEquals("photo.jpg", got[1].getOriginalFileName());
        assertTrue(BackendStub.lastReceived("/upload-ms/api/uploadFile").body.contains("filename="));
    }

    /** A resolved case is read only: its history shows, the reply bar does not. */
    @Test
    public void aResolvedCaseTakesNoReply() {
        Activity board = TollBillJobsTest.dashboard();
        com.google.gson.JsonObject sr = new com.google.gson.JsonObject();
        sr.addProperty("caseNumber", "CS-77");
        sr.addProperty("category", "DISPUTE");
        sr.addProperty("subcategory", "INVOICE DISPUTE");
        sr.addProperty("createdDate", "03/01/2024 10:00:00");
        // Status "Resolved", not "OPEN" as in the reply tests, is what makes the details screen
        // read only.
        sr.addProperty("status", "Resolved");
        com.google.gson.JsonObject said = new com.google.gson.JsonObject();
        said.addProperty("comments", "The toll was refunded.");
        said.addProperty("createdBy", "AGENT");
        said.addProperty("createdDate", "03/04/2024 09:00:00");
        com.google.gson.JsonArray history = new com.google.gson.JsonArray();
        history.add(said);
        sr.add("history", history);
        BackendStub.store().tollBill("T012345678").getAsJsonArray("cases").add(sr);
        // This case belongs to toll bill T012345678 and is reached through the dashboard drawer's
        // My cases entry.
        Activity cases = com.rentatro.ezpass.bills.BillAccountTest.drawer(board, R.id.tvMenuMyCases);
        AppHost.settle(500);
        ((androidx.recyclerview.widget.RecyclerView) cases.findViewById(R.id.rvMyCases)).getChildAt(0).performClick();
        AppHost.settle(300);
        Activity details = AppHost.follow(cases);
        AppHost.settle(2000);
        assertTrue(AppHost.texts(details).toString(), AppHost.texts(details).containsAll(java.util.Arrays.asList("The toll was refunded.", "Resolved")));
        // Both the reply bar and its comment field must be hidden, while the history text and
        // status still show.
        assertFalse(details.findViewById(R.id.llBottomComment).isShown());
        assertFalse("the comment field hides with the reply bar", details.findViewById(R.id.etComment).isShown());
    }

    /** "Other amount" goes on only above $0.00 (typed digits are cents); less than the amount due leaves the account in collection. */
    @Test
    public void otherCollectionAmountAndAPartPayment() {
        Activity amounts = CollectionJobsTest.accountCollection();
        // the list lays out all its rows in the screen's scroll: "Other amount" is reached by scrolling the screen
        View other = ((androidx.recyclerview.widget.RecyclerView) amounts.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(2).itemView;
        assertTrue(AppHost.texts(other).toString(), AppHost.texts(other).contains("Other amount (optional)"));
        // Choosing "Pay this amount" with nothing typed leaves $0.00, so Continue must start no
        // activity and follow returns null.
        AppHost.tap(other, "Pay this amount");
        AppHost.tap(amounts.getWindow().getDecorView(), "Continue");
        assertNull("went on with $0.00", AppHost.follow(amounts));
        other = TollBillJobsTest.row(amounts, R.id.recyclerView, 2).itemView;
        // Typed digits count as cents, so "1000" means 1000 cents and must show as $10.00 on the
        // next screen.
        AppHost.field(other, "Amount").setText("1000");
        AppHost.settle(300);
        amounts.findViewById(R.id.btnContinue).performClick();
        Activity edit = AppHost.follow(amounts);
        assertNotNull(edit);
        AppHost.settle(1500);
        assertTrue(AppHost.texts(edit).toString(), AppHost.texts(edit).contains("$10.00"));
        // $10.00 of the $31.00 due: the item stays in collection and the success screen offers to pay again
        CollectionJobsTest.card(edit);
        edit.findViewById(R.id.btnPayNowNewCard).performClick();
        AppHost.settle(2500);
        Activity confirm = AppHost.follow(edit);
        AppHost.settle(1000);
        confirm.findViewById(R.id.btnPayNow).performClick();
        AppHost.settle(2500);
        Activity done = AppHost.follow(confirm);
        AppHost.settle(500);
        assertTrue(AppHost.texts(done).toString(), AppHost.texts(done).toString().contains("A balance in collection remains on your account."));
        // After the partial payment the stored collections must still include one with status
        // COLLECTION, matching the success screen's message.
        assertTrue(BackendStub.store().account("100200300").get("collections").toString().contains("\"status\":\"COLLECTION\""));
        // The success screen's button must lead back to CollectionEZPassActivity, so the remaining
        // balance can be paid.
        done.findViewById(R.id.btnActivateAccount).performClick();
        AppHost.settle(2500);
        Activity again = AppHost.follow(done);
        assertEquals(com.rentatro.ezpass.ezpass_collections.view.CollectionEZPassActivity.class, again.getClass());
    }
}
