/*
 * Robolectric tests that drive the temporary travel account screens from the landing menu, with
 * BackendStub answering every request. Most tests start from home(), which walks through the setup
 * and log-in screens to the dashboard. Other tests build on that: tab() switches the bottom
 * navigation, and exported() runs the Export dialog and the save-as request, then returns the
 * saved file's text. The looper is paused, so posted main-thread work waits until it is advanced;
 * that is why each action is followed by an AppHost.settle or an AppHost.until before anything is
 * checked. Some tests add records to the BackendStub store before home() loads them, and others
 * push overviews straight into the home view model's LiveData.
 */
package com.rentatro.ezpass.stva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import java.util.List;


import org.robolectric.shadows.ShadowDialog;

import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.stva.activities.StvaHomeActivity;
import com.rentatro.ezpass.stva.activities.StvaTransactionDetailActivity;
import com.rentatro.ezpass.stva.activities.StvaVehicleActivity;
import com.rentatro.ezpass.stva.datamodels.StvaOverviewResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import stubs.backend.BackendStub;

/** The temporary travel account: log in, dashboard, transactions, vehicles, profile and card. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TravelAccountTest {

    /** A device runs each test in a fresh process: the stand-in's store and FileProvider's static roots start anew. */
    @org.junit.Before
    public void freshProcess() throws Exception {
        BackendStub.reset();
        AppHost.freshFileRoots();
    }

    /** The landing menu's travel card, then "log in" with the seeded travel account. */
    static Activity home() {
        Activity menu = MoreServicesTest.menu();
        menu.findViewById(R.id.cvPlanFutureTravel).performClick();
        Activity setup = AppHost.follow(menu);
        // The setup screen offers two paths; stvaLogin takes the log-in one, while
        // TravelSignupTest uses stvaSignup on the same screen.
        setup.findViewById(R.id.stvaLogin).performClick();
        Activity login = AppHost.follow(setup);
        // Fields are found by their visible label text through AppHost.field, not by id, so a
        // renamed label breaks this lookup.
        AppHost.field(login.getWindow().getDecorView(), "Username").setText("traveler");
        AppHost.field(login.getWindow().getDecorView(), "Password").setText("Trav3ler!");
        // The short settle lets the form react to the typed values before Continue is tapped;
        // loginAndFilterRules shows the button stays disabled until the input passes its rules.
        AppHost.settle(300);
        AppHost.tap(login.getWindow().getDecorView(), "Continue");
        AppHost.settle(2000);
        // follow returns the activity that login started, or null if none started; the assertion
        // then reports the log-in screen's texts instead of failing later with a null.
        Activity home = AppHost.follow(login);
        assertNotNull("log-in opened nothing; it shows " + AppHost.texts(login), home);
        AppHost.settle(2000);
        return home;
    }

    @Test
    public void logInShowsDashboard() {
        Activity home = home();
        assertEquals(StvaHomeActivity.class, home.getClass());
        List<String> texts = AppHost.texts(home);
        assertTrue(texts.toString(), texts.contains("Jordan Blake") && texts.contains("700800900"));
        // each dashboard value stands under its label
        assertEquals(texts.toString(), texts.indexOf("Account number") + 1, texts.indexOf("700800900"));
        assertEquals(texts.toString(), texts.indexOf("Period") + 1, texts.indexOf("5/1/24 - 5/31/24"));
        // lastReceived returns what BackendStub got on a path; a non-null result proves the
        // dashboard asked for the trip list on its own.
        assertNotNull(BackendStub.lastReceived("/api/accounts/stva/tollTransactions"));
        assertTrue(texts.toString(), texts.contains("Kingston"));
        // The trip time is rendered as hour, two-digit minutes and an AM/PM marker, for example
        // 10:15 AM.
        assertTrue("each trip shows its time as h:mm AM/PM: " + texts, texts.contains("10:15 AM"));
        // the header scrolls away with the list, so a trip's row is seen whole
        android.view.View row = ((RecyclerView) home.findViewById(R.id.rvTransactions)).getChildAt(0);
        android.graphics.Rect seen = new android.graphics.Rect();
        // The && chain runs left to right, so the visible rectangle is measured only after
        // scrolledTo has brought the row on screen. Equal heights mean no part of the row is
        // clipped.
        assertTrue(AppHost.scrolledTo(row) && row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight());
        // Tapping a trip by its place name inside the list opens that trip's detail screen.
        AppHost.tap(home.findViewById(R.id.rvTransactions), "Kingston");
        Activity detail = AppHost.follow(home);
        assertNotNull(detail);
        AppHost.settle(1000);
        assertEquals(StvaTransactionDetailActivity.class, detail.getClass());
        // The detail screen fetches its content through the downloadFile path before it shows the
        // place and amount.
        assertNotNull(BackendStub.lastReceived("/api/accounts/stva/downloadFile"));
        List<String> shown = AppHost.texts(detail);
        // The detail shows the amount without a sign, while the list shows -$3.20 (see
        // tripsShowTheirBalance).
        assertTrue(shown.toString(), shown.contains("Kingston") && shown.contains("$3.20"));
    }

    @Test
    public void transactionsFilteredAndExported() throws Exception {
        Activity home = home();
        AppHost.tap(home.getWindow().getDecorView(), "Filter");
        // The filter request is peeked, not taken, so follow can still open it. The intent is kept
        // because Robolectric hands an activity result back only through receiveResult with the
        // matching request.
        Intent asked = shadowOf(home).peekNextStartedActivityForResult().intent;
        Activity filter = AppHost.follow(home);
        // Dates from tomorrow on are typed as M/d/yy; such future dates must make the start-date
        // alert show.
        java.time.LocalDate tomorrow = java.time.LocalDate.now().plusDays(1);
        AppHost.field(filter.getWindow().getDecorView(), "Start date").setText(tomorrow.format(java.time.format.DateTimeFormatter.ofPattern("M/d/yy")));
        AppHost.field(filter.getWindow().getDecorView(), "End date").setText(tomorrow.plusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("M/d/yy")));
        AppHost.settle(200);
        assertEquals(android.view.View.VISIBLE, filter.findViewById(R.id.tvStartDateAlert).getVisibility());
        // The range is then reset through AccountRulesTest.pick, with dates chosen so the seeded
        // trips keep Kingston and drop Albany South.
        com.rentatro.ezpass.home.AccountRulesTest.pick(filter, "Start date", java.time.LocalDate.of(2024, 5, 1));
        com.rentatro.ezpass.home.AccountRulesTest.pick(filter, "End date", java.time.LocalDate.of(2024, 5, 4));
        AppHost.tap(filter.getWindow().getDecorView(), "Search");
        // Search finishes the filter with RESULT_OK, and its result intent is delivered to home by
        // hand with the request saved above.
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        shadowOf(home).receiveResult(asked, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        AppHost.settle(1000);
        List<String> listed = AppHost.texts(home.findViewById(R.id.rvTransactions));
        assertTrue(listed.toString(), listed.contains("Kingston") && !listed.contains("Albany South"));
        // the saved file holds only the trips the filtered list showed
        String csv = exported(home);
        // The Export body carries the filter's range with a two-digit month and day and a
        // four-digit year, although the dates were entered through the picker.
        String asked2 = BackendStub.lastReceived("/api/accounts/stva/Export").body;
        assertTrue(asked2, asked2.contains("\"startDate\":\"05/01/2024\"") && asked2.contains("\"endDate\":\"05/04/2024\""));
        assertTrue(csv, csv.contains("Kingston") && !csv.contains("Albany South"));
    }

    /** Export, CSV, and the file saved where the user chose: what it holds. */
    static String exported(Activity home) throws Exception {
        AppHost.tap(home.getWindow().getDecorView(), "Export");
        // The format choice appears as a dialog, taken as the latest one shown, and CSV is tapped
        // by its label.
        AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "CSV");
        // The save-as request may come after the dialog closes, so it is polled for and not read
        // at once.
        assertTrue(AppHost.until(() -> shadowOf(home).peekNextStartedActivityForResult() != null));
        // getNext, unlike peek, removes the request from the queue, so it is answered exactly
        // once.
        Intent saveAs = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, saveAs.getAction());
        // An empty temp file is returned as the user's chosen document, so whatever the app writes
        // through that file URI can be read back from disk as UTF-8.
        java.io.File chosen = java.io.File.createTempFile("travel", ".csv");
        shadowOf(home).receiveResult(saveAs, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(chosen)));
        AppHost.settle(500);
        return new String(java.nio.file.Files.readAllBytes(chosen.toPath()), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A plate typed and a type picked in the filter keep only that vehicle's trips of that type, in the list and its Export. */
    @Test
    public void filterByPlateAndType() throws Exception {
        AppHost.backend();
        // The seeded account's trips array is edited in place before home() logs in, so the
        // dashboard's first load already holds the added trips.
        com.google.gson.JsonArray trips = BackendStub.store().account("700800900").getAsJsonArray("transactions");
        // deepCopy leaves the seeded first trip unchanged. This copy keeps its type but gets
        // another plate and exit plaza, so only the plate filter can drop it.
        com.google.gson.JsonObject other = trips.get(0).getAsJsonObject().deepCopy();
        other.addProperty("plateNumber", "RNT5150");
        other.addProperty("exitPlazaName", "Newburgh");
        // A second copy keeps the plate but becomes a payment, so only the type filter can drop
        // it.
        com.google.gson.JsonObject paid = trips.get(0).getAsJsonObject().deepCopy();
        paid.addProperty("type", "PAYMENT");
        paid.addProperty("activity", "Card payment");
        trips.add(other);
        trips.add(paid);
        Activity home = home();
        AppHost.tap(home.getWindow().getDecorView(), "Filter");
        Intent asked = shadowOf(home).peekNextStartedActivityForResult().intent;
        Activity filter = AppHost.follow(home);
        android.view.View root = filter.getWindow().getDecorView();
        // With both criteria set, only trips for plate TRV2024 of type Tolls should remain. The
        // test expects two: Kingston and Albany South.
        AppHost.field(root, "Tag or license plate").setText("TRV2024");
        com.rentatro.ezpass.home.AccountTest.pickFromList(root, "Transaction type", "Tolls");
        AppHost.tap(root, "Search");
        shadowOf(home).receiveResult(asked, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        RecyclerView list = home.findViewById(R.id.rvTransactions);
        // The count is polled with until rather than read after a fixed settle, because the reload
        // after the filter result is checked as it arrives.
        assertTrue("the list keeps the plate's two tolls", AppHost.until(() -> list.getAdapter().getItemCount() == 2));
        List<String> listed = AppHost.texts(list);
        assertTrue(listed.toString(), listed.contains("Kingston") && listed.contains("Albany South") && !listed.contains("Newburgh"));
        // Reopening the filter checks that home passes the last criteria back in, so a second
        // search starts from them.
        AppHost.tap(home.getWindow().getDecorView(), "Filter");
        List<String> reopened = AppHost.texts(AppHost.follow(home));
        assertTrue("the filter reopens with its plate and type: " + reopened, reopened.contains("TRV2024") && reopened.contains("Tolls"));
        String csv = exported(home);
        // The export must apply both criteria as well: no row from the other plate and no payment
        // row.
        assertTrue(csv, csv.contains("Kingston") && !csv.contains("RNT5150") && !csv.contains("PAYMENT"));
    }

    @Test
    public void tripsShowTheirBalance() {
        Activity home = home();
        List<String> trips = AppHost.texts(home.findViewById(R.id.rvTransactions));
        // In the trip list the amount carries a minus sign, while the detail screen shows it
        // unsigned.
        assertTrue(trips.toString(), trips.contains("Kingston") && trips.contains("-$3.20"));
    }

    @Test
    public void backOnTheDashboardLeaves() {
        Activity home = home();
        // Back on the dashboard finishes the home activity; the test checks isFinishing and not
        // which screen lies beneath.
        home.onBackPressed();
        AppHost.settle(500);
        assertTrue(home.isFinishing());
    }

    @Test
    public void logOutAsksFirst() {
        Activity home = home();
        // Log out must only ask first: the confirmation prompt is looked up among the open
        // dialog's texts.
        AppHost.tap(home.getWindow().getDecorView(), "Log out");
        assertTrue(AppHost.dialogTexts().toString(), AppHost.dialogTexts().contains(home.getString(R.string.are_you_sure_you_want_to_log_out)));
    }

    /**
     * Taps a bottom navigation item by its label, then settles so the chosen page can load before
     * the caller reads it.
     */
    static void tab(Activity home, String words) {
        AppHost.tap(home.findViewById(R.id.mainNavigation), words);
        AppHost.settle(1500);
    }

    @Test
    public void vehiclesListedAndAdded() {
        Activity home = home();
        tab(home, "Vehicles");
        // The vehicles page shows state and plate joined in one text.
        assertTrue(AppHost.texts(home).contains("PA TRV2024"));
        home.findViewById(R.id.btnAddVehicle).performClick();
        Activity add = AppHost.follow(home);
        AppHost.settle(500);
        assertEquals(StvaVehicleActivity.class, add.getClass());
        // The add-vehicle screen opens with Save disabled, since nothing has been entered yet.
        assertFalse(add.findViewById(R.id.btnSave).isEnabled());
    }

    /** An overview whose account details hold no vehicle list, while the vehicles tab shows: the tab stays, with no card. */
    @Test
    public void overviewWithoutAVehicleListKeepsTheVehiclesTab() {
        Activity home = home();
        tab(home, "Vehicles");
        // Gson fills the response with stvaVehicles null, the shape of a reply that carries no
        // vehicle list.
        StvaOverviewResponse overview = new com.google.gson.Gson().fromJson(
                "{\"accountDetails\":{\"name\":\"Jordan Blake\",\"accountNumber\":\"700100200\",\"stvaVehicles\":null}}", StvaOverviewResponse.class);
        // ViewModelProvider scoped to the activity returns the same StvaHomeViewModel the activity
        // observes, so setValue reaches its observers like a fresh overview.
        new androidx.lifecycle.ViewModelProvider((StvaHomeActivity) home).get(StvaHomeViewModel.class).stvaOverview.setValue(overview);
        AppHost.settle(500);
        // isShown is true only if the view and every ancestor are visible: the add button proves
        // the tab is still on screen, and a hidden vehicle1 means no card was drawn.
        assertTrue(AppHost.texts(home).toString(), home.findViewById(R.id.btnAddVehicle).isShown() && !home.findViewById(R.id.vehicle1).isShown());
    }

    /** An overview that holds no account details: the dashboard stays. */
    @Test
    public void overviewWithoutAccountDetailsKeepsTheDashboard() {
        Activity home = home();
        // An empty JSON object leaves every field null, including the account details.
        StvaOverviewResponse overview = new com.google.gson.Gson().fromJson("{}", StvaOverviewResponse.class);
        new androidx.lifecycle.ViewModelProvider((StvaHomeActivity) home).get(StvaHomeViewModel.class).stvaOverview.setValue(overview);
        AppHost.settle(500);
        // The trip list still being shown proves the dashboard survived an overview without
        // account details.
        assertTrue(AppHost.texts(home).toString(), home.findViewById(R.id.rvTransactions).isShown());
    }

    @Test
    public void loginAndFilterRules() {
        Activity menu = MoreServicesTest.menu();
        menu.findViewById(R.id.cvPlanFutureTravel).performClick();
        Activity setup = AppHost.follow(menu);
        setup.findViewById(R.id.stvaLogin).performClick();
        Activity login = AppHost.follow(setup);
        ((EditText) login.findViewById(R.id.tvUsername)).setText("trav");
        ((EditText) login.findViewById(R.id.tvPassword)).setText("Trav3ler!");
        // A four-letter username keeps Continue disabled even with a valid password.
        AppHost.settle(200);
        assertFalse(login.findViewById(R.id.btnContinue).isEnabled());
        ((EditText) login.findViewById(R.id.tvUsername)).setText("traveler");
        ((EditText) login.findViewById(R.id.tvPassword)).setText("Wrong#123");
        AppHost.settle(200);
        // With a valid username but a wrong password, Continue is enabled, and the request goes to
        // BackendStub, which refuses it.
        login.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(1500);
        // A null follow proves the refusal opened no new screen.
        assertNull(AppHost.follow(login));
        // The refusal appears as a dialog whose text sits in the platform's android.R.id.message
        // view.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(login.getString(R.string.login_error), message.getText().toString());
    }

    @Test
    public void profileShownAndCardUpdated() {
        Activity home = home();
        tab(home, "Account");
        // The Account tab shows the profile's e-mail address.
        assertTrue(AppHost.texts(home).contains("jordan.blake@mail.example"));
        tab(home, "Payment");
        // The Payment tab shows the stored card masked to its last four digits.
        assertTrue(AppHost.texts(home).contains("**** 4242"));
        home.findViewById(R.id.btnStvaEditCard).performClick();
        Activity card = AppHost.follow(home);
        AppHost.settle(1000);
        // TravelSignupTest.type sets each field's text by id, so the card edit screen gets a new
        // billing line and city.
        TravelSignupTest.type(card, R.id.editMailingAddress, "77 River Road");
        TravelSignupTest.type(card, R.id.editCity, "Philadelphia");
        // Save enables only after the checkbox is ticked.
        card.findViewById(R.id.account_checkbox).performClick();
        AppHost.settle(500);
        assertTrue(card.findViewById(R.id.bSaveCreditCard).isEnabled());
        card.findViewById(R.id.bSaveCreditCard).performClick();
        AppHost.settle(2000);
        String sent = BackendStub.lastReceived("/api/accounts/stva/v1/profile").body;
        // The profile update must carry both the new billing line and the existing card's payment
        // row id, SP-1.
        assertTrue(sent, sent.contains("\"billingAddressLine1\":\"77 River Road\"") && sent.contains("\"paymentRowId\":\"SP-1\""));
    }
}
