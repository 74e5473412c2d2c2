/*
 * Robolectric tests that log in, open a My Account tile (vehicles, tags or plans) or a closure
 * screen, and drive the real screens through clicks and text. Each test checks what the screens
 * show, what BackendStub recorded and what it now stores for account 100200300. The @Before method
 * resets BackendStub and sets two flags on that account before every test. The static helpers
 * myAccount, sent, next, account and dialogTexts are shared with VehicleTagMoreJobsTest. The
 * looper is paused, so every action is followed by AppHost.settle to let queued work run before an
 * assertion. next only sees the screens started since the intent queue was last drained, so call
 * it right after the click that opens a screen.
 */
package com.rentatro.ezpass.vehicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.closure.activites.AccountSummaryActivity;
import com.rentatro.ezpass.closure.activites.ReasonsActivity;
import com.rentatro.ezpass.closure.activites.TagActivity;
import com.rentatro.ezpass.otg.RegisterTagActivity;
import com.rentatro.ezpass.plans.activities.PlanDetailActivity;
import com.rentatro.ezpass.tags.activity.RequestSuppliesActivity;
import com.rentatro.ezpass.tags.activity.RequestTagsActivity;
import com.rentatro.ezpass.vehicle.view.AddVehicleActivity;
import com.rentatro.ezpass.vehicle.view.VehicleDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;


import stubs.backend.BackendStub;

/** Vehicles, tags, plans and closure jobs, as a signed-in user reaches them from My Account. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VehicleJobsTest {

    /**
     * Runs before every test, so no test depends on changes another test made to the stored
     * account.
     */
    @org.junit.Before
    public void freshData() {
        AppHost.backend();
        BackendStub.reset();
        // 100200300 is the account that every later helper and assertion reads back.
        com.google.gson.JsonObject account = BackendStub.store().account("100200300");
        account.addProperty("closeAccountFlag", "Y"); // "Y": the account is open (the app reads "N" as closing)
        // Both flags are written to the stored account before any screen loads it, so every test
        // sees the same values.
        account.addProperty("otgAllowed", "Y");
    }

    /**
     * Logs in, opens My Account from the bottom navigation, then taps the given tile. It returns
     * the main activity and not a new one, because the tile's list is found in the main activity's
     * views afterwards. The settle times give the account load and the list load time to finish
     * before the caller looks at the screen.
     */
    static Activity myAccount(int tile) {
        Activity main = AppHost.login();
        main.findViewById(R.id.mainNavigation).findViewById(R.id.my_account).performClick();
        AppHost.settle(1500);
        main.findViewById(tile).performClick();
        AppHost.settle(2500);
        return main;
    }

    /** The last request the stand-in received with this method on this path, or null. */
    static BackendStub.Received sent(String method, String path) {
        // The loop keeps going after a match, so a later request with the same method and path
        // replaces an earlier one. Two POSTs to one path yield the second.
        BackendStub.Received found = null;
        for (BackendStub.Received r : BackendStub.received()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

    /** Starts the next screen {@code from} opened, passing over implicit intents (share, browser). */
    static Activity next(Activity from) {
        // Each getNextStartedActivity call removes the intent from the shadow's queue. Intents
        // without a component are therefore dropped for good, and so are any explicit ones queued
        // after the first one that is started. An empty queue gives null.
        for (Intent i; (i = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                return AppHost.start(i);
            }
        }
        return null;
    }

    static String account() {
        // The whole account JSON as one string, so a contains check matches a value anywhere in
        // it, such as a plate inside the vehicles array.
        return BackendStub.store().account("100200300").toString();
    }

    /** The texts of the dialog shown last. */
    static String dialogTexts() {
        // The list's string form, as in "[title, message]", so a contains check looks across every
        // text of the dialog.
        return AppHost.dialogTexts().toString();
    }

    @Test
    public void listVehicles() {
        Activity main = myAccount(R.id.vehicle);
        // Texts are gathered before the scroll and again after it, because the RecyclerView only
        // binds the rows on screen and the second vehicle may be off screen at first.
        String shown = AppHost.texts(main).toString();
        // the list, under the search field and the add button, scrolls to its second vehicle
        ((RecyclerView) main.findViewById(R.id.rvVehicles)).scrollToPosition(1);
        AppHost.settle(300);
        shown += AppHost.texts(main);
        // The last check is List.contains, so it only fails when some view shows exactly "N", not
        // when "N" is part of a longer text.
        assertTrue(shown, shown.contains("ABC1234") && shown.contains("KLM5678") && !AppHost.texts(main).contains("N"));
        // search by part of a plate, in the field its label names
        EditText search = AppHost.field(main.getWindow().getDecorView(), "Search by plate");
        search.setText("KLM");
        // The search runs on the editor's Done action, so the text is set first and the action is
        // sent after it.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        AppHost.settle(2000);
        shown = AppHost.texts(main).toString();
        assertTrue(shown, shown.contains("KLM5678") && !shown.contains("ABC1234"));
    }

    @Test
    public void addVehicle() {
        Activity main = myAccount(R.id.vehicle);
        AppHost.tap(main.getWindow().getDecorView(), "Add vehicle"); // the button under the list
        // The Add vehicle button starts a new activity, so the add screen is taken from the
        // started-intent queue.
        Activity add = next(main);
        assertTrue(String.valueOf(add), add instanceof AddVehicleActivity);
        AppHost.settle(2000);
        // the rental dates and times show only with the rental switch on, and the axles field the screen hides not at all
        View root = add.getWindow().getDecorView();
        // With the rental switch off, neither the start date nor the axles field may be visible.
        assertTrue(!add.findViewById(R.id.startDate).isShown() && !add.findViewById(R.id.tvVehicleAxles).isShown());
        // The first tap turns the rental switch on. The loop then only looks up each rental field
        // by its label, and no value is checked.
        AppHost.tap(root, "Rental or loaner vehicle");
        for (String label : new String[]{"Start date", "End date", "Start time", "End time"}) {
            AppHost.field(root, label);
        }
        // A second tap turns the switch off again, and the start date must hide once more.
        AppHost.tap(root, "Rental or loaner vehicle");
        assertTrue(!add.findViewById(R.id.startDate).isShown());
        ((AutoCompleteTextView) AppHost.field(root, "Make")).setText("FORD", false);
        ((AutoCompleteTextView) AppHost.field(root, "Vehicle type")).setText("2 Axle Passenger", false);
        // Passing false to setText on the drop-downs above sets the text without filtering, so no
        // suggestion list opens over the form.
        AppHost.field(root, "License plate number").setText("NEW1234");
        AppHost.settle(500);
        View save = add.findViewById(R.id.btnVehicleSave);
        assertTrue(save.isEnabled());
        save.performClick();
        AppHost.settle(2500);
        // The recorded POST is only the failure message. The check itself is that the stored
        // account now holds the new plate.
        assertTrue(String.valueOf(sent("POST", "/mobileapp/api/account/vehicle")), account().contains("NEW1234"));
    }

    /** A vehicle to add keeps its registration expiry and its rental end date apart. */
    @Test
    public void addedVehicleKeepsRegistrationExpiryAndRentalEnd() {
        // A model-only check with no screen: the two dates set separately must come back unchanged
        // and unswapped.
        com.rentatro.ezpass.model.vehicle.RequestVehicleInfo info = new com.rentatro.ezpass.model.vehicle.RequestVehicleInfo("FORD", "2007", "OTHER", "1", null);
        info.setRegnExpiryDate("12/31/2027");
        info.setRentalEndDate("06/30/2026");
        assertEquals("12/31/2027", info.getRegnExpiryDate());
        assertEquals("06/30/2026", info.getRentalEndDate());
    }

    /** Save waits for plate, make and type; a plate already on the account is refused and the refusal shown. */
    @Test
    public void addVehicleRulesAndRefusal() {
        Activity main = myAccount(R.id.vehicle);
        main.findViewById(R.id.btnAddVehicle).performClick();
        AppHost.settle(500);
        Activity add = next(main);
        AppHost.settle(2000);
        View save = add.findViewById(R.id.btnVehicleSave);
        ((EditText) add.findViewById(R.id.tvPlateNumberAdd)).setText("ABC1234");
        AppHost.settle(300);
        assertTrue("save enabled without make and type", !save.isEnabled());
        ((AutoCompleteTextView) add.findViewById(R.id.tvVehicleMakeAdd)).setText("TOYOTA", false);
        ((AutoCompleteTextView) add.findViewById(R.id.tvVehicleTypeAdd)).setText("2 Axle Passenger", false);
        ((EditText) add.findViewById(R.id.tvPlateNumberAdd)).setText("ABC1234");
        AppHost.settle(300);
        assertTrue(save.isEnabled());
        save.performClick();
        AppHost.settle(2500);
        String refusal = dialogTexts();
        // ABC1234 is one of the two seeded vehicles, so the save is refused and the refusal
        // appears in the last dialog.
        assertTrue(refusal, refusal.contains("already registered"));
        // The count stays at the two seeded vehicles, ABC1234 and KLM5678, which shows the refused
        // plate was not stored.
        assertEquals(2, BackendStub.store().account("100200300").getAsJsonArray("vehicles").size());
    }

    @Test
    public void deleteVehicleAfterConfirming() {
        Activity main = myAccount(R.id.vehicle);
        RecyclerView rv = main.findViewById(R.id.rvVehicles);
        // The first row is ABC1234, which the confirmation dialog is then expected to name.
        rv.getChildAt(0).performClick();
        AppHost.settle(500);
        Activity detail = next(main);
        assertTrue(String.valueOf(detail), detail instanceof VehicleDetailActivity);
        AppHost.settle(1500);
        detail.findViewById(R.id.btnRemoveVehicle).performClick();
        AppHost.settle(1500);
        String confirm = dialogTexts();
        assertTrue(confirm, confirm.contains("ABC1234"));
        // Confirming in the last dialog sends the delete. The message lists every recorded request
        // in case the plate is still there.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        AppHost.settle(2500);
        assertTrue(BackendStub.received().toString(), !account().contains("ABC1234"));
    }

    @Test
    public void listTags() {
        Activity main = myAccount(R.id.tags);
        // 00812345678 is the seeded tag that the tags list must show.
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).toString().contains("00812345678"));
    }

    @Test
    public void registerExistingTag() {
        Activity main = myAccount(R.id.tags);
        main.findViewById(R.id.btnOtg).performClick();
        AppHost.settle(500);
        Activity reg = next(main);
        assertTrue(String.valueOf(reg) + " " + dialogTexts(), reg instanceof RegisterTagActivity);
        // Each row pairs a tag number with the text its validation dialog must contain: one valid
        // tag, one already registered and one not eligible.
        String[][] cases = {{"00899990001", "Tag Validated"}, {"00899990002", "already registered"},
                {"00899990003", "not eligible"}};
        for (String[] c : cases) {
            ((EditText) reg.findViewById(R.id.editTagNumber)).setText(c[0]);
            reg.findViewById(R.id.btnValidateTag).performClick();
            AppHost.settle(1500);
            String d = dialogTexts();
            assertTrue(c[0] + " " + d, d.contains(c[1]));
            // Dismissing the dialog makes sure the next round's dialogTexts reads the new dialog
            // and not this one.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    /** A validated tag added to the account: the dialog names the tag added and labels both balances. */
    @Test
    public void addValidatedTagShowsTheBalances() {
        Activity main = myAccount(R.id.tags);
        main.findViewById(R.id.btnOtg).performClick();
        AppHost.settle(500);
        Activity reg = next(main);
        ((EditText) reg.findViewById(R.id.editTagNumber)).setText("00899990001");
        reg.findViewById(R.id.btnValidateTag).performClick();
        // AppHost.until waits for the validate dialog to appear instead of using a fixed settle
        // time, and the assertion fails if it never does.
        assertTrue(AppHost.until(() -> ShadowDialog.getLatestDialog() instanceof com.rentatro.ezpass.dialog.TagValidateDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue).performClick();
        Activity registered = next(reg);
        registered.findViewById(R.id.btnContinue).performClick();
        assertTrue(BackendStub.received().toString(), AppHost.until(() -> ShadowDialog.getLatestDialog() instanceof com.rentatro.ezpass.dialog.TagRegisteredDialog));
        // The dialog's texts must match this list exactly and in this order. The new balance,
        // $52.50, is $10.00 above the previous $42.50.
        assertEquals(java.util.Arrays.asList(registered.getString(R.string.tag_registered_title),
                registered.getString(R.string.tag_registered_previous_balance), "$42.50",
                registered.getString(R.string.tag_registered_new_balance), "$52.50",
                registered.getString(R.string.continue_btn)), AppHost.dialogTexts());
    }

    @Test
    public void requestTagsScreenOpens() {
        Activity main = myAccount(R.id.tags);
        main.findViewById(R.id.btnRequestTag).performClick();
        AppHost.settle(500);
        Activity req = next(main);
        // When the screen does not open, any dialog shown in its place is added to the failure
        // message.
        assertTrue(String.valueOf(req) + " " + (ShadowDialog.getLatestDialog() == null ? "" : dialogTexts()),
                req instanceof RequestTagsActivity);
        AppHost.settle(2000);
        // 12 Harbor Road is the stored mailing address that the request screen shows.
        assertTrue(AppHost.texts(req).toString(), AppHost.texts(req).toString().contains("12 Harbor Road"));
    }

    @Test
    public void requestSupplies() {
        Activity main = myAccount(R.id.tags);
        main.findViewById(R.id.btnRequestSupplies).performClick();
        AppHost.settle(1500);
        Activity req = next(main);
        assertTrue(String.valueOf(req) + " " + (ShadowDialog.getLatestDialog() == null ? "" : dialogTexts()),
                req instanceof RequestSuppliesActivity);
        AppHost.settle(1000);
        View submit = req.findViewById(R.id.btnSubmitRequest);
        // Submit stays disabled until at least one supply has a quantity. Picking 1 screw is
        // enough to enable it.
        assertTrue("submit enabled with nothing asked for", !submit.isEnabled());
        ((AutoCompleteTextView) req.findViewById(R.id.dropDownScrews)).setText("1", false);
        AppHost.settle(500);
        assertTrue(submit.isEnabled());
        submit.performClick();
        AppHost.settle(2000);
        // lastReceived matches by path only, so the method is checked separately as POST.
        BackendStub.Received sent = BackendStub.lastReceived("/mobileapp/api/account/transponderSupplies");
        assertTrue(BackendStub.received().toString(), sent != null && sent.method.equals("POST"));
    }

    @Test
    public void planDetail() {
        Activity main = myAccount(R.id.plans);
        RecyclerView rv = main.findViewById(R.id.rvUserPlans);
        rv.getChildAt(0).performClick();
        AppHost.settle(500);
        Activity detail = next(main);
        assertTrue(String.valueOf(detail), detail instanceof PlanDetailActivity);
        AppHost.settle(1500);
        String shown = AppHost.texts(detail).toString();
        // The plan detail must show both the plan name and the tag that belongs to it.
        assertTrue(shown, shown.contains("STANDARD") && shown.contains("00812345678"));
    }

    @Test
    public void closeAccountReasons() {
        AppHost.login();
        // The closure flow is started directly with an intent after log-in, not reached through a
        // menu.
        Activity reasons = AppHost.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ReasonsActivity.class));
        AppHost.settle(1500);
        View nextBtn = reasons.findViewById(R.id.btnNext);
        // Next stays disabled until a reason is checked.
        assertTrue(!nextBtn.isEnabled());
        RecyclerView rv = reasons.findViewById(R.id.rvReasons);
        assertTrue(AppHost.texts(reasons).toString(), rv.getChildCount() > 0);
        ((android.widget.CompoundButton) rv.getChildAt(0).findViewById(R.id.rbReasons)).setChecked(true);
        AppHost.settle(500);
        assertTrue(AppHost.texts(reasons).toString(), nextBtn.isEnabled());
        nextBtn.performClick();
        AppHost.settle(500);
        Activity summary = next(reasons);
        assertTrue(String.valueOf(summary), summary instanceof AccountSummaryActivity);
        AppHost.settle(2000);
        // $42.50 is the same stored balance that the tag-registered dialog shows as the previous
        // balance.
        assertTrue(AppHost.texts(summary).toString(), AppHost.texts(summary).toString().contains("$42.50"));
        summary.findViewById(R.id.btnNext).performClick();
        AppHost.settle(500);
        Activity tags = next(summary);
        assertTrue(String.valueOf(tags), tags instanceof TagActivity);
        AppHost.settle(1500);
        assertTrue(AppHost.texts(tags).toString(), AppHost.texts(tags).toString().contains("00812345678"));
    }

    @Test
    public void listPlans() {
        Activity main = myAccount(R.id.plans);
        // The plan list shows the plan name in parentheses.
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).toString().contains("(STANDARD)"));
    }
}
