/*
 * Collects a new vehicle's plate, make, type, axles and optional rental window, hands the request
 * to VehicleViewModel for upload, then routes the user on success or shows an error. The drop-down
 * lists come from the shared dynamic cache: they are read at once when the cache is present, or
 * fetched through SystemStatusViewModel and applied when it reports an update. Every input
 * listener recomputes enableAddVehicleButton. The save button is therefore enabled only while
 * plate, make and type are filled and, with the rental switch on, both dates and times are set in
 * order. Saving first checks the cached status call: a resident-discounted private account
 * requests residency eligibility, and a WARNING for certain zones asks the user to confirm before
 * uploadVehicle runs. The rental calendars and their formatted strings are shared by the date and
 * time listeners, isRentalValid and createUpdateVehicleBody.
 */
package com.rentatro.ezpass.vehicle.view;

import com.rentatro.ezpass.stva.fragments.LiveDataDispatcher;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.dialog.InfoDialog;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.inquiry.activity.CreateACaseActivity;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.model.vehicle.PlateInfo;
import com.rentatro.ezpass.model.vehicle.RequestVehicle;
import com.rentatro.ezpass.model.vehicle.RequestVehicleInfo;
import com.rentatro.ezpass.search_plate.LicensePlateInfo;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.tags.model.ResidencyAccountEligibilityModel;
import com.rentatro.ezpass.tags.model.ResidencyAccountEligibilityResponseModel;
import com.rentatro.ezpass.tags.view_model.TransponderViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.CountryStateHelper;
import com.rentatro.ezpass.utils.FilterType;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.ResponseUtils;
import com.rentatro.ezpass.utils.SpecifiedCharFilterAddress;
import com.rentatro.ezpass.vehicle.view_model.VehicleViewModel;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Form state lives in fields that the listeners write and the validators and request builder read.
 * All views, view models and listeners are wired in onCreate, so no listener or observer can run
 * before it.
 */
public class AddVehicleActivity extends SignupBaseSessionActivity {

    /**
     * Intent extra key under which the uploaded RequestVehicle is returned, both from the success
     * dialog's default branch and from onActivityResult.
     */
    public static final String RESULT_NEW_VEHICLE = "RESULT_NEW_VEHICLE" ;
    /**
     * Request code matched in onActivityResult; any result for it finishes this screen with the
     * last uploaded vehicle, whatever its result code.
     */
    public static final int REQUEST_ADD_VEHICLE = 34;
    /**
     * Error code kept as a string; showErrorAlert parses it and compares it with the default
     * error's code to decide whether to offer the create-a-case button.
     */
    public static final String E_5501 = "5501";
    private TextInputLayout tilVehicleAxles, tilStateVehiclePlateInfo;
    private EditText tvStartDate,tvEndDate, tvEndTime, tvPlateNumberAdd, tvStartTime;
    private MaterialAutoCompleteTextView tvVehicleMakeAdd, tvVehicleTypeAdd, tvVehicleStateAdd, tvNumberAxles, tvCountryVehicle;
    private SwitchMaterial switchRental;
    private LinearLayout linearRental;
    private TransponderViewModel transponderViewModel;
    private TimePickerDialog timeStartDialog, timeEndDialog;
    private DatePickerDialog mDateStartDialog, mDateEndDialog;
    /**
     * Calendars for the rental window. They also set the date pickers' limits and feed
     * isRentalValid's ordering check, which is why the start listener rebuilds the end picker
     * whenever it moves them.
     */
    private Calendar startDate, endDate;
    /**
     * Request-form values: dates as MM/dd/yyyy and times as HH:mm:00. Each stays empty until its
     * picker is confirmed, and an empty one makes isRentalValid fail. accountType is compared
     * ignoring case with BUSINESS and PRIVATE.
     */
    private String endDateStr = "", startDateStr = "", endTimeStr = "", startTimeStr = "", accountType = "";
    private VehicleViewModel mVehicleViewModel;
    /**
     * Progress dialog shown and hidden by the residency check's progress state.
     */
    private Dialog dialog;
    /**
     * Body of the last upload, kept so the success dialog and onActivityResult can return it to
     * the caller.
     */
    private RequestVehicle mVehicle;
    /**
     * Shared by both time listeners, so it holds the marker of whichever time was set last.
     */
    String AM_PM;
    /**
     * Value of the NAV_FROM extra, or empty when the extra is absent; chooses where the success
     * dialog navigates.
     */
    private String from = "";
    private MaterialButton btnVehicleSave;


    /**
     * Fires on every change of the switch's checked state, including changes made in code. Turning
     * it on also shows the explanatory info dialog, which the click handler toggleRentalFields
     * does not.
     */
    private final CompoundButton.OnCheckedChangeListener onRentalListner = (buttonView, isChecked) -> {
        if (isChecked) {
            new InfoDialog(this, getString(R.string.rental_or_loaner_vehicle), getString(R.string.ez_pass_rental_switch_text)).show();
            linearRental.setVisibility(View.VISIBLE);
        } else {
            linearRental.setVisibility(View.GONE);
        }
        // The rental fields become required or optional with the switch, so the save state is
        // recomputed here.
        btnVehicleSave.setEnabled(enableAddVehicleButton());
    };

    /**
     * Instance listener start date.
     */
    private final DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The picker's month is zero-based, so one is added; the passed parameters are
            // overwritten by values read back from the picker.
            monthOfYear = view.getMonth() + 1;
            // Display form drops zero padding and keeps two year digits: month 3, day 5 shows as
            // 3/5/ followed by year % 100, so a year ending in 07 shows its last part as 7.
            tvStartDate.setText(monthOfYear + "/" + view.getDayOfMonth()
                    + "/" + view.getYear() % 100);
            // Request form pads month and day to two digits and keeps the full year, so month 3,
            // day 5 becomes 03/05/ followed by the four-digit year.
            startDateStr = (monthOfYear < 10 ? "0" + monthOfYear : monthOfYear)
                    + "/" + (view.getDayOfMonth() < 10 ? "0" + view.getDayOfMonth() : view.getDayOfMonth()) + "/"
                    + view.getYear();
            // The zero-based month from getMonth is used here because Calendar.set expects it in
            // that form.
            startDate.set(view.getYear(), view.getMonth(), view.getDayOfMonth());
            startDate.getTimeInMillis();
            // If the new start falls on or after the end chosen earlier, the end text and
            // endDateStr are cleared. An end that is no longer valid then cannot keep the rental
            // fields passing isRentalValid.
            if (!startDate.before(endDate)) {
                tvEndDate.setText("");
                endDateStr = "";
            }
            // The end calendar restarts from the new start, so the next end picker opens on the
            // start day.
            endDate = (Calendar) startDate.clone();

            // A fresh end picker replaces the old one so its minimum follows the chosen start;
            // showEndDatePicker always shows whichever instance is current.
            mDateEndDialog = new DatePickerDialog(AddVehicleActivity.this, endDateListener, endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
            // The end's minimum is the start plus one day: a start on day 10 allows an end from
            // day 11 on. endDate keeps this next-day value until an end is picked.
            endDate.add(Calendar.DAY_OF_MONTH, 1);
            mDateEndDialog.getDatePicker().setMinDate(endDate.getTimeInMillis());
            btnVehicleSave.setEnabled(enableAddVehicleButton());
        }
    };

    /**
     * Instance listener end  date.
     */
    private final DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            monthOfYear = view.getMonth() + 1;
            tvEndDate.setText(monthOfYear + "/" + view.getDayOfMonth()
                    + "/" + view.getYear() % 100);
            // Written in the same padded month/day/four-digit-year form as the start, and sent as
            // the rental end date.
            endDateStr = (monthOfYear < 10 ? "0" + monthOfYear : monthOfYear)
                    + "/" + (view.getDayOfMonth() < 10 ? "0" + view.getDayOfMonth() : view.getDayOfMonth()) + "/"
                    + view.getYear();
            // endDate now holds the picked day, which isRentalValid compares against startDate.
            endDate.set(view.getYear(), view.getMonth(), view.getDayOfMonth());
            endDate.getTimeInMillis();
            btnVehicleSave.setEnabled(enableAddVehicleButton());
        }
    };

    /**
     * Instance time listener time start.
     */
    private final TimePickerDialog.OnTimeSetListener onTimeStartListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // The hour is read from the picker in 0–23 form even though the dialog displays a
            // 12-hour clock.
            int hour = view.getHour();
            // Hours 12 to 23 are PM and 0 to 11 AM; the marker then passes through
            // Utils.convertSpanishAmPm before it is shown.
            AM_PM = hour >= 12 ? "PM" : "AM";
            int minutes = view.getMinute();
            AM_PM = Utils.convertSpanishAmPm(AM_PM);
            // Twelve-hour display: hour 0 with AM shows as 12:MM AM, hour 13 as 1:MM PM, hour 12
            // stays 12:MM PM, and minutes under 10 gain a leading zero, as in 9:05.
            tvStartTime.setText((AM_PM.equals("AM") && hour == 0
                    ? "12:" + (
                    view.getMinute() >= 10 ? view.getMinute() : "0" + view.getMinute())
                    : (view.getHour() > 12 ? view.getHour() - 12 : view.getHour()) +
                    ":" + (view.getMinute() >= 10 ? view.getMinute() : "0" + view.getMinute())) + " " + AM_PM);
            // Request form is 24-hour with seconds fixed at 00: hour 9, minute 5 gives 09:05:00
            // and hour 21, minute 5 gives 21:05:00.
            startTimeStr = (hour < 10 ? "0" + hour : hour)
                    + ":" + (minutes < 10 ? "0" + minutes : minutes) + ":00";
            btnVehicleSave.setEnabled(enableAddVehicleButton());
        }
    };

    /**
     * Instance time listener time end.
     */
    private final TimePickerDialog.OnTimeSetListener onTimeEndListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Same conversion as the start time listener, written to tvEndTime and endTimeStr
            // instead.
            int hour = view.getHour();
            AM_PM = hour >= 12 ? "PM" : "AM";
            int minutes = view.getMinute();
            AM_PM = Utils.convertSpanishAmPm(AM_PM);
            tvEndTime.setText((AM_PM.equals("AM") && hour == 0
                    ? "12:" + (
                    view.getMinute() >= 10 ? view.getMinute() : "0" + view.getMinute())
                    : (view.getHour() > 12 ? view.getHour() - 12 : view.getHour()) +
                    ":" + (view.getMinute() >= 10 ? view.getMinute() : "0" + view.getMinute())) + " " + AM_PM);
            // Hour 0, minute 30 gives 00:30:00 here while the field shows 12:30 AM.
            endTimeStr = (hour < 10 ? "0" + hour : hour)
                    + ":" + (minutes < 10 ? "0" + minutes : minutes) + ":00";
            btnVehicleSave.setEnabled(enableAddVehicleButton());
        }
    };

    /**
     * The axle choice is not part of the validation rules, but the save state is recomputed on
     * selection like every other field.
     */
    private void onAxlesItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        btnVehicleSave.setEnabled(enableAddVehicleButton());
    }


    /**
     * True when the rental switch is off; otherwise all four rental strings must be set and the
     * start calendar must not be later than the end calendar.
     */
    public boolean isRentalValidMain() {
        if (switchRental.isChecked()) {
            return isRentalValid(startDateStr, startTimeStr, endDateStr, endTimeStr);
        }
        return true;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vehicle);
        // Account details come from the shared overview singleton and supply the account type used
        // for validation, the type lists and the request.
        OverviewSingleton overviewSingleton = OverviewSingleton.getInstance();
        AccountDetailsModel mAccountDetailsModel = overviewSingleton.getOverviewModel();
        connectToolbar(findViewById(R.id.toolbarVehiclePlateInfo));

        // NAV_FROM decides where the success dialog goes; without it from stays empty and the
        // screen returns a result instead.
        if (getIntent().hasExtra("NAV_FROM")) {
            from = getIntent().getStringExtra("NAV_FROM");
        }

        tvPlateNumberAdd = findViewById(R.id.tvPlateNumberAdd);
        tilStateVehiclePlateInfo = findViewById(R.id.tilStateVehiclePlateInfo);
        // The plate field shows capitals; its filters cap it at 10 characters and apply the
        // plate-number character filter. The text is trimmed and upper-cased again when the
        // request is built.
        tvPlateNumberAdd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        tvPlateNumberAdd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), new SpecifiedCharFilterAddress(FilterType.PLATE_NUMBER)});
        tvVehicleMakeAdd = findViewById(R.id.tvVehicleMakeAdd);

        tvCountryVehicle = findViewById(R.id.tvCountryVehicle);
        tvVehicleStateAdd = findViewById(R.id.tvVehicleStateAdd);

        tvVehicleTypeAdd = findViewById(R.id.tvVehicleTypeAdd);
        tvNumberAxles = findViewById(R.id.tvVehicleAxles);
        switchRental = findViewById(R.id.switchRental);
        linearRental = findViewById(R.id.linearRental);
        tvStartDate = findViewById(R.id.startDate);
        tvEndDate = findViewById(R.id.endDate);


        tvStartTime = findViewById(R.id.startTime);
        tvEndTime = findViewById(R.id.endTime);
        tilVehicleAxles = findViewById(R.id.tilVehicleAxles);
        // The transponder view model is used here only for the residency eligibility check.
        transponderViewModel = new ViewModelProvider(this).get(TransponderViewModel.class);
        // The progress dialog is created once and reused for every residency request.
        dialog = Utils.createProgressBarDialog(AddVehicleActivity.this);

        // A tap on the switch runs this click handler and the checked-change listener set further
        // down, so both toggle the rental block.
        switchRental.setOnClickListener(this::toggleRentalFields);

        View includeError = findViewById(R.id.includeErrorAddVehicle);
        TextView tvErrorMessage = includeError.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrorMessage = includeError.findViewById(R.id.llErrorMessage);

        btnVehicleSave = findViewById(R.id.btnVehicleSave);
        // Read once here and not updated anywhere else in this class.
        accountType = Utils.checkAccountInfo(mAccountDetailsModel, AccountInfo.ACCOUNT_TYPE);
        mVehicleViewModel = new ViewModelProvider(this).get(VehicleViewModel.class);

        btnVehicleSave.setOnClickListener(this::onSaveClicked);
        // Observes residency progress and eligibility; the next lines add observers for the upload
        // result and its two error streams.
        observeViewModels();
        tvPlateNumberAdd.setOnTouchListener(this::onPlateInfoTouch);
        // Success shows the added dialog, the error code stream shows the inline error block, and
        // error data may raise the alert dialog; each of these paths also sends a tracking state.
        mVehicleViewModel.getAddedVehicle().observe(this, this::showVehicleAddedDialog);
        mVehicleViewModel.getErrorCodeAddVehicle().observe(this, integer -> reportAddVehicleError(llErrorMessage, tvErrorMessage, integer));
        mVehicleViewModel.getErrorData().observe(this, this::trackAddVehicleError);

        TextInputLayout textInputLayout = findViewById(R.id.tilCountryVehiclePlateInfo);
        textInputLayout.setEndIconOnClickListener(null);


        // Must run after mVehicleViewModel and the views are assigned, since it fills the view
        // model's maps and the country and state lists, or starts a cache fetch when nothing is
        // cached.
        changeCountryAndState();

        /* Spinner for 'Vehicle state'.*/
        TextInputLayout tilStateVehiclePlateInfo = findViewById(R.id.tilStateVehiclePlateInfo);
        // The local lookup above shadows the field of the same name; both refer to the view with
        // this id.
        tilStateVehiclePlateInfo.setEndIconOnClickListener(null);
        tvVehicleStateAdd.setOnItemClickListener(this::onStateItemSelected);


        /* Spinner for 'Vehicle Make'.*/

        TextInputLayout tilMakeInfo = findViewById(R.id.tilMakeInfo);
        tilMakeInfo.setEndIconOnClickListener(null);

        // Snapshot of the axle names at this moment; when the cache has not loaded yet this is an
        // empty list.
        List<String> axles = mVehicleViewModel.axles.getValue() != null ? new ArrayList<>(mVehicleViewModel.axles.getValue().keySet()) : new ArrayList<String>();

        // Posted so the adapter is set on a later pass of the main thread's queue, after onCreate
        // has returned.
        tvNumberAxles.post(() -> setUpAxlesAdapter(axles));

        ProgressBar pbAddVehicle = findViewById(R.id.pbAddVehicle);
        mVehicleViewModel.getProgressBarState().observe(this, new LiveDataDispatcher(this, pbAddVehicle, 16));


        /* Spinner 'Start Date'	and 'End Date'   */
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        // The start picker opens on today. The following steps bound it from three days back to
        // today: startDate moves back three days for the minimum, endDate copies that day, and
        // startDate moves forward again for the maximum.
        mDateStartDialog = new DatePickerDialog(this, startDateListener, startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        startDate.add(Calendar.DAY_OF_MONTH, -3);
        mDateStartDialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
        endDate.setTime(startDate.getTime());
        startDate.add(Calendar.DAY_OF_MONTH, +3);
        mDateStartDialog.getDatePicker().setMaxDate(startDate.getTimeInMillis());

        // Before any start is picked, the end picker opens three days back, and endDate then moves
        // one day later for its minimum, so the earliest end is two days ago. Picking a start
        // rebuilds this dialog.
        mDateEndDialog = new DatePickerDialog(this, endDateListener, endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        endDate.add(Calendar.DAY_OF_MONTH, 1);
        mDateEndDialog.getDatePicker().setMinDate(endDate.getTimeInMillis());

        tvStartDate.setOnClickListener(this::showStartDatePicker);
        tvEndDate.setOnClickListener(this::showEndDatePicker);
        tvEndTime.setOnClickListener(this::showEndTimePicker);
        tvStartTime.setOnClickListener(this::showStartTimePicker);

        // Each edit to the plate recomputes the save state; the other two callbacks are left
        // empty.
        tvPlateNumberAdd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                btnVehicleSave.setEnabled(enableAddVehicleButton());
            }
        });

        switchRental.setOnCheckedChangeListener(onRentalListner);
        // Both time pickers use a 12-hour clock and open at the current time of day, since the day
        // shifts above left the hours and minutes unchanged. They are built with the context from
        // Utils.convertToUsLocale, and their dismiss listeners, onPause and onDestroy each call
        // Utils.convertToAppLocale.
        timeStartDialog = new TimePickerDialog(Utils.convertToUsLocale(this), onTimeStartListener, startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE), false);
        timeEndDialog = new TimePickerDialog(Utils.convertToUsLocale(this), onTimeEndListener, endDate.get(Calendar.HOUR_OF_DAY), endDate.get(Calendar.MINUTE), false);
        timeStartDialog.setOnDismissListener(this::restoreAppLocaleAfterDismiss);
        timeEndDialog.setOnDismissListener(this::restoreAppLocaleOnDismiss);
        // Button setup runs each time a time picker is shown.
        timeStartDialog.setOnShowListener(this::configureStartTimeDialogButtons);
        timeEndDialog.setOnShowListener(this::configureEndTimeDialogButtons);

    }

    /**
     * Runs after the click has already flipped the switch, so the rental block is shown exactly
     * when the switch is on.
     */
    private void toggleRentalFields(View view) {
        if (switchRental.isChecked()) {
            linearRental.setVisibility(View.VISIBLE);
        } else {
            linearRental.setVisibility(View.GONE);
        }
        btnVehicleSave.setEnabled(enableAddVehicleButton());
    }

    private void onSaveClicked(View view) {
        handleVehicleSaveClick();
    }

    /**
     * When fetching the cache fails, the country and state lists are still set up, with a null
     * cache passed in.
     */
    private void onCacheLoadFailed(ErrorState errorState) {
        updateUIFromCache(null);
    }

    /**
     * Static entry that forwards a progress state and its progress bar to the given instance.
     */
    public static void onProgressChanged(AddVehicleActivity activity, ProgressBar progressBar, Integer state) {
        activity.updateSaveButtonVisibility(progressBar, state);
    }

    /**
     * Static entry that forwards a cache-update flag to the given instance.
     */
    public static void onSystemStatusChanged(AddVehicleActivity activity, SystemStatusViewModel viewModel, Boolean updated) {
        activity.onDynamicCacheUpdated(viewModel, updated);
    }

    /**
     * A false flag returns at once. Otherwise it reads the cache now stored in CacheSingleton,
     * refills the four name-to-code maps, rebuilds the make, type, country and state lists, then
     * posts false back so the same flag does not trigger another refill.
     */
    private void onDynamicCacheUpdated(SystemStatusViewModel viewModel, Boolean updated) {
        if (!updated) return;
        DynamicCacheResponse cacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
        mVehicleViewModel.makers.setValue(ResponseUtils.getKeyValue(cacheResponse.getDynamicRes().getVehicleMakeList()));
        mVehicleViewModel.types.setValue(ResponseUtils.getKeyValue(cacheResponse.getDynamicRes().getVehicleScreenClassPrivateList()));
        mVehicleViewModel.axles.setValue(ResponseUtils.getKeyValue(cacheResponse.getDynamicRes().getAxleTypeList()));
        mVehicleViewModel.businessTypes.setValue(ResponseUtils.getKeyValue(cacheResponse.getDynamicRes().getVehicleClassBusinessList()));
        setUpVehicleMakeAndType();
        updateUIFromCache(cacheResponse.getDynamicRes());
        viewModel.onUpdateDynamicCache.postValue(false);
    }

    /**
     * Button of the residency confirmation dialog; the user has accepted the message, so the
     * upload goes ahead.
     */
    public void onConfirmDialogClick(Context context) {
        uploadVehicle();
    }

    /**
     * Shows or hides the progress dialog according to the residency request's progress state.
     */
    private void handleProgressBarState(Integer integer) {
        Utils.handleProgressBar(integer, dialog);
    }

    /**
     * A null response is ignored. Any status other than WARNING, compared ignoring case, uploads
     * at once, while WARNING defers to the zone check.
     */
    private void handleResidencyEligibility(ResidencyAccountEligibilityResponseModel response) {
        if (response == null) return;
        String zone = response.getResidencyZone();
        if ("WARNING".equalsIgnoreCase(response.getStatus())) {
            handleResidencyWarning(zone, response);
        } else {
            uploadVehicle();
        }
    }

    private void showStartDatePicker(View view) {
        mDateStartDialog.show();
    }

    private void showEndDatePicker(View view) {
        mDateEndDialog.show();
    }

    private void showEndTimePicker(View view) {
        timeEndDialog.show();
    }

    private void showStartTimePicker(View view) {
        timeStartDialog.show();
    }

    private void restoreAppLocaleAfterDismiss(DialogInterface dialogInterface) {
        Utils.convertToAppLocale(this);
    }

    private void restoreAppLocaleOnDismiss(DialogInterface dialogInterface) {
        Utils.convertToAppLocale(this);
    }

    private void configureStartTimeDialogButtons(DialogInterface dialogInterface) {
        Utils.setPositiveNegativeButton(timeStartDialog, this);
    }

    private void configureEndTimeDialogButtons(DialogInterface dialogInterface) {
        Utils.setPositiveNegativeButton(timeEndDialog, this);
    }

    /**
     * On ACTION_UP, a touch whose screen x lies within the right compound drawable's width of the
     * field's right edge opens the plate info screen and consumes the event; every other touch
     * returns false so normal editing continues.
     */
    public boolean onPlateInfoTouch(View v, MotionEvent event) {
        // Index of the right drawable in the array from getCompoundDrawables, which is ordered
        // left, top, right, bottom.
        final int DRAWABLE_RIGHT = 2;

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getRawX() >= (tvPlateNumberAdd.getRight() - tvPlateNumberAdd.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                Intent intent = new Intent(this, LicensePlateInfo.class);
                startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * With cached dynamic data, the maps and lists are filled at once. Otherwise it observes
     * SystemStatusViewModel's update flag and error data, then requests the cache; the result is
     * applied later by those observers.
     */
    private void changeCountryAndState() {
        DynamicCacheResponse dynamicCacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
        if (dynamicCacheResponse != null) {
            mVehicleViewModel.makers.setValue(ResponseUtils.getKeyValue(dynamicCacheResponse.getDynamicRes().getVehicleMakeList()));
            mVehicleViewModel.types.setValue(ResponseUtils.getKeyValue(dynamicCacheResponse.getDynamicRes().getVehicleScreenClassPrivateList()));
            mVehicleViewModel.axles.setValue(ResponseUtils.getKeyValue(dynamicCacheResponse.getDynamicRes().getAxleTypeList()));
            mVehicleViewModel.businessTypes.setValue(ResponseUtils.getKeyValue(dynamicCacheResponse.getDynamicRes().getVehicleClassBusinessList()));
            updateUIFromCache(dynamicCacheResponse.getDynamicRes());
            setUpVehicleMakeAndType();
        } else {
            SystemStatusViewModel systemStatusViewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
            systemStatusViewModel.onUpdateDynamicCache.observe(this, new LiveDataDispatcher(this, systemStatusViewModel, 17));
            systemStatusViewModel.errorData.observe(this, this::onCacheLoadFailed);
            systemStatusViewModel.getDynamicCache();

        }
    }

    /**
     * The single rule for the save button, recomputed by every input listener: valid vehicle
     * details and, when renting, a complete and ordered rental window.
     */
    private boolean enableAddVehicleButton() {
        return isFormVehicleDetailsValid() && isRentalValidMain();
    }

    /**
     * Only the listed zones ask for confirmation, with the zone named in the message; any other
     * zone uploads directly. The model argument is not read here.
     */
    private void handleResidencyWarning(String zone, ResidencyAccountEligibilityResponseModel model) {
        if (isSpecificResidencyZone(zone)) {
            confirmDialog(getString(R.string.vehicle_add_residency_plan_message, zone));
        } else {
            uploadVehicle();
        }
    }

    /**
     * Exact, case-sensitive match against four zone codes; a null zone is not in the list and
     * gives false.
     */
    private boolean isSpecificResidencyZone(String zone) {
        return Arrays.asList("SIR", "RR", "BR", "QR").contains(zone);
    }

    /**
     * The request is built from the current form and kept in mVehicle before the upload, so the
     * success path can return the same body.
     */
    private void uploadVehicle() {
        mVehicle = createUpdateVehicleBody();
        mVehicleViewModel.uploadVehicle(mVehicle);
    }

    /**
     * With no cached status call response, the vehicle uploads without any residency check.
     */
    private void handleVehicleSaveClick() {
        StatusCallResponse statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();

        if (statusCallResponse == null) {
            uploadVehicle();
            return;
        }

        // Resident-discounted private accounts check residency eligibility before saving
        if (isResidentDiscounted(statusCallResponse) && isPrivateAccount()) {
            ResidencyAccountEligibilityModel eligibilityModel = buildResidencyEligibilityModel();
            transponderViewModel.getResidencyAccountEligibility(eligibilityModel);
        } else {
            uploadVehicle();
        }
    }

    /**
     * Only Y, in either case, counts as discounted; a null flag gives false.
     */
    private boolean isResidentDiscounted(StatusCallResponse response) {
        return "Y".equalsIgnoreCase(response.getResidentDiscounted());
    }

    private boolean isPrivateAccount() {
        return "PRIVATE".equalsIgnoreCase(accountType);
    }

    /**
     * The eligibility request carries the plate fields as typed plus the add-plate action; the
     * tag-related fields are sent as empty strings.
     */
    private ResidencyAccountEligibilityModel buildResidencyEligibilityModel() {
        ResidencyAccountEligibilityModel model = new ResidencyAccountEligibilityModel();
        model.setPlateCountry(tvCountryVehicle.getText().toString());
        model.setPlateState(tvVehicleStateAdd.getText().toString());
        model.setPlateNumber(tvPlateNumberAdd.getText().toString());
        model.setAction(Consts.ADD_PLATE);
        model.setIsTagReplacement("");
        model.setTagCount("");
        model.setTransponderNumber("");
        return model;
    }

    /**
     * Residency progress toggles the progress dialog, and each residency response goes to
     * handleResidencyEligibility.
     */
    private void observeViewModels() {
        transponderViewModel.residencyProgressBarState.observe(this, this::handleProgressBarState);
        transponderViewModel.residencyAccountResponse.observe(this, this::handleResidencyEligibility);
    }

    /**
     * Hands the country and state drop-downs to CountryStateHelper, with the string NY passed
     * alongside, and recomputes the save state when the country changes; state picks are handled
     * by the state item listener instead.
     */
    private void updateUIFromCache(DynamicCache dynamicCache) {
        CountryStateHelper.updateCountryAndStateLists(
                this,
                tvCountryVehicle,
                tvVehicleStateAdd,
                null,
                null,
                tilStateVehiclePlateInfo,
                dynamicCache,
                "NY",new CountryStateHelper.OnCountryChangedListener() {
                    @Override
                    public void onCountryChanged(boolean countryChanged) {
                        btnVehicleSave.setEnabled(enableAddVehicleButton());
                    }

                    @Override
                    public void onStateChanged() {

                    }
                }

        );
    }

    /**
     * Display lists are the keys of the name-to-code maps; a map not loaded yet gives an empty
     * list. Business accounts list the business types, all others the private types. The axle
     * field is hidden here whatever the account type.
     */
    private void setUpVehicleMakeAndType(){
        List<String> vehicleMakeStrings = new ArrayList<>(mVehicleViewModel.makers.getValue() != null? mVehicleViewModel.makers.getValue().keySet() : new ArrayList<String>());
        List<String> vehicleTypeStrings;
        tilVehicleAxles.setVisibility(View.GONE);
        if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS")) {
            vehicleTypeStrings = new ArrayList<>(mVehicleViewModel.businessTypes.getValue()!=null? mVehicleViewModel.businessTypes.getValue().keySet(): new ArrayList<String>());
        } else {
            vehicleTypeStrings = new ArrayList<>(mVehicleViewModel.types.getValue()!=null? mVehicleViewModel.types.getValue().keySet(): new ArrayList<String>());
        }


        tvVehicleMakeAdd.post(() -> setUpMakeAdapter(vehicleMakeStrings));
        tvVehicleTypeAdd.post(() -> setUpTypeAdapter(vehicleTypeStrings));

        tvVehicleMakeAdd.setOnItemClickListener(this::onVehicleMakeSelected);
        tvVehicleTypeAdd.setOnItemClickListener(this::onVehicleTypeSelected);
    }

    private void confirmDialog(String text) {
        new CommonSingleButtonDialog((Context) this,
                getString(R.string.add_a_vehicle), text,
                (CommonSingleButtonDialog.OnButtonClickedWithContext) this::onConfirmDialogClick).show();
    }

    /**
     * Plate, make and type must each be non-blank after trimming; country, state and axles are not
     * checked. The business and non-business branches apply these same three checks.
     */
    private boolean isFormVehicleDetailsValid() {
        if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS")) {
            boolean isValid = !tvPlateNumberAdd.getText().toString().trim().isEmpty();

            if (tvVehicleMakeAdd.getText().toString().trim().isEmpty()) isValid = false;
            if (tvVehicleTypeAdd.getText().toString().trim().isEmpty()) isValid = false;

            if (tvPlateNumberAdd.getText().toString().trim().isEmpty()) {
                return false;
            }
            return isValid;
        } else {
            boolean isValid = !tvPlateNumberAdd.getText().toString().trim().isEmpty();

            if (tvVehicleMakeAdd.getText().toString().trim().isEmpty()) isValid = false;


            if (tvVehicleTypeAdd.getText().toString().trim().isEmpty()) isValid = false;


            if (tvPlateNumberAdd.getText().toString().trim().isEmpty()) {
                return false;
            }
            return isValid;

        }
    }

    /**
     * The adapter lists display names; the chosen text is later used as the key into makers.
     */
    private void setUpMakeAdapter(List<String> list){
        ArrayAdapter<String> dataAdapterMake = new ArrayAdapter<>(tvVehicleMakeAdd.getContext(),R.layout.item_default_spinner, list);

        tvVehicleMakeAdd.setAdapter(dataAdapterMake);
    }

    /**
     * Type rows use their own row layout, with the text placed in android.R.id.text1.
     */
    private void setUpTypeAdapter(List<String> list){
        ArrayAdapter<String> dataAdapterType = new ArrayAdapter<>(tvVehicleTypeAdd.getContext(), R.layout.security_spinner_row_item, android.R.id.text1,list);
        tvVehicleTypeAdd.setAdapter(dataAdapterType);
    }

    /**
     * The axle item listener is attached here, so it exists only after the posted setup has run.
     */
    private void setUpAxlesAdapter(List<String> list){
        ArrayAdapter<String> dataAdapterNumberAxles = new ArrayAdapter<>(tvNumberAxles.getContext(),R.layout.item_default_spinner, list);
        tvNumberAxles.setAdapter(dataAdapterNumberAxles);
        tvNumberAxles.setOnItemClickListener(this::onAxlesItemSelected);
    }

    /**
     * The parameters shadow the calendar fields, so this.startDate and this.endDate name the
     * calendars. It fails if any string is blank or the start instant is later than the end; equal
     * instants pass.
     */
    private boolean isRentalValid(CharSequence startDate, CharSequence startTime, CharSequence endDate, CharSequence endTime) {
        return !(startDate.toString().trim().isEmpty() || startTime.toString().trim().isEmpty() || endTime.toString().trim().isEmpty()
                || endDate.toString().trim().isEmpty() || this.startDate.getTimeInMillis() > this.endDate.getTimeInMillis());
    }

    /* Vehicle 'Make'.*/
    private void onVehicleMakeSelected(AdapterView<?> adapterView, View view, int i, long l) {
        btnVehicleSave.setEnabled(enableAddVehicleButton());
    }

    /* Vehicle 'Type'. */
    private void onVehicleTypeSelected(AdapterView<?> adapterView, View view, int i, long l) {
        btnVehicleSave.setEnabled(enableAddVehicleButton());
    }

    /**
     * A state pick only recomputes the save state; the state text itself is read when the request
     * is built.
     */
    private void onStateItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        btnVehicleSave.setEnabled(enableAddVehicleButton());
    }

    /**
     * OK button of the error alert when the code is 5501.
     */
    private void dismissErrorAlertAndHideKeyboard(AlertDialog dialog, View view) {
        dialog.dismiss();
        HideKeyboard.hideKeyboard(this);
    }

    /**
     * OK on the success dialog. REQUEST_TAG, ADD_PLANS and OPEN_PLANS each restart MainActivity in
     * a fresh task with an extra naming what to open; any other origin, including none, returns
     * the uploaded vehicle as RESULT_OK. Every branch finishes this screen.
     */
    private void handleSuccessDialogNavigation(AlertDialog dialog, View view) {
        if (from.equals(Consts.REQUEST_TAG)) {
            dialog.dismiss();
            Intent intentMain = new Intent(this, MainActivity.class);
            intentMain.putExtra("NAV_FROM", "MY_ACCOUNT");
            // These flags clear the existing task so MainActivity starts as its new root.
            intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentMain);
            finish();
        } else if (from.equals("ADD_PLANS")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("OPEN_VEHICLES", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (from.equals("OPEN_PLANS")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("OPEN_PLANS", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(RESULT_NEW_VEHICLE, mVehicle);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
        dialog.dismiss();
    }

    /**
     * Sends the success tracking state, then shows the success dialog; business accounts get a
     * different title and an HTML description. The vehicle argument is not read, and navigation
     * returns mVehicle.
     */
    private void showVehicleAddedDialog(RequestVehicle vehicle) {
        AdobeCalls.trackStateAccountInfo(
                getString(R.string.myaccount_addvehicle) + getString(R.string.success_screen),
                getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen),
                getString(R.string.add_vehicle_cv),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null, null
        );

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_success, null);
        MaterialButton ok = view.findViewById(R.id.btnOk);
        TextView title = view.findViewById(R.id.tvTitle);
        TextView desc = view.findViewById(R.id.tvDesc);
        title.setText(R.string.vehicle_added);
        if (accountType.equalsIgnoreCase("BUSINESS")) {
            desc.setVisibility(View.VISIBLE);
            title.setText(R.string.vehicle_successfully_added);
            desc.setText(Html.fromHtml(
                    getResources().getString(R.string.vehicle_added_business_desc),
                    Html.FROM_HTML_MODE_LEGACY
            ));
        }

        builder.setView(view);
        // Not cancelable, so the user leaves only through OK and its navigation.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        ok.setOnClickListener(v -> handleSuccessDialogNavigation(dialog, v));
        dialog.show();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Shows the inline error block with a fixed message and tracks it; the error code value is not
     * read.
     */
    private void reportAddVehicleError(LinearLayout errorLayout, TextView errorView, Integer integer) {
        errorLayout.setVisibility(View.VISIBLE);
        errorView.setText(getString(R.string.vehicles_coud_not_be_added));
        AdobeCalls.trackStateAccountInfo(
                getString(R.string.myaccount_addvehicle),
                getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen),
                getString(R.string.add_vehicle_cv),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null, getString(R.string.vehicles_coud_not_be_added)
        );
    }

    /**
     * An alert appears only when a default error exists, while the tracking call runs for any
     * error state, with an empty message when none is given.
     */
    private void trackAddVehicleError(ErrorState errorState) {
        if (errorState != null && errorState.getDefaultError() != null) {
            showErrorAlert(errorState);
        }

        AdobeCalls.trackStateAccountInfo(
                getString(R.string.myaccount_addvehicle),
                getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen),
                getString(R.string.add_vehicle_cv),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null, errorState != null && errorState.getErrorMessage() != null ? errorState.getErrorMessage() : ""
        );
    }

    /**
     * The message is rendered as HTML when Utils.containsHtml reports markup, otherwise as plain
     * text. The button listeners are attached after show; code 5501 offers a create-a-case button
     * and any other code hides it.
     */
    private void showErrorAlert(ErrorState errorState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.alert_confiramation, null);
        TextView caseNumber = view.findViewById(R.id.txtCaseNumber);
        ImageView imageView = view.findViewById(R.id.imageView);
        TextView title = view.findViewById(R.id.txtTitle);
        TextView description = view.findViewById(R.id.txtDescription);
        MaterialButton supportCenter = view.findViewById(R.id.btnGotoSupportCenter);
        supportCenter.setVisibility(View.VISIBLE);
        description.setVisibility(View.VISIBLE);
        caseNumber.setVisibility(View.GONE);
        description.setTextColor(Color.BLACK);
        title.setText(getString(R.string.tollsNY));

        if (Utils.containsHtml(errorState.getErrorMessage())) {
            description.setText(Html.fromHtml(errorState.getErrorMessage(), Html.FROM_HTML_OPTION_USE_CSS_COLORS));
        } else {
            description.setText(errorState.getErrorMessage());
        }
        description.setPadding(18, 30, 18, 30);

        imageView.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icon_info_one));
        imageView.setImageTintList(ColorStateList.valueOf(Color.RED));

        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();

        // getDefaultError is non-null here because trackAddVehicleError calls this method only
        // after checking it.
        if (errorState.getDefaultError().getCode() == Integer.parseInt(E_5501)) {
            supportCenter.setText(getString(R.string.create_a_case));
            view.findViewById(R.id.btnOk).setOnClickListener(v -> dismissErrorAlertAndHideKeyboard(dialog, v));
            supportCenter.setOnClickListener(v -> dismissErrorAlertAndContactSupport(dialog, v));
        } else {
            supportCenter.setVisibility(View.GONE);
            view.findViewById(R.id.btnOk).setOnClickListener(v -> dismissErrorAlertAndHideKeyboardOk(dialog, v));
        }
    }

    /**
     * Create-a-case button: closes the alert, then opens the case screen.
     */
    private void dismissErrorAlertAndContactSupport(AlertDialog dialog, View view) {
        dialog.dismiss();
        moveToSupportCenter();
    }

    /*support center*/
    private void moveToSupportCenter() {
        Intent intent = new Intent(this, CreateACaseActivity.class);
        startActivity(intent);
    }

    /**
     * OK for any error code other than 5501; it has the same effect as the 5501 OK handler.
     */
    private void dismissErrorAlertAndHideKeyboardOk(AlertDialog dialog, View view) {
        dialog.dismiss();
        HideKeyboard.hideKeyboard(this);
    }

    /**
     * Country becomes the canada string when the field contains it, and the usa string otherwise.
     * Make and type are looked up by display name in the view model maps and become null when the
     * text is not a key. Axle text goes only into business requests, and the rental window only
     * when the switch is on.
     */
    private RequestVehicle createUpdateVehicleBody() {
        String country = getString(tvCountryVehicle.getText().toString().contains(getString(R.string.canada)) ? R.string.canada : R.string.usa);
        String state = tvVehicleStateAdd.getText().toString();
        String plate = tvPlateNumberAdd.getText().toString().trim().toUpperCase();
        String axleText = tvNumberAxles.getText().toString();
        // The fixed value PASSENGER is sent for every account type.
        PlateInfo plateInfo = new PlateInfo(country, state, "PASSENGER", plate);

        String vehicleMake = "";
        if (mVehicleViewModel.makers.getValue() != null) {
            vehicleMake = mVehicleViewModel.makers.getValue().get(tvVehicleMakeAdd.getText().toString());
        }

        RequestVehicleInfo vehicleInfo;

        if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS")) {
            String businessVehicleType = "";
            if (mVehicleViewModel.businessTypes.getValue() != null) {
                businessVehicleType = mVehicleViewModel.businessTypes.getValue().get(tvVehicleTypeAdd.getText().toString());
            }

            // The fixed values 2007 and OTHER are passed in both branches; only business requests
            // pass the axle text.
            vehicleInfo = new RequestVehicleInfo(vehicleMake, "2007", "OTHER", businessVehicleType, axleText);
        } else {
            String vehicleType = "";
            if (mVehicleViewModel.types.getValue() != null) {
                vehicleType = mVehicleViewModel.types.getValue().get(tvVehicleTypeAdd.getText().toString());
            }

            vehicleInfo = new RequestVehicleInfo(vehicleMake, "2007", "OTHER", vehicleType, null);
        }

        // The rental flag is sent as the text true or false.
        vehicleInfo.setIsRental(switchRental.isChecked() ? "true" : "false");

        if (switchRental.isChecked()) {
            vehicleInfo.setVehicleEnddate(endDateStr);
            vehicleInfo.setVehicleEndTime(endTimeStr);
            vehicleInfo.setVehicleStartdate(startDateStr);
            vehicleInfo.setVehicleStartTime(startTimeStr);
        }

        return new RequestVehicle(plateInfo, vehicleInfo);
    }

    /* Hide the save button while the progress bar is visible.*/
    private void updateSaveButtonVisibility(ProgressBar progressBar,
                                            final Integer integer) {
        // Any state other than VISIBLE, INVISIBLE included, shows the save button again, so it is
        // gone only while the progress bar is visible.
        if (integer == View.VISIBLE) {
            btnVehicleSave.setVisibility(View.GONE);
        } else {
            btnVehicleSave.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(integer);
    }

    /**
     * This connect the toolbar.
     *
     * @param toolBar Toolbar to add.
     */
    private void connectToolbar(final MaterialToolbar toolBar) {
        // The toolbar becomes the action bar with an up arrow and no title; the up tap is handled
        // in onOptionsItemSelected.
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        toolBar.setNavigationContentDescription(getResources().getString(R.string.acc_back));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // The up arrow behaves like back, including its slide animation.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for REQUEST_ADD_VEHICLE ends this screen with RESULT_OK and the last uploaded
        // vehicle, which is null if nothing was uploaded.
        if (requestCode == REQUEST_ADD_VEHICLE) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(RESULT_NEW_VEHICLE, mVehicle);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Also reached from the toolbar's up arrow, which gets the same slide animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tracking lifecycle starts and the screen state is sent on every resume, so returning
        // from another screen is tracked again.
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_addvehicle),
                getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen),
                getString(R.string.add_vehicle_cv),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same locale call as the time pickers' dismiss listeners, so it also runs when the screen
        // pauses while a picker is open.
        Utils.convertToAppLocale(AddVehicleActivity.this);
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onDestroy() {
        // The locale call runs before super.onDestroy.
        Utils.convertToAppLocale(AddVehicleActivity.this);
        super.onDestroy();
    }

    // Static bridges for the merged-lambda dispatcher classes, which pass the host first.
    public static void handleSuccessDialogNavigation(AddVehicleActivity addVehicleActivity, AlertDialog a0, View a1) {
        addVehicleActivity.handleSuccessDialogNavigation(a0, a1);
    }

    /**
     * Like the other static methods here, it only forwards to the instance method of the same
     * name.
     */
    public static void dismissErrorAlertAndHideKeyboard(AddVehicleActivity addVehicleActivity, AlertDialog a0, View a1) {
        addVehicleActivity.dismissErrorAlertAndHideKeyboard(a0, a1);
    }

    public static void dismissErrorAlertAndContactSupport(AddVehicleActivity addVehicleActivity, AlertDialog a0, View a1) {
        addVehicleActivity.dismissErrorAlertAndContactSupport(a0, a1);
    }

    public static void dismissErrorAlertAndHideKeyboardOk(AddVehicleActivity addVehicleActivity, AlertDialog a0, View a1) {
        addVehicleActivity.dismissErrorAlertAndHideKeyboardOk(a0, a1);
    }

    public static void showEndDatePicker(AddVehicleActivity addVehicleActivity, View a0) {
        addVehicleActivity.showEndDatePicker(a0);
    }

    public static void showEndTimePicker(AddVehicleActivity addVehicleActivity, View a0) {
        addVehicleActivity.showEndTimePicker(a0);
    }

    public static void showStartTimePicker(AddVehicleActivity addVehicleActivity, View a0) {
        addVehicleActivity.showStartTimePicker(a0);
    }

    public static void onSaveClicked(AddVehicleActivity addVehicleActivity, View a0) {
        addVehicleActivity.onSaveClicked(a0);
    }

    public static void showStartDatePicker(AddVehicleActivity addVehicleActivity, View a0) {
        addVehicleActivity.showStartDatePicker(a0);
    }

    public static void toggleRentalFields(AddVehicleActivity addVehicleActivity, View a0) {
        addVehicleActivity.toggleRentalFields(a0);
    }

    public static void configureEndTimeDialogButtons(AddVehicleActivity addVehicleActivity, DialogInterface a0) {
        addVehicleActivity.configureEndTimeDialogButtons(a0);
    }

    public static void restoreAppLocaleAfterDismiss(AddVehicleActivity addVehicleActivity, DialogInterface a0) {
        addVehicleActivity.restoreAppLocaleAfterDismiss(a0);
    }

    public static void restoreAppLocaleOnDismiss(AddVehicleActivity addVehicleActivity, DialogInterface a0) {
        addVehicleActivity.restoreAppLocaleOnDismiss(a0);
    }

    public static void setUpMakeAdapter(AddVehicleActivity addVehicleActivity, List<String> a0) {
        addVehicleActivity.setUpMakeAdapter(a0);
    }

    public static void setUpTypeAdapter(AddVehicleActivity addVehicleActivity, List<String> a0) {
        addVehicleActivity.setUpTypeAdapter(a0);
    }

    public static void setUpAxlesAdapter(AddVehicleActivity addVehicleActivity, List<String> a0) {
        addVehicleActivity.setUpAxlesAdapter(a0);
    }

    public static void onStateItemSelected(AddVehicleActivity addVehicleActivity, AdapterView<?> a0, View a1, int a2, long a3) {
        addVehicleActivity.onStateItemSelected(a0, a1, a2, a3);
    }

    public static void onVehicleMakeSelected(AddVehicleActivity addVehicleActivity, AdapterView<?> a0, View a1, int a2, long a3) {
        addVehicleActivity.onVehicleMakeSelected(a0, a1, a2, a3);
    }

    public static void onAxlesItemSelected(AddVehicleActivity addVehicleActivity, AdapterView<?> a0, View a1, int a2, long a3) {
        addVehicleActivity.onAxlesItemSelected(a0, a1, a2, a3);
    }

    public static void onVehicleTypeSelected(AddVehicleActivity addVehicleActivity, AdapterView<?> a0, View a1, int a2, long a3) {
        addVehicleActivity.onVehicleTypeSelected(a0, a1, a2, a3);
    }

    public static void showVehicleAddedDialog(AddVehicleActivity addVehicleActivity, RequestVehicle a0) {
        addVehicleActivity.showVehicleAddedDialog(a0);
    }

    public static void trackAddVehicleError(AddVehicleActivity addVehicleActivity, ErrorState a0) {
        addVehicleActivity.trackAddVehicleError(a0);
    }

    public static void onCacheLoadFailed(AddVehicleActivity addVehicleActivity, ErrorState a0) {
        addVehicleActivity.onCacheLoadFailed(a0);
    }

    public static void handleProgressBarState(AddVehicleActivity addVehicleActivity, Integer a0) {
        addVehicleActivity.handleProgressBarState(a0);
    }

    public static void handleResidencyEligibility(AddVehicleActivity addVehicleActivity, ResidencyAccountEligibilityResponseModel a0) {
        addVehicleActivity.handleResidencyEligibility(a0);
    }

    public static void reportAddVehicleError(AddVehicleActivity addVehicleActivity, LinearLayout a0, TextView a1, Integer a2) {
        addVehicleActivity.reportAddVehicleError(a0, a1, a2);
    }

    // Static entry points named as the merged-lambda dispatcher classes call them.
    public static void onDialogShown(AddVehicleActivity a0, DialogInterface a1) {
        // Configures the start time picker's buttons whichever dialog a1 is.
        a0.configureStartTimeDialogButtons(a1);
    }
}
