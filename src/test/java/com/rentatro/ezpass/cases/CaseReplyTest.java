/*
 * Drives the app's case screens through real activities under Robolectric with a paused looper, so
 * each click or text change is followed by AppHost.settle before anything is asserted. Each test
 * reaches a case details or create screen by clicking through and catching every started activity
 * with AppHost.follow, attaches files through pickDocument, and sends. It then checks what
 * BackendStub recorded on the upload and case endpoints and what text the screen now shows. The
 * account tests reset the stub and seed a case into account "100200300" through
 * BackendStub.store() before logging in. The first test starts instead from a dispute filed with
 * BillDisputeTest's helpers.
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
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.inquiry.activity.CaseDetailsActivity;
import com.rentatro.ezpass.inquiry.activity.CaseDetailsActivityTBM;
import com.rentatro.ezpass.inquiry.activity.CreateACaseActivity;
import com.rentatro.ezpass.inquiry.activity.MyCasesActivity;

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

/** Cases opened, read and answered with files: the toll bill's dispute case (from the dispute's confirmation), an account's cases (My account). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CaseReplyTest {

    /** A picked document: the attach icon or row (tapped by its words), "Document", the picker's answer. */
    static void pickDocument(Activity screen, String attach, String name, String content) throws Exception {
        // The content is written as UTF-8 into the app's files directory, so the file Uri handed
        // back later points at a real file the screen can read, list and upload.
        File doc = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(doc)) {
            out.write(content.getBytes("UTF-8"));
        }
        // The attach control is found by its visible words, and the tap opens an alert dialog of
        // sources; the item at index 2 (the third) is the one the javadoc calls "Document", so
        // reordering that dialog makes this helper pick another source.
        AppHost.tap(screen.getWindow().getDecorView(), attach);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // With the paused looper the item click's work runs only when settled; without this the
        // picker would not have been started yet and the next call would find no intent.
        AppHost.settle(300);
        // Takes the next activity started for result and requires it to be the system document
        // picker (ACTION_OPEN_DOCUMENT), so a different source choice fails here rather than
        // later.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        AppHost.settle(2000);
    }

    @Test
    public void replyToTheBillsDisputeCaseWithAFile() throws Exception {
        // Uses BillDisputeTest's form opened with argument 0 and its fill helper with the reason
        // "Already paid", then files the dispute so a case exists for this toll bill.
        Activity form = BillDisputeTest.kind(0);
        BillDisputeTest.fill(form, "Already paid");
        form.findViewById(R.id.btnDisputeTransaction).performClick();
        AppHost.settle(2500);
        // The dispute's confirmation dialog offers the support center; its button must lead to
        // MyCasesActivity, which follow returns as the activity the form started.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGotoSupportCenter).performClick();
        Activity cases = AppHost.follow(form);
        assertEquals(MyCasesActivity.class, cases.getClass());
        AppHost.settle(2000);
        RecyclerView list = cases.findViewById(R.id.rvMyCases);
        list.getChildAt(0).performClick();
        AppHost.settle(500);
        Activity details = AppHost.follow(cases);
        // A toll bill case opens CaseDetailsActivityTBM, not the account's CaseDetailsActivity
        // used by the other tests.
        assertEquals(CaseDetailsActivityTBM.class, details.getClass());
        AppHost.settle(2000);
        assertTrue(AppHost.texts(details).toString(), AppHost.texts(details).contains("I sold this car in March."));
        android.view.View send = details.findViewById(R.id.imgSend);
        // Send starts disabled while the comment is empty; it is checked again after the comment
        // is typed, so the enable rule depends on the comment field and not on the attachment
        // alone.
        assertFalse("Send enabled with no comment", send.isEnabled());
        pickDocument(details, "Attach a file", "receipt.pdf", "%PDF-1.4 receipt");
        AppHost.field(details.getWindow().getDecorView(), "Comments").setText("Here is the receipt.");
        AppHost.settle(300);
        assertTrue(send.isEnabled());
        AppHost.tap(details.getWindow().getDecorView(), "Send");
        AppHost.settle(1500);
        // The toll bill flow posts its reply to "/inv/accounts/case"; the body must carry both the
        // comment and the file name, and the screen must then list both, so the sent reply joins
        // the visible history.
        BackendStub.Received sent = BackendStub.lastReceived("/inv/accounts/case");
        assertNotNull(BackendStub.received().toString(), sent);
        assertTrue(sent.body, sent.body.contains("Here is the receipt.") && sent.body.contains("receipt.pdf"));
        assertTrue(AppHost.texts(details).toString(), AppHost.texts(details).containsAll(java.util.Arrays.asList("Here is the receipt.", "receipt.pdf")));
    }

    /** The account's twin screen: My account, My cases, a case the account has, a reply with a picked file. */
    @Test
    public void replyToAnAccountCaseWithAFile() throws Exception {
        // AppHost.backend and BackendStub.reset give a fresh stub before the case is built in the
        // server's shape: caseNumber, category, subcategory, createdDate, status and a history of
        // comment entries.
        AppHost.backend();
        BackendStub.reset();
        com.google.gson.JsonObject sr = new com.google.gson.JsonObject();
        sr.addProperty("caseNumber", "CS-88");
        sr.addProperty("category", "BILLING");
        sr.addProperty("subcategory", "REFUND");
        sr.addProperty("createdDate", "03/01/2024 10:00:00");
        sr.addProperty("status", "OPEN");
        com.google.gson.JsonObject said = new com.google.gson.JsonObject();
        said.addProperty("comments", "Please send the receipt of the double charge.");
        said.addProperty("createdBy", "AGENT");
        said.addProperty("createdDate", "03/02/2024 09:00:00");
        com.google.gson.JsonArray history = new com.google.gson.JsonArray();
        history.add(said);
        sr.add("history", history);
        // The seeded case goes into the cases array of account 100200300, where the My cases list
        // is expected to find it as its first row.
        BackendStub.store().account("100200300").getAsJsonArray("cases").add(sr);
        Activity main = AppHost.login();
        // Path to the list: the My account tab of the bottom navigation, then the My cases row;
        // the list activity is started by main and caught with follow.
        main.findViewById(R.id.mainNavigation).findViewById(R.id.my_account).performClick();
        AppHost.settle(1500);
        main.findViewById(R.id.llMyCase).performClick();
        AppHost.settle(500);
        Activity cases = AppHost.follow(main);
        AppHost.settle(2000);
        ((RecyclerView) cases.findViewById(R.id.rvMyCases)).getChildAt(0).performClick();
        AppHost.settle(500);
        Activity details = AppHost.follow(cases);
        assertEquals(CaseDetailsActivity.class, details.getClass());
        AppHost.settle(2000);
        assertTrue(AppHost.texts(details).toString(), AppHost.texts(details).contains("Please send the receipt of the double charge."));
        pickDocument(details, "Attach a file", "statement.pdf", "%PDF-1.4 statement");
        AppHost.field(details.getWindow().getDecorView(), "Comments").setText("The statement is attached.");
        AppHost.settle(300);
        AppHost.tap(details.getWindow().getDecorView(), "Send");
        AppHost.settle(1500);
        // The account flow uploads the file's bytes to "/api/file/upload" and posts the reply to
        // "/mobileapps/api/accounts/case" with srNumber equal to the seeded caseNumber CS-88 and
        // the file's name.
        assertTrue(BackendStub.lastReceived("/api/file/upload").body.contains("%PDF-1.4 statement"));
        BackendStub.Received sent = BackendStub.lastReceived("/mobileapps/api/accounts/case");
        assertNotNull(BackendStub.received().toString(), sent);
        assertTrue(sent.body, sent.body.contains("\"srNumber\":\"CS-88\"") && sent.body.contains("statement.pdf"));
        assertTrue(AppHost.texts(details).toString(), AppHost.texts(details).containsAll(java.util.Arrays.asList("The statement is attached.", "statement.pdf")));
    }

    /** A reply with two files, then one with one file: the second reply sends only its own file. */
    @Test
    public void aLaterReplySendsOnlyItsOwnFiles() throws Exception {
        AppHost.backend();
        BackendStub.reset();
        com.google.gson.JsonObject sr = new com.google.gson.JsonObject();
        sr.addProperty("caseNumber", "CS-89");
        sr.addProperty("category", "BILLING");
        sr.addProperty("subcategory", "REFUND");
        sr.addProperty("createdDate", "03/01/2024 10:00:00");
        sr.addProperty("status", "OPEN");
        // An empty history, so everything the details screen shows afterwards comes from the two
        // replies this test sends.
        sr.add("history", new com.google.gson.JsonArray());
        BackendStub.store().account("100200300").getAsJsonArray("cases").add(sr);
        Activity main = AppHost.login();
        main.findViewById(R.id.mainNavigation).findViewById(R.id.my_account).performClick();
        AppHost.settle(1500);
        main.findViewById(R.id.llMyCase).performClick();
        AppHost.settle(500);
        Activity cases = AppHost.follow(main);
        AppHost.settle(2000);
        ((RecyclerView) cases.findViewById(R.id.rvMyCases)).getChildAt(0).performClick();
        AppHost.settle(500);
        Activity details = AppHost.follow(cases);
        AppHost.settle(2000);
        pickDocument(details, "Attach a file", "january.pdf", "%PDF-1.4 january");
        pickDocument(details, "Attach a file", "february.pdf", "%PDF-1.4 february");
        AppHost.field(details.getWindow().getDecorView(), "Comments").setText("Two statements.");
        AppHost.settle(300);
        AppHost.tap(details.getWindow().getDecorView(), "Send");
        AppHost.settle(2000);
        // Two files went with the first reply; this second reply picks only march.pdf.
        pickDocument(details, "Attach a file", "march.pdf", "%PDF-1.4 march");
        AppHost.field(details.getWindow().getDecorView(), "Comments").setText("One more statement.");
        AppHost.settle(300);
        AppHost.tap(details.getWindow().getDecorView(), "Send");
        AppHost.settle(2000);
        // lastReceived returns the latest case post, which is the second reply; it must name
        // march.pdf and not february.pdf, so files sent with an earlier reply must not stay
        // attached to the next one.
        BackendStub.Received sent = BackendStub.lastReceived("/mobileapps/api/accounts/case");
        assertNotNull(BackendStub.received().toString(), sent);
        assertTrue(sent.body, sent.body.contains("One more statement.") && sent.body.contains("march.pdf") && !sent.body.contains("february.pdf"));
    }

    /** A new case from My cases with a file; a malformed e-mail keeps it from being sent. */
    @Test
    public void openACaseWithAFile() throws Exception {
        AppHost.backend();
        BackendStub.reset();
        Activity main = AppHost.login();
        main.findViewById(R.id.mainNavigation).findViewById(R.id.my_account).performClick();
        AppHost.settle(1500);
        main.findViewById(R.id.llMyCase).performClick();
        AppHost.settle(500);
        Activity cases = AppHost.follow(main);
        AppHost.settle(2000);
        // the back icon and title head the list; Create a case comes last
        java.util.List<String> read = AppHost.texts(cases);
        // Reading order of the list screen: the title text comes first and the create button's
        // label last.
        assertEquals(read.toString(), java.util.Arrays.asList("My cases", "Create a case"), java.util.Arrays.asList(read.get(0), read.get(read.size() - 1)));
        // The back icon's bottom must not reach below the create button's top, so the button sits
        // under the header.
        assertTrue(cases.findViewById(R.id.imgBack).getBottom() <= cases.findViewById(R.id.btnCreateCase).getTop());
        AppHost.tap(cases.getWindow().getDecorView(), "Create a case");
        Activity create = AppHost.follow(cases);
        assertEquals(CreateACaseActivity.class, create.getClass());
        AppHost.settle(2000);
        android.widget.AutoCompleteTextView type = create.findViewById(R.id.txtInquiryType);
        // setText with false keeps the dropdown from filtering and popping up; the listener is
        // then called with position 0 as a user's pick would, and the settle after it gives the
        // screen time to fill the reason list before its adapter is read.
        type.setText(String.valueOf(type.getAdapter().getItem(0)), false);
        type.getOnItemClickListener().onItemClick(null, null, 0, 0);
        AppHost.settle(1500);
        android.widget.AutoCompleteTextView reason = create.findViewById(R.id.txtInquiryReason);
        reason.setText(String.valueOf(reason.getAdapter().getItem(0)), false);
        reason.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((EditText) create.findViewById(R.id.editEmail)).setText("alex.rivera@mail");
        ((EditText) create.findViewById(R.id.editComments)).setText("My new address is on the lease.");
        // The confirmation checkbox is tapped by its full label text.
        AppHost.tap(create.getWindow().getDecorView(), "I confirm that the information I give here is true and complete.");
        AppHost.settle(500);
        android.view.View submit = create.findViewById(R.id.btnCreateCase);
        // An address with no dot after the @ keeps the submit button disabled even with every
        // other field filled; adding ".example" after settling enables it.
        assertFalse("sendable with a malformed e-mail", submit.isEnabled());
        ((EditText) create.findViewById(R.id.editEmail)).setText("alex.rivera@mail.example");
        AppHost.settle(300);
        assertTrue(submit.isEnabled());
        // a file uploaded and then deleted is not sent with the case
        pickDocument(create, "Upload a file", "old-lease.pdf", "%PDF-1.4 old lease");
        // Deletes the first file row through its delete icon; TollBillJobsTest.row fetches the row
        // holder at adapter position 0.
        com.rentatro.ezpass.bills.TollBillJobsTest.row(create, R.id.recyclerViewFiles, 0).itemView.findViewById(R.id.imgDeleteFile).performClick();
        AppHost.settle(300);
        pickDocument(create, "Upload a file", "lease.pdf", "%PDF-1.4 lease");
        assertTrue(AppHost.texts(create).toString(), AppHost.texts(create).contains("lease.pdf"));
        submit.performClick();
        AppHost.settle(2500);
        // Case creation uploads the kept file's bytes and posts to "/mobileapps/api/account/case",
        // singular account, unlike the replies' "/accounts/case".
        assertTrue(BackendStub.lastReceived("/api/file/upload").body.contains("%PDF-1.4 lease"));
        BackendStub.Received sent = BackendStub.lastReceived("/mobileapps/api/account/case");
        assertNotNull(BackendStub.received().toString(), sent);
        String kept = BackendStub.store().account("100200300").get("cases").toString();
        // The stored case must hold the comment and a path ending in "/lease.pdf" followed by a
        // quote; "old-lease.pdf" cannot match that, since the character before "lease.pdf" there
        // is '-' and not '/', and the last check confirms the deleted file was not kept.
        assertTrue(kept, kept.contains("My new address is on the lease.") && kept.contains("/lease.pdf\"") && !kept.contains("old-lease.pdf"));
    }
}
