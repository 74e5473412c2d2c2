/*
 * Robolectric tests that drive the Transactions tab with a paused main looper against a seeded
 * backend stub. They cover the list on both date tabs, the filter screen's type, date, tag and
 * plate criteria and its date checks, PDF and CSV export, and two dispute flows: a congestion-zone
 * child toll and a missing entry plaza. Before each test, freshData resets the stub and moves the
 * seeded rows into the last few days so they fall inside the filter's default range. The filter
 * helpers start the screen from the request the tab recorded, fill it in and search, then hand its
 * result intent back to the tab with receiveResult before settling. Assertions check what the
 * screens show and the body of the last request the stub received for an endpoint; some tests
 * change the stub's store partway through so that the next request is refused.
 */
package com.rentatro.ezpass.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rentatro.ezpass.AppHost;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.dispute.GeneralDisputeActivity;
import com.rentatro.ezpass.transactions.view.CBDTollTransactionActivity;
import com.rentatro.ezpass.transactions.view.TransactionDetailActivity;
import com.rentatro.ezpass.transactions.view.TransactionFilterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import stubs.backend.BackendStub;

/** The Transactions tab's list, filter and export, and the child-toll and missing-entry-plaza disputes. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TransactionsMoreJobsTest {

    /**
     * Two-digit month, two-digit day and four-digit year with slashes. It is used both to rewrite
     * the seeded dates and to find a start date inside a request body, so both sides use the same
     * spelling.
     */
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    /**
     * Runs before every test, so no test sees rows moved or store changes made by another.
     */
    @Before
    public void freshData() {
        AppHost.backend();
        // The reset comes after AppHost.backend() and before any store read, so the account
        // fetched below is the freshly seeded one.
        BackendStub.reset();
        JsonObject account = BackendStub.store().account("100200300");
        account.addProperty("closeAccountFlag", "Y"); // an open account
        // the seeded rows (Harriman, Kingston, the payment) moved into the filter's default 90 days: 1, 5 and 6 days back
        int[] back = {1, 5, 6};
        int i = 0;
        for (JsonElement e : account.getAsJsonArray("transactions")) {
            String day = DAY.format(LocalDate.now().minusDays(back[Math.min(i++, back.length - 1)]));
            // substring(10) drops the ten-character date prefix and keeps the seeded time of day,
            // so each row keeps its clock time and changes only its day.
            String time = e.getAsJsonObject().get("transactionDate").getAsString().substring(10); // " HH:mm:ss.SSS"
            e.getAsJsonObject().addProperty("transactionDate", day + time);
            // The posting date is set to the same day without a time, so both date tabs list the
            // row on one day.
            e.getAsJsonObject().addProperty("postingDate", day);
        }
    }

    /** The next screen of the app the activity started (system requests without a component skipped). */
    static Intent nextScreen(Activity from) {
        // Takes the started intents in order and consumes each one it skips. A started intent
        // without a component is passed over, so a system request started earlier does not hide
        // the app's own screen behind it.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                return i;
            }
        }
        throw new AssertionError("no screen was started");
    }

    /**
     * Returns the first row whose texts contain the given text. It scrolls to each position in
     * turn, because findViewHolderForAdapterPosition returns null for a position that is not
     * bound; that is what the null check guards. It fails with every text on the screen.
     */
    static RecyclerView.ViewHolder rowShowing(Activity main, String text) {
        RecyclerView rv = main.findViewById(R.id.rvTransactions);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            // The looper is paused, so the scroll's layout runs only when the host settles.
            AppHost.settle(200);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && HistoryJobsTest.textsOf(h.itemView).contains(text)) {
                return h;
            }
        }
        throw new AssertionError("no row shows " + text + ": " + AppHost.texts(main));
    }

    /** Taps the row showing {@code text}: the detail screen it opens, started and settled. */
    static Activity detailOf(Activity main, String text) {
        // The 500 ms settle lets the click's posted work start the detail screen before next()
        // reads it. The later 1000 ms settle gives the detail screen time to load its own data.
        rowShowing(main, text).itemView.performClick();
        AppHost.settle(500);
        Activity detail = HistoryJobsTest.next(main);
        AppHost.settle(1000);
        return detail;
    }

    @Test
    public void transactionsTabListsTheSeededTransactionsOnBothDateTabs() {
        Activity main = HistoryJobsTest.transactions();
        View harrimanRow = rowShowing(main, "Harriman").itemView;
        String harriman = HistoryJobsTest.textsOf(harrimanRow);
        assertTrue(harriman, harriman.contains("-$9.80") && harriman.contains("6:02 PM"));
        // getLocationInWindow fills x into [0] and y into [1]. Equal y and a smaller date x mean
        // the two views sit on one line with the date on the left.
        int[] date = new int[2], time = new int[2];
        harrimanRow.findViewById(R.id.tvDate).getLocationInWindow(date);
        harrimanRow.findViewById(R.id.tvTime).getLocationInWindow(time);
        assertTrue("the date and its time read on one line, side by side", date[1] == time[1] && date[0] < time[0]);
        assertTrue(HistoryJobsTest.textsOf(rowShowing(main, "Kingston").itemView).contains("-$3.45"));
        assertTrue(HistoryJobsTest.textsOf(rowShowing(main, "PAYMENT").itemView).contains("$25.00"));
        View balance = rowShowing(main, "Harriman").itemView.findViewById(R.id.tvBalance);
        // The running balance belongs to the posted-date tab. Here it must be GONE, which takes up
        // no space, not just invisible.
        assertEquals("the transaction-date tab shows no running balance", View.GONE, balance.getVisibility());
        // Switching tabs sends a new list request, and its body names the posted-date mode. The
        // assertion below checks that text.
        main.findViewById(R.id.btnPostedDate).performClick();
        AppHost.settle(3000);
        assertTrue(BackendStub.lastReceived("/mobileapp/api/transactions").body.contains("Posted date"));
        TextView posted = rowShowing(main, "Harriman").itemView.findViewById(R.id.tvBalance);
        assertTrue(posted.isShown());
        assertTrue(posted.getText().toString(), posted.getText().toString().contains("42.50"));
        // back on "Transaction Date" every row, the reused ones too, shows its time again
        AppHost.tap(main.getWindow().getDecorView(), "Transaction Date");
        AppHost.settle(3000);
        // After the switch back, all three seeded rows are listed again.
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.rvTransactions)).getAdapter().getItemCount());
        for (String shown : new String[] {"Harriman", "Kingston", "PAYMENT"}) {
            View row = rowShowing(main, shown).itemView;
            TextView rowTime = row.findViewById(R.id.tvTime);
            // The pattern accepts a time like 6:02 PM, so an empty or stale time text left on a
            // reused row fails.
            assertTrue(HistoryJobsTest.textsOf(row), rowTime.isShown() && rowTime.getText().toString().matches("\\d+:\\d\\d [AP]M"));
        }
    }

    /** Rows the account may not dispute carry a warning that says so; a closing account offers no Dispute button at all. */
    @Test
    public void disputeEligibilityShownOnRowsAndDetail() {
        // This test alone sets the flag to N, the opposite of freshData, before the tab loads.
        BackendStub.store().account("100200300").addProperty("closeAccountFlag", "N");
        Activity main = HistoryJobsTest.transactions();
        // The toll row carries no warning. The payment row below must show one.
        assertFalse(rowShowing(main, "Harriman").itemView.findViewById(R.id.disputeWarningImg).isShown());
        View warning = rowShowing(main, "PAYMENT").itemView.findViewById(R.id.disputeWarningImg);
        assertTrue(warning.isShown());
        // The warning is an image, so it is found by the description text this string holds.
        AppHost.tap(rowShowing(main, "PAYMENT").itemView, main.getString(R.string.dispute_status_info)); // the warning's picture, by its words
        String dialog = HistoryJobsTest.textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.contains(main.getString(R.string.ineligible_for_dispute)));
        // Dismissing here means the next getLatestDialog cannot return this dialog again.
        ShadowDialog.getLatestDialog().dismiss();
        Activity detail = detailOf(main, "Harriman");
        assertTrue(String.valueOf(detail), detail instanceof TransactionDetailActivity);
        assertFalse("an eligible toll of a closing account", detail.findViewById(R.id.btnDispute).isShown());
    }

    /** A payment is no toll: its detail offers no Dispute. */
    @Test
    public void noDisputeOnAPayment() {
        Activity main = HistoryJobsTest.transactions();
        Activity detail = detailOf(main, "PAYMENT");
        assertTrue(String.valueOf(detail), detail instanceof TransactionDetailActivity);
        java.util.List<String> shown = AppHost.texts(detail);
        // The first check looks for a substring of the joined texts. The second checks whole list
        // entries, so only a view whose text is exactly "Dispute" counts.
        assertTrue(shown.toString(), shown.toString().contains("25.00") && !shown.contains("Dispute"));
    }

    /**
     * The request array is an out parameter. The caller needs the recorded request intent later to
     * deliver the filter's result back to the same request.
     */
    static Activity openFilter(Activity main, ShadowActivity.IntentForResult[] request) {
        AppHost.tap(main.getWindow().getDecorView(), "Filter");
        request[0] = shadowOf(main).getNextStartedActivityForResult();
        // The shadow only records the start request, so the filter activity is launched here from
        // that intent.
        Activity filter = AppHost.start(request[0].intent);
        assertTrue(String.valueOf(filter), filter instanceof TransactionFilterActivity);
        AppHost.settle(2000);
        return filter;
    }

    /** Picks the type (index into the filter's list) and a start date some days back from the picker, and searches. */
    static void filterBy(Activity main, String typeLabel, int typeIndex, LocalDate start) {
        // Unlike filterByEntry, this helper also checks that Search is enabled and that the filter
        // finishes.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        Activity filter = openFilter(main, request);
        AutoCompleteTextView type = (AutoCompleteTextView) AppHost.field(filter.getWindow().getDecorView(), "Transaction type");
        // The index is checked against the adapter first, so a reordered type list fails here
        // rather than filtering by the wrong type.
        assertEquals(typeLabel, String.valueOf(type.getAdapter().getItem(typeIndex)));
        // Passing false sets the text without running the dropdown's filtering.
        type.setText(typeLabel, false);
        // setText does not fire an item click, so the listener is called directly. The null parent
        // and view mean it must work from the position alone.
        type.getOnItemClickListener().onItemClick(null, null, typeIndex, 0);
        // The date picking is shared with another test class.
        com.rentatro.ezpass.home.AccountRulesTest.pick(filter, "Start date", start);
        View search = filter.findViewById(R.id.btnSearch);
        assertTrue(search.isEnabled());
        search.performClick();
        AppHost.settle(500);
        // Search finishes the filter screen. Its result intent is then delivered to the tab by
        // hand.
        assertTrue(filter.isFinishing());
        shadowOf(main).receiveResult(request[0].intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        AppHost.settle(3000);
    }

    @Test
    public void filterByDateRangeAndType() {
        Activity main = HistoryJobsTest.transactions();
        // Start is 3 days back. Of the rows moved in freshData, Harriman (1 day back) is in range,
        // while Kingston (5) and the payment (6) fall before it.
        LocalDate start = LocalDate.now().minusDays(3);
        filterBy(main, "Tolls", 0, start);
        String body = BackendStub.lastReceived("/mobileapp/api/transactions").body;
        // The type goes up as TOLL and the start date in DAY's format, so the server does the
        // filtering asserted below.
        assertTrue(body, body.contains("\"type\":\"TOLL\"") && body.contains(DAY.format(start)));
        String shown = AppHost.texts(main).toString();
        assertTrue(shown, shown.contains("Harriman"));
        assertEquals("only the Harriman toll is in range and of that type", 1, ((RecyclerView) main.findViewById(R.id.rvTransactions)).getAdapter().getItemCount());
        // The date and type criteria each show as a tag in the filter bar.
        assertTrue(shown, main.findViewById(R.id.dateTag).isShown() && main.findViewById(R.id.typeTag).isShown());
    }

    /** Reset on the filter screen drops every criterion: the default range and all rows are back. */
    @Test
    public void resettingTheFilterBringsBackEveryRow() {
        Activity main = HistoryJobsTest.transactions();
        filterBy(main, "Tolls", 0, LocalDate.now().minusDays(3));
        RecyclerView rv = main.findViewById(R.id.rvTransactions);
        assertEquals(1, rv.getAdapter().getItemCount());
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        Activity filter = openFilter(main, request);
        // Reopened, the filter screen still shows the type picked before, so Reset has something
        // to clear.
        assertEquals("Tolls", ((TextView) filter.findViewById(R.id.tvDateType)).getText().toString());
        // Reset finishes the screen with its own result. Its result intent is delivered to the tab
        // the same way as a search.
        filter.findViewById(R.id.tvResetTransactions).performClick();
        AppHost.settle(500);
        shadowOf(main).receiveResult(request[0].intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        AppHost.settle(3000);
        String body = BackendStub.lastReceived("/mobileapp/api/transactions").body;
        // Cleared criteria go up as empty strings, not as missing keys.
        assertTrue(body, body.contains("\"startDate\":\"\"") && body.contains("\"type\":\"\""));
        assertEquals(3, rv.getAdapter().getItemCount());
        // With no criterion left, the filter bar is hidden.
        assertFalse(main.findViewById(R.id.filtercl).isShown());
    }

    /** No payment in the last three days: the list says so and there is nothing to export. */
    @Test
    public void aFilterWithoutMatchesShowsTheEmptyListAndNoExport() {
        Activity main = HistoryJobsTest.transactions();
        // Export is offered while the list has rows. The last assertion checks that it is gone
        // once the list is empty.
        assertTrue(main.findViewById(R.id.imgExport).isShown());
        // Index 1 is the payments entry. The only payment is 6 days back, so a start 3 days back
        // leaves nothing.
        filterBy(main, "Payments", 1, LocalDate.now().minusDays(3));
        assertTrue(BackendStub.lastReceived("/mobileapp/api/transactions").body.contains("\"type\":\"PAYMENT\""));
        TextView empty = main.findViewById(R.id.tvEmptyTransactions);
        assertTrue(empty.isShown());
        assertEquals(main.getString(R.string.no_transactions_found), empty.getText().toString());
        // The empty text replaces the list rather than showing above it.
        assertFalse(main.findViewById(R.id.rvTransactions).isShown());
        assertFalse(main.findViewById(R.id.imgExport).isShown());
    }

    /** A tag picked from the account's tags and plates narrows the list; tapping its tag in the filter bar clears it again. */
    @Test
    public void filterByTagAndClearItFromTheFilterBar() {
        Activity main = HistoryJobsTest.transactions();
        // Filtering by a tag, as opposed to a plate, goes through the pick list.
        filterByEntry(main, "00812345678");
        assertTrue(BackendStub.lastReceived("/mobileapp/api/transactions").body.contains("\"transponderOrPlateNumber\":\"00812345678\""));
        TextView plateTag = main.findViewById(R.id.plateTag);
        assertTrue(plateTag.isShown());
        assertEquals("00812345678", plateTag.getText().toString());
        // Kingston must still be listed, and the count below shows the payment is the row that was
        // dropped.
        rowShowing(main, "Kingston");
        RecyclerView rv = main.findViewById(R.id.rvTransactions);
        assertEquals("the payment carries no tag", 2, rv.getAdapter().getItemCount());
        // Tapping the tag in the filter bar clears only that criterion and reloads the list at
        // once; no filter screen is opened.
        plateTag.performClick();
        AppHost.settle(3000);
        assertTrue(BackendStub.lastReceived("/mobileapp/api/transactions").body.contains("\"transponderOrPlateNumber\":\"\""));
        assertFalse(plateTag.isShown());
        rowShowing(main, "PAYMENT");
    }

    /** The filtered tag leaves the account meanwhile: the refused list shows the stand-in's message. */
    @Test
    public void aRefusedListShowsTheServersMessage() {
        Activity main = HistoryJobsTest.transactions();
        filterByEntry(main, "00812345678");
        // The tag is taken off the account after the filter was applied, so the next request with
        // this tag is refused.
        BackendStub.store().account("100200300").getAsJsonArray("tags").remove(0);
        // Switching the date tab reloads the list with the tag filter still set.
        AppHost.tap(main.getWindow().getDecorView(), "Posting date");
        AppHost.settle(3000);
        TextView error = main.findViewById(R.id.tvErrorMessage);
        assertTrue(AppHost.texts(main).toString(), error.isShown());
        // The server's own message text is shown as is.
        assertEquals("The tag or plate is not on this account.", error.getText().toString());
    }

    /** Filters the list by the plate or tag of that name, picked on the filter screen. */
    static void filterByEntry(Activity main, String entry) {
        // Unlike filterBy, this helper does not check that Search is enabled or that the filter
        // finishes before the result is delivered.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        Activity filter = openFilter(main, request);
        pick(filter, entry);
        filter.findViewById(R.id.btnSearch).performClick();
        AppHost.settle(500);
        shadowOf(main).receiveResult(request[0].intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        AppHost.settle(3000);
    }

    /** Picks the entry of that name from the list a tap on the filter's "Tag or license plate" opens. */
    static void pick(Activity filter, String entry) {
        // The typed tag field must be hidden, so the pick list is the only way to choose a tag or
        // plate here.
        assertFalse("the business account's tag field", filter.findViewById(R.id.etTagNumber).isShown());
        AutoCompleteTextView tags = (AutoCompleteTextView) AppHost.field(filter.getWindow().getDecorView(), "Tag or license plate");
        android.widget.ListAdapter offered = tagList(tags);
        int at = -1;
        // Heading rows are items too, and each item is compared by name. If names repeat, the last
        // match wins.
        for (int i = 0; i < offered.getCount(); i++) {
            if (entry.equals(((com.rentatro.ezpass.transactions.model.CustomFilterModel) offered.getItem(i)).getName())) {
                at = i;
            }
        }
        assertTrue(entry + " is not in the list", at >= 0);
        // The row view is built fresh from the adapter under the field's parent. Its number view
        // is clicked because that view's click handler performs the selection.
        offered.getView(at, null, (android.view.ViewGroup) tags.getParent()).findViewById(R.id.tvNumber).performClick();
        AppHost.settle(300);
        assertEquals(entry, tags.getText().toString());
        // Picking must both fill the field and close the popup.
        assertFalse("the picked entry closes the list", tags.isPopupShowing());
    }

    /** Taps the field as a user does; the list it opens. */
    static android.widget.ListAdapter tagList(AutoCompleteTextView tags) {
        // The field is pressed like a user would, with nothing typed, so the popup must open
        // without any filtering text.
        AppHost.press(tags);
        assertTrue("a tap opens the list", tags.isPopupShowing());
        return tags.getAdapter();
    }

    /** A tap on "Tag or license plate" lists the account's plates and tags, each under its heading, with nothing typed. */
    @Test
    public void theTagListOpensAtATap() {
        Activity filter = openFilter(HistoryJobsTest.transactions(), new ShadowActivity.IntentForResult[1]);
        android.widget.ListAdapter offered = tagList((AutoCompleteTextView) AppHost.field(filter.getWindow().getDecorView(), "Tag or license plate"));
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < offered.getCount(); i++) {
            shown.append(((com.rentatro.ezpass.transactions.model.CustomFilterModel) offered.getItem(i)).getName()).append('|');
        }
        // Headings appear as items of their own, and plates come first. Each name is joined with a
        // "|" so the order can be checked as one string.
        assertTrue(shown.toString(), shown.toString().startsWith("Plate|NY ABC1234|") && shown.toString().contains("Tag|00812345678|"));
    }

    /** A plate picked from the list (sent as "STATE-PLATE") finds the rows of that plate. */
    @Test
    public void filterByPlateFindsItsRows() {
        // deepCopy leaves the seeded row untouched. The copy keeps its date from freshData (1 day
        // back), so it falls inside the default range.
        JsonObject plateToll = BackendStub.store().account("100200300").getAsJsonArray("transactions").get(0).getAsJsonObject().deepCopy();
        // A lane ID of its own keeps the copy apart from the row it was copied from.
        plateToll.addProperty("laneTransactionId", "LT-1003");
        plateToll.addProperty("tagOrPlateNumber", "ABC1234");
        plateToll.addProperty("plateState", "NY");
        plateToll.addProperty("exitPlazaName", "Yonkers");
        BackendStub.store().account("100200300").getAsJsonArray("transactions").add(plateToll);
        Activity main = HistoryJobsTest.transactions();
        filterByEntry(main, "NY ABC1234");
        // The list shows the plate as state, space, number, but the request sends state, hyphen,
        // number.
        assertTrue(BackendStub.lastReceived("/mobileapp/api/transactions").body.contains("\"transponderOrPlateNumber\":\"NY-ABC1234\""));
        rowShowing(main, "Yonkers");
        // Only the added plate row matches. The seeded rows carry the tag instead.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rvTransactions)).getAdapter().getItemCount());
    }

    /** The filter's date checks: start after end, more than two years back, a range over the allowed 90 days. */
    @Test
    public void filterRefusesBadDateRanges() {
        Activity main = HistoryJobsTest.transactions();
        Activity filter = openFilter(main, new ShadowActivity.IntentForResult[1]);
        EditText start = AppHost.field(filter.getWindow().getDecorView(), "Start date");
        EditText end = AppHost.field(filter.getWindow().getDecorView(), "End date");
        View search = filter.findViewById(R.id.btnSearch);
        // Typed dates use the short M/d/yy form, so the field must read that form too.
        DateTimeFormatter shortDay = DateTimeFormatter.ofPattern("M/d/yy");
        LocalDate today = LocalDate.now();
        // The end date is set first, 10 days back, and then the start 5 days back, which puts
        // start after end.
        end.setText(shortDay.format(today.minusDays(10)));
        start.setText(shortDay.format(today.minusDays(5)));
        // The checks run when the text changes, and the settle lets them update the alerts.
        AppHost.settle(300);
        TextView startAlert = filter.findViewById(R.id.tvStartDateAlert);
        assertTrue(startAlert.isShown());
        assertEquals(filter.getString(R.string.start_date_after_end_date), startAlert.getText().toString());
        assertFalse(search.isEnabled());

        end.setText(shortDay.format(today));
        // Three years back passes the start-after-end check but trips the two-year limit, shown in
        // the range alert group.
        start.setText(shortDay.format(today.minusYears(3)));
        AppHost.settle(300);
        TextView rangeAlert = filter.findViewById(R.id.date_difference_alert);
        assertTrue(filter.findViewById(R.id.ll_date_difference_alert).isShown());
        assertEquals(filter.getString(R.string.start_date_before_current_more_2_years), rangeAlert.getText().toString());
        assertFalse(search.isEnabled());

        // 100 days is within two years but over the 90-day range, so the same alert changes its
        // text.
        start.setText(shortDay.format(today.minusDays(100)));
        AppHost.settle(300);
        assertTrue(rangeAlert.getText().toString(), rangeAlert.getText().toString().contains("90 days"));
        assertFalse(search.isEnabled());

        // 60 days passes every check, so every alert hides and Search turns on.
        start.setText(shortDay.format(today.minusDays(60)));
        AppHost.settle(300);
        assertFalse(filter.findViewById(R.id.ll_date_difference_alert).isShown());
        assertFalse("the range alert hides with its group", rangeAlert.isShown());
        assertFalse(startAlert.isShown());
        assertTrue(search.isEnabled());
    }

    @Test
    public void exportTransactionsAsPdfAndCsv() throws Exception {
        Activity main = HistoryJobsTest.transactions();
        // the PDF opens in the app's viewer (the export icon, tapped by its words)
        AppHost.tap(main.getWindow().getDecorView(), "Export");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExportPdf).performClick();
        AppHost.settle(2500);
        assertTrue(BackendStub.lastReceived("/mobileapps/api/account/transactionExport").body.contains("\"type\":\"pdf\""));
        Intent viewer = nextScreen(main);
        assertEquals(com.rentatro.ezpass.activity.PdfCommonActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets only a file name. The file is read back from the downloads folder under
        // the app's external files directory.
        File saved = new File(new File(main.getExternalFilesDir(null), "downloads"), viewer.getStringExtra("pdfFileNameKey"));
        // ISO-8859-1 maps each byte to one character, so binary parts of the PDF decode without
        // error and text can still be found.
        String pdf = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("Harriman"));
        // the CSV goes through the system's save-as picker
        main.findViewById(R.id.imgExport).performClick();
        AppHost.settle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExportCsv).performClick();
        AppHost.settle(2500);
        String body = BackendStub.lastReceived("/mobileapps/api/account/transactionExport").body;
        assertTrue(body, body.contains("\"type\":\"csv\""));
        // The CSV is not written until the user picks a place. The test answers the
        // create-document request with a temporary file.
        Intent saveAs = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, saveAs.getAction());
        File chosen = File.createTempFile("transactions", ".csv");
        shadowOf(main).receiveResult(saveAs, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        AppHost.settle(500);
        String csv = new String(Files.readAllBytes(chosen.toPath()), StandardCharsets.UTF_8);
        // The file starts with the header line, and both toll rows are in it.
        assertTrue(csv, csv.startsWith("Posting Date,") && csv.contains("Harriman") && csv.contains("Kingston"));
        // a second export whose save picker is cancelled: the user is told the file was not saved
        main.findViewById(R.id.imgExport).performClick();
        AppHost.settle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExportCsv).performClick();
        AppHost.settle(2500);
        // A cancelled picker returns no data intent. The app must still report the result with a
        // toast instead of failing.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        AppHost.settle(300);
        assertEquals(main.getString(R.string.file_not_saved), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A child toll of the congestion-zone trip LT-1001, disputed for a sold vehicle with the bill of sale attached. */
    @Test
    public void disputeACongestionZoneChildTollWithAnAttachment() throws Exception {
        // The second seeded row is the congestion-zone trip. Its first child is made disputable
        // before the tab loads.
        JsonObject trip = BackendStub.store().account("100200300").getAsJsonArray("transactions").get(1).getAsJsonObject();
        trip.getAsJsonArray("childTransactions").get(0).getAsJsonObject().addProperty("disputeAllowed", "Y");
        Activity main = HistoryJobsTest.transactions();
        // The trip's row is found by its amount and opens the congestion-zone detail screen, not
        // the plain one.
        Activity cbd = detailOf(main, "-$3.45");
        assertTrue(String.valueOf(cbd), cbd instanceof CBDTollTransactionActivity);
        AppHost.settle(500);
        // Each child toll shows its lane ID with a suffix and opens as a transaction detail of its
        // own.
        AppHost.tap(cbd.getWindow().getDecorView(), "Credit transaction ID: LT-1001-1");
        Activity detail = HistoryJobsTest.next(cbd);
        assertTrue(String.valueOf(detail), detail instanceof TransactionDetailActivity);
        AppHost.settle(1000);
        detail.findViewById(R.id.btnDispute).performClick();
        AppHost.settle(500);
        Activity form = HistoryJobsTest.next(detail);
        assertTrue(String.valueOf(form), form instanceof GeneralDisputeActivity);
        AppHost.settle(2000);
        // The form lists the disputed child, by lane ID and plaza.
        String disputed = HistoryJobsTest.textsOf(form.findViewById(R.id.recyclerDispute));
        assertTrue(disputed, disputed.contains("LT-1001-1") && disputed.contains("Albany South"));
        ((AutoCompleteTextView) form.findViewById(R.id.txtDisputeType)).setText("Sold vehicle", false);
        ((EditText) form.findViewById(R.id.editMobileNumber)).setText("5555550142");
        ((EditText) form.findViewById(R.id.editComments)).setText("The car was sold in April.");
        // These fields are set directly. They are not typed, so the settle runs any layout they
        // trigger.
        AppHost.settle(300); // the reason's note and the typed comment lay the form out anew
        AppHost.tap(form.getWindow().getDecorView(), "I confirm that the information I give here is true and complete.");
        View send = form.findViewById(R.id.btnDisputeTransaction);
        // This reason needs an attachment, so even with everything else filled in, Send stays
        // disabled.
        assertFalse("a sold vehicle needs an attachment", send.isEnabled());
        // the upload row -> "Document" -> the system picker answers with a file
        AppHost.tap(form.getWindow().getDecorView(), "Upload a file");
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the options dialog is the document choice, which starts the system's
        // open-document picker.
        shadowOf(options).clickOnItem(2);
        AppHost.settle(300);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        File bill = File.createTempFile("bill-of-sale", ".pdf");
        // The temporary file gets a PDF header so that it reads as a PDF.
        Files.write(bill.toPath(), "%PDF-1.4 bill of sale".getBytes(StandardCharsets.UTF_8));
        // Answering the picker starts the upload. The next assertions check that the stub received
        // it and that the form shows the file's name.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bill)));
        AppHost.settle(2000);
        assertTrue(BackendStub.received().toString(), BackendStub.lastReceived("/api/file/upload") != null);
        assertTrue(AppHost.texts(form).toString(), AppHost.texts(form).toString().contains(bill.getName()));
        assertTrue(send.isEnabled());
        send.performClick();
        AppHost.settle(2500);
        String body = BackendStub.lastReceived("/mobileapps/api/transaction/dispute").body;
        // The dispute names the child's lane ID and carries the uploaded file's address.
        assertTrue(body, body.contains("\"laneTxId\":\"LT-1001-1\"") && body.contains("\"fileUrl1\":\"http"));
        // After the dispute, the stub turns the child's disputeAllowed to N in the store.
        assertTrue(String.valueOf(trip), "N".equals(trip.getAsJsonArray("childTransactions").get(0).getAsJsonObject().get("disputeAllowed").getAsString()));
        String dialog = HistoryJobsTest.textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.contains(form.getString(R.string.your_dispute_was_assigned_case_number)));
        // "Support center" lists the new case
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGotoSupportCenter).performClick();
        AppHost.settle(500);
        Activity cases = HistoryJobsTest.next(form);
        assertTrue(String.valueOf(cases), cases instanceof com.rentatro.ezpass.inquiry.activity.MyCasesActivity);
        AppHost.settle(2000);
        assertEquals(1, ((RecyclerView) cases.findViewById(R.id.rvMyCases)).getAdapter().getItemCount());
    }

    /** LT-1002 was charged the maximum toll: the form offers the entry plazas and sends the chosen one. */
    @Test
    public void disputeAMissingEntryPlaza() {
        Activity main = HistoryJobsTest.transactions();
        // The Harriman row is the first seeded transaction, LT-1002.
        Activity detail = detailOf(main, "Harriman");
        assertTrue(String.valueOf(detail), detail instanceof TransactionDetailActivity);
        detail.findViewById(R.id.btnDispute).performClick();
        AppHost.settle(500);
        Activity form = HistoryJobsTest.next(detail);
        AppHost.settle(2500);
        // The form opens with the maximum-toll reason already chosen.
        assertEquals(form.getString(R.string.max_tolls), ((TextView) form.findViewById(R.id.txtDisputeType)).getText().toString());
        AutoCompleteTextView plaza = (AutoCompleteTextView) AppHost.field(form.getWindow().getDecorView(), "Entry plaza");
        int newPaltz = -1;
        for (int i = 0; i < plaza.getAdapter().getCount(); i++) {
            // Every offered plaza is checked, so the trip's exit plaza must not appear anywhere in
            // the list.
            assertFalse("the exit plaza is no entry", "Harriman".equals(plaza.getAdapter().getItem(i)));
            if ("New Paltz".equals(plaza.getAdapter().getItem(i))) {
                newPaltz = i;
            }
        }
        assertTrue(newPaltz >= 0);
        plaza.setText("New Paltz", false);
        // As in filterBy, the listener is called by hand because setText with false does not fire
        // it.
        plaza.getOnItemClickListener().onItemClick(null, null, newPaltz, 0);
        View update = form.findViewById(R.id.btnDisputeTransaction);
        assertTrue(update.isEnabled());
        update.performClick();
        AppHost.settle(2500);
        String body = BackendStub.lastReceived("/mobileapps/api/account/maxToll/request").body;
        // The plaza goes up by its code, not its name, together with the trip's lane ID.
        assertTrue(body, body.contains("\"entryPlaza\":\"103\"") && body.contains("\"laneTxId\":\"LT-1002\""));
        JsonObject trip = BackendStub.store().account("100200300").getAsJsonArray("transactions").get(0).getAsJsonObject();
        // The stub records the chosen plaza on the stored trip, so the name can be read back.
        assertEquals("New Paltz", trip.get("entryPlazaName").getAsString());
        Intent back = shadowOf(form).getNextStartedActivity();
        // After a successful update, the form returns to the main screen.
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
    }

    /** The stand-in refuses the missing-entry-plaza dispute of a trip it no longer holds: the user sees why and stays on the form. */
    @Test
    public void aRefusedMissingEntryPlazaDisputeIsShown() {
        Activity main = HistoryJobsTest.transactions();
        Activity detail = detailOf(main, "Harriman");
        detail.findViewById(R.id.btnDispute).performClick();
        AppHost.settle(500);
        Activity form = HistoryJobsTest.next(detail);
        AppHost.settle(2500);
        // The trip is removed after the form loaded, so the form still shows it while the request
        // fails.
        BackendStub.store().account("100200300").getAsJsonArray("transactions").remove(0); // LT-1002 is gone meanwhile
        form.findViewById(R.id.btnDisputeTransaction).performClick();
        AppHost.settle(2500);
        String dialog = HistoryJobsTest.textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.contains("The trip could not be found."));
        // Any started intent must be a system request without a component. A screen of the app
        // here would mean the form left after the refusal.
        for (Intent i; (i = shadowOf(form).getNextStartedActivity()) != null; ) {
            assertEquals("no way back to the dashboard", null, i.getComponent());
        }
        assertFalse(form.isFinishing());
    }
}
