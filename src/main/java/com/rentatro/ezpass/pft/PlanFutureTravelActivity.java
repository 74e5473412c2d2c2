/*
 * Builds a trip plan from a form and keeps the Continue button enabled only while the form passes
 * a check. The date and time pickers write into two shared Calendar fields and raise the
 * startDateSet and endDateSet flags. combineTravelInputs reads those fields rather than the label
 * text it is handed. An RxJava combineLatest reruns the check whenever the plate, state, start or
 * end date label, or email text changes, so any change to the travel window must also touch one of
 * those views. All subscriptions live in one CompositeDisposable, which onDestroy releases.
 */
package com.rentatro.ezpass.pft;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.add_funds.AddFundsConsumer;
import com.rentatro.ezpass.dialog.LicensePlateNumberInfoDialog;
import com.rentatro.ezpass.pft.enums.PftKeys;
import com.rentatro.ezpass.pft.model.FutureTravelModel;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Plan future travel: the plate, its state and country, the travel window (start and end date and
 * time), contact email and phone, and whether the car is a rental. Continue returns the trip as a
 * FutureTravelModel under PftKeys.FUTURE_TRAVEL with RESULT_OK.
 */
public class PlanFutureTravelActivity extends EZPassActivity {
    private EditText etLicensePlate, etState, etCountry, etEmail, etCellPhone;
    private TextView tvStartDate, tvEndDate, tvStartTime, tvEndTime;
    private CheckBox cbRental;
    private MaterialButton btnContinue;
    /**
     * Start of the window. onCreate moves it to 00:00 today, and the date picker changes only its
     * year, month and day, so a time already picked survives a later date change.
     */
    private final Calendar start = Calendar.getInstance();
    /**
     * End of the window, set to 23:59 today in onCreate. Until times are picked, a trip on one
     * date spans that whole day.
     */
    private final Calendar end = Calendar.getInstance();
    /**
     * Both calendars start at the current date, so their values alone cannot tell an untouched
     * date from a picked one. The check requires both flags to be true.
     */
    private boolean startDateSet, endDateSet;
    /**
     * onInputTextChanged stores the upper-cased plate here under "licensePlate".
     */
    private final Map<String, String> inputs = new HashMap<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_future_travel);
        setupToolbar(getString(R.string.pft_title), true);
        ((androidx.appcompat.widget.Toolbar) findViewById(R.id.signupToolbar)).setNavigationOnClickListener(new PlanFutureTravelClickListener(this, 1));
        etLicensePlate = findViewById(R.id.etPftLicensePlate);
        etState = findViewById(R.id.etPftState);
        etCountry = findViewById(R.id.etPftCountry);
        etEmail = findViewById(R.id.etPftEmail);
        etCellPhone = findViewById(R.id.etPftCellPhone);
        tvStartDate = findViewById(R.id.tvPftStartDate);
        tvEndDate = findViewById(R.id.tvPftEndDate);
        tvStartTime = findViewById(R.id.tvPftStartTime);
        tvEndTime = findViewById(R.id.tvPftEndTime);
        cbRental = findViewById(R.id.cbPftRental);
        btnContinue = findViewById(R.id.btnPftContinue);
        // Hour and minute are reset but seconds and milliseconds keep the creation instant, and
        // the two calendars take the same ones.
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);

        tvStartDate.setOnClickListener(new PlanFutureTravelClickListener(this, 0));
        tvEndDate.setOnClickListener(new PlanFutureTravelClickListener(this, 2));
        tvStartTime.setOnClickListener(new PlanFutureTravelClickListener(this, 3));
        tvEndTime.setOnClickListener(new PlanFutureTravelClickListener(this, 4));
        findViewById(R.id.btnPftCancel).setOnClickListener(new PlanFutureTravelClickListener(this, 5));
        btnContinue.setOnClickListener(this::onContinueClicked);
        etLicensePlate.setOnTouchListener((v, event) -> onLicensePlateTouch(this, v, event));
        disposables.add(RxTextView.textChanges(etLicensePlate).subscribe(new AddFundsConsumer(this, inputs, 2)));

        // combineLatest emits only after every source has emitted once, and RxTextView.textChanges
        // emits the current text on subscribe, so the button state is set right away. The sixth
        // source is a fixed TRUE, so the rental box never affects the result.
        disposables.add(Observable.combineLatest(
                RxTextView.textChanges(etLicensePlate).map(CharSequence::toString),
                RxTextView.textChanges(etState).map(CharSequence::toString),
                RxTextView.textChanges(tvStartDate).map(CharSequence::toString),
                RxTextView.textChanges(tvEndDate).map(CharSequence::toString),
                RxTextView.textChanges(etEmail).map(CharSequence::toString),
                Observable.just(Boolean.TRUE),
                (p, s, sd, ed, e, r) -> combineTravelInputs(this, p, s, sd, ed, e, r))
                .subscribe(valid -> setContinueEnabled(this, valid)));
    }

    @Override
    public void onDestroy() {
        // Disposing before super stops the text subscriptions from writing to views or the button
        // while the activity is torn down.
        disposables.dispose();
        super.onDestroy();
    }

    // region merged-lambda targets
    public static void showStartDateDialog(PlanFutureTravelActivity a, View view) {
        a.pickDate(a.start, true);
    }

    public static void showEndDateDialog(PlanFutureTravelActivity a, View view) {
        a.pickDate(a.end, false);
    }

    public static void showStartTimeDialog(PlanFutureTravelActivity a, View view) {
        a.pickTime(a.start, a.tvStartTime);
    }

    public static void showEndTimeDialog(PlanFutureTravelActivity a, View view) {
        a.pickTime(a.end, a.tvEndTime);
    }

    public static void onToolbarNavigationClick(PlanFutureTravelActivity a, View view) {
        a.onBackPressed();
    }

    public static void onCancelClicked(PlanFutureTravelActivity a, View view) {
        // Only the positive button closes the screen. No result has been set on that path, so the
        // caller receives Android's default cancelled result.
        new AlertDialog.Builder(a)
                .setMessage(R.string.pft_cancel_confirm)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> a.finish())
                .setNegativeButton(android.R.string.cancel, PlanFutureTravelActivity::onDialogClick)
                .show();
    }

    public static void onDialogClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    public static Boolean combineTravelInputs(PlanFutureTravelActivity a, String plate, String state, String startDate,
                                              String endDate, String email, Boolean rental) {
        // Example: a start at 10:00 and an end at 09:30 on the same date makes end.before(start)
        // true, so the result is false. Equal instants pass because before is strict. The date
        // strings are never read; they only trigger re-evaluation. Country and phone are not
        // checked.
        return !TextUtils.isEmpty(plate.trim()) && !TextUtils.isEmpty(state.trim())
                && a.startDateSet && a.endDateSet && !a.end.before(a.start)
                && android.util.Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static void setContinueEnabled(PlanFutureTravelActivity a, Boolean enabled) {
        // A null emission counts as false, so it disables the button instead of failing on
        // unboxing.
        a.btnContinue.setEnabled(enabled != null && enabled);
    }

    public static void onInputTextChanged(PlanFutureTravelActivity a, Map map, CharSequence text) {
        // The plate is kept upper-case, as plates are printed.
        String plate = text == null ? "" : text.toString().toUpperCase(Locale.US);
        map.put("licensePlate", plate);
        // setText fires another text change. On that pass the text is already upper-case, so the
        // comparison fails and the recursion stops. Example: "ab12" is stored as "AB12" and
        // written back, then the second call with "AB12" only updates the map.
        if (text != null && !plate.equals(text.toString())) {
            a.etLicensePlate.setText(plate);
            // setText moves the cursor to the start, so it is put back after the last character.
            a.etLicensePlate.setSelection(plate.length());
        }
    }

    /**
     * Index 2 of getCompoundDrawables is the right-hand drawable. A finger lift whose raw x lies
     * within that drawable's width of the field's right edge counts as a tap on the icon.
     * Returning true consumes that event.
     */
    public static boolean onLicensePlateTouch(PlanFutureTravelActivity a, View v, MotionEvent event) {
        // The info icon at the field's end opens the plate help dialog.
        if (event.getAction() == MotionEvent.ACTION_UP && a.etLicensePlate.getCompoundDrawables()[2] != null
                && event.getRawX() >= (a.etLicensePlate.getRight() - a.etLicensePlate.getCompoundDrawables()[2].getBounds().width())) {
            new LicensePlateNumberInfoDialog(a).show();
            return true;
        }
        // Any other event returns false, so the EditText still handles focus and typing itself.
        return false;
    }

    /** "US - United States" gives "US"; a value without a separator is returned trimmed. */
    public static String extractCountryCode(String item) {
        return firstPart(item);
    }

    /** "NY - New York" gives "NY"; a value without a separator is returned trimmed. */
    public static String extractStateCode(String item) {
        return firstPart(item);
    }
    // endregion

    private static String firstPart(String item) {
        if (item == null) {
            return "";
        }
        // Only the first " - " splits, so "A - B - C" gives "A". Surrounding spaces are trimmed in
        // both branches.
        int i = item.indexOf(" - ");
        return (i >= 0 ? item.substring(0, i) : item).trim();
    }

    /**
     * Opens the picker at target's current date. The callback then raises the matching flag and
     * relabels the field, and that text change makes combineLatest rerun the check.
     */
    private void pickDate(Calendar target, boolean isStart) {
        DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, day) -> {
            target.set(year, month, day);
            if (isStart) {
                startDateSet = true;
                tvStartDate.setText(formatDate(target));
            } else {
                endDateSet = true;
                tvEndDate.setText(formatDate(target));
            }
        }, target.get(Calendar.YEAR), target.get(Calendar.MONTH), target.get(Calendar.DAY_OF_MONTH));
        // Travel can only be planned from today on; the end cannot precede the start.
        dialog.getDatePicker().setMinDate(isStart || !startDateSet ? System.currentTimeMillis() - 1000 : start.getTimeInMillis());
        dialog.show();
    }

    /**
     * The dialog opens in 12-hour mode, but the label is always written in 24-hour form, so 9 PM
     * with 5 minutes shows "21:05".
     */
    private void pickTime(Calendar target, TextView view) {
        new TimePickerDialog(this, (picker, hour, minute) -> {
            target.set(Calendar.HOUR_OF_DAY, hour);
            target.set(Calendar.MINUTE, minute);
            view.setText(String.format(Locale.US, "%02d:%02d", hour, minute));
            // Re-run validation: the window may have become valid or invalid.
            tvStartDate.setText(tvStartDate.getText());
        }, target.get(Calendar.HOUR_OF_DAY), target.get(Calendar.MINUTE), false).show();
    }

    /**
     * Calendar months count from 0, hence the +1. Month index 0 with day 7 prints as "01/07/"
     * followed by the four-digit year.
     */
    private static String formatDate(Calendar c) {
        return String.format(Locale.US, "%02d/%02d/%04d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.YEAR));
    }

    /**
     * Reads the views directly, not the inputs map. It relies on the earlier check, since it can
     * only be reached through the enabled button.
     */
    private void onContinueClicked(View view) {
        FutureTravelModel model = new FutureTravelModel();
        // Trimmed as well as upper-cased, so spaces typed around the plate do not reach the model.
        model.setLicensePlate(etLicensePlate.getText().toString().trim().toUpperCase(Locale.US));
        model.setPlateState(extractStateCode(etState.getText().toString()));
        model.setPlateCountry(extractCountryCode(etCountry.getText().toString()));
        // The date comes from the calendar but the time comes from the label text, so whatever the
        // label shows is appended after a space.
        model.setTravelStartDate(formatDate(start) + " " + tvStartTime.getText());
        model.setTravelEndDate(formatDate(end) + " " + tvEndTime.getText());
        model.setEmailAddress(etEmail.getText().toString().trim());
        // Every non-digit is dropped, so "(12) 34-56" becomes "123456". An empty field gives an
        // empty string.
        model.setCellPhoneNumber(etCellPhone.getText().toString().replaceAll("[^0-9]", ""));
        model.setRental(cbRental.isChecked());
        Intent data = new Intent();
        // The caller must read the extra with the same PftKeys string value.
        data.putExtra(PftKeys.FUTURE_TRAVEL.getValue(), model);
        setResult(RESULT_OK, data);
        finish();
    }
}
