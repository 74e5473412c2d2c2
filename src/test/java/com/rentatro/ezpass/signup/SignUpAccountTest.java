/*
 * Drives the account steps of sign-up through their real screens: security question and PIN with
 * save-and-continue-later, the vehicle list and its add and edit screen, the tags and pay-type
 * screen, then the commuter, discount, residency and payment-method screens. Every test starts
 * from the same cached lookups and applicant in SignUpBaseRequestModel, and most add the saved
 * applicant that the later steps need. The vehicle screens open one another for a result, so the
 * tests start each add or edit screen from the list's recorded intent and hand its result back to
 * the list by hand. Checks read the requests the backend stub received and the texts and fields
 * the screens show.
 */
package com.rentatro.ezpass.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.dialog.SaveAndContinueDialog;
import com.rentatro.ezpass.signupflow.activities.CommuterPlansActivity;
import com.rentatro.ezpass.signupflow.activities.DiscountPlansActivity;
import com.rentatro.ezpass.signupflow.activities.PaymentMethodActivity;
import com.rentatro.ezpass.signupflow.activities.ReplenishmentActivity;
import com.rentatro.ezpass.signupflow.activities.ResidentPlanActivity;
import com.rentatro.ezpass.signupflow.activities.SecurityActivity;
import com.rentatro.ezpass.signupflow.activities.VehicleListActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.backend.BackendStub;

/** The account part of a sign-up: security question and PIN, vehicles, tags, pay type and plans. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignUpAccountTest {

    @Before
    public void backend() {
        // Backend, reset and fixture run in this order so each test sees fresh stub data and the
        // same cache and applicant.
        AppHost.backend();
        BackendStub.reset();
        SignUpFixture.loadCache();
        SignUpFixture.applicantAfterUsername();
    }

    /**
     * Starts a sign-up screen directly and lets it settle so its views are filled before the test
     * reads them.
     */
    static Activity start(Class<? extends Activity> screen) {
        Activity a = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), screen));
        AppHost.settle(500);
        return a;
    }

    @Test
    public void securityAnswerAndPinAreSavedAndCanBeContinuedLater() {
        Activity sec = start(SecurityActivity.class);
        AutoCompleteTextView question = sec.findViewById(R.id.tvSecurityQuestion);
        // The question list has three entries, and the second is the one chosen.
        assertEquals(3, question.getAdapter().getCount());
        // setText with false fills the field without filtering the drop-down, and the item-click
        // listener is then called by hand, because setting the text does not fire it.
        question.setText(question.getAdapter().getItem(1).toString(), false);
        // The listener is passed null parent and view, so it must rely on the position alone.
        question.getOnItemClickListener().onItemClick(null, null, 1, 1);
        ((EditText) sec.findViewById(R.id.editSecurityAnswer)).setText("Civic");
        ((EditText) sec.findViewById(R.id.editPin)).setText("2468");
        ((EditText) sec.findViewById(R.id.editConfirmPin)).setText("2468");
        // The settle lets the screen react to the typed answer and PIN before the save.
        AppHost.settle(300);

        AppHost.tap(sec.getWindow().getDecorView(), "Cancel"); // "save and continue later", after the fields
        AppHost.settle(200);
        // The save sends the whole applicant: the chosen question, answer and PIN, together with
        // the user name from the fixture.
        JsonObject saved = BackendStub.lastReceived("/anonymous/signup/v1/accountHolderSignup").json().getAsJsonObject();
        assertEquals("What was your first car?", saved.get("securityQuestion").getAsString());
        assertEquals("Civic", saved.get("securityAnswer").getAsString());
        assertEquals("2468", saved.get("pin").getAsString());
        assertEquals("danarivers", saved.get("userName").getAsString());
        Dialog later = ShadowDialog.getLatestDialog();
        assertTrue(later instanceof SaveAndContinueDialog);
        // The reference number is read from the shared request model, and the dialog must show it.
        String reference = com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel.getInstance().getReferenceNumber();
        assertNotNull(reference);
        assertTrue(((android.widget.TextView) later.findViewById(R.id.tvReference)).getText().toString().contains(reference));
        // The dialog is dismissed before Continue, so the tap reaches the screen behind it.
        later.dismiss();

        AppHost.tap(sec.getWindow().getDecorView(), "Continue");
        AppHost.settle(200);
        // Continue moves on to the vehicle list.
        assertTrue(AppHost.follow(sec) instanceof VehicleListActivity);
    }

    static Activity addVehicle(Activity list, String plate, String make) {
        // Takes the next intent the list started for a result; a null means no add or edit screen
        // was opened, which fails here.
        ShadowActivity.IntentForResult forAdd = shadowOf(list).getNextStartedActivityForResult();
        assertNotNull("the add-vehicle screen did not open", forAdd);
        // Robolectric does not launch the started screen itself, so the test starts it from the
        // recorded intent.
        Activity add = AppHost.start(forAdd.intent);
        AppHost.settle(500);
        // The rental dates are hidden until the rental switch is on.
        assertTrue(!add.findViewById(R.id.startDate).isShown());          // the rental dates show with the rental switch on
        add.findViewById(R.id.switchRental).performClick();
        AppHost.settle(200);
        // With the switch on, the start date and end time must be reachable by scrolling; the
        // switch is turned off again so the vehicle is saved without rental dates.
        assertTrue(AppHost.scrolledTo(add.findViewById(R.id.startDate)) && AppHost.scrolledTo(add.findViewById(R.id.endTime)));
        add.findViewById(R.id.switchRental).performClick();
        // A null plate means an edit: the plate and type already on the screen are kept and only
        // the make changes.
        if (plate != null) {
            AppHost.field(add.getWindow().getDecorView(), "License plate number").setText(plate);
            ((AutoCompleteTextView) add.findViewById(R.id.tvVehicleTypeAdd)).setText("2 Axle Passenger", false);
        }
        ((AutoCompleteTextView) add.findViewById(R.id.tvVehicleMakeAdd)).setText(make, false);
        AppHost.settle(300);
        // Next must be enabled with these fields, which shows they are enough for a vehicle.
        assertTrue(add.findViewById(R.id.btnNext).isEnabled());
        add.findViewById(R.id.btnNext).performClick();
        AppHost.settle(300);
        // The add screen's result code and data are handed to the list by hand, as Robolectric
        // does not pass results between activities itself.
        shadowOf(list).receiveResult(forAdd.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        AppHost.settle(500);
        return add;
    }

    @Test
    public void vehiclesAreAddedEditedDeletedAndSaved() {
        SignUpFixture.savedApplicant();
        Activity list = start(VehicleListActivity.class);
        addVehicle(list, "NEW1234", "HONDA");             // an empty list opens the add screen itself
        RecyclerView rows = list.findViewById(R.id.rvVehicles);
        assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).contains("NY NEW1234"));

        // With one vehicle listed, row 1 is the "add a vehicle" row.
        rows.getChildAt(1).performClick();                  // the "add a vehicle" row
        AppHost.settle(300);
        addVehicle(list, "TWO5678", "FORD");
        assertTrue(AppHost.texts(list).contains("NY TWO5678"));
        // After the second add, row 1 holds the second vehicle, so its delete icon removes
        // TWO5678.
        rows.getChildAt(1).findViewById(R.id.ivDeleteVehicle).performClick();
        AppHost.settle(300);
        assertTrue(!AppHost.texts(list).contains("NY TWO5678"));

        rows.getChildAt(0).performClick();                  // edit the first vehicle
        AppHost.settle(300);
        // Editing the first vehicle keeps NEW1234 and its type and changes the make, so the row
        // reads "2 Axle Passenger, TOYOTA".
        addVehicle(list, null, "TOYOTA");
        assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).contains("2 Axle Passenger, TOYOTA"));

        list.findViewById(R.id.btnNext).performClick();
        AppHost.settle(1200);
        JsonArray sent = BackendStub.lastReceived("/anonymous/signup/vehicleSignup").json().getAsJsonObject()
                .getAsJsonObject("vehiclesList").getAsJsonArray("vehicle");
        // Only the first vehicle is sent, with its kept plate and new make, and Next leads to the
        // tags screen.
        assertEquals(1, sent.size());
        assertEquals("NEW1234", sent.get(0).getAsJsonObject().get("plateNumber").getAsString());
        assertEquals("TOYOTA", sent.get(0).getAsJsonObject().get("vehicleMake").getAsString());
        assertTrue(AppHost.follow(list) instanceof ReplenishmentActivity);
    }

    /** A rental vehicle opened again and kept as it is still carries its rental period when the list is saved. */
    @Test
    public void editedRentalVehicleKeepsItsPeriod() {
        SignUpFixture.savedApplicant();
        Activity list = start(VehicleListActivity.class);
        ShadowActivity.IntentForResult forAdd = shadowOf(list).getNextStartedActivityForResult();
        Activity add = AppHost.start(forAdd.intent);
        AppHost.settle(500);
        // The rental switch is turned on first, so the date and time pickers are shown.
        add.findViewById(R.id.switchRental).performClick();
        AppHost.field(add.getWindow().getDecorView(), "License plate number").setText("RENT123");
        ((AutoCompleteTextView) add.findViewById(R.id.tvVehicleTypeAdd)).setText("2 Axle Passenger", false);
        ((AutoCompleteTextView) add.findViewById(R.id.tvVehicleMakeAdd)).setText("HONDA", false);
        for (int picker : new int[] {R.id.startDate, R.id.startTime, R.id.endDate, R.id.endTime}) {
            add.findViewById(picker).performClick();              // the picker opens on today and now; OK takes it
            AppHost.settle(200);
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.settle(200);
        }
        // With all four pickers confirmed the vehicle can be saved.
        assertTrue(add.findViewById(R.id.btnNext).isEnabled());
        add.findViewById(R.id.btnNext).performClick();
        AppHost.settle(300);
        shadowOf(list).receiveResult(forAdd.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        AppHost.settle(500);

        ((RecyclerView) list.findViewById(R.id.rvVehicles)).getChildAt(0).performClick();   // open it again
        AppHost.settle(300);
        ShadowActivity.IntentForResult forEdit = shadowOf(list).getNextStartedActivityForResult();
        Activity edit = AppHost.start(forEdit.intent);
        AppHost.settle(500);
        // The reopened screen shows the start date, so it came back with rental on.
        assertTrue(edit.findViewById(R.id.startDate).isShown());
        // Next is pressed without any change, which is the case this test guards.
        edit.findViewById(R.id.btnNext).performClick();
        AppHost.settle(300);
        shadowOf(list).receiveResult(forEdit.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        AppHost.settle(500);

        list.findViewById(R.id.btnNext).performClick();
        AppHost.settle(1200);
        JsonObject sent = BackendStub.lastReceived("/anonymous/signup/vehicleSignup").json().getAsJsonObject()
                .getAsJsonObject("vehiclesList").getAsJsonArray("vehicle").get(0).getAsJsonObject();
        assertEquals("RENT123", sent.get("plateNumber").getAsString());
        for (String key : new String[] {"startDate", "startTime", "endDate", "endTime"}) {
            // Each of the four rental fields must be present, not JSON null and not empty in the
            // vehicle sent.
            assertTrue(sent.toString(), sent.has(key) && !sent.get(key).isJsonNull() && !sent.get(key).getAsString().isEmpty());
        }
    }

    @Test
    public void saveAndContinueOnTheVehicleList() {
        SignUpFixture.savedApplicant();
        Activity list = start(VehicleListActivity.class);
        // The add screen opens by itself; its user comes back without a vehicle and saves for later.
        ShadowActivity.IntentForResult forAdd = shadowOf(list).getNextStartedActivityForResult();
        // Cancelling with no data stands for the user coming back without a vehicle; the list must
        // accept a null result intent.
        shadowOf(list).receiveResult(forAdd.intent, Activity.RESULT_CANCELED, null);
        AppHost.settle(300);
        AppHost.tap(list.getWindow().getDecorView(), "Save And Continue");   // seen below Next
        // Saving for later still sends the vehicle step, though no vehicle was added.
        assertNotNull(BackendStub.lastReceived("/anonymous/signup/vehicleSignup"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SaveAndContinueDialog);
    }

    /** A sign-up offered after a toll bill: the total due counts the bill and the discount shown above it. */
    @Test
    public void payTollTotalCountsTheBillAndDiscount() {
        SignUpFixture.savedApplicant();
        // The toll bill and discount are set on the shared model before the screen starts, so it
        // shows them from the start.
        SignUpBaseRequestModel.getInstance().setFromPayToll(true);
        SignUpBaseRequestModel.getInstance().setTollBill(25.0);
        SignUpBaseRequestModel.getInstance().setDiscountAmt(5f);
        Activity rep = start(ReplenishmentActivity.class);
        // Pay per trip is chosen before the prepaid amount is typed.
        AppHost.tap(rep.getWindow().getDecorView(), "Pay per trip");
        ((EditText) rep.findViewById(R.id.editPrepaidAmount)).setText("40");
        AppHost.settle(300);
        assertEquals("$25.00", ((TextView) rep.findViewById(R.id.tollBillAmt)).getText().toString());
        assertEquals("-$5.00", ((TextView) rep.findViewById(R.id.tvSignUpDiscountAmt)).getText().toString());
        // The total is the bill plus the prepaid amount less the discount: 25 + 40 - 5 = 60.
        assertEquals("$60.00", ((TextView) rep.findViewById(R.id.totalAmountDue)).getText().toString());
    }

    /** The saved applicant on the tags screen: the second tag choice, pay per trip, a prepaid amount of 40. */
    private static Activity twoTagsPayPerTripAnd40() {
        SignUpFixture.savedApplicant();
        Activity rep = start(ReplenishmentActivity.class);
        // The second tag choice is picked; the plans request later sends it as "2".
        rep.findViewById(R.id.tag2).performClick();
        AppHost.tap(rep.getWindow().getDecorView(), "Pay per trip");
        ((EditText) rep.findViewById(R.id.editPrepaidAmount)).setText("40");
        // The settle lets the typed amount reach the shared model before the screen is used.
        AppHost.settle(300);
        return rep;
    }

    /** Back on the tags screen (as its edit link opens it again), the saved tags, pay type and amount are kept. */
    @Test
    public void savedTagsPayTypeAndAmountComeBack() {
        twoTagsPayPerTripAnd40();
        // A new tags screen is started over the same shared model, as opening the step again
        // would.
        Activity again = start(ReplenishmentActivity.class);
        // The typed 40 comes back formatted as "$40.00".
        assertEquals("$40.00", ((EditText) again.findViewById(R.id.editPrepaidAmount)).getText().toString());
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.tag2)).isChecked());
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.rbPayPerTrip)).isChecked());
        assertEquals(40.0, SignUpBaseRequestModel.getInstance().getPlansDataModel().getAdditionalAmt(), 0.001);
        // The shared model keeps the amount as 40.0 and pay-per-trip as PPT.
        assertEquals("PPT", SignUpBaseRequestModel.getInstance().getPlansDataModel().getReplenishmentMethod());
    }

    @Test
    public void tagsPayTypeAndPrepaidAmountLeadThroughThePlans() {
        Activity rep = twoTagsPayPerTripAnd40();
        // Continue must already be enabled with a tag, a pay type and an amount chosen.
        assertTrue(rep.findViewById(R.id.btnContinue).isEnabled());
        AppHost.tap(rep.getWindow().getDecorView(), "Continue");          // after the choices and the amounts
        AppHost.settle(200);
        // Continue on the tags screen sends the residency request with pay type PPT before the
        // commuter screen opens.
        assertEquals("PPT", BackendStub.lastReceived("/anonymous/signup/residencyPlan").json().getAsJsonObject().get("replenishmentType").getAsString());

        Activity commuter = AppHost.follow(rep);
        assertTrue(commuter instanceof CommuterPlansActivity);
        AppHost.settle(1000);
        assertTrue(AppHost.texts(commuter).toString(), AppHost.texts(commuter).contains("COMMUTER")); // the seeded commuter plan's row
        // The commuter screen shows the $40.00 prepaid amount.
        assertTrue(AppHost.texts(commuter).contains("$40.00"));
        commuter.findViewById(R.id.plansCb).performClick();
        AppHost.settle(300);
        AppHost.tap(commuter.getWindow().getDecorView(), "Continue");     // after the plan list
        Activity discount = AppHost.follow(commuter);
        assertTrue(discount instanceof DiscountPlansActivity);
        AppHost.settle(800);
        // The discount step is passed with nothing chosen, and its Continue sends the
        // tags-and-plans request.
        discount.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(1200);
        JsonObject plans = BackendStub.lastReceived("/anonymous/signup/transpondersAndPlansSignup").json().getAsJsonObject();
        // The tag count goes as the string "2", and the commuter list holds the one chosen plan.
        assertEquals("2", plans.get("interiorTollTagsNo").getAsString());
        assertEquals("PPT", plans.get("replenishmentType").getAsString());
        assertEquals(40.0, plans.get("additionalAmount").getAsDouble(), 0.001);
        assertEquals("COMMUTER", plans.getAsJsonObject("commuterList").getAsJsonArray("commuterplan").get(0).getAsJsonObject().get("id").getAsString());
        Activity resident = AppHost.follow(discount);
        assertTrue(resident instanceof ResidentPlanActivity);            // the stand-in's residency answer is SUCCESS
        AppHost.settle(500);
        List<String> shown = AppHost.texts(resident);                     // the plan's details link stands before Continue
        // indexOf gives -1 for a missing text, so both texts are checked to exist before their
        // order is compared.
        assertTrue(shown.toString(), shown.indexOf("Plan details") >= 0 && shown.indexOf("Plan details") < shown.indexOf("Continue"));
        AppHost.tap(resident.getWindow().getDecorView(), "Continue");
        Activity method = AppHost.follow(resident);
        // Continue on the residency screen leads to the payment method.
        assertTrue(method instanceof PaymentMethodActivity);
        // The account opens with the stand-in's total: the $40.00 the payment step shows (no start-up amount under
        // pay-per-trip, the commuter plan at the $0.00 the plan screens show).
        assertEquals("$40.00", ((TextView) method.findViewById(R.id.totalAmountDue)).getText().toString());
        // The shared model keeps the same total as "40.00", without the dollar sign the screen
        // shows.
        assertEquals("40.00", SignUpBaseRequestModel.getInstance().getTotalAmount());
    }
}
