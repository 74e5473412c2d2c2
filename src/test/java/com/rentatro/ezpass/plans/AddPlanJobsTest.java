/*
 * Robolectric tests that walk the add-plan screens against a stubbed backend. Each test first
 * edits the stub's account JSON through PlanJobsTest.account(), then moves from screen to screen
 * by clicking Continue and taking the activity it started, and finally checks the request the stub
 * recorded and how the account changed. The helpers build on each other: tagPlans opens the tag
 * plans screen, continueFrom steps onward, and residencyScreen chains both. Because the looper
 * mode is paused, queued UI work does not run on its own, so every action is followed by a settle
 * call before the next check.
 */
package com.rentatro.ezpass.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.add_funds.view.EditPaymentMethodActivity;
import com.rentatro.ezpass.plans.activities.AddDiscountPlansActivity;
import com.rentatro.ezpass.plans.activities.AddTagPlanActivity;
import com.rentatro.ezpass.plans.activities.ResidentDiscountPlans;
import com.rentatro.ezpass.plans.activities.ResidentUploadPlanActivity;
import com.rentatro.ezpass.plans.activities.SummaryAddPlanActivity;
import com.rentatro.ezpass.plans.activities.VehicleDiscountPlans;

import org.junit.Before;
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

/** Adding a commuter plan to a tag and the residency discount plan, paying for a plan added with a new card, and uploading proof of residency. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AddPlanJobsTest {

    /**
     * Runs before every test. The host's backend is set up before the stub is reset, so recorded
     * requests and account edits from an earlier test are not seen by this one.
     */
    @Before
    public void freshData() {
        AppHost.backend();
        BackendStub.reset();
    }

    /**
     * Throws an AssertionError that names the class rather than returning null, so a missing
     * fragment fails here with a clear message and not later inside a tap.
     */
    static View fragmentView(Activity main, Class<?> type) {
        View v = find(((FragmentActivity) main).getSupportFragmentManager().getFragments(), type);
        if (v == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return v;
    }

    /**
     * Depth-first search: a fragment of the wanted type returns its view, which may itself be null
     * if the fragment has no view yet. Otherwise the search goes into that fragment's children
     * before moving to later siblings, and it returns null when nothing matches.
     */
    static View find(java.util.List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return f.getView();
            }
            // Reaches fragments hosted inside another fragment, which the activity's own fragment
            // manager does not list.
            View inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Plans list, "Add another plan": the tag plans screen. */
    static Activity tagPlans() {
        Activity main = PlanJobsTest.plansList();
        AppHost.tap(fragmentView(main, PlansFragment.class), main.getString(R.string.add_another_plan));
        AppHost.settle(500);
        // Returns the activity that the plans list started; String.valueOf in the assertion
        // message shows what opened instead, or null.
        Activity add = PlanJobsTest.next(main);
        assertTrue(String.valueOf(add), add instanceof AddTagPlanActivity);
        AppHost.settle(2500);
        return add;
    }

    /** Tag plans (nothing chosen), account plans (nothing chosen): the residency plan screen. */
    static Activity residencyScreen() {
        Activity add = tagPlans();
        // With no plan chosen, Continue still moves on: first to the account plans screen, then to
        // the residency screen.
        Activity discount = continueFrom(add);
        assertTrue(String.valueOf(discount), discount instanceof AddDiscountPlansActivity);
        AppHost.settle(1000);
        Activity resident = continueFrom(discount);
        assertTrue(String.valueOf(resident), resident instanceof ResidentDiscountPlans);
        AppHost.settle(1000);
        return resident;
    }

    /** The row of the tag plans screen offering this plan type. */
    static View planRow(Activity add, String type) {
        // The row is found among the RecyclerView's bound children, so only rows that fit in the
        // forced layout count.
        RecyclerView rv = add.findViewById(R.id.rvUserPlans);
        // Measuring and laying out at a fixed 1080 by 2400 makes the RecyclerView bind its rows;
        // without this, getChildCount can be zero.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 2400);
        AppHost.settle(300);
        for (int i = 0; i < rv.getChildCount(); i++) {
            java.util.List<String> out = new java.util.ArrayList<>();
            PlanJobsTest.collect(rv.getChildAt(i), out);
            // List.contains compares whole strings, so the plan type must be an entire text of the
            // row, not part of one.
            if (out.contains(type)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no " + type + " in " + AppHost.texts(add));
    }

    /** Chooses the first tag offered in a plan's row. */
    /** Continue on an add-plan screen, and the screen it opens. */
    static Activity continueFrom(Activity screen) {
        // Clicks Continue and returns the screen it started. Callers settle again afterwards so
        // the new screen can do its startup work.
        screen.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(500);
        return PlanJobsTest.next(screen);
    }

    /**
     * Chooses the first tag offered in a plan's row, from the row's nested tag list, laid out at
     * 1000 by 400. If the row offers no tag, getChildAt(0) is null and the click throws a
     * NullPointerException.
     */
    static void firstTag(View row) {
        RecyclerView plates = row.findViewById(R.id.recyclerView);
        plates.measure(0, 0);
        plates.layout(0, 0, 1000, 400);
        plates.getChildAt(0).findViewById(R.id.btnPlates).performClick();
        AppHost.settle(300);
    }

    /** The upload row, "Document", and the picker's answer: a small PDF. */
    static void attach(Activity upload, String name) throws Exception {
        // The file goes into the app's files directory, and a second call with the same name
        // overwrites it. Its content begins with a PDF header followed by the name, so each upload
        // can be told apart in a recorded body.
        File proof = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(proof)) {
            out.write(("%PDF-1.4 " + name).getBytes("UTF-8"));
        }
        upload.findViewById(R.id.llFileUpload).performClick();
        AppHost.settle(300);
        // Picks the third item of the chooser dialog, which the doc comment above calls
        // "Document".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        AppHost.settle(300);
        // No real picker runs: Robolectric records the intent started for a result. The test
        // checks that it is an open-document request, then hands back RESULT_OK with the file's
        // Uri, as if the user had chosen that file.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(proof)));
        AppHost.settle(2000);
    }

    /** A vehicle discount plan asks for the vehicle's registration; the discount case reaches the stand-in. */
    @Test
    public void vehicleDiscountPlanWithRegistration() throws Exception {
        // With vehicleDiscount set to "Y", the account plans screen leads to the vehicle discount
        // plans instead of the residency screen.
        PlanJobsTest.account().addProperty("vehicleDiscount", "Y");
        Activity add = tagPlans();
        Activity discount = continueFrom(add);
        AppHost.settle(1000);
        Activity vehicle = continueFrom(discount);
        assertTrue(String.valueOf(vehicle), vehicle instanceof VehicleDiscountPlans);
        AppHost.settle(1000);
        RecyclerView rv = vehicle.findViewById(R.id.rvVehiclePlans);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 2400);
        AppHost.settle(300);
        // Checks the first vehicle plan, which the upload screen then asks a registration for.
        rv.getChildAt(0).findViewById(R.id.plansCb).performClick();
        AppHost.settle(300);
        Activity upload = continueFrom(vehicle);
        assertTrue(String.valueOf(upload), upload instanceof ResidentUploadPlanActivity);
        AppHost.settle(500);
        // The field is found by its label text, and the registration number is typed before the
        // file is attached.
        AppHost.field(upload.getWindow().getDecorView(), upload.getString(R.string.registration_number_documents)).setText("REG-55");
        attach(upload, "registration.pdf");
        upload.findViewById(R.id.btnUpload).performClick();
        AppHost.settle(2500);
        BackendStub.Received kase = PlanJobsTest.sent("POST", "/mobileapp/accounts/vehicle/discount");
        assertTrue(String.valueOf(kase), kase != null && kase.body.contains("registration.pdf") && kase.body.contains("CLEANAIR"));
        // The stub also keeps the case on the account, where it appears as VEHICLE DISCOUNT.
        assertTrue(PlanJobsTest.account().getAsJsonArray("cases").toString().contains("VEHICLE DISCOUNT"));
    }

    /** The vehicle discount plans list tells its caller of the plan checked. */
    @Test
    public void vehicleDiscountPlanCheckedIsReported() {
        PlanJobsTest.account().addProperty("vehicleDiscount", "Y");
        Activity discount = continueFrom(tagPlans());
        AppHost.settle(1000);
        Activity vehicle = continueFrom(discount);
        AppHost.settle(1000);
        RecyclerView rv = vehicle.findViewById(R.id.rvVehiclePlans);
        java.util.List<String> told = new java.util.ArrayList<>();
        // Swaps in a new adapter over the same plan list, with a listener that records each report
        // as "types selected", so the checkbox callback can be seen directly.
        rv.setAdapter(new com.rentatro.ezpass.adapter.VehicleDiscountPlanAdapter(
                ((com.rentatro.ezpass.adapter.VehicleDiscountPlanAdapter) rv.getAdapter()).getPlansList(), new java.util.ArrayList<>(),
                (plan, selected) -> told.add(plan.getTransponderTypes() + " " + selected), plan -> { }));
        // The new adapter only binds rows after this fresh measure and layout.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 2400);
        AppHost.settle(300);
        rv.getChildAt(0).findViewById(R.id.plansCb).performClick();
        AppHost.settle(300);
        // One click must give exactly one report, and it must mark the plan as selected.
        assertTrue(told.toString(), told.size() == 1 && told.get(0).endsWith(" true"));
    }

    @Test
    public void addCommuterPlanToTagAndResidencyPlan() {
        Activity add = tagPlans();
        View row = planRow(add, "COMMUTER"); // the seeded commuter plan's row
        AppHost.tap(row, add.getString(R.string.plan_information)); // the row's info icon says what the plan is
        assertTrue(PlanJobsTest.dialogTexts(), PlanJobsTest.dialogTexts().contains("Commuter"));
        ShadowDialog.getLatestDialog().dismiss();
        // Choosing a plan without a tag keeps Continue disabled. Only picking a tag enables it.
        AppHost.tap(row, add.getString(R.string.select_this_plan));
        View next = add.findViewById(R.id.btnContinue);
        assertTrue("continue enabled with a plan chosen for no tag", !next.isEnabled());
        firstTag(row);
        assertTrue(next.isEnabled());
        next.performClick();
        AppHost.settle(500);
        Activity discount = PlanJobsTest.next(add);
        AppHost.settle(1000);
        Activity resident = continueFrom(discount);
        assertTrue(String.valueOf(resident), resident instanceof ResidentDiscountPlans);
        AppHost.settle(1000);
        // With no residencyStatus seeded, the residency screen shows the eligible label and
        // Continue goes straight on to the summary.
        assertTrue(AppHost.texts(resident).toString(), AppHost.texts(resident).contains(resident.getString(R.string.eligible_label)));
        Activity summary = continueFrom(resident);
        assertTrue(String.valueOf(summary), summary instanceof SummaryAddPlanActivity);
        AppHost.settle(1500);
        // For this plan, Continue on the summary sends the plans directly, with no payment screen
        // in between.
        summary.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(3000);
        BackendStub.Received sent = PlanJobsTest.sent("POST", "/mobileapps/api/account/V2/addplans");
        // the commuter plan on the chosen tag, and the residency plan, in one request
        assertTrue(String.valueOf(sent), sent != null && sent.body.contains("00812345678") && sent.body.contains("RESIDENT"));
        String plans = PlanJobsTest.account().getAsJsonArray("plans").toString();
        // Afterwards the account holds three plans in all, including both of the added ones.
        assertTrue(plans, plans.contains("RESIDENT") && plans.contains("\"planName\":\"COMMUTER\"") && PlanJobsTest.account().getAsJsonArray("plans").size() == 3);
        assertTrue(PlanJobsTest.dialogTexts(), PlanJobsTest.dialogTexts().contains(summary.getString(R.string.plans_added_successfully)));
    }

    /** A plan the tag already has is offered greyed out, and its info icon still says what the plan is. */
    @Test
    public void planTheTagHasStillShowsItsInformation() {
        PlanJobsTest.account().getAsJsonArray("tags").get(0).getAsJsonObject().getAsJsonArray("planList").add("COMMUTER");
        Activity add = tagPlans();
        View row = planRow(add, "COMMUTER");
        assertTrue("commuter offered again", !row.findViewById(R.id.plansCb).isEnabled());
        AppHost.tap(row, add.getString(R.string.plan_information));
        assertTrue(PlanJobsTest.dialogTexts(), PlanJobsTest.dialogTexts().contains("Commuter"));
    }

    /** A plan paid for when added (NY12): the summary opens the payment screen, and a new card pays for it. */
    @Test
    public void addPaidPlanWithNewCard() {
        // With ny12Offer set to "Y", the tag plans screen offers an NY12 row.
        PlanJobsTest.account().addProperty("ny12Offer", "Y");
        PlanJobsTest.account().getAsJsonArray("plans").add(PlanJobsTest.plan("PL-3", "2003", "RESIDENT", "ACTIVE", null)); // no residency plan to offer
        Activity add = tagPlans();
        View row = planRow(add, "NY12");
        row.findViewById(R.id.plansCb).performClick();
        AppHost.settle(300);
        firstTag(row);
        Activity discount = continueFrom(add);
        AppHost.settle(1000);
        // With no residency plan to offer, Continue on the account plans screen goes straight to
        // the summary.
        Activity summary = continueFrom(discount);
        assertTrue(String.valueOf(summary), summary instanceof SummaryAddPlanActivity);
        AppHost.settle(1500);
        assertTrue(AppHost.texts(summary).toString(), AppHost.texts(summary).contains("$12.00"));
        // Because this plan has a price, the summary's Continue opens the payment method screen
        // instead of sending the plans.
        Activity pay = continueFrom(summary);
        assertTrue(String.valueOf(pay), pay instanceof EditPaymentMethodActivity);
        AppHost.settle(1500);
        com.rentatro.ezpass.payments.PaymentsJobsTest.newCard(pay);
        pay.findViewById(R.id.btnPayNowNewCard).performClick();
        // Polls with AppHost.until because the plans are sent only after the card payment; on
        // failure, the message lists every request the stub received.
        assertTrue(BackendStub.received().toString(), AppHost.until(() -> PlanJobsTest.sent("POST", "/mobileapps/api/account/V2/addplans") != null));
        JsonObject paid = PlanJobsTest.sent("POST", "/mobileapps/api/account/V2/addplans").json().getAsJsonObject();
        assertEquals("NY12", paid.getAsJsonArray("addPlanlist").get(0).getAsJsonObject().get("transponderPlanType").getAsString());
        // The total arrives as a string and is compared as a double, with a small tolerance.
        assertEquals(12.0, Double.parseDouble(paid.get("totalamount").getAsString()), 0.001);
        assertEquals("12 Harbor Road", paid.get("addressLine1").getAsString());
        assertNotNull(PlanJobsTest.storedPlan("NY12"));
        assertTrue(PlanJobsTest.dialogTexts(), AppHost.until(() -> PlanJobsTest.dialogTexts().contains(pay.getString(R.string.payment_successful))));
    }

    /** Residency needing proof: Upload waits for a number and a file; the case reaches the stand-in with the file and the number. */
    @Test
    public void uploadProofOfResidency() throws Exception {
        // With residencyStatus set to "FILEUPLOAD", the residency screen opens a not-eligible
        // caution dialog, and its continue button leads to the upload screen.
        PlanJobsTest.account().addProperty("residencyStatus", "FILEUPLOAD");
        Activity resident = residencyScreen();
        assertTrue(PlanJobsTest.dialogTexts(), PlanJobsTest.dialogTexts().contains(resident.getString(R.string.vehicle_not_eligible_title)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnContinueCaution).performClick();
        AppHost.settle(500);
        Activity upload = PlanJobsTest.next(resident);
        assertTrue(String.valueOf(upload), upload instanceof ResidentUploadPlanActivity);
        AppHost.settle(500);
        View send = upload.findViewById(R.id.btnUpload);
        ((EditText) upload.findViewById(R.id.editNo)).setText("ABC1234");
        AppHost.settle(300);
        assertTrue("upload enabled without a file", !send.isEnabled());
        attach(upload, "lease.pdf");
        // attach uploads the file's bytes right away, before Upload is pressed; the body carries
        // the header and name written by attach.
        assertTrue(BackendStub.lastReceived("/api/file/upload").body.contains("%PDF-1.4 lease.pdf"));
        assertTrue(send.isEnabled());
        send.performClick();
        AppHost.settle(2500);
        BackendStub.Received kase = PlanJobsTest.sent("POST", "/mobileapps/api/accounts/ResidencyCaseCreation");
        assertTrue(String.valueOf(kase), kase != null && kase.body.contains("lease.pdf") && kase.body.contains("RESIDENT"));
        // The typed plate number goes with the case, and the case keeps it.
        assertTrue(kase.body, kase.body.contains("\"plateNumber\":\"ABC1234\""));
        // Exactly one case is created, and it keeps the typed number.
        assertEquals(1, PlanJobsTest.account().getAsJsonArray("cases").size());
        assertTrue(PlanJobsTest.account().getAsJsonArray("cases").toString().contains("ABC1234"));
    }

    /** Two proofs attached, the first removed, a third attached: the case carries the two that remain. */
    @Test
    public void removedProofLeavesTheOthersInTheCase() throws Exception {
        PlanJobsTest.account().addProperty("residencyStatus", "FILEUPLOAD");
        Activity resident = residencyScreen();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnContinueCaution).performClick();
        AppHost.settle(500);
        Activity upload = PlanJobsTest.next(resident);
        assertTrue(String.valueOf(upload), upload instanceof ResidentUploadPlanActivity);
        AppHost.settle(500);
        ((EditText) upload.findViewById(R.id.editNo)).setText("ABC1234");
        attach(upload, "lease.pdf");
        attach(upload, "utility.pdf");
        // The tap hits the first view showing the delete text, which is the row of the first file
        // attached.
        AppHost.tap(upload.getWindow().getDecorView(), upload.getString(R.string.delete_file)); // the first file's row
        assertTrue(AppHost.texts(upload).toString(), !AppHost.texts(upload).contains("lease.pdf"));
        attach(upload, "tax.pdf");
        upload.findViewById(R.id.btnUpload).performClick();
        AppHost.settle(2500);
        BackendStub.Received kase = PlanJobsTest.sent("POST", "/mobileapps/api/accounts/ResidencyCaseCreation");
        // The removed file must be absent from the case, while the two remaining files are both
        // sent.
        assertTrue(String.valueOf(kase), kase != null && kase.body.contains("utility.pdf") && kase.body.contains("tax.pdf")
                && !kase.body.contains("lease.pdf"));
    }
}
