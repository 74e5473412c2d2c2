/*
 * Robolectric tests walk a signed-in user through the transaction list and details, a
 * congestion-zone toll's child tolls, a dispute, creating and opening a case, paying a collection
 * balance and calling from Contact us, all against BackendStub's seeded account 100200300. Before
 * each test, freshData starts the backend and resets the stub. Each test logs in through AppHost,
 * taps views, settles the paused main looper, and then uses next to launch the intent the screen
 * started as a real activity. The checks read on-screen text and the requests and stored data of
 * the stub.
 */
package com.rentatro.ezpass.history;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.dispute.GeneralDisputeActivity;
import com.rentatro.ezpass.ezpass_collections.view.CollectionEZPassActivity;
import com.rentatro.ezpass.inquiry.activity.CaseDetailsActivity;
import com.rentatro.ezpass.inquiry.activity.CreateACaseActivity;
import com.rentatro.ezpass.inquiry.activity.MyCasesActivity;
import com.rentatro.ezpass.vehicle.view.LaneAndVehicleDetailsActivity;
import com.rentatro.ezpass.transactions.view.CBDTollTransactionActivity;
import com.rentatro.ezpass.transactions.view.TransactionDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import stubs.backend.BackendStub;

/** Transactions, disputes, cases, collections and contact jobs of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HistoryJobsTest {

    @Before
    public void freshData() {
        AppHost.backend();
        BackendStub.reset();
        // The flag is written after reset, so it applies to the reset store.
        BackendStub.store().account("100200300").addProperty("closeAccountFlag", "Y"); // an open account
    }

    /**
     * Pops the intents that from has started and launches the first one with a component through
     * AppHost.start. Implicit intents popped before it are lost. Returns null when none is queued,
     * and callers then fail on an instanceof check.
     */
    static Activity next(Activity from) {
        for (Intent i; (i = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                return AppHost.start(i);
            }
        }
        return null;
    }

    /**
     * Logs in, taps the Transactions item in the bottom bar, and waits 3000 ms so the list request
     * is answered and its rows are bound.
     */
    static Activity transactions() {
        Activity main = AppHost.login();
        main.findViewById(R.id.mainNavigation).findViewById(R.id.transactions).performClick();
        AppHost.settle(3000);
        return main;
    }

    @Test
    public void browseTransactionsAndOpenOne() {
        Activity main = transactions();
        String shown = AppHost.texts(main).toString();
        // Either seeded toll name proves that rows came from the stub.
        assertTrue(shown, shown.contains("Harriman") || shown.contains("Kingston"));
        RecyclerView rv = main.findViewById(R.id.rvTransactions);
        rv.getChildAt(0).performClick(); // the Harriman toll (the next row, the congestion-zone toll, opens its child tolls)
        AppHost.settle(500);
        Activity detail = next(main);
        assertTrue(String.valueOf(detail), detail instanceof TransactionDetailActivity);
        AppHost.settle(1000);
        java.util.List<String> values = AppHost.texts(detail);
        // The detail screen must show the agency value and the labels Agency, Exit plaza and Lane
        // transaction ID.
        assertTrue(values.toString(), values.toString().contains("THRUWAY") && values.containsAll(java.util.Arrays.asList("Agency", "Exit plaza", "Lane transaction ID")));
        // the info icon by the agency opens the agency page; Done closes it
        AppHost.tap(detail.getWindow().getDecorView(), "Agency abbreviations");
        Activity info = next(detail);
        assertTrue(String.valueOf(info), info instanceof LaneAndVehicleDetailsActivity);
        AppHost.settle(500);
        // More than two texts means the agency page filled in its entries.
        assertTrue(AppHost.texts(info).toString(), AppHost.texts(info).size() > 2);
        AppHost.tap(info.getWindow().getDecorView(), "Done");
        assertTrue(info.isFinishing());
    }

    /**
     * Joins the text of every TextView under v, each followed by '|', depth first; empty texts add
     * just the bar. Row searches use it to find an amount such as "-$3.45".
     */
    static String textsOf(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.widget.TextView) {
            sb.append(((android.widget.TextView) v).getText()).append('|');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                sb.append(textsOf(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /**
     * getChildAt counts the children laid out on screen, not adapter positions, so row 0 is the
     * topmost visible row. The two settles wait for the click's intent and then for the opened
     * screen's data.
     */
    static Activity openRow(Activity main, int row) {
        RecyclerView rv = main.findViewById(R.id.rvTransactions);
        rv.getChildAt(row).performClick();
        AppHost.settle(500);
        Activity next = next(main);
        AppHost.settle(1500);
        return next;
    }

    @Test
    public void linkedChildTollsOfACongestionZoneToll() {
        Activity main = transactions();
        RecyclerView rv = main.findViewById(R.id.rvTransactions);
        View row = null;
        // Scrolls to each adapter position so its holder is bound, and stops once a row shows
        // "-$3.45". findViewHolderForAdapterPosition returns null for a row not laid out, and that
        // row is skipped.
        for (int i = 0; i < rv.getAdapter().getItemCount() && row == null; i++) {
            rv.scrollToPosition(i);
            AppHost.settle(300);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && textsOf(h.itemView).contains("-$3.45")) {
                row = h.itemView;
            }
        }
        // The failure message carries the row count and screen text, which show whether the list
        // loaded at all.
        assertTrue(rv.getAdapter().getItemCount() + " " + AppHost.texts(main), row != null);
        row.performClick();
        AppHost.settle(500);
        Activity cbd = next(main);
        AppHost.settle(1500);
        assertTrue(cbd + " " + AppHost.texts(main), cbd instanceof CBDTollTransactionActivity);
        // The child-toll screen lists that toll's child tolls; Albany South is visible without
        // scrolling.
        assertTrue(AppHost.texts(cbd).toString(), AppHost.texts(cbd).contains("Albany South"));
        ((RecyclerView) cbd.findViewById(R.id.rvCbdTollTransactions)).scrollToPosition(1); // the second child toll, as a user scrolls the list to it
        AppHost.settle(300);
        assertTrue(AppHost.texts(cbd).toString(), AppHost.texts(cbd).contains("Kingston"));
    }

    /** The child-toll screen turned (the same view model hands back its answer, and the screen asks again): each child shows once. */
    @Test
    public void linkedChildTollsShownOnceAfterTheScreenTurns() {
        Activity main = transactions();
        // detailOf comes from TransactionsMoreJobsTest and opens the row showing "-$3.45".
        Activity opened = TransactionsMoreJobsTest.detailOf(main, "-$3.45");
        assertTrue(String.valueOf(opened), opened instanceof CBDTollTransactionActivity);
        // A second controller is built from the opened screen's intent, so the test can drive
        // recreate on it.
        org.robolectric.android.controller.ActivityController<CBDTollTransactionActivity> screen =
                org.robolectric.Robolectric.buildActivity(CBDTollTransactionActivity.class, opened.getIntent()).setup();
        AppHost.settle(1500);
        Activity turned = screen.recreate().get();
        AppHost.settle(1500);
        // LT-1001's two child tolls: Albany South and Kingston
        assertTrue(AppHost.texts(turned).toString(), AppHost.texts(turned).contains("Albany South"));
        // Exactly two items after recreate means the repeated answer and the new request did not
        // add duplicate rows.
        org.junit.Assert.assertEquals(2, ((RecyclerView) turned.findViewById(R.id.rvCbdTollTransactions)).getAdapter().getItemCount());
    }

    @Test
    public void disputeATransaction() {
        Activity main = transactions();
        Activity detail = openRow(main, 0);
        assertTrue(String.valueOf(detail), detail instanceof TransactionDetailActivity);
        detail.findViewById(R.id.btnDispute).performClick();
        AppHost.settle(500);
        Activity form = next(detail);
        assertTrue(String.valueOf(form), form instanceof GeneralDisputeActivity);
        AppHost.settle(2000);
        // An ordinary reason keeps the entry plaza dropdown hidden.
        assertTrue("an ordinary dispute shows no entry plaza", !form.findViewById(R.id.dropDownEntryPlaza).isShown());
        AutoCompleteTextView type = (AutoCompleteTextView) AppHost.field(form.getWindow().getDecorView(), "Dispute reason");
        // Passing false to setText stops the dropdown from filtering; the item click listener is
        // then called for position 0 by hand, as the popup would call it.
        type.setText("Wrong vehicle class", false);
        type.getOnItemClickListener().onItemClick(null, null, 0, 0); // picked as a user does: the confirm field's layout shows
        AppHost.field(form.getWindow().getDecorView(), "Email address").setText("alex.rivera@mail.example");
        ((EditText) form.findViewById(R.id.editConfirmEmail)).setText("alex.rivera@mail.example");
        AppHost.field(form.getWindow().getDecorView(), "Mobile number").setText("5555550142");
        AppHost.field(form.getWindow().getDecorView(), "Comments").setText("The class is wrong.");
        AppHost.settle(300); // the typed comment lays the form out anew
        AppHost.tap(form.getWindow().getDecorView(), "I confirm that the information I give here is true and complete.");
        View send = form.findViewById(R.id.btnDisputeTransaction);
        assertTrue(send.isEnabled());
        // a way to reach the user is needed: matching e-mails or a 10-digit phone
        ((EditText) form.findViewById(R.id.editConfirmEmail)).setText("alex@mail.example");
        ((EditText) form.findViewById(R.id.editMobileNumber)).setText("55555");
        AppHost.settle(300);
        assertTrue("sendable with mismatched e-mails and a 5-digit phone", !send.isEnabled());
        ((EditText) form.findViewById(R.id.editMobileNumber)).setText("5555550142");
        AppHost.settle(300);
        assertTrue(send.isEnabled());
        send.performClick();
        AppHost.settle(2500);
        BackendStub.Received sent = BackendStub.lastReceived("/mobileapps/api/transaction/dispute");
        assertTrue(BackendStub.received().toString(), sent != null && sent.body.contains("LT-1002"));
    }

    @Test
    public void listMyCasesAndOpenACase() {
        Activity main = AppHost.login();
        main.findViewById(R.id.mainNavigation).findViewById(R.id.my_account).performClick();
        AppHost.settle(1500);
        main.findViewById(R.id.llMyCase).performClick();
        AppHost.settle(500);
        Activity cases = next(main);
        assertTrue(String.valueOf(cases), cases instanceof MyCasesActivity);
        AppHost.settle(2000);
        cases.findViewById(R.id.btnCreateCase).performClick();
        AppHost.settle(500);
        Activity create = next(cases);
        assertTrue(String.valueOf(create), create instanceof CreateACaseActivity);
        AppHost.settle(2000);
        AutoCompleteTextView type = (AutoCompleteTextView) AppHost.field(create.getWindow().getDecorView(), "Inquiry type");
        // The first item of each dropdown is taken. The reason list is read only after the type
        // pick and a 1500 ms settle, because it is read from the form after the type is chosen.
        type.setText(String.valueOf(type.getAdapter().getItem(0)), false);
        type.getOnItemClickListener().onItemClick(null, null, 0, 0);
        AppHost.settle(1500);
        AutoCompleteTextView reason = (AutoCompleteTextView) AppHost.field(create.getWindow().getDecorView(), "Inquiry reason");
        reason.setText(String.valueOf(reason.getAdapter().getItem(0)), false);
        reason.getOnItemClickListener().onItemClick(null, null, 0, 0);
        AppHost.field(create.getWindow().getDecorView(), "Email address").setText("alex.rivera@mail.example");
        AppHost.field(create.getWindow().getDecorView(), "Comments").setText("Please check my statement.");
        ((CheckBox) create.findViewById(R.id.checkBoxDispute)).setChecked(true);
        AppHost.settle(500);
        View submit = create.findViewById(R.id.btnCreateCase);
        assertTrue(submit.isEnabled());
        submit.performClick();
        AppHost.settle(2500);
        BackendStub.Received sent = BackendStub.lastReceived("/mobileapps/api/account/case");
        assertTrue(BackendStub.received().toString(), sent != null && sent.method.equals("POST"));
        // The stub saved the case under the account's cases, comments included.
        assertTrue(BackendStub.store().account("100200300").get("cases").toString(),
                BackendStub.store().account("100200300").get("cases").toString().contains("Please check my statement."));
        // the new case is listed when the user returns to My cases
        Activity again = AppHost.start(new Intent(cases, MyCasesActivity.class));
        AppHost.settle(2000);
        RecyclerView list = again.findViewById(R.id.rvMyCases);
        assertTrue(AppHost.texts(again).toString() + BackendStub.received(), list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        AppHost.settle(500);
        Activity caseDetails = next(again);
        assertTrue(String.valueOf(caseDetails), caseDetails instanceof CaseDetailsActivity);
        AppHost.settle(2000);
        assertTrue(AppHost.texts(caseDetails).toString(), AppHost.texts(caseDetails).toString().contains("Please check my statement."));
    }

    /** The seeded collection item (account 100200400) moved onto the signed-in account. */
    @Test
    public void payACollectionBalanceStartsFromTheHomeBanner() {
        // deepCopy gives the signed-in account its own copy of the collections JSON, so the seed
        // account's entry is not shared.
        BackendStub.store().account("100200300").add("collections",
                BackendStub.store().account("100200400").get("collections").deepCopy());
        Activity main = AppHost.login();
        View banner = main.findViewById(R.id.collectionImg);
        assertTrue(banner.isShown());
        banner.performClick();
        AppHost.settle(1000);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // the notice names the replenishment amount (the account's suggested $25.00) as what is added to the amount owed
        assertTrue(AppHost.dialogTexts().toString(), AppHost.dialogTexts().toString().contains("the outstanding amount owed plus $25.00 to replenish"));
        // Pay now in the notice opens the collection payment screen, which must show 31.00.
        dialog.findViewById(R.id.btnCollectionPayNow).performClick();
        AppHost.settle(500);
        Activity collection = next(main);
        assertTrue(String.valueOf(collection), collection instanceof CollectionEZPassActivity);
        AppHost.settle(2000);
        assertTrue(AppHost.texts(collection).toString(), AppHost.texts(collection).toString().contains("31.00"));
    }

    @Test
    public void callCustomerServiceFromContactUs() {
        Activity main = AppHost.login();
        main.findViewById(R.id.mainNavigation).findViewById(R.id.more).performClick();
        AppHost.settle(1500);
        main.findViewById(R.id.contact_us).performClick();
        AppHost.settle(1500);
        // ACTION_CALL needs CALL_PHONE, so the permission is granted before the link is tapped.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        android.text.style.ClickableSpan phone = null;
        android.widget.TextView holder = null;
        // Breadth-first search of the view tree for the first TextView whose Spanned text holds a
        // ClickableSpan; the search stops at the first match.
        java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<>();
        queue.add(main.getWindow().getDecorView());
        while (!queue.isEmpty() && phone == null) {
            View v = queue.poll();
            if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText() instanceof android.text.Spanned) {
                android.text.Spanned text = (android.text.Spanned) ((android.widget.TextView) v).getText();
                android.text.style.ClickableSpan[] spans = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
                if (spans.length > 0) {
                    phone = spans[0];
                    holder = (android.widget.TextView) v;
                }
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    queue.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        assertTrue(AppHost.texts(main).toString(), phone != null);
        // The span is clicked directly with its own TextView, the same call a touch on the link
        // makes.
        phone.onClick(holder);
        AppHost.settle(300);
        Intent call = Shadows.shadowOf(main).getNextStartedActivity();
        // The call intent's data must be a tel: Uri.
        assertTrue(String.valueOf(call), call != null && Intent.ACTION_CALL.equals(call.getAction())
                && call.getData().toString().startsWith("tel:"));
    }
}
