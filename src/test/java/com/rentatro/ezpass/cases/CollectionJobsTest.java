/*
 * Drives the collections flows end to end under Robolectric with a paused main looper, against the
 * in-process BackendStub. collections() and accountCollection() seed the stub and bring the app to
 * a collections screen; payByCard() and card() fill and submit a new card on the account flow,
 * while the bill-item test fills its own card form inline. Each test reads what the screens show
 * through AppHost.texts and moves from screen to screen with AppHost.follow once AppHost.settle
 * has let queued work run. Afterwards it checks the request bodies the stub received and the state
 * the stub stored.
 */
package com.rentatro.ezpass.cases;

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
import com.rentatro.ezpass.bills.TollBillJobsTest;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.collections.CollectionTransactionActivity;
import com.rentatro.ezpass.ezpass_collections.view.CollectionEZPassActivity;
import com.rentatro.ezpass.ezpass_collections.view.CollectionSuccessScreenActivity;
import com.rentatro.ezpass.paybill.activity.PaySelectedActivityNew;
import com.rentatro.ezpass.view.CreditCardInputView;
import com.rentatro.ezpass.view.MonthYearPickerNY;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import stubs.backend.BackendStub;

/** Collections: a toll bill's items in collection picked and paid; an account's collection balance paid. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CollectionJobsTest {

    /** The bill account (with a second item in collection), its drawer, "Collections". */
    static Activity collections() {
        Activity board = TollBillJobsTest.dashboard();
        // The extra item is written into the stub's store before the drawer opens the collections
        // screen, so that screen's load returns both items.
        secondItem();
        Activity coll = com.rentatro.ezpass.bills.BillAccountTest.drawer(board, R.id.tvMenuCollections);
        // Fails at once if the drawer entry opened some other screen, instead of failing later on
        // a missing view id.
        assertEquals(CollectionTransactionActivity.class, coll.getClass());
        AppHost.settle(500);
        return coll;
    }

    /** A second item in collection on the bill account: T008888888, $12.00, of 02/03/2024. */
    static void secondItem() {
        // deepCopy keeps the edits below on the new object only, so the seeded first item in the
        // store keeps its own number, amount and date.
        com.google.gson.JsonObject second = BackendStub.store().tollBill("T012345678").getAsJsonArray("collections").get(0).getAsJsonObject().deepCopy();
        second.addProperty("transactionNumber", "CL-2");
        second.addProperty("laneTransactionId", "CLT-2");
        second.addProperty("invoiceNumber", "T008888888");
        // The seeded item is $29.00, so the screen's total for both items becomes 29 + 12 =
        // $41.00.
        second.addProperty("amountDue", 12.0);
        second.addProperty("transactionDate", "02/03/2024");
        // Appending to the stored array itself is what makes the stub serve two items on the next
        // fetch.
        BackendStub.store().tollBill("T012345678").getAsJsonArray("collections").add(second);
    }

    @Test
    public void pickAndPayABillsCollectionItems() {
        Activity coll = collections();
        // The row at adapter position 2 is the one unticked below; the request check later shows
        // it carries invoice T008888888.
        android.view.View second = TollBillJobsTest.row(coll, R.id.recyclerView, 2).itemView;
        // Both items with their lane ids and short dates, and the $41.00 total of all items, must
        // be on screen before anything is changed.
        assertTrue(AppHost.texts(coll).toString(), AppHost.texts(coll).containsAll(java.util.Arrays.asList("CLT-1", "1/12/24", "CLT-2", "2/3/24", "$41.00", "Pay this item")));
        // all come ticked; the second is unticked (a finger's tap: the box is pressed)
        second.findViewById(R.id.checkBoxViolation).setPressed(true);
        second.findViewById(R.id.checkBoxViolation).performClick();
        AppHost.settle(500);
        // $41.00 less the unticked $12.00 leaves the $29.00 now shown.
        assertTrue(AppHost.texts(coll).toString(), AppHost.texts(coll).contains("$29.00"));
        AppHost.tap(coll.getWindow().getDecorView(), "Ok");
        Activity options = AppHost.follow(coll);
        assertEquals(PaySelectedActivityNew.class, options.getClass());
        // Gives the payment-options screen time to load its choices before "Credit card" is looked
        // up by its text.
        AppHost.settle(1500);
        AppHost.tap(options.getWindow().getDecorView(), "Credit card");
        Activity card = AppHost.follow(options);
        AppHost.settle(1500);
        CreditCardInputView number = card.findViewById(R.id.creditCardInputView);
        number.cardNumberInput.requestFocus();
        // A test card number, with the expiry month 9 of 2030 and CVV 123 set below, fills the
        // card fields before Continue.
        number.cardNumberInput.setText("4111111111111111");
        ((MonthYearPickerNY) card.findViewById(R.id.txtInputDate)).setSelectedMonthYear(9, 2030);
        card.findViewById(R.id.tvCvvCreditCard).requestFocus();
        ((EditText) card.findViewById(R.id.tvCvvCreditCard)).setText("123");
        card.findViewById(R.id.etFirstNameCreditCard).requestFocus();
        // Ticks the same-mailing-address option rather than typing an address.
        card.findViewById(R.id.same_mailing_address).performClick();
        AppHost.settle(500);
        card.findViewById(R.id.btnContinue).performClick();
        AppHost.settle(2000);
        Activity confirm = AppHost.follow(card);
        // The message carries the card screen's texts, so a validation error that held the form
        // back is visible in the failure.
        assertNotNull("no confirmation; card shows " + AppHost.texts(card), confirm);
        AppHost.settle(1000);
        // The confirmation must carry the reduced total, not the original $41.00.
        assertTrue(AppHost.texts(confirm).toString(), AppHost.texts(confirm).contains("$29.00"));
        confirm.findViewById(R.id.btnPayNow).performClick();
        AppHost.settle(2500);
        // lastReceived returns the most recent payInvoices request that reached the stub; its body
        // shows how the selection was sent.
        String paid = BackendStub.lastReceived("/mobileapp/api/payInvoices").body;
        // The selection is sent as EXCLUDE with the single unticked invoice listed, rather than as
        // a list of the ticked items.
        assertTrue(paid, paid.contains("\"mode\":\"EXCLUDE\"") && paid.contains("\"violationList\":[\"T008888888\"]"));
        String items = BackendStub.store().tollBill("T012345678").get("collections").toString();
        // The regex needs CL-1 before CL-2 in the stored array, each followed by its status: the
        // paid item PAID, the excluded one still COLLECTION.
        assertTrue(items, items.contains("\"transactionNumber\":\"CL-1\"") && items.matches(".*\"CL-1\".*\"status\":\"PAID\".*\"CL-2\".*\"status\":\"COLLECTION\".*"));
        Activity done = AppHost.follow(confirm);
        assertEquals(SuccessScreenActivity.class, done.getClass());
        // The confirmation number is C- followed by one or more digits.
        assertTrue(AppHost.texts(done).toString(), AppHost.texts(done).toString().matches(".*Confirmation number: C-\\d+.*"));
    }

    /** Filters listed as buttons on the collections screen: the first closed, then the last; each tap closes its own. */
    @Test
    public void filterButtonsCloseTheirOwnFilter() {
        Activity coll = collections();
        // Three filters are built by hand; the test's own list is handed to the adapter, so
        // removals the adapter makes show up in it.
        java.util.ArrayList<com.rentatro.ezpass.collections.model.FilterModelCollection> filters = new java.util.ArrayList<>();
        for (String plate : new String[]{"ABC1234", "KLM5678", "T008888888"}) {
            com.rentatro.ezpass.collections.model.FilterModelCollection filter = new com.rentatro.ezpass.collections.model.FilterModelCollection();
            filter.setTagOrPlaceNumber(plate);
            filters.add(filter);
        }
        // A standalone list with the filter adapter, put first in the content view so it is laid
        // out and its rows can be tapped by text.
        androidx.recyclerview.widget.RecyclerView rv = new androidx.recyclerview.widget.RecyclerView(coll);
        rv.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(coll));
        rv.setAdapter(new com.rentatro.ezpass.collections.adapter.CollectionFilterAdapter(filters, null));
        ((android.view.ViewGroup) coll.findViewById(android.R.id.content)).addView(rv, 0);
        AppHost.settle(300);
        // Removing ABC1234 shifts the other rows up; the later tap on T008888888 then checks that
        // a row rebound at a new position still closes its own filter.
        AppHost.tap(rv, "ABC1234");
        AppHost.settle(500);
        AppHost.tap(rv, "T008888888");
        AppHost.settle(500);
        // Three filters less the two tapped leaves only KLM5678.
        assertEquals(1, filters.size());
        assertEquals("KLM5678", filters.get(0).getTagOrPlaceNumber());
    }

    /** The seeded collection item (account 100200400) on the signed-in account; the home banner's "Pay now". */
    static Activity accountCollection() {
        // Binds the stub; the reset then clears state left by earlier tests before this account is
        // seeded.
        AppHost.backend();
        BackendStub.reset();
        // Sets closeAccountFlag on the signed-in account 100200300 before the log-in reads it.
        BackendStub.store().account("100200300").addProperty("closeAccountFlag", "Y");
        // A deep copy of account 100200400's collections, so marking the item PAID later changes
        // only this account's copy.
        BackendStub.store().account("100200300").add("collections",
                BackendStub.store().account("100200400").get("collections").deepCopy());
        Activity main = AppHost.login();
        main.findViewById(R.id.collectionImg).performClick();
        AppHost.settle(1000);
        // The collection image opens a dialog; its Pay now button leads to the amount screen
        // followed below.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnCollectionPayNow).performClick();
        AppHost.settle(500);
        Activity collection = AppHost.follow(main);
        AppHost.settle(2000);
        return collection;
    }

    /**
     * Fills the new-card form of the account collection flow with the same test card as the bill
     * flow, but through this screen's ids for expiry and security code.
     */
    static void card(Activity edit) {
        CreditCardInputView card = edit.findViewById(R.id.creditCardInputView);
        card.cardNumberInput.requestFocus();
        card.cardNumberInput.setText("4111111111111111");
        ((MonthYearPickerNY) edit.findViewById(R.id.monthYearPicker)).setSelectedMonthYear(9, 2030);
        edit.findViewById(R.id.etNCCSecurityCode).requestFocus();
        ((EditText) edit.findViewById(R.id.etNCCSecurityCode)).setText("123");
        edit.findViewById(R.id.etFirstNameCreditCard).requestFocus();
        edit.findViewById(R.id.same_mailing_address).performClick();
        AppHost.settle(500);
    }

    /** The first amount chosen on the amount screen, Continue, a new card, Pay now, Pay now again: the success screen. */
    static Activity payByCard(Activity amounts, String shown) {
        AppHost.tap(amounts.getWindow().getDecorView(), "Pay this amount"); // the first amount
        AppHost.tap(amounts.getWindow().getDecorView(), "Continue");
        // Continue opens the card-entry screen; assertNotNull stops the test here if it was not
        // started.
        Activity edit = AppHost.follow(amounts);
        assertNotNull(edit);
        AppHost.settle(1500);
        card(edit);
        // Pay now on the new-card screen leads to a confirmation, where Pay now is pressed a
        // second time.
        edit.findViewById(R.id.btnPayNowNewCard).performClick();
        AppHost.settle(2500);
        Activity confirm = AppHost.follow(edit);
        assertNotNull("no confirmation: " + AppHost.texts(edit), confirm);
        AppHost.settle(1000);
        // shown is the amount the caller expects on the confirmation; the card appears masked,
        // ending in its last four digits 1111.
        assertTrue(AppHost.texts(confirm).toString(), AppHost.texts(confirm).containsAll(java.util.Arrays.asList(shown, "VISA **********1111")));
        confirm.findViewById(R.id.btnPayNow).performClick();
        AppHost.settle(2500);
        Activity done = AppHost.follow(confirm);
        assertEquals(CollectionSuccessScreenActivity.class, done.getClass());
        AppHost.settle(500);
        return done;
    }

    /** An amount picked while the list hands its rows back in another order: one pick, one refresh (no row's old listener picks again). */
    @Test
    public void amountPickedOnReorderedRowsRefreshesOnce() {
        Activity amounts = accountCollection();
        androidx.recyclerview.widget.RecyclerView rv = amounts.findViewById(R.id.recyclerView);
        ((androidx.recyclerview.widget.LinearLayoutManager) rv.getLayoutManager()).setReverseLayout(true);
        AppHost.settle(300);
        // A one-element array lets the anonymous observer below change the count from inside the
        // class.
        int[] refreshes = {0};
        rv.getAdapter().registerAdapterDataObserver(new androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Counts each full refresh of the adapter; a pick that triggered another pick
                // would raise this above 1.
                refreshes[0]++;
            }
        });
        // Picks the amount in the row at adapter position 0.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.radioButton).performClick();
        for (int i = 0; i < 50; i++) { // one task at a time: a row picking again would refresh without end
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        // One tap must give exactly one refresh within the 50 tasks run.
        assertEquals(1, refreshes[0]);
    }

    /** The amount to close the account, then (the account waits) the minimum to activate it. */
    @Test
    public void payTheCollectionBalanceThenReactivateTheAccount() {
        Activity amounts = accountCollection();
        // The first amount offered, $31.00, closes the collection balance.
        Activity done = payByCard(amounts, "$31.00");
        // the collection item is settled; the account waits for its minimum to activate
        String sent = BackendStub.lastReceived("/mobileapp/api/account/replenishment").body;
        // The amount goes to the replenishment endpoint as the string "31.0".
        assertTrue(sent, sent.contains("\"transactionAmount\":\"31.0\""));
        // The stub marks the copied collection item on 100200300 PAID once the payment is taken.
        assertTrue(BackendStub.store().account("100200300").get("collections").toString().contains("\"status\":\"PAID\""));
        // title, message, then the buttons
        java.util.List<String> read = AppHost.texts(done);
        assertEquals(read.toString(), "Payment successful", read.get(0));
        // tvSuccess is hidden, so no empty line stands above the title.
        assertFalse("no empty line above the title", done.findViewById(R.id.tvSuccess).isShown());
        // The last two texts on the screen are the two buttons, in this order.
        assertEquals(read.toString(), java.util.Arrays.asList("Activate account", "Close Account"), read.subList(read.size() - 2, read.size()));
        AppHost.tap(done.getWindow().getDecorView(), "Activate account");
        AppHost.settle(1500);
        Activity again = AppHost.follow(done);
        assertEquals(CollectionEZPassActivity.class, again.getClass());
        AppHost.settle(1000);
        // The account now waits for a minimum of $25.00 before it is active.
        assertTrue(AppHost.texts(again).toString(), AppHost.texts(again).containsAll(java.util.Arrays.asList("Minimum amount to activate", "$25.00")));
        Activity paid = payByCard(again, "$25.00");
        assertTrue(AppHost.texts(paid).toString(), AppHost.texts(paid).toString().contains("Your account is active again."));
        // Activate account on the final success screen starts the main screen; the intent is read
        // from the shadow rather than launched.
        paid.findViewById(R.id.btnActivateAccount).performClick();
        AppHost.settle(2500);
        Intent home = shadowOf(paid).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // paidfull true tells the main screen the balance was paid in full.
        assertTrue(home.getBooleanExtra("paidfull", false));
    }
}
