/*
 * Screen where the user narrows a transaction list by a date range and by a tag or plate number,
 * then hands the choice back to its caller as a list of FilterModelCollection under
 * FILTER_MODEL_KEY. onCreate fills the fields from any filters passed in and offers the plate list
 * as dropdown suggestions, and the date pickers write M/d/yy text into the date fields. An RxJava
 * combineLatest over the three fields' text runs isFormValid on every edit. That check shows the
 * alerts and decides whether search and reset are enabled. Search rebuilds the list from the
 * fields and finishes with RESULT_OK, while reset clears the fields and marks that Up should
 * return an empty list.
 */
package com.rentatro.ezpass.collections;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.collections.model.FilterModelCollection;
import com.rentatro.ezpass.dialog.NYDatePicker;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.DateFormatter;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class FilterActivity extends SignupBaseSessionActivity {

    /**
     * Filters received from the caller; applyFilters clears and refills this same list as the
     * result.
     */
    ArrayList<FilterModelCollection> filterList;
    /**
     * Set by resetFilters; it makes toolbar Up return an empty filter list instead of doing a
     * plain back.
     */
    private boolean isCancelledClicked = false;
    /**
     * Suggestions for the tag or plate dropdown, replaced by an empty list when the caller sends
     * none.
     */
    ArrayList<String> plateList;
    NYDatePicker endDatePickerDialog;
    /**
     * Seed dates for the pickers; both hold today after onCreate and move only through the pickers
     * or syncEndDateWithStart.
     */
    private Calendar startDateCalendar;
    private Calendar endDateCalendar;
    private TextInputEditText startDateTextView;
    private TextInputEditText endDateTextView;
    private TextView tvEndDateAlert, tvStartDateAlert, tvDifferenceAlert;
    private MaterialButton btnSearch;
    public static final String PLATE_LIST_KEY = "PLATE_LIST_KEY";
    public static final String FILTER_MODEL_KEY = "FILTER_MODEL_KEY";
    private MaterialAutoCompleteTextView txtTagOrLicensePlate;

    private MaterialButton tvResetTransactions;

    /**
     * Holds every validation subscription; resetFilters adds another one on each call, and
     * onDestroy disposes them all.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Last search decision from isFormValid, kept between calls; every path through isFormValid
     * assigns it before returning.
     */
    private boolean isButtonEnabled = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tbminvoice_transaction_filter);
        MaterialToolbar toolbar = findViewById(R.id.filterToolbar);
        connectToolbar(toolbar);
        initView();
        // Everything below, including the plate adapter, runs only when the launching intent has
        // extras; without them the plate field gets no adapter.
        if (getIntent().getExtras() != null) {
            filterList = getIntent().getExtras().getParcelableArrayList(FILTER_MODEL_KEY);
            plateList = getIntent().getStringArrayListExtra(PLATE_LIST_KEY);

            if (filterList != null && !filterList.isEmpty()) {
                // Each entry fills either the plate field or the date fields, matching the two
                // kinds of entry applyFilters builds; an entry that has a plate is not checked for
                // dates.
                for (int i = 0; i < filterList.size(); i++) {
                    FilterModelCollection filterModel = filterList.get(i);
                    if (filterModel.getTagOrPlaceNumber() != null && !filterModel.getTagOrPlaceNumber().isEmpty()) {
                        txtTagOrLicensePlate.setText(filterModel.getTagOrPlaceNumber());
                    } else if (filterModel.getStartDate() != null && !filterModel.getStartDate().isEmpty()) {
                        // The pattern pair is the reverse of the one in applyFilters, so the field
                        // gets the M/d/yy form that isFormValid parses; an end date is restored
                        // only together with a start date.
                        startDateTextView.setText(DateFormatter.formatDateLenient(filterModel.getStartDate(), "MM/dd/yyyy", "M/d/yy"));
                        if (filterModel.getEndDate() != null && !filterModel.getEndDate().isEmpty()) {
                            endDateTextView.setText(DateFormatter.formatDateLenient(filterModel.getEndDate(), "MM/dd/yyyy", "M/d/yy"));
                        }
                    }
                }
            }
            if (plateList == null) {
                plateList = new ArrayList<>();
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_default_spinner, plateList);
            txtTagOrLicensePlate.setAdapter(adapter);
        }

        // Created after the fields are filled, so both calendars hold today; a restored date shows
        // as text, but the start picker still opens on today.
        startDateCalendar = Calendar.getInstance();
        endDateCalendar = Calendar.getInstance();


        // Date Pickers

        startDateTextView.setOnClickListener(this::openStartDatePicker);
        endDateTextView.setOnClickListener(this::openEndDatePicker);


        // Fires on layout changes of the start field, not on text changes.
        startDateTextView.addOnLayoutChangeListener(this::syncEndDateWithStart);
        tvResetTransactions.setOnClickListener(this::resetFilters);
        btnSearch.setOnClickListener(this::applyFilters);
        // Subscribing last means the first combined emission, taken from the fields' current text,
        // already sees the restored values.
        initValidation();
    }

    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(this::handleToolbarNavigation);
        toolbar.setNavigationContentDescription(getResources().getString(R.string.acc_back));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }

    }


    /**
     * After a reset, Up returns RESULT_OK with an empty list so the caller drops its filters.
     * Otherwise it is a plain back without a result.
     */
    void handleToolbarNavigation(View v) {
        if (isCancelledClicked) {
            Intent intent = new Intent();
            intent.putExtra(FILTER_MODEL_KEY, new ArrayList<FilterModelCollection>());
            setResult(RESULT_OK, intent);
            finish();
            isCancelledClicked = !isCancelledClicked;
        } else {
            onBackPressed();
        }

    }

    // Date Picker Handlers

    void setStartDateFromPicker(DatePicker view, int year, int month, int dayOfMonth) {
        // Calendar months are zero-based, and openStartDatePicker passes the month it reads from
        // this calendar straight to the picker, so no shift is needed; for example, 5 March 2024
        // ends up as 3/5/24 in the field.
        startDateCalendar.set(year, month, dayOfMonth);
        updateButtonText(startDateTextView, startDateCalendar);
    }

    void openStartDatePicker(View v) {
        int year = startDateCalendar.get(Calendar.YEAR);
        int month = startDateCalendar.get(Calendar.MONTH);
        int day = startDateCalendar.get(Calendar.DAY_OF_MONTH);

        // A new dialog is built on each click, opening on the calendar's current date.
        new NYDatePicker(this, this::setStartDateFromPicker, year, month, day).show();
    }

    void setEndDateFromPicker(DatePicker view, int year, int month, int dayOfMonth) {
        endDateCalendar.set(year, month, dayOfMonth);
        updateButtonText(endDateTextView, endDateCalendar);
    }

    void openEndDatePicker(View v) {
        if (endDatePickerDialog != null) {
            endDatePickerDialog.show();
        } else {
            // Without a stored dialog, one is built from endDateCalendar, which
            // syncEndDateWithStart may already have set to the start date.
            int year = endDateCalendar.get(Calendar.YEAR);
            int month = endDateCalendar.get(Calendar.MONTH);
            int day = endDateCalendar.get(Calendar.DAY_OF_MONTH);

            new NYDatePicker(this, this::setEndDateFromPicker, year, month, day).show();
        }
    }

    void syncEndDateWithStart(View v, int left, int top, int right, int bottom,
                              int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Copies start into end on every layout pass, so the end picker opens on the start date
        // and an earlier end pick is replaced in the calendar.
        endDateCalendar.setTime(startDateCalendar.getTime());
        if (startDateTextView.getText() != null && !startDateTextView.getText().toString().isEmpty()) {
            // Writes the end field only when filters were passed in and the first one has no end
            // date; then both fields show the same text, such as 3/5/24.
            if (filterList != null && !filterList.isEmpty()
                    && (filterList.get(0).getEndDate() == null || filterList.get(0).getEndDate().isEmpty())) {
                updateButtonText(endDateTextView, endDateCalendar);
            }
        }
    }

    void disableSearchButton() {
        btnSearch.setEnabled(false);
    }


    void resetFilters(View v) {
        if (startDateTextView.getText() != null) {
            // Clearing fires text-change events, so isFormValid runs on the existing subscription
            // as each field empties.
            startDateTextView.getText().clear();
        }
        if (endDateTextView.getText() != null) {
            endDateTextView.getText().clear();
        }

        txtTagOrLicensePlate.getText().clear();

        // From now on, Up returns RESULT_OK with an empty list instead of a plain back.
        isCancelledClicked = true;
        tvDifferenceAlert.setVisibility(View.GONE);
        tvStartDateAlert.setVisibility(View.GONE);
        tvEndDateAlert.setVisibility(View.GONE);

        tvResetTransactions.setEnabled(false);
        isButtonEnabled = false;

        // Runs after the synchronous emissions caused by the clears and by the new subscription
        // below, turning search off whatever they decided.
        new Handler(Looper.getMainLooper()).postDelayed(this::disableSearchButton, 500L);

        // Adds another subscription, which emits at once for the now empty fields; the earlier one
        // stays active until onDestroy.
        initValidation();
    }

    /**
     * Called from isFormValid; onNext then sets reset's enabled state to the search result, so
     * what lasts from here is mainly the text color.
     */
    private void disableResetButton() {
        tvResetTransactions.setEnabled(false);
        tvResetTransactions.setTextColor(getColor(R.color.colorAccentAlpha));
    }

    private void enableResetButton() {
        tvResetTransactions.setEnabled(true);
        tvResetTransactions.setTextColor(getColor(R.color.colorPrimaryDark));
    }

    void applyFilters(View v) {
        if (filterList == null) {
            filterList = new ArrayList<>();
        }
        // Starts empty so only the fields' current values go back; with every field empty the
        // result is an empty list, the same as Up after a reset.
        filterList.clear();
        // A date entry is added only when both dates are filled; a single date is dropped.
        if (startDateTextView.getText() != null && endDateTextView.getText() != null && !startDateTextView.getText().toString().isEmpty() && !endDateTextView.getText().toString().isEmpty()) {
            FilterModelCollection model1 = new FilterModelCollection();
            // Converts the field's M/d/yy text using the reverse of the pattern pair from
            // onCreate.
            model1.setStartDate(DateFormatter.formatDateLenient(startDateTextView.getText().toString(), "M/d/yy", "MM/dd/yyyy"));
            model1.setEndDate(DateFormatter.formatDateLenient(endDateTextView.getText().toString(), "M/d/yy", "MM/dd/yyyy"));
            filterList.add(model1);
        }

        // The plate goes in its own entry, after the date entry when both exist.
        if (txtTagOrLicensePlate.getText() != null && !txtTagOrLicensePlate.getText().toString().isEmpty()) {
            FilterModelCollection model2 = new FilterModelCollection();
            model2.setTagOrPlaceNumber(txtTagOrLicensePlate.getText().toString());
            filterList.add(model2);
        }

        Intent intent = new Intent();
        intent.putExtra(FILTER_MODEL_KEY, filterList);

        setResult(RESULT_OK, intent);
        finish();
    }

    private void updateButtonText(TextInputEditText dateField, Calendar calendar) {
        // Uses the same M/d/yy pattern that isFormValid parses; setting the text triggers a
        // validation emission.
        SimpleDateFormat sdf = new SimpleDateFormat("M/d/yy", Locale.getDefault());
        String selectedDate = sdf.format(calendar.getTime());

        dateField.setText(selectedDate);

    }

    private void initView() {
        startDateTextView = findViewById(R.id.tvStartDate);
        endDateTextView = findViewById(R.id.tvEndDate);
        txtTagOrLicensePlate = findViewById(R.id.tvLicensePlateNumber);
        btnSearch = findViewById(R.id.btnSearch);
        tvResetTransactions = findViewById(R.id.tvResetTransactions);
        tvEndDateAlert = findViewById(R.id.tvEndDateAlert);
        tvStartDateAlert = findViewById(R.id.tvStartDateAlert);
        tvDifferenceAlert = findViewById(R.id.date_difference_alert);

    }

    // Validates the date range and the tag/plate field, shows the alerts and returns whether search is allowed.
    private boolean isFormValid(String sDate, String eDate, String id) {
        // All three checks start false, so the empty-or-placeholder branch leaves them false.
        boolean isDifferenceValid = false;
        boolean isStartDateValid = false;
        boolean isEndDateValid = false;

        // An empty field, or one still showing its placeholder string, skips parsing; an alert
        // appears only for the placeholder, and an empty field just hides its alert.
        if (sDate.isEmpty() || sDate.equals(getString(R.string.start_date)) || eDate.isEmpty() || eDate.equals(getString(R.string.end_date))) {
            if (sDate.equals(getString(R.string.start_date))) {
                tvStartDateAlert.setVisibility(View.VISIBLE);
                tvStartDateAlert.setText(R.string.start_date_alert);
            } else {
                tvStartDateAlert.setVisibility(View.GONE);
                tvStartDateAlert.setText("");
            }
            if (eDate.equals(getString(R.string.end_date))) {
                tvEndDateAlert.setVisibility(View.VISIBLE);
                tvEndDateAlert.setText(R.string.end_date_alert);
            } else {
                tvEndDateAlert.setVisibility(View.GONE);
                tvEndDateAlert.setText("");
            }
        } else {
            // With this pattern, two-digit years parse into 2000 to 2099, so 1/1/99 is 2099; text
            // in another form throws inside the combiner, which reaches the empty onError and ends
            // that subscription.
            LocalDate startDate = LocalDate.parse(sDate, DateTimeFormatter.ofPattern("M/d/yy"));
            LocalDate endDate = LocalDate.parse(eDate, DateTimeFormatter.ofPattern("M/d/yy"));
            LocalDate today = LocalDate.now();
            LocalDate startDatePlus90 = startDate.plusDays(90);

            // Rule 1: startDate should be before or equal to today
            if (startDate.isAfter(today)) {
                isStartDateValid = false;
                tvStartDateAlert.setVisibility(View.VISIBLE);
                tvStartDateAlert.setText(R.string.start_date_after_current);
            } else {
                // Start after end is checked only when start is not in the future; the future-date
                // alert takes the single alert line first.
                if (startDate.isAfter(endDate)) {
                    isStartDateValid = false;
                    tvStartDateAlert.setVisibility(View.VISIBLE);
                    tvStartDateAlert.setText(R.string.start_date_after_end_date);
                } else {
                    isStartDateValid = true;
                    tvStartDateAlert.setVisibility(View.GONE);
                }

            }

            // Rule 2 end Date today
            if (endDate.isAfter(today)) {
                isEndDateValid = false;
                tvEndDateAlert.setVisibility(View.VISIBLE);
                tvEndDateAlert.setText(R.string.end_date_after_current);
            } else {
                isEndDateValid = true;
                tvEndDateAlert.setVisibility(View.GONE);
            }

            // Allows at most 90 days: start 1/1/24 gives 3/31/24, so an end of 3/31/24 passes and
            // an end of 4/1/24 shows the alert.
            if (startDatePlus90.isBefore(endDate)) {
                isDifferenceValid = false;
                tvDifferenceAlert.setVisibility(View.VISIBLE);
                tvDifferenceAlert.setText(R.string.start_date_after_current_plus_90_days);
            } else {
                isDifferenceValid = true;
                tvDifferenceAlert.setVisibility(View.GONE);

            }
        }

        // Reset is enabled when any field has text; the date part reads the views rather than the
        // parameters.
        if (id.isEmpty() && (startDateTextView.getText() == null || startDateTextView.getText().toString().isEmpty()) && (endDateTextView.getText() == null || endDateTextView.getText().toString().isEmpty())) {
            disableResetButton();
        } else {
            enableResetButton();
        }

        // True here means the plate field is empty. Outcome: with a plate, search is allowed if
        // both dates are empty or all three checks pass; without a plate, only if all three pass.
        // For example, plate ABC with no dates gives true, and no plate with no dates gives false.
        boolean isValid = id.isEmpty();

        if (isDifferenceValid && isStartDateValid && isEndDateValid) {
            isButtonEnabled = true;
        }
        if (!isValid) {
            if (startDateTextView.getText() != null && startDateTextView.getText().toString().isEmpty() && endDateTextView.getText() != null && endDateTextView.getText().toString().isEmpty()) {
                isButtonEnabled = true;
            } else {
                isButtonEnabled = isDifferenceValid && isStartDateValid && isEndDateValid;
            }
        }

        if (isValid && (!isDifferenceValid || !isStartDateValid || !isEndDateValid)) {
            isButtonEnabled = false;
        }

        return isButtonEnabled;
    }

    private void initValidation() {
        Observable<String> startDateTextChange = RxTextView.textChanges(startDateTextView)
                .map(CharSequence::toString);

        Observable<String> endDateTextChange = RxTextView.textChanges(endDateTextView)
                .map(CharSequence::toString);
        Observable<String> tagOrNumber = RxTextView.textChanges(txtTagOrLicensePlate).map(CharSequence::toString);

        // combineLatest needs one value from each field, and RxTextView emits the current text on
        // subscribe, so this emits immediately and then again on every edit to any field.
        Observable<Boolean> combinedObservable = Observable.combineLatest(
                startDateTextChange,
                endDateTextChange,
                tagOrNumber,
                this::isFormValid
        );
        DisposableObserver<Boolean> observer = new DisposableObserver<Boolean>() {

            @Override
            public void onNext(Boolean isValid) {

                // Reset follows the same value as search, overriding the enabled state that
                // enableResetButton or disableResetButton set inside isFormValid.
                tvResetTransactions.setEnabled(isValid);
                btnSearch.setEnabled(isValid);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        combinedObservable.subscribe(observer);
        disposables.add(observer);
    }


    @Override
    public void onDestroy() {
        // Disposing before super stops validation callbacks before the views are torn down.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with startAdobeLifeCycle in onResume.
        AdobeCalls.pauseAdobeLifeCycle();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
    }



    // Static bridges for the merged-lambda dispatcher classes, which pass the host first.
    public static void setEndDateFromPicker(FilterActivity filterActivity, DatePicker view, int year, int month, int dayOfMonth) {
        filterActivity.setEndDateFromPicker(view, year, month, dayOfMonth);
    }

    public static void setStartDateFromPicker(FilterActivity filterActivity, DatePicker view, int year, int month, int dayOfMonth) {
        filterActivity.setStartDateFromPicker(view, year, month, dayOfMonth);
    }

    public static void syncEndDateWithStart(FilterActivity filterActivity, View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        filterActivity.syncEndDateWithStart(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
