/*
 * More Robolectric tests that cover list exports to PDF and CSV, vehicle editing, the info lists
 * behind a transaction detail, and tag orders for personal and business accounts, including one
 * that needs a registration upload. They also cover tag returns, lost or stolen reports, a
 * mailing-address change and a camera capture. Setup and several helpers come from
 * VehicleJobsTest, while this class's own helpers (export, vehicleDetail, pick, requestTags and
 * reportLostStolen) build flows that several tests share. Results are checked in three places: the
 * requests BackendStub recorded, the stored account JSON, and the intents a screen started.
 * Replies from the system pickers and the camera are fed in with shadowOf(...).receiveResult.
 */
package com.rentatro.ezpass.vehicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.PdfCommonActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.backend.BackendStub;

/** More vehicle and tag jobs, each reached from My Account after log-in as the app opens it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VehicleTagMoreJobsTest {

    @Before
    public void freshData() throws Exception {
        // VehicleJobsTest's @Before is called as a plain method, so both classes start from the
        // same reset account and flags.
        new VehicleJobsTest().freshData();
        AppHost.freshFileRoots();
        // On a device the public Download folder lies under the external storage root; Robolectric keeps
        // the two in separate temporary folders unless told otherwise.
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(
                android.os.Environment.getExternalStorageDirectory().toPath());
    }

    /** The bottom-sheet export button of the given id, after a tap on the toolbar's export icon. */
    static void export(Activity main, int button) {
        // The export icon opens a bottom sheet as the latest dialog, and the chosen button is
        // tapped inside it. The longer settle gives the export request and the file write time to
        // finish.
        main.findViewById(R.id.imgExport).performClick();
        AppHost.settle(500);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        AppHost.settle(2500);
    }

    @Test
    public void searchAndExportVehicles() throws Exception {
        Activity main = VehicleJobsTest.myAccount(R.id.vehicle);
        export(main, R.id.btnExportPdf);
        // The PDF export is requested with type=pdf in the query.
        assertEquals("pdf", BackendStub.lastReceived("/mobileapps/api/account/vehicleExport").query.get("type"));
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertNotNull(viewer);
        assertEquals(PdfCommonActivity.class.getName(), viewer.getComponent().getClassName());
        // The PDF is read back from the downloads folder under the app's external files dir, using
        // the file name the viewer intent carries.
        File saved = new File(new File(main.getExternalFilesDir(null), "downloads"), viewer.getStringExtra("pdfFileNameKey"));
        // ISO-8859-1 turns each byte into one char, so binary PDF bytes survive as a string and
        // the startsWith and contains checks work.
        String pdf = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("ABC1234") && pdf.contains("KLM5678"));
        // the CSV export follows the search and goes through the system's save-as picker
        EditText search = main.findViewById(R.id.etSearchVehicle);
        search.setText("KLM");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.settle(2000);
        export(main, R.id.btnExportCsv);
        assertEquals("KLM", BackendStub.lastReceived("/mobileapps/api/account/vehicleExport").query.get("plateNumber"));
        // The CSV goes through ACTION_CREATE_DOCUMENT. A temporary file's URI is returned as the
        // chosen document with RESULT_OK, as the system picker would do.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        File chosen = File.createTempFile("vehicles", ".csv");
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        AppHost.settle(500);
        String csv = new String(Files.readAllBytes(chosen.toPath()), StandardCharsets.UTF_8);
        // Only the KLM5678 row may appear, because the export carries the plateNumber filter KLM
        // and the ABC1234 row is left out.
        assertTrue(csv, csv.contains("KLM5678,NJ,HONDA") && !csv.contains("ABC1234"));
    }

    @Test
    public void searchAndExportTagsAsCsv() throws Exception {
        Activity main = VehicleJobsTest.myAccount(R.id.tags);
        EditText search = main.findViewById(R.id.etSearchTags);
        // 99999 matches no tag, so the seeded tag must vanish. The prefix 0081234 then brings it
        // back.
        search.setText("99999");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.settle(2000);
        assertTrue(AppHost.texts(main).toString(), !AppHost.texts(main).toString().contains("00812345678"));
        search.setText("0081234");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.settle(2000);
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).toString().contains("00812345678"));
        export(main, R.id.btnExportCsv);
        // The tag export carries the current search as transponderNumber.
        assertEquals("0081234", BackendStub.lastReceived("/api/accounts/transponder/export").query.get("transponderNumber"));
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        File chosen = File.createTempFile("tags", ".csv");
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        AppHost.settle(500);
        String csv = new String(Files.readAllBytes(chosen.toPath()), StandardCharsets.UTF_8);
        // The CSV row must hold the tag number followed by its status.
        assertTrue(csv, csv.contains("00812345678,ACTIVE"));
    }

    /** Opens the first vehicle's detail screen from the vehicle list. */
    static Activity vehicleDetail() {
        // The first row is ABC1234, which editVehicle relies on.
        Activity main = VehicleJobsTest.myAccount(R.id.vehicle);
        ((RecyclerView) main.findViewById(R.id.rvVehicles)).getChildAt(0).performClick();
        AppHost.settle(500);
        Activity detail = VehicleJobsTest.next(main);
        AppHost.settle(1500);
        return detail;
    }

    /** Picks an entry of a drop-down as a tap on its list does. */
    static void pick(AutoCompleteTextView field, String value) {
        // setText with false adds no filtering. The item click listener is then called directly
        // with a null parent and position 0, so this only works with listeners that read the
        // field's text rather than the parent or the position. A field with no listener would
        // throw here.
        field.setText(value, false);
        field.getOnItemClickListener().onItemClick(null, field, 0, 0);
        AppHost.settle(300);
    }

    @Test
    public void editVehicle() {
        Activity detail = vehicleDetail();
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).toString().contains("ABC1234"));
        // not a rental: no rental dates, and no axles field, are shown; the make is found by its label
        assertTrue(!detail.findViewById(R.id.startDate).isShown() && !detail.findViewById(R.id.tvVehicleAxlesEdit).isShown());
        AutoCompleteTextView make = (AutoCompleteTextView) AppHost.field(detail.getWindow().getDecorView(), "Make");
        View update = detail.findViewById(R.id.btnUpdateVehicle);
        assertTrue("update enabled before any change", !update.isEnabled());
        pick(make, "TOYOTA");
        // Picking TOYOTA, the vehicle's saved make, counts as no change, so Update stays disabled.
        assertTrue("update enabled with the saved make", !update.isEnabled());
        pick(make, "FORD");
        assertTrue(update.isEnabled());
        update.performClick();
        AppHost.settle(2000);
        BackendStub.Received put = VehicleJobsTest.sent("PUT", "/mobileapp/api/account/vehicle");
        assertNotNull(BackendStub.received().toString(), put);
        // The PUT body must carry both the new make and the plate of the vehicle being edited.
        assertTrue(put.body, put.body.contains("\"make\":\"FORD\"") && put.body.contains("ABC1234"));
        // The first stored vehicle must now hold FORD, which shows the stub applied the PUT.
        String vehicles = BackendStub.store().account("100200300").getAsJsonArray("vehicles").get(0).toString();
        assertTrue(vehicles, vehicles.contains("FORD"));
        assertTrue(VehicleJobsTest.dialogTexts(), VehicleJobsTest.dialogTexts().contains(detail.getString(R.string.vehicle_updated)));
        // Pressing OK on the updated dialog is what sets the result code checked below and
        // finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        AppHost.settle(300);
        assertEquals(-3, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
    }

    /** From a transaction's detail, the class and exit-plaza info icons open their lists; Done goes back. */
    @Test
    public void laneClassAgencyAndPlazaInfo() {
        Activity main = AppHost.login();
        main.findViewById(R.id.mainNavigation).findViewById(R.id.transactions).performClick();
        AppHost.settle(3000);
        RecyclerView rows = main.findViewById(R.id.rvTransactions);
        // The first transaction row is tapped to open its detail.
        rows.getChildAt(0).performClick(); // the Harriman toll row, as HistoryJobsTest takes
        AppHost.settle(500);
        Activity detail = VehicleJobsTest.next(main);
        AppHost.settle(1000);
        // Each row holds an info icon, the title its list must show, and a string whose text
        // before " — " must appear somewhere in that list.
        int[][] icons = {{R.id.classInfoImg, R.string.lane_txn_id_vehicle_classes_title, R.string.nysta_vehicle_type_title},
                {R.id.agencyInfoImg, R.string.agency_abbreviations_title, R.string.agency_abbreviations_31},
                {R.id.exitPlazaInfoImg, R.string.exit_plaza_abbreviations_title, R.string.exit_plaza_abbreviations_2}};
        for (int[] icon : icons) {
            detail.findViewById(icon[0]).performClick();
            AppHost.settle(300);
            Activity info = VehicleJobsTest.next(detail);
            AppHost.settle(500);
            RecyclerView list = info.findViewById(R.id.recyclerView);
            String shown = AppHost.texts(info).toString();
            assertTrue(shown, shown.contains(info.getString(icon[1])));
            // a class row shows its axles in the plan rows; an abbreviation row shows no plan rows
            View plan = list.findViewById(R.id.llVehiclesPlan);
            // Only the class list shows a visible plan row with a height. The two abbreviation
            // lists must not.
            assertEquals(shown, icon[0] == R.id.classInfoImg, plan != null && plan.isShown() && plan.getHeight() > 0);
            // For example, a string of "X — Y" gives "X" as the text to look for.
            String last = info.getString(icon[2]).split(" — ")[0];
            boolean found = false;
            // Only bound rows show up in texts, so the list is scrolled one position at a time
            // until the text appears or the items run out.
            for (int i = 0; i < list.getAdapter().getItemCount() && !found; i++) {
                list.scrollToPosition(i);
                AppHost.settle(50);
                found = AppHost.texts(info).toString().contains(last);
            }
            assertTrue(last + " not listed", found);
            // Done must finish the info screen before the next icon is tried from the same detail
            // screen.
            info.findViewById(R.id.txtDone).performClick();
            AppHost.settle(200);
            assertTrue(info.isFinishing());
        }
    }

    /** Opens Request tags from the tags screen and picks a vehicle class and a quantity. */
    static Activity requestTags(String vehicleClass, String quantity) {
        Activity main = VehicleJobsTest.myAccount(R.id.tags);
        // The button is found by its label "Request Tag".
        AppHost.tap(main.getWindow().getDecorView(), "Request Tag");
        Activity req = VehicleJobsTest.next(main);
        AppHost.settle(2000);
        View submit = req.findViewById(R.id.btnSubmitRequestTags);
        // Submit stays disabled until both the vehicle class and the quantity are picked. The
        // request screen is returned after submit so callers can read what followed.
        assertTrue("submit enabled with nothing chosen", !submit.isEnabled());
        pick((AutoCompleteTextView) AppHost.field(req.getWindow().getDecorView(), req.getString(R.string.request_tags_vehicle_class)), vehicleClass);
        pick((AutoCompleteTextView) AppHost.field(req.getWindow().getDecorView(), req.getString(R.string.number_of_tags_label)), quantity);
        assertTrue(submit.isEnabled());
        submit.performClick();
        AppHost.settle(2000);
        return req;
    }

    @Test
    public void requestNewTags() {
        Activity req = requestTags("2 Axle Passenger", "2");
        BackendStub.Received order = VehicleJobsTest.sent("POST", "/mobileapp/api/account/transponder");
        assertNotNull(BackendStub.received().toString(), order);
        // For "2 Axle Passenger" with quantity 2, the order must carry quantity 2, the INTERIOR
        // mount and vehicleTypeId 2.
        assertTrue(order.body, order.body.contains("\"transponderQuantityToOrder\":2") && order.body.contains("INTERIOR")
                && order.body.contains("\"vehicleTypeId\":2"));
        // The stored requested-tags count becomes the ordered quantity, 2.
        assertEquals(2, BackendStub.store().account("100200300").get("requestedTagsCount").getAsInt());
        // The success screen is started for a result, and its title extra holds the
        // request_submitted string.
        Intent success = shadowOf(req).getNextStartedActivityForResult().intent;
        assertEquals(req.getString(R.string.request_submitted), success.getStringExtra("EXTRA_TITLE"));
    }

    /** A class that needs a registration asks first, then the upload screen sends the file and opens a case. */
    @Test
    public void uploadRegistrationForATagRequest() throws Exception {
        Activity req = requestTags("Motorcycle", "1");
        // For a Motorcycle no order is posted at submit. A dialog asks about the registration
        // first.
        assertEquals(null, VehicleJobsTest.sent("POST", "/mobileapp/api/account/transponder"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue).performClick(); // "Yes"
        AppHost.settle(500);
        Intent open = shadowOf(req).getNextStartedActivityForResult().intent;
        // The upload screen is started for a result, so it is taken from that queue and launched
        // with AppHost.start.
        Activity upload = AppHost.start(open);
        AppHost.settle(500);
        View send = upload.findViewById(R.id.btnUpload);
        AppHost.field(upload.getWindow().getDecorView(), upload.getString(R.string.registration_number_documents)).setText("REG-778899");
        AppHost.settle(300);
        // A registration number alone does not enable Upload, because a file is still needed.
        assertTrue("upload enabled without a file", !send.isEnabled());
        upload.findViewById(R.id.llFileUpload).performClick();
        AppHost.settle(300);
        // The third option of the source chooser, the document option, leads to
        // ACTION_OPEN_DOCUMENT.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // Document
        AppHost.settle(300);
        Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        File doc = File.createTempFile("registration", ".pdf");
        // A file that only begins with the PDF signature is enough to stand as the picked
        // document.
        Files.write(doc.toPath(), "%PDF-1.4 registration".getBytes(StandardCharsets.ISO_8859_1));
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        AppHost.settle(300);
        assertTrue(send.isEnabled());
        send.performClick();
        AppHost.settle(2500);
        // Sending makes two requests: the file upload first, then a case whose body refers to the
        // uploaded file by a "files/" path.
        assertNotNull(BackendStub.received().toString(), VehicleJobsTest.sent("POST", "/api/file/upload"));
        BackendStub.Received kase = VehicleJobsTest.sent("POST", "/mobileapps/api/account/case");
        assertNotNull(BackendStub.received().toString(), kase);
        // The case body holds the order details as quantity 1, the INTERIOR mount and the
        // motorcycle's type code.
        assertTrue(kase.body, kase.body.contains("quantity:1,transponderType:INTERIOR,vehicleType:12_verify")
                && kase.body.contains("files/"));
        String shown = VehicleJobsTest.dialogTexts();
        // The confirmation dialog shows the new case number, which starts with "CS-". Its OK
        // button finishes the upload screen.
        assertTrue(shown, shown.contains("CS-"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDocUploadOk).performClick();
        AppHost.settle(300);
        assertTrue(upload.isFinishing());
    }

    /** The registration number typed on the upload screen goes with the tag request's case. */
    @Test
    public void tagRequestCaseCarriesTheRegistrationNumber() throws Exception {
        Activity req = requestTags("Motorcycle", "1");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue).performClick();
        AppHost.settle(500);
        Activity upload = AppHost.start(shadowOf(req).getNextStartedActivityForResult().intent);
        AppHost.settle(500);
        AppHost.field(upload.getWindow().getDecorView(), upload.getString(R.string.registration_number_documents)).setText("REG-3141");
        upload.findViewById(R.id.llFileUpload).performClick();
        AppHost.settle(300);
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // Document
        AppHost.settle(300);
        Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        File doc = File.createTempFile("registration", ".pdf");
        Files.write(doc.toPath(), "%PDF-1.4 registration".getBytes(StandardCharsets.ISO_8859_1));
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        AppHost.settle(300);
        upload.findViewById(R.id.btnUpload).performClick();
        AppHost.settle(2500);
        BackendStub.Received kase = VehicleJobsTest.sent("POST", "/mobileapps/api/account/case");
        assertNotNull(BackendStub.received().toString(), kase);
        // The typed registration number must appear both in the case request and in the account's
        // stored cases.
        assertTrue(kase.body, kase.body.contains("registrationNumber:REG-3141"));
        assertTrue(BackendStub.store().account("100200300").getAsJsonArray("cases").toString().contains("REG-3141"));
    }

    @Test
    public void returnTags() {
        Activity main = VehicleJobsTest.myAccount(R.id.tags);
        main.findViewById(R.id.btnReturnTags).performClick();
        AppHost.settle(300);
        Activity ret = VehicleJobsTest.next(main);
        AppHost.settle(300);
        String shown = AppHost.texts(ret).toString();
        // The return screen shows the return instructions and the contact value for tag returns.
        assertTrue(shown, shown.contains(ret.getString(R.string.return_tags_info)) && shown.contains(ret.getString(R.string.contact_us_tag_returns_value)));
        com.google.android.material.appbar.MaterialToolbar bar = ret.findViewById(R.id.toolbarReturnTags);
        // Every ImageButton in the toolbar is clicked, and the up arrow is one of them. That click
        // must finish the screen.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) {
                bar.getChildAt(i).performClick(); // the up arrow
            }
        }
        assertTrue(ret.isFinishing());
    }

    /** Opens Report lost/stolen for the first tag through its row menu. */
    /** A tag search pressed while the list is still loading is sent, and only its tags are shown. */
    @Test
    public void tagSearchDuringTheListLoadIsSent() {
        // A copy of the first tag with another number is added before log-in, so the search result
        // can be told apart from the unfiltered list.
        com.google.gson.JsonArray tags = BackendStub.store().account("100200300").getAsJsonArray("tags");
        com.google.gson.JsonObject second = tags.get(0).getAsJsonObject().deepCopy();
        second.addProperty("transponderNumber", "00812340077");
        tags.add(second);
        Activity main = AppHost.login();
        main.findViewById(R.id.mainNavigation).findViewById(R.id.my_account).performClick();
        AppHost.settle(1500);
        // No settle follows the tap, so the list's first-page answer is still queued on the paused
        // looper when the search is sent.
        main.findViewById(R.id.tags).performClick();
        // The list opens at once; its first page's answer waits on the main looper.
        ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.flMainContainer)
                .getChildFragmentManager().executePendingTransactions();
        EditText search = main.findViewById(R.id.etSearchTags);
        search.setText("0077");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.settle(2000);
        // The last transponder request must carry the search text 0077, not the unfiltered
        // first-page request.
        assertEquals("0077", BackendStub.lastReceived("/mobileapp/api/account/transponder").query.get("transponderNumber"));
        String shown = AppHost.texts(main).toString();
        assertTrue(shown, shown.contains("00812340077") && !shown.contains("00812345678"));
    }

    static Activity reportLostStolen() {
        Activity main = VehicleJobsTest.myAccount(R.id.tags);
        // The first row's option control is tapped by its tag_options label, and the row menu then
        // opens the Report lost/stolen screen.
        AppHost.tap(((RecyclerView) main.findViewById(R.id.rvTagsList)).getChildAt(0), main.getString(R.string.tag_options));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnReportLostStolen).performClick();
        AppHost.settle(300);
        Activity report = VehicleJobsTest.next(main);
        AppHost.settle(1500);
        // The report screen must name the first tag before the caller goes on.
        assertTrue(AppHost.texts(report).toString(), AppHost.texts(report).toString().contains("00812345678"));
        return report;
    }

    @Test
    public void reportTagStolenWithReplacement() {
        Activity report = reportLostStolen();
        // each value under its name: tag number, status, reason
        java.util.List<String> shown = AppHost.texts(report);
        // Math.max(at, 0) makes a missing label compare the first four texts instead of throwing
        // on subList(-1, 3).
        int at = shown.indexOf(report.getString(R.string.register_tag_number_label));
        assertEquals(shown.toString(), java.util.Arrays.asList(report.getString(R.string.register_tag_number_label), "00812345678",
                report.getString(R.string.tag_status_label), "Active"), shown.subList(Math.max(at, 0), Math.max(at, 0) + 4));
        // The text after the reason label is the chosen reason, and Lost is the default.
        assertEquals(shown.toString(), "Lost", shown.get(shown.indexOf(report.getString(R.string.report_reason_label)) + 1));
        AppHost.tap(report.getWindow().getDecorView(), "Stolen");
        // After Stolen is chosen, the mailing address stays hidden until a replacement is ordered.
        assertTrue("address shown without a replacement", !AppHost.texts(report).toString().contains("12 Harbor Road"));
        ((android.widget.CompoundButton) report.findViewById(R.id.order_replacement_tag)).setChecked(true);
        AppHost.settle(300);
        assertTrue(AppHost.texts(report).toString(), AppHost.texts(report).toString().contains("12 Harbor Road"));
        report.findViewById(R.id.btnSubmitReportLost).performClick();
        AppHost.settle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        AppHost.settle(2000);
        BackendStub.Received sent = VehicleJobsTest.sent("POST", "/mobileapp/api/account/transponder/v1/loststolen");
        assertNotNull(BackendStub.received().toString(), sent);
        // The report must carry the Stolen status and ask for a replacement with "Y".
        assertTrue(sent.body, sent.body.contains("\"newStatus\":\"Stolen\"") && sent.body.contains("\"isReplacementRequired\":\"Y\""));
        com.google.gson.JsonObject account = BackendStub.store().account("100200300");
        assertTrue(account.toString(), account.getAsJsonArray("tags").get(0).toString().contains("STOLEN"));
        // The stored tag turns STOLEN, and the replacement counts as one requested tag.
        assertEquals(1, account.get("requestedTagsCount").getAsInt());
        Intent success = shadowOf(report).getNextStartedActivityForResult().intent;
        // The success screen's description repeats the address that the replacement goes to.
        assertTrue(success.getStringExtra("EXTRA_DESCRIPTION"), success.getStringExtra("EXTRA_DESCRIPTION").contains("12 Harbor Road"));
    }

    /** Request tags' "edit address" opens the mailing-address form; the saved address comes back to the order. */
    @Test
    public void changeMailingAddressForTags() {
        Activity main = VehicleJobsTest.myAccount(R.id.tags);
        main.findViewById(R.id.btnRequestTag).performClick();
        AppHost.settle(500);
        Activity req = VehicleJobsTest.next(main);
        AppHost.settle(2000);
        req.findViewById(R.id.editAddress).performClick();
        AppHost.settle(300);
        Intent edit = shadowOf(req).getNextStartedActivityForResult().intent;
        Activity form = AppHost.start(edit);
        AppHost.settle(1500);
        View save = form.findViewById(R.id.btnSaveEditProfile);
        // Save stays disabled while the form still holds the address on file, and also with a
        // 4-digit zip such as 1220.
        assertTrue("save enabled with the address on file", !save.isEnabled());
        ((EditText) form.findViewById(R.id.editZipcode)).setText("1220");
        AppHost.settle(300);
        assertTrue("save enabled with a 4-digit zip", !save.isEnabled());
        // The zip is set again through its labelled field to 12207, a 5-digit value, and the first
        // address line is changed too.
        AppHost.field(form.getWindow().getDecorView(), form.getString(R.string.lh_zip_code)).setText("12207");
        AppHost.field(form.getWindow().getDecorView(), form.getString(R.string.lh_address1)).setText("40 Lake Street");
        AppHost.settle(300);
        assertTrue(save.isEnabled());
        save.performClick();
        AppHost.settle(2500);
        android.app.Dialog address = ShadowDialog.getLatestDialog();
        // Saving shows the address-standardization dialog. Choosing the entered address keeps the
        // text as typed.
        assertTrue(String.valueOf(address), address instanceof com.rentatro.ezpass.dialog.AddressStandardizationDialog);
        address.findViewById(R.id.rbEnteredAddress).performClick();
        address.findViewById(R.id.btnConfirmAddress).performClick();
        AppHost.settle(2000);
        String personal = BackendStub.store().account("100200300").getAsJsonObject("personal").toString();
        // The comparison is upper-cased, so it passes whatever case the stored or shown address
        // uses.
        assertTrue(personal, personal.toUpperCase().contains("40 LAKE STREET"));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());
        // The form was launched on its own with AppHost.start, so its result intent is handed back
        // to the request screen by hand.
        shadowOf(req).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        AppHost.settle(300);
        String shown = AppHost.texts(req).toString();
        assertTrue(shown, shown.toUpperCase().contains("40 LAKE STREET"));
    }

    /** A business account picks class, mount and quantity, sees the price, and goes on to pay. */
    @Test
    public void requestTagsForABusinessAccount() {
        // The account type is set before the tags screen loads, so the request screen opens in its
        // business form.
        BackendStub.store().account("100200300").addProperty("accountType", "BUSINESS");
        Activity main = VehicleJobsTest.myAccount(R.id.tags);
        main.findViewById(R.id.btnRequestTag).performClick();
        AppHost.settle(500);
        Activity req = VehicleJobsTest.next(main);
        AppHost.settle(2000);
        pick(req.findViewById(R.id.tvVehicleTypeCode), "3 Axle Commercial");
        pick((AutoCompleteTextView) AppHost.field(req.getWindow().getDecorView(), req.getString(R.string.request_tags_mount)), "Exterior");
        pick(req.findViewById(R.id.tvQuantityRequestTags), "2");
        // Picking all three fields starts a price request, and the settle lets it finish.
        AppHost.settle(1500);
        BackendStub.Received calc = VehicleJobsTest.sent("POST", "/mobileapps/api/account/transponders/business/calculate");
        assertNotNull(BackendStub.received().toString(), calc);
        // For "3 Axle Commercial" with the Exterior mount, the price request sends EXTERIOR and 3
        // axles.
        assertTrue(calc.body, calc.body.contains("EXTERIOR") && calc.body.contains("\"noOfAxles\":3"));
        String shown = AppHost.texts(req).toString();
        // The screen shows a unit price of 15.00 and a total of 30.00, which is 2 tags × 15.00.
        assertTrue(shown, shown.contains("15.00") && shown.contains("30.00") && shown.contains(req.getString(R.string.request_tags_total_amount)));
        req.findViewById(R.id.btnSubmitRequestTags).performClick();
        AppHost.settle(2500);
        Intent pay = shadowOf(req).getNextStartedActivity();
        // Intents without a component are skipped, so the first explicit one must be the payment
        // screen.
        while (pay != null && pay.getComponent() == null) {
            pay = shadowOf(req).getNextStartedActivity();
        }
        assertNotNull(pay);
        assertEquals(com.rentatro.ezpass.add_funds.view.EditPaymentMethodActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("TAGS", false));
        // The total is passed as a double and compared within 0.001.
        assertEquals(30.0, pay.getDoubleExtra("TOTAL_AMOUNT", 0), 0.001);
    }

    /** The camera option: once the camera app has written the photo, it becomes the file to send. */
    @Test
    public void registrationPhotoFromTheCamera() throws Exception {
        // CAMERA is granted before the flow, so choosing Camera goes straight to the capture
        // intent.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Activity req = requestTags("Motorcycle", "1");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue).performClick();
        AppHost.settle(500);
        Activity upload = AppHost.start(shadowOf(req).getNextStartedActivityForResult().intent);
        AppHost.settle(500);
        ((EditText) upload.findViewById(R.id.editNo)).setText("REG-42");
        upload.findViewById(R.id.llFileUpload).performClick();
        AppHost.settle(300);
        // The first option of the source chooser, the Camera option, leads to
        // ACTION_IMAGE_CAPTURE.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Camera
        AppHost.settle(300);
        Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The test writes a 40×30 JPEG to the app's EXTRA_OUTPUT URI itself, as a camera app
        // would.
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.OutputStream out = upload.getContentResolver().openOutputStream(output)) {
            photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result comes back with no data intent because the app already holds the output URI.
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
        AppHost.settle(500);
        assertTrue(AppHost.texts(upload).toString(), upload.findViewById(R.id.btnUpload).isEnabled());
        // The upload screen shows the photo under the last path segment of the output URI.
        assertTrue(AppHost.texts(upload).toString(), AppHost.texts(upload).toString().contains(output.getLastPathSegment()));
    }
}
