/*
 * Lets the user edit a transaction filter that arrives in the intent and returns it to the caller.
 * Three text streams, for start date, end date and plate, feed combineLatest, and its combined
 * Boolean enables or disables Apply. Date pickers write into the date fields in MM/dd/yyyy. The
 * pickingStartDate flag, set when a picker opens, decides which field gets the picked date.
 * isFilterValid parses both fields and shows an error only when the start is after the end.
 */
package com.rentatro.ezpass.tbm.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.appbar.MaterialToolbar;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.plans.activities.DateSetDispatcher;
import com.rentatro.ezpass.ptb.CallbackDispatcher;
import com.rentatro.ezpass.ptb.model.GetAllInvoiceTransactionsModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Filter for the bill account's transactions: a date range and a licence plate. Apply returns
 * the criteria in FILTER_MODEL with RESULT_OK; Apply is enabled only when the range is complete
 * and the start is not after the end (or no date is set). Reset clears the fields.
 */
public class TBMInvoiceTransactionFilterActivity extends SignupBaseSessionActivity {

    private static final String DATE_PATTERN = "MM/dd/yyyy";

    /**
     * The criteria passed in, or a new empty one; applyFilter writes into this same object, so any
     * fields this screen does not edit go back unchanged.
     */
    private GetAllInvoiceTransactionsModel model;
    private TextView tvFilterStartDate;
    private TextView tvFilterEndDate;
    private EditText etFilterPlate;
    private TextView tvFilterDateError;
    private Button btnApplyFilter;
    /**
     * Set by openPicker before the dialog shows; onFilterDateSet reads it, so a picked date always
     * lands in the field last opened.
     */
    private boolean pickingStartDate;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tbm_invoice_transaction_filter);
        MaterialToolbar toolbar = findViewById(R.id.toolbarTransactionFilter);
        toolbar.setNavigationIcon(R.drawable.arrow_back_24);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        tvFilterStartDate = findViewById(R.id.tvFilterStartDate);
        tvFilterEndDate = findViewById(R.id.tvFilterEndDate);
        etFilterPlate = findViewById(R.id.etFilterPlate);
        tvFilterDateError = findViewById(R.id.tvFilterDateError);
        btnApplyFilter = findViewById(R.id.btnApplyFilter);
        Button btnResetFilter = findViewById(R.id.btnResetFilter);

        // With no filter in the intent, the fields start empty.
        model = getIntent().getParcelableExtra(TBMInvoiceTransactionsActivity.FILTER_MODEL);
        if (model == null) model = new GetAllInvoiceTransactionsModel();
        tvFilterStartDate.setText(empty(model.getStartDate()));
        tvFilterEndDate.setText(empty(model.getEndDate()));
        etFilterPlate.setText(empty(model.getLicensePlate()));

        ArrayList<Parcelable> plates = getIntent().getParcelableArrayListExtra(TBMInvoiceTransactionsActivity.PLATE_NUMBER_LIST);
        // The plate suggestions are attached only when the plate field is an AutoCompleteTextView;
        // each entry is the text of its Parcelable's toString.
        if (plates != null && etFilterPlate instanceof android.widget.AutoCompleteTextView) {
            ArrayList<String> plateNames = new ArrayList<>();
            for (Parcelable plate : plates) plateNames.add(String.valueOf(plate));
            ((android.widget.AutoCompleteTextView) etFilterPlate).setAdapter(new ArrayAdapter<>(this, R.layout.item_default_spinner, plateNames));
        }

        tvFilterStartDate.setOnClickListener(v -> openPicker(true));
        tvFilterEndDate.setOnClickListener(v -> openPicker(false));
        btnResetFilter.setOnClickListener(v -> {
            tvFilterStartDate.setText("");
            tvFilterEndDate.setText("");
            etFilterPlate.setText("");
            // Runs after the re-validation the cleared fields trigger, so Apply ends up disabled.
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> runDeferredAction(this), 500);
        });
        btnApplyFilter.setOnClickListener(v -> applyFilter());

        // Every edit to any of the three fields re-emits all three current texts, so Apply's state
        // always reflects the whole form.
        disposables.add(Observable.combineLatest(
                RxTextView.textChanges(tvFilterStartDate).map(CharSequence::toString),
                RxTextView.textChanges(tvFilterEndDate).map(CharSequence::toString),
                RxTextView.textChanges(etFilterPlate).map(CharSequence::toString),
                new CallbackDispatcher(this, 12))
                .subscribe(valid -> btnApplyFilter.setEnabled((Boolean) valid)));
    }

    private static String empty(String value) {
        return value == null ? "" : value;
    }

    private void openPicker(boolean start) {
        pickingStartDate = start;
        Calendar calendar = Calendar.getInstance();
        // An empty or unreadable field leaves the calendar at today, so the picker opens on today.
        Date current = parse((start ? tvFilterStartDate : tvFilterEndDate).getText().toString());
        if (current != null) calendar.setTime(current);
        DatePickerDialog picker = new DatePickerDialog(this, new DateSetDispatcher(this, 3),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Days after today cannot be picked.
        picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        picker.show();
    }

    public static void onFilterDateSet(TBMInvoiceTransactionFilterActivity activity, DatePicker datePicker, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // The picker's month is zero-based, as Calendar.set also expects, so it is passed on
        // unchanged.
        calendar.set(year, month, day);
        String text = new SimpleDateFormat(DATE_PATTERN, Locale.US).format(calendar.getTime());
        (activity.pickingStartDate ? activity.tvFilterStartDate : activity.tvFilterEndDate).setText(text);
    }

    private static Date parse(String text) {
        // Empty text is treated as no date rather than a parse failure.
        if (text == null || text.isEmpty()) return null;
        try {
            return new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Valid when no date is set, or both are set and the start is not after the end. */
    public static boolean isFilterValid(TBMInvoiceTransactionFilterActivity activity, String startDate, String endDate, String plate) {
        // Both texts come from the text streams, so neither is null here.
        boolean noDates = startDate.isEmpty() && endDate.isEmpty();
        Date start = parse(startDate);
        Date end = parse(endDate);
        // For example, a start set with an empty end gives neither noDates nor validRange, so
        // Apply stays disabled but no error is shown.
        boolean validRange = start != null && end != null && !start.after(end);
        // The error text appears only for a reversed range and is cleared on every other check.
        // The plate takes no part in validity.
        activity.tvFilterDateError.setText(start != null && end != null && start.after(end)
                ? activity.getString(R.string.the_start_date_cannot_be_greater_than_end_date) : "");
        return noDates || validRange;
    }

    private void applyFilter() {
        model.setStartDate(tvFilterStartDate.getText().toString());
        model.setEndDate(tvFilterEndDate.getText().toString());
        // The plate is trimmed and upper-cased with the US locale, so " abc12 " is returned as
        // "ABC12".
        model.setLicensePlate(etFilterPlate.getText().toString().trim().toUpperCase(Locale.US));
        Intent data = new Intent();
        data.putExtra(TBMInvoiceTransactionsActivity.FILTER_MODEL, model);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onDestroy() {
        // Ends the text subscriptions so they stop touching this screen's views.
        disposables.clear();
        super.onDestroy();
    }

    public static void runDeferredAction(TBMInvoiceTransactionFilterActivity activity) {
        activity.btnApplyFilter.setEnabled(false);
    }
}
