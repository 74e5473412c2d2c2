/*
 * Robolectric tests that drive the vehicle and tag screens against BackendStub, whose in-memory
 * store holds account "100200300". Each test reseeds the store through freshData and edits that
 * account, mostly before a screen opens. It then clicks through activities and dialogs, calling
 * AppHost.settle so the paused main looper runs posted work and stub replies. It asserts on the
 * requests the stub received, the dialog text, and the stored account. The residency tests share
 * residentPlan, whose plan name "SIR" is the argument the expected warning strings are formatted
 * with; LargePhotos serves one 9 MB document for the upload-size test.
 */
package com.rentatro.ezpass.vehicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStub;

/** Residency-plan warnings and the server's refusals on the vehicle and tag screens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VehicleTagRulesTest {

    @Before
    public void freshData() {
        // The seeding lives on VehicleJobsTest as an instance method, so a throwaway instance runs
        // it, and these tests start from the same store as that class.
        new VehicleJobsTest().freshData();
    }

    /** The account holds a Staten Island resident plan and gets resident discounts. */
    static void residentPlan() {
        // This edits the account already seeded, so it must run after freshData and before the
        // screen under test loads the account.
        JsonObject account = BackendStub.store().account("100200300");
        account.addProperty("residentDiscounted", "Y");
        JsonObject plan = new JsonObject();
        plan.addProperty("rowId", "PL-9");
        plan.addProperty("planName", "SIR");
        plan.addProperty("planUniqueId", "RESIDENT");
        plan.addProperty("planStatus", "ACTIVE");
        // The plan is appended, so it is the last entry;
        // aWarningForAnotherZoneStillConfirmsTheReport relies on that when it renames it.
        account.getAsJsonArray("plans").add(plan);
    }

    /**
     * Delete first asks the server about residency eligibility, naming the DELETEPLATE action and
     * plate ABC1234, then shows the warning that names plan SIR; only Yes on that warning goes on
     * to delete.
     */
    @Test
    public void deletingAPlateWarnsOfTheResidencyPlan() {
        residentPlan();
        Activity detail = VehicleTagMoreJobsTest.vehicleDetail();
        detail.findViewById(R.id.btnRemoveVehicle).performClick();
        // Under PAUSED looper mode the eligibility round trip and the dialog it opens only happen
        // while the looper is run here.
        AppHost.settle(1500);
        BackendStub.Received check = VehicleJobsTest.sent("POST", "/mobileapp/api/account/residencyAccountEligibility");
        assertNotNull(BackendStub.received().toString(), check);
        assertTrue(check.body, check.body.contains("DELETEPLATE") && check.body.contains("ABC1234"));
        String warning = VehicleJobsTest.dialogTexts();
        assertTrue(warning, warning.contains(detail.getString(R.string.vehicle_delete_residency_plan_message, "SIR")));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        AppHost.settle(2000);
        // After the delete the stored account holds exactly one vehicle.
        assertEquals(1, BackendStub.store().account("100200300").getAsJsonArray("vehicles").size());
    }

    /** A business account with resident discounts: delete asks the plain question, and the vehicle goes. */
    @Test
    public void aBusinessAccountDeletesAPlate() {
        residentPlan();
        // Same resident plan, but with account type BUSINESS; the test only checks that a dialog
        // names the plate and that Yes still deletes.
        BackendStub.store().account("100200300").addProperty("accountType", "BUSINESS");
        Activity detail = VehicleTagMoreJobsTest.vehicleDetail();
        detail.findViewById(R.id.btnRemoveVehicle).performClick();
        AppHost.settle(1500);
        String confirm = VehicleJobsTest.dialogTexts();
        assertTrue(confirm, ShadowDialog.getLatestDialog() != null && confirm.contains("ABC1234"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        AppHost.settle(2000);
        assertEquals(1, BackendStub.store().account("100200300").getAsJsonArray("vehicles").size());
    }

    /**
     * The residency notice comes before any lost/stolen request, and the report needs two clicks:
     * Continue on the notice, then Yes on the confirmation.
     */
    @Test
    public void reportingALostTagWarnsOfTheResidencyPlanFirst() {
        residentPlan();
        Activity report = VehicleTagMoreJobsTest.reportLostStolen();
        report.findViewById(R.id.btnSubmitReportLost).performClick();
        AppHost.settle(1500);
        String notice = VehicleJobsTest.dialogTexts();
        assertTrue(notice, notice.contains(report.getString(R.string.sir_br_rr_qr_tag_lost_message, "SIR")));
        // sent returns null when no matching request was recorded, so nothing has gone out yet.
        assertEquals(null, VehicleJobsTest.sent("POST", "/mobileapp/api/account/transponder/v1/loststolen"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue).performClick();
        AppHost.settle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        AppHost.settle(2000);
        BackendStub.Received sent = VehicleJobsTest.sent("POST", "/mobileapp/api/account/transponder/v1/loststolen");
        assertNotNull(sent);
        // With the replacement box unchecked, the body marks the tag Lost and asks for no
        // replacement, so the requested-tag count stays 0.
        assertTrue(sent.body, sent.body.contains("\"newStatus\":\"Lost\"") && sent.body.contains("\"isReplacementRequired\":\"N\""));
        assertEquals(0, BackendStub.store().account("100200300").get("requestedTagsCount").getAsInt());
    }

    /** A residency warning for a zone with no notice of its own: the report is still confirmed, and Yes sends it. */
    @Test
    public void aWarningForAnotherZoneStillConfirmsTheReport() {
        residentPlan();
        com.google.gson.JsonArray plans = BackendStub.store().account("100200300").getAsJsonArray("plans");
        // Renames the plan residentPlan appended; with GIR the SIR notice is not asserted, and the
        // plain "Report Lost?" confirmation is expected instead.
        plans.get(plans.size() - 1).getAsJsonObject().addProperty("planName", "GIR");
        Activity report = VehicleTagMoreJobsTest.reportLostStolen();
        report.findViewById(R.id.btnSubmitReportLost).performClick();
        AppHost.settle(1500);
        String confirm = VehicleJobsTest.dialogTexts();
        assertTrue(confirm, confirm.contains(report.getString(R.string.report) + " Lost?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        AppHost.settle(2000);
        assertNotNull(VehicleJobsTest.sent("POST", "/mobileapp/api/account/transponder/v1/loststolen"));
    }

    @Test
    public void requestingTagsWarnsOfTheResidencyPlanThenOrders() {
        residentPlan();
        // By the time the helper returns, the residency notice for the Passenger order is already
        // showing.
        Activity req = VehicleTagMoreJobsTest.requestTags("2 Axle Passenger", "1");
        String notice = VehicleJobsTest.dialogTexts();
        assertTrue(notice, notice.contains(req.getString(R.string.sir_br_rr_qr_tag_message, "SIR")));
        // No order is sent while the notice is open.
        assertEquals(null, VehicleJobsTest.sent("POST", "/mobileapp/api/account/transponder"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue).performClick();
        AppHost.settle(2000);
        // Continue alone places the order: the stored count rises to one with no second
        // confirmation.
        assertEquals(1, BackendStub.store().account("100200300").get("requestedTagsCount").getAsInt());
    }

    /** A vehicle removed elsewhere: the update is refused and the refusal shown on the form. */
    @Test
    public void aRefusedVehicleUpdateIsShown() {
        Activity detail = VehicleTagMoreJobsTest.vehicleDetail();
        // The vehicle is removed from the store after the detail screen has loaded it, so the form
        // still shows it but the server refuses the update.
        BackendStub.store().account("100200300").getAsJsonArray("vehicles").remove(0);
        VehicleTagMoreJobsTest.pick(detail.findViewById(R.id.tvVehicleMake), "FORD");
        detail.findViewById(R.id.btnUpdateVehicle).performClick();
        AppHost.settle(2000);
        // The refusal appears in the included error banner, not in a dialog.
        View error = detail.findViewById(R.id.includeErrorDetailVehicle).findViewById(R.id.llErrorMessage);
        assertEquals(View.VISIBLE, error.getVisibility());
        String shown = AppHost.texts(detail).toString();
        assertTrue(shown, shown.contains("The vehicle could not be updated."));
        // The detail screen stays open so the user can see the error.
        assertTrue(!detail.isFinishing());
    }

    /** A tag no longer on the account: the report is refused and the refusal shown. */
    @Test
    public void aRefusedTagReportIsShown() {
        Activity report = VehicleTagMoreJobsTest.reportLostStolen();
        // The tag is removed after the screen loaded it; the replacement box is then checked so
        // the confirmation dialog appears within 500 ms.
        BackendStub.store().account("100200300").getAsJsonArray("tags").remove(0);
        ((android.widget.CompoundButton) report.findViewById(R.id.order_replacement_tag)).setChecked(true);
        report.findViewById(R.id.btnSubmitReportLost).performClick();
        AppHost.settle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        AppHost.settle(2000);
        String shown = AppHost.texts(report).toString();
        assertTrue(shown, shown.contains("The tag could not be reported"));
        // next is null because no success screen was started.
        assertEquals(null, VehicleJobsTest.next(report)); // no success screen
    }

    /** At the limit of ten active tags, a search that finds none still refuses an on-the-go tag. */
    @Test
    public void aSearchWithNoMatchKeepsTheTagLimit() {
        // Pads the tag list to ten with deep copies of the first tag, each given a distinct
        // number; from two tags, the copies are 00890000002 through 00890000009.
        com.google.gson.JsonArray tags = BackendStub.store().account("100200300").getAsJsonArray("tags");
        while (tags.size() < 10) {
            JsonObject more = tags.get(0).getAsJsonObject().deepCopy();
            more.addProperty("transponderNumber", "0089000000" + tags.size());
            tags.add(more);
        }
        Activity main = VehicleJobsTest.myAccount(R.id.tags);
        android.widget.EditText search = main.findViewById(R.id.etSearchTags);
        search.setText("00899999999");
        // IME_ACTION_DONE on the field starts the search; the searched number is not among the
        // padded ones.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        AppHost.settle(2000);
        // The list shows the no-tags text, yet the limit check below still counts all ten tags on
        // the account.
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains(main.getString(R.string.no_tags)));
        main.findViewById(R.id.btnOtg).performClick();
        AppHost.settle(500);
        String popup = VehicleJobsTest.dialogTexts();
        // The refusal is formatted with "10", and no on-the-go screen is started.
        assertTrue(popup, popup.contains(main.getString(R.string.reached_max_4_addongotags, "10")));
        assertEquals(null, VehicleJobsTest.next(main));
    }

    /** A closing account ("N") gets a refusal instead of the request screens, and no return button. */
    @Test
    public void aClosingAccountMayNotRequestTagsOrSupplies() {
        // With this flag the return-tags button is hidden and both request buttons show a refusal
        // instead of starting a screen.
        BackendStub.store().account("100200300").addProperty("closeAccountFlag", "N");
        Activity main = VehicleJobsTest.myAccount(R.id.tags);
        assertEquals(View.GONE, main.findViewById(R.id.btnReturnTags).getVisibility());
        main.findViewById(R.id.btnRequestTag).performClick();
        AppHost.settle(500);
        String popup = VehicleJobsTest.dialogTexts();
        assertTrue(popup, popup.contains(main.getString(R.string.not_permitted_to_requesttag)));
        assertEquals(null, VehicleJobsTest.next(main));
        // Dismissing it ensures the next dialogTexts reads the supplies refusal, not this one.
        ShadowDialog.getLatestDialog().dismiss();
        main.findViewById(R.id.btnRequestSupplies).performClick();
        AppHost.settle(500);
        popup = VehicleJobsTest.dialogTexts();
        assertTrue(popup, popup.contains(main.getString(R.string.not_permitted_to_request_supplies)));
        assertEquals(null, VehicleJobsTest.next(main));
    }

    /** The picked document as a device's documents provider describes it: a 9 MB photo. */
    public static class LargePhotos extends android.content.ContentProvider {
        /**
         * Returning true marks the provider as ready, so the resolver routes queries to it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever the URI or projection, returns one row with the name and size
            // the upload screen reads.
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{
                    android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE});
            // 9 * 1024 * 1024 = 9,437,184 bytes, over the 8 MB limit the upload screen enforces.
            c.addRow(new Object[]{"registration.jpg", 9L * 1024 * 1024});
            return c;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return "image/jpeg";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // The upload flow only reads from the provider, so the write methods return null or
            // zero.
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A registration photo over 8 MB picked from the gallery is refused; nothing can be sent. */
    @Test
    public void aRegistrationOver8MbIsRefused() {
        org.robolectric.Robolectric.setupContentProvider(LargePhotos.class, "photos.example");
        Activity req = VehicleTagMoreJobsTest.requestTags("Motorcycle", "1");
        // Continue dismisses the notice the request flow shows and opens the registration upload
        // screen for result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue).performClick();
        AppHost.settle(500);
        Activity upload = AppHost.start(shadowOf(req).getNextStartedActivityForResult().intent);
        AppHost.settle(500);
        ((android.widget.EditText) upload.findViewById(R.id.editNo)).setText("REG-1");
        // Tapping the upload area opens a chooser; item 1 is the gallery choice.
        upload.findViewById(R.id.llFileUpload).performClick();
        AppHost.settle(300);
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Gallery
        AppHost.settle(300);
        android.content.Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        // The gallery picker asks for any image type.
        assertEquals("image/*", picker.getType());
        // Returns the provider URI as the picked document, so the screen reads the 9 MB size from
        // LargePhotos.
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.parse("content://photos.example/1")));
        AppHost.settle(300);
        String refusal = VehicleJobsTest.dialogTexts();
        // The refusal text is the size template formatted with 8.
        assertTrue(refusal, refusal.contains(String.format(upload.getString(R.string.file_is_larger_than_dmb), 8)));
        // Upload stays disabled because no acceptable file was taken.
        assertTrue(!upload.findViewById(R.id.btnUpload).isEnabled());
    }

    /** A new mailing address outside the resident zone warns that the plan goes; Continue saves it. */
    @Test
    public void leavingTheResidencyZoneWarnsBeforeTheAddressIsSaved() {
        residentPlan();
        Activity report = VehicleTagMoreJobsTest.reportLostStolen();
        ((android.widget.CompoundButton) report.findViewById(R.id.order_replacement_tag)).setChecked(true);
        // With a replacement ordered, the mailing address can be edited; this opens the profile
        // form for result.
        report.findViewById(R.id.editAddress).performClick();
        AppHost.settle(300);
        Activity form = AppHost.start(shadowOf(report).getNextStartedActivityForResult().intent);
        AppHost.settle(1500);
        ((android.widget.EditText) form.findViewById(R.id.editZipcode)).setText("10001");
        // Settling after the zip change lets any watcher on the field run before saving.
        AppHost.settle(300);
        form.findViewById(R.id.btnSaveEditProfile).performClick();
        AppHost.settle(2000);
        String warning = VehicleJobsTest.dialogTexts();
        // Saving a zip outside the resident zone brings up the warning that the SIR plan no longer
        // applies.
        assertTrue(warning, warning.contains(form.getString(R.string.residency_plan_not_eligible_desc, "SIR")));
        String personal = BackendStub.store().account("100200300").getAsJsonObject("personal").toString();
        // The store still holds the old zip 12207: nothing is saved until the warning is accepted.
        assertTrue(personal, personal.contains("12207"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick(); // Continue
        AppHost.settle(2000);
        // Continue leads on to address verification, where the entered address is picked over any
        // suggestion.
        android.app.Dialog address = ShadowDialog.getLatestDialog();
        address.findViewById(R.id.rbEnteredAddress).performClick();
        address.findViewById(R.id.btnConfirmAddress).performClick();
        AppHost.settle(2000);
        personal = BackendStub.store().account("100200300").getAsJsonObject("personal").toString();
        // Only after that confirmation is the new zip 10001 stored and the form finished.
        assertTrue(personal, personal.contains("10001"));
        assertTrue(form.isFinishing());
    }

    /** Without a replacement the report is confirmed first: Cancel sends nothing, Yes reports it lost. */
    @Test
    public void aLostReportWaitsForConfirmation() {
        // Even without a resident plan the report first checks eligibility, then asks for
        // confirmation before sending.
        Activity report = VehicleTagMoreJobsTest.reportLostStolen();
        report.findViewById(R.id.btnSubmitReportLost).performClick();
        AppHost.settle(1500);
        assertNotNull(VehicleJobsTest.sent("POST", "/mobileapp/api/account/residencyAccountEligibility"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        AppHost.settle(500);
        // Cancel leaves the report unsent, and submitting again repeats the check and the
        // confirmation.
        assertEquals(null, VehicleJobsTest.sent("POST", "/mobileapp/api/account/transponder/v1/loststolen"));
        report.findViewById(R.id.btnSubmitReportLost).performClick();
        AppHost.settle(1500);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        AppHost.settle(2000);
        assertTrue(BackendStub.store().account("100200300").getAsJsonArray("tags").get(0).toString().contains("LOST"));
        android.content.Intent success = shadowOf(report).getNextStartedActivityForResult().intent;
        // The success screen describes the tag using the template formatted with STANDARD.
        assertEquals(report.getString(R.string.str_tag_lost, "STANDARD"), success.getStringExtra("EXTRA_DESCRIPTION"));
    }
}
