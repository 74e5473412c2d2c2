/*
 * Collects a vehicle's plate country, state, number, make and type, plus optional rental start and
 * end dates and times, and hands the result back to the calling screen. onCreate finds the views,
 * builds the date and time pickers, prefills the form from any vehicle passed in the intent, and
 * loads the make, type and state lists from the shared cache, or through a view model request when
 * the cache is empty. RxBinding streams over the text fields and the rental switch set btnNext's
 * enabled state from whether the required fields are filled. The picker listeners write display
 * text and server-format strings and update the startDate and endDate calendars. btnNext returns a
 * VehicleHttp built by createUpdateVehicleBody as the activity result, while btnVehicleSave sends
 * it through VehicleViewModel and shows a save-and-continue dialog on a 200 status.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.SaveAndContinueDialog;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.VehicleHttp;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AddVehicleResponseModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.signupflow.viewmodels.VehicleViewModel;
import com.rentatro.ezpass.utils.CountryStateHelper;
import com.rentatro.ezpass.utils.FilterType;
import com.rentatro.ezpass.utils.ResponseUtils;
import com.rentatro.ezpass.utils.SpecifiedCharFilterAddress;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

/**
 * Extends SignupBaseSessionActivity, whose startAdobe and getNavigation are used in onResume and
 * returnVehicleToCaller.
 */
public class SignUpAddVehicle extends SignupBaseSessionActivity {

    public static final String VEHICLE = "vehicle";

    /**
     * Save-and-continue-later button; its click listener is set before
     * Utils.hideSaveAndContinueLater receives it.
     */
    MaterialButton btnVehicleSave;


    //this is when we need to update a vehicle selected from list of vehicles
    private boolean isExistingVehicle;


    /**
     * Start moment of a rental. The date listener sets year, month and day, and the time listener
     * sets hour and minute. isRentalValid compares its millis with endDate. It is created at
     * onCreate time, so the pickers open on the current date and time.
     */
    private Calendar startDate;
    private Calendar endDate;


    /**
     * The four date and time fields are filled only by the pickers, which open when the fields are
     * tapped.
     */
    private EditText tvPlateNumberAdd, tvStartDate, tvEndDate, tvStartTime, tvEndTime;
    /**
     * Dropdown fields; their adapters are set from the dynamic cache lists in
     * setUpVehicleMakeAndType and CountryStateHelper.
     */
    private MaterialAutoCompleteTextView tvVehicleTypeAdd, tvVehicleStateAdd, tvVehicleMakeAdd, tvCountryVehicle;


    private SwitchMaterial switchRental;
    private LinearLayout linearRental;

    public static final String VEHICLE_UPDATE_POSITION_KEY = "VEHICLE_UPDATE_POSITION_KEY";
    /**
     * Position of the vehicle being edited in the caller's list. It is read from the intent extras
     * and sent back unchanged in the result, and stays -1 when there are no extras or no such key.
     */
    private int vehicleUpdatePosition = -1;
    private DatePickerDialog mDateStartDialog;
    private DatePickerDialog mDateEndDialog;

    /**
     * Values sent in the request body: dates as MM/dd/yyyy with zero-padded month and day, and
     * times as HH:mm:00 in 24-hour form. The text fields show a shorter 12-hour style instead.
     */
    private String endDateStr, startDateStr, startTimeStr, endTimeStr;
    private TimePickerDialog timeStartDialog;
    private TimePickerDialog timeEndDialog;
    /**
     * Marker shared by both time listeners; each listener recomputes it from the picked hour
     * before using it.
     */
    private String AM_PM;

    private TextInputLayout tilStateVehiclePlateInfo;

    /**
     * Vehicle passed in as EXTRA_VEHICLE. When it is null, the dropdowns only get plain adapters
     * and nothing is prefilled.
     */
    private VehicleHttp vehicleHttp;

    private VehicleViewModel mVehicleViewModel;
    MaterialButton btnNext;
    /**
     * Assigned twice in onCreate, first to the plate-number subscription and then to the combined
     * form subscription from initValidation. onDestroy disposes whichever it holds last.
     */
    private Disposable disposable;
    /**
     * Replaced on every date or time pick and disposed in onDestroy.
     */
    private Disposable rentalDisposable;
    /**
     * Make and type lists from the dynamic cache. createUpdateVehicleBody maps the selected
     * display text back to a key through them, so they must be filled before a body is built.
     */
    private List<String> vehiclesMakeList = new ArrayList<>();
    private List<String> vehicleScreenClassPrivateList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_add_vehicle);

        MaterialToolbar toolbarVehiclePlateInfo = findViewById(R.id.toolbarVehiclePlateInfo);
        connectToolbar(toolbarVehiclePlateInfo);

        // initUI must run first, because every listener and subscription below uses the views it
        // looks up.
        initUI();


        // Shows or hides the rental date section whenever the switch changes.
        switchRental.setOnCheckedChangeListener(onRentalListner);

        // Both calendars start at the current time, which also seeds the pickers' initial values
        // and their minimum dates.
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();


        mDateStartDialog = new DatePickerDialog(this, startDateListener, startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH),
                startDate.get(Calendar.DAY_OF_MONTH));
        // Disable start day earlier than today
        mDateStartDialog.getDatePicker().setMinDate(startDate.getTimeInMillis());


        mDateEndDialog = new DatePickerDialog(this, endDateListener, endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH),
                endDate.get(Calendar.DAY_OF_MONTH));
        // Disable end day earlier than today
        mDateEndDialog.getDatePicker().setMinDate(endDate.getTimeInMillis());

        // View model scoped to this activity; the add-vehicle response is observed from it further
        // down.
        mVehicleViewModel = new ViewModelProvider(this).get(VehicleViewModel.class);

        // btnNext returns the vehicle to the caller through onAddVehicleClick rather than saving
        // it on the server.
        btnNext.setOnClickListener(v -> onAddVehicleClick(this, v));

        // The edit flag, the vehicle parcel and the list position come from the launching intent.
        // Without extras they keep false, null and -1.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isExistingVehicle = bundle.getBoolean("isExistingVehicle");
            vehicleHttp = getIntent().getParcelableExtra("EXTRA_VEHICLE");
            vehicleUpdatePosition = bundle.getInt(VEHICLE_UPDATE_POSITION_KEY, -1);
        }
        // Enables btnNext once the plate text is longer than one character. initValidation also
        // sets btnNext from the full form check, so the stream that emits last decides the state.
        disposable = RxTextView.textChanges(tvPlateNumberAdd)
                .subscribe(val -> onPlateNumberChanged(this, val));

        // hard coding country
        tvCountryVehicle.setText(getString(R.string.usa), false);

        // hard coding state
        changeCountryAndState("NY", null);

        // The time dialogs are created later in onCreate; the click lambdas read the fields only
        // when tapped, so the order is fine.
        tvStartDate.setOnClickListener(v -> mDateStartDialog.show());

        tvEndDate.setOnClickListener(v -> mDateEndDialog.show());

        tvEndTime.setOnClickListener(v -> timeEndDialog.show());
        tvStartTime.setOnClickListener(v -> timeStartDialog.show());
        // Records in the shared sign-up request model that the flow has reached this screen.
        SignUpBaseRequestModel.getInstance().setAfterVehicleScreen(true);

        // Prefill for editing: copies the stored plate, country, state, rental flag and rental
        // dates into the form.
        if (isExistingVehicle) {
            if (vehicleHttp != null) {
                tvCountryVehicle.setText(vehicleHttp.getPlateCountry(), false);
                tvVehicleMakeAdd.setText(vehicleHttp.getVehicleMake());
                tvPlateNumberAdd.setText(vehicleHttp.getPlateNumber());
                tvVehicleStateAdd.setText(vehicleHttp.getPlateState(), false);
                // Second call, with the stored state and vehicle, so the state list selects that
                // state and the make and type are filled from the cache.
                changeCountryAndState(vehicleHttp.getPlateState(), vehicleHttp);
                // getRentalFlag must be non-null here. A value of "true" in any case checks the
                // switch, which also runs onRentalListner and reveals the date fields.
                switchRental.setChecked(vehicleHttp.getRentalFlag().equalsIgnoreCase("true"));
                // The visible text and startDateStr through endTimeStr start from the stored
                // values; the picker listeners overwrite them.
                tvStartDate.setText(vehicleHttp.getStartDate());
                tvStartTime.setText(vehicleHttp.getStartTime());
                tvEndDate.setText(vehicleHttp.getEndDate());
                tvEndTime.setText(vehicleHttp.getEndTime());
                startDateStr = vehicleHttp.getStartDate();
                startTimeStr = vehicleHttp.getStartTime();
                endDateStr = vehicleHttp.getEndDate();
                endTimeStr = vehicleHttp.getEndTime();
            }
        }

        // Subscribed after the prefill. RxTextView emits the current text on subscribe, so a
        // prefilled form enables btnNext at once.
        initValidation();
        btnVehicleSave.setOnClickListener(this::onVehicleSaveClicked);

        Utils.hideSaveAndContinueLater(btnVehicleSave);


        // Each add-vehicle response is delivered to onVehicleAdded while the activity is at least
        // started.
        mVehicleViewModel.vehicleResponseData.observe(this, this::onVehicleAdded);
        // Sets the step indicator's accessibility label.
        setContentDescription();


        // Time pickers use 12-hour mode (the false argument) and open at the calendars' current
        // hour and minute.
        timeStartDialog = new TimePickerDialog(this, onTimeStartListener, startDate.get(Calendar.HOUR_OF_DAY),
                startDate.get(Calendar.MINUTE), false);

        timeEndDialog = new TimePickerDialog(this, onTimeEndListener, endDate.get(Calendar.HOUR_OF_DAY),
                endDate.get(Calendar.MINUTE), false);

        // Dismissing a time picker restores the app locale, as onPause and onDestroy also do.
        timeStartDialog.setOnDismissListener(dialog -> Utils.convertToAppLocale(SignUpAddVehicle.this));

        timeEndDialog.setOnDismissListener(dialog -> Utils.convertToAppLocale(SignUpAddVehicle.this));

        // Styles the dialog's positive and negative buttons through Utils once the dialog is
        // shown.
        timeStartDialog.setOnShowListener(dialog -> {
            Utils.setPositiveNegativeButton(timeStartDialog, this);

        });

        timeEndDialog.setOnShowListener(dialog -> {
            Utils.setPositiveNegativeButton(timeEndDialog, this);
        });

    }


    @Override
    public void onDestroy() {
        // Restores the app locale, then disposes both subscriptions before the base teardown.
        Utils.convertToAppLocale(SignUpAddVehicle.this);
        if (disposable != null) {
            disposable.dispose();
        }
        if (rentalDisposable != null) {
            rentalDisposable.dispose();
        }

        super.onDestroy();
    }

    /**
     * Makes the toolbar the action bar, with an up arrow and no title. requireNonNull throws if no
     * action bar is present after setSupportActionBar.
     */
    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationContentDescription(getString(R.string.acc_back));
    }

    /**
     * Builds the step indicator's accessibility label from the step-2 text, the step-of text and
     * the number 5.
     */
    private void setContentDescription() {
        StringBuilder titleBuilder = new StringBuilder(getString(R.string.acc_step2));
        titleBuilder.append(getString(R.string.acc_step_of)).append(5);
        findViewById(R.id.includeStepView).setContentDescription(titleBuilder);
    }


    /**
     * Fills the make field for an existing vehicle and attaches the make dropdown. If the stored
     * display value is in the list, that entry is shown. Otherwise the stored make key is mapped
     * to its display text through key/value pairs from ResponseUtils. When the stored display
     * value is null, only the adapter is set.
     */
    private void populateVehicleMake(VehicleHttp vehicleHttp, List<String> vehiclesMakeList, List<String> vehiclesMakeListKeys) {

        if (vehicleHttp.getVehicleMakeValue() != null) {
            int makeindex = vehiclesMakeList.indexOf(vehicleHttp.getVehicleMakeValue());
            if (makeindex < 0) {
                tvVehicleMakeAdd.setText(Utils.getValueByKey(ResponseUtils.getValueKeyFromList(vehiclesMakeListKeys), vehicleHttp.getVehicleMake()));
            } else {
                tvVehicleMakeAdd.setText(vehiclesMakeList.get(makeindex));
            }
        }

        ArrayAdapter<String> adapter;
        // Utils.getValues turns the list into the strings shown in the dropdown.
        adapter = new ArrayAdapter<>(tvVehicleMakeAdd.getContext(), R.layout.item_default_spinner, Utils.getValues(vehiclesMakeList));
        tvVehicleMakeAdd.setAdapter(adapter);
    }

    /**
     * Same flow as populateVehicleMake for the vehicle type field. When the stored type value is
     * found in the type list it is shown directly; otherwise the stored type key is looked up
     * through the type list's key/value pairs.
     */
    private void populateVehicleType(VehicleHttp vehicleHttp, List<String> vehicleScreenClassPrivateList, List<String> vehicleScreenClassPrivateListValues) {

        if (vehicleHttp.getVehicleTypeValue() != null) {
            int typedindex = vehicleScreenClassPrivateList.indexOf(vehicleHttp.getVehicleTypeValue());
            // Prints the found index and the values list to standard output.
            System.out.println("typeindex = " + typedindex);
            System.out.println("types = " + vehicleScreenClassPrivateListValues);
            if (typedindex < 0) {
                tvVehicleTypeAdd.setText(Utils.getValueByKey(ResponseUtils.getValueKeyFromList(vehicleScreenClassPrivateList), vehicleHttp.getVehicleType()));
            } else {
                tvVehicleTypeAdd.setText(vehicleScreenClassPrivateList.get(typedindex));
            }
        }
        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<>(tvVehicleTypeAdd.getContext(), R.layout.item_default_spinner, Utils.getValues(vehicleScreenClassPrivateList));
        tvVehicleTypeAdd.setAdapter(adapter);
    }


    /**
     * Fills the country and state lists, selecting stateName, and the make and type dropdowns from
     * the cached dynamic data. When the cache is empty, it asks SystemStatusViewModel to load the
     * data and finishes in onCountryDataLoaded on success or in onCountryStateError on failure.
     */
    private void changeCountryAndState(String stateName, VehicleHttp vehicleHttp) {
        DynamicCacheResponse dynamicCache = CacheSingleton.getInstance().getDynamicCacheResponse();
        if (dynamicCache != null) {
            updateUIFromCache(dynamicCache.getDynamicRes(), stateName);
            // These copies feed the adapters, while this.vehiclesMakeList keeps a reference to the
            // cache's own make list.
            List<String> vehiclesMakeList = new ArrayList<>(dynamicCache.getDynamicRes().getVehicleMakeList());
            List<String> vehicleScreenClassPrivateList = new ArrayList<>(dynamicCache.getDynamicRes().getVehicleScreenClassPrivateList());
            this.vehiclesMakeList = dynamicCache.getDynamicRes().getVehicleMakeList();
            this.vehicleScreenClassPrivateList = vehicleScreenClassPrivateList;
            // The cached make list is passed as the key list as well, so populateVehicleMake can
            // map a stored key back to its display text.
            setUpVehicleMakeAndType(vehicleHttp, vehiclesMakeList, vehicleScreenClassPrivateList, this.vehiclesMakeList);
        } else {
            // Create ViewModel
            SystemStatusViewModel vm = new ViewModelProvider(this).get(SystemStatusViewModel.class);

            // Observe dynamic cache updates
            vm.onUpdateDynamicCache.observe(this, aBoolean ->
                    onCountryDataLoaded(stateName, vehicleHttp, vm, aBoolean)
            );

            // Observe error state
            vm.errorData.observe(this, errorState -> {
                onCountryStateError(stateName, errorState);
            });

            // Request the dynamic cache
            vm.getDynamicCache();
        }
    }

    /**
     * Delegates to CountryStateHelper to fill the country and state fields and their input layout.
     * Both change callbacks do nothing here, and onCountryStateError passes a null cache.
     */
    private void updateUIFromCache(DynamicCache dynamicCache, String stateName) {
        CountryStateHelper.updateCountryAndStateLists(this, tvCountryVehicle, tvVehicleStateAdd, null, null,
                tilStateVehiclePlateInfo, dynamicCache, stateName, new CountryStateHelper.OnCountryChangedListener() {
                    @Override
                    public void onCountryChanged(boolean isCountryChanged) {
                    }

                    @Override
                    public void onStateChanged() {

                    }
                });
    }

    private void onCountryDataLoaded(
            String stateName, VehicleHttp vehicleHttp,
            SystemStatusViewModel vm, Boolean aBoolean) {

        // Only a true update refills the form; the false posted at the end is ignored when it is
        // delivered again.
        if (aBoolean) {
            DynamicCacheResponse dc = CacheSingleton.getInstance().getDynamicCacheResponse();

            updateUIFromCache(dc.getDynamicRes(), stateName);

            List<String> vehiclesMakeList = new ArrayList<>(dc.getDynamicRes().getVehicleMakeList());
            List<String> vehicleScreenClassPrivateList = new ArrayList<>(dc.getDynamicRes().getVehicleScreenClassPrivateList());

            this.vehiclesMakeList = dc.getDynamicRes().getVehicleMakeList();
            this.vehicleScreenClassPrivateList = vehicleScreenClassPrivateList;

            setUpVehicleMakeAndType(vehicleHttp, vehiclesMakeList, vehicleScreenClassPrivateList, this.vehiclesMakeList);

            // Reset the update flag
            vm.onUpdateDynamicCache.postValue(false);
        }
    }

    /**
     * On failure the helper still runs with a null cache, so the state field is still set up for
     * stateName.
     */
    private void onCountryStateError(String stateName, ErrorState errorState) {
        updateUIFromCache(null, stateName);
    }


    /**
     * Combines the latest text of five fields and enables btnNext when all of them are non-empty.
     * combineLatest emits only after every source has emitted once, which RxTextView does on
     * subscribe with the current text. The order of the make and type arguments does not matter,
     * since each is only tested for emptiness.
     */
    private void initValidation() {

        Observable<CharSequence> observablePlateNumber = RxTextView.textChanges(tvPlateNumberAdd);
        Observable<CharSequence> observableCountryState = RxTextView.textChanges(this.tvCountryVehicle);
        Observable<CharSequence> observableVehicleState = RxTextView.textChanges(this.tvVehicleStateAdd);
        Observable<CharSequence> observableVehicleMake = RxTextView.textChanges(tvVehicleMakeAdd);
        Observable<CharSequence> observableVehicleType = RxTextView.textChanges(tvVehicleTypeAdd);

        Observable<Boolean> formValidationObservable = Observable.combineLatest(observablePlateNumber, observableCountryState, observableVehicleState, observableVehicleMake, observableVehicleType,
                this::isFormValid);

        disposable = formValidationObservable
                .subscribe(btnNext::setEnabled);

    }


    /**
     * Runs again after each date or time pick, replacing the previous combined subscription that
     * sets btnNext.
     */
    private void initValidationRental() {

        // checkedChanges emits the current switch state on subscribe, and doOnNext passes it to
        // onRentalListner, so the section's visibility follows the switch from the first emission.
        Observable<Boolean> observableRental = RxCompoundButton.checkedChanges(switchRental)
                .doOnNext(isChecked -> onRentalListner.onCheckedChanged(switchRental, isChecked));
        InitialValueObservable<CharSequence> observableStartDate = RxTextView.textChanges(tvStartDate);
        InitialValueObservable<CharSequence> observableStartTime = RxTextView.textChanges(tvStartTime);
        InitialValueObservable<CharSequence> observableEndDate = RxTextView.textChanges(tvEndDate);
        InitialValueObservable<CharSequence> observableEndTime = RxTextView.textChanges(tvEndTime);

        Observable<Boolean> formValidationObservable = Observable.combineLatest(observableRental, observableStartDate, observableStartTime, observableEndDate, observableEndTime,
                this::isRentalValid);


        // Disposes the earlier subscription, so only one rental stream writes btnNext.
        if (rentalDisposable != null) {
            rentalDisposable.dispose();
        }
        // The result also needs the main form check, read from the current field text, so a valid
        // rental range alone cannot enable btnNext. Example: start 3/05/25 and end 3/04/25 gives
        // false and disables btnNext.
        rentalDisposable = formValidationObservable
                .subscribe(isValid -> btnNext.setEnabled(isValid && isFormValid(tvPlateNumberAdd.getText(), tvCountryVehicle.getText(),
                        tvVehicleStateAdd.getText(), tvVehicleMakeAdd.getText(), tvVehicleTypeAdd.getText())));

    }

     /**
      * Returns true when all four rental text fields are filled and the start moment is not after
      * the end moment. Equal moments pass: start and end both at 10:00 AM on the same day are
      * valid.
      */
     boolean isRentalValid(Boolean isRentalChecked,
                                  CharSequence startDate,
                                  CharSequence starTime,
                                  CharSequence endDate,
                                  CharSequence endTime
    ) {


        // Only the calendar fields are compared here; the four text fields only need to be
        // non-empty. The date listeners set year, month and day and the time listeners set hour
        // and minute, so the picked start and end moments are compared. isRentalChecked is not
        // used.
        return !TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(starTime)
                && !TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(endDate)
                && this.startDate.getTimeInMillis() <= this.endDate.getTimeInMillis();

    }

    /**
     * With a vehicle to prefill, the work is posted to each field's message queue, so it runs
     * after the pending view work on the main thread. Otherwise both dropdowns only get adapters.
     */
    private void setUpVehicleMakeAndType(VehicleHttp vehicleHttp, List<String> vehiclesMakeList,
                                         List<String> vehicleScreenClassPrivateList,
                                         List<String> vehiclesMakeListKeys) {
        if (vehicleHttp != null) {

            tvVehicleMakeAdd.post(() -> {
                populateVehicleMake(vehicleHttp, vehiclesMakeList, vehiclesMakeListKeys);
            });
            tvVehicleTypeAdd.post(() -> {
                populateVehicleType(vehicleHttp, vehicleScreenClassPrivateList, vehiclesMakeList);
            });
        } else {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(tvVehicleMakeAdd.getContext(), R.layout.item_default_spinner, Utils.getValues(vehiclesMakeList));
            tvVehicleMakeAdd.setAdapter(adapter);

            ArrayAdapter<String> adapter1 = new ArrayAdapter<>(tvVehicleTypeAdd.getContext(), R.layout.item_default_spinner, Utils.getValues(vehicleScreenClassPrivateList));
            tvVehicleTypeAdd.setAdapter(adapter1);
        }

    }


     /**
      * Shared by both validation streams; true only when all five texts are non-empty. Text made
      * only of spaces counts as filled, because TextUtils.isEmpty checks length only.
      */
     boolean isFormValid(
            CharSequence plateNumber,
            CharSequence charSequenceCountry,
            CharSequence charSequenceState,
            CharSequence vehicleDataType,
            CharSequence vehicleDataMake
    ) {

        return !TextUtils.isEmpty(plateNumber) && !TextUtils.isEmpty(charSequenceCountry) && !TextUtils.isEmpty(charSequenceState)
                && !TextUtils.isEmpty(vehicleDataType) && !TextUtils.isEmpty(vehicleDataMake);
    }

    /**
     * Used both by the switch listener and by the rental stream. Hiding the section also keeps the
     * rental dates out of the body built in createUpdateVehicleBody.
     */
    private final CompoundButton.OnCheckedChangeListener onRentalListner = (compoundButton, isChecked) -> {
        linearRental.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    };

    /**
     * Reads hour and minute from the picker view rather than from the callback arguments. The
     * display drops 12 from hours 13 to 23, pads minutes to two digits and shows hour 0 as 12 when
     * the marker stays AM. Example: 14:05 shows 2:05 PM and stores 14:05:00, and 12:30 shows 12:30
     * PM.
     */
    private final TimePickerDialog.OnTimeSetListener onTimeStartListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            int hour = view.getHour();
            AM_PM = hour >= 12 ? "PM" : "AM";
            int mins = view.getMinute();
            AM_PM = Utils.convertSpanishAmPm(AM_PM);
            tvStartTime.setText(AM_PM.equals("AM") && hour == 0 ? "12:" + (view.getMinute() >= 10 ? view.getMinute() : "0" + view.getMinute()) + " " + AM_PM : (view.getHour() > 12 ? view.getHour() - 12 : view.getHour()) + ":" + (view.getMinute() >= 10 ? view.getMinute() : "0" + view.getMinute()) + " " + AM_PM);
            startTimeStr = (hour < 10 ? "0" + hour : hour) + ":" + (mins < 10 ? "0" + mins : mins) + ":00";
            // Only hour and minute change, so a date picked earlier is kept.
            startDate.set(Calendar.HOUR_OF_DAY, hour);
            startDate.set(Calendar.MINUTE, mins);
            // Rebuilds the rental validation, so the range is checked again with the new time.
            initValidationRental();
        }
    };

    /**
     * Same formatting as the start listener, but writes tvEndTime, endTimeStr and endDate.
     */
    private final TimePickerDialog.OnTimeSetListener onTimeEndListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            int hour = view.getHour();
            AM_PM = hour >= 12 ? "PM" : "AM";
            int mins = view.getMinute();

            AM_PM = Utils.convertSpanishAmPm(AM_PM);

            tvEndTime.setText(AM_PM.equals("AM") && hour == 0 ? "12:" + (view.getMinute() >= 10 ? view.getMinute() : "0" + view.getMinute()) + " " + AM_PM : (view.getHour() > 12 ? view.getHour() - 12 : view.getHour()) + ":" + (view.getMinute() >= 10 ? view.getMinute() : "0" + view.getMinute()) + " " + AM_PM);
            endTimeStr = (hour < 10 ? "0" + hour : hour) + ":" + (mins < 10 ? "0" + mins : mins) + ":00";
            endDate.set(Calendar.HOUR_OF_DAY, hour);
            endDate.set(Calendar.MINUTE, mins);
            // Re-checks the range after the end time changes.
            initValidationRental();

        }
    };

    /**
     * Builds the request body from the current field values. The country is Canada when the field
     * text contains the Canada string, otherwise USA. Make and type are each stored twice, as the
     * key looked up from the displayed text and as the displayed text itself. Plate type, year and
     * model are fixed values.
     */
    private VehicleHttp createUpdateVehicleBody() {

        VehicleHttp vehicleBody = new VehicleHttp();
        String plateCountry = getString(tvCountryVehicle.getText().toString().contains(getString(R.string.canada)) ? R.string.canada : R.string.usa);
        String plateState = tvVehicleStateAdd.getText().toString();
        // Trimmed and upper-cased, so " abc12 " becomes "ABC12".
        String plateNumber = tvPlateNumberAdd.getText().toString().trim().toUpperCase();
        vehicleBody.setPlateCountry(plateCountry);
        vehicleBody.setPlateState(plateState);

        vehicleBody.setPlateType("PASSENGER");

        vehicleBody.setPlateNumber(plateNumber);
        vehicleBody.setRentalFlag(switchRental.isChecked() ? "true" : "false");
        // Visibility follows the switch through onRentalListner. While the section is hidden, the
        // rental dates stay unset even if they were picked earlier.
        if (linearRental.getVisibility() == View.VISIBLE) {
            vehicleBody.setEndDate(endDateStr);
            vehicleBody.setStartDate(startDateStr);
            vehicleBody.setStartTime(startTimeStr);
            vehicleBody.setEndTime(endTimeStr);
        }
        // getKeyByValue maps the visible make text back to its key, using pairs built from
        // vehiclesMakeList.
        String make = Utils.getKeyByValue(ResponseUtils.getValueKeyFromList(vehiclesMakeList), tvVehicleMakeAdd.getText().toString());
        vehicleBody.setVehicleMake(make);
        vehicleBody.setVehicleMakeValue(tvVehicleMakeAdd.getText().toString());

        vehicleBody.setVehicleYear("2007");
        vehicleBody.setVehicleModel("OTHER");
        String type = Utils.getKeyByValue(ResponseUtils.getValueKeyFromList(vehicleScreenClassPrivateList), tvVehicleTypeAdd.getText().toString());
        vehicleBody.setVehicleType(type);
        vehicleBody.setVehicleTypeValue(tvVehicleTypeAdd.getText().toString());
        return vehicleBody;
    }


    /**
     * With a complete form, the body is sent through the view model and onVehicleAdded shows the
     * dialog on success. With an incomplete form, the dialog is shown at once and nothing is
     * saved.
     */
    private void onVehicleSaveClicked(View v) {
        if (btnNext.isEnabled()) {
            VehicleHttp vehicleHttp = createUpdateVehicleBody();
            mVehicleViewModel.setVehicleModel(vehicleHttp);
            mVehicleViewModel.addAllVehicles();
        } else new SaveAndContinueDialog(SignUpAddVehicle.this).show();
    }

    /**
     * Only status "200" shows the dialog; other statuses do nothing here. getStatusCode must be
     * non-null.
     */
    private void onVehicleAdded(AddVehicleResponseModel response) {

        if (response.getStatusCode().equals("200")) new SaveAndContinueDialog(SignUpAddVehicle.this).show();


    }

    /**
     * Marks steps 0 and 1 of the step indicator as done by swapping their foreground drawables,
     * then looks up every field used by the rest of the screen.
     */
    private void initUI() {
        View includeStepView = findViewById(R.id.includeStepView);
        View imgStep0 = includeStepView.findViewById(R.id.imgStep0);
        imgStep0.setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));
        View imgStep0Line = includeStepView.findViewById(R.id.imgStep0Line);
        imgStep0Line.setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_line_2));
        View imgStep1 = includeStepView.findViewById(R.id.imgStep1);
        imgStep1.setForeground(AppCompatResources.getDrawable(this, R.drawable.ic_ellipseend_2));


        tvPlateNumberAdd = findViewById(R.id.tvPlateNumberAdd);
        // The plate number is capped at 10 characters and further restricted by the PLATE_NUMBER
        // filter.
        tvPlateNumberAdd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), new SpecifiedCharFilterAddress(FilterType.PLATE_NUMBER)});

        tvVehicleMakeAdd = findViewById(R.id.tvVehicleMakeAdd);
        tvCountryVehicle = findViewById(R.id.tvCountryVehicle);
        tilStateVehiclePlateInfo = findViewById(R.id.tilStateVehiclePlateInfo);
        tvVehicleStateAdd = findViewById(R.id.tvVehicleStateAdd);
        tvVehicleTypeAdd = findViewById(R.id.tvVehicleTypeAdd);

        tvStartDate = findViewById(R.id.startDate);
        tvEndDate = findViewById(R.id.endDate);
        tvStartTime = findViewById(R.id.startTime);
        tvEndTime = findViewById(R.id.endTime);

        switchRental = findViewById(R.id.switchRental);
        linearRental = findViewById(R.id.linearRental);
        btnVehicleSave = findViewById(R.id.btnVehicleSave);
        btnNext = findViewById(R.id.btnNext);
    }

    /**
     * The picker month is zero-based, hence the +1. The display shows an unpadded month, a padded
     * day and a two-digit year, while startDateStr keeps full padding: 5 March 2025 shows 3/05/25
     * and stores 03/05/2025.
     */
    private final DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            int monthNumber = view.getMonth() + 1;
            tvStartDate.setText("" + monthNumber + "/" + (view.getDayOfMonth() < 10 ? "0" + view.getDayOfMonth() : view.getDayOfMonth()) + "/" + (view.getYear() % 100));
            startDateStr = (monthNumber < 10 ? "0" + monthNumber : monthNumber) + "/" + (view.getDayOfMonth() < 10 ? "0" + view.getDayOfMonth() : view.getDayOfMonth()) + "/" + (view.getYear());

            // set() changes only year, month and day, keeping the time of day the calendar holds.
            startDate.set(view.getYear(), view.getMonth(), view.getDayOfMonth());

            long timeStart = startDate.getTimeInMillis();
            // Rebuilds the rental validation, so the new date is compared with the end moment.
            initValidationRental();
        }
    };
    /**
     * Same formatting as startDateListener, but writes tvEndDate, endDateStr and endDate.
     */
    private final DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            int monthNumber = view.getMonth() + 1;
            tvEndDate.setText("" + monthNumber + "/" + (view.getDayOfMonth() < 10 ? "0" + view.getDayOfMonth() : view.getDayOfMonth()) + "/" + (view.getYear() % 100));
            endDateStr = (monthNumber < 10 ? "0" + monthNumber : monthNumber) + "/" + (view.getDayOfMonth() < 10 ? "0" + view.getDayOfMonth() : view.getDayOfMonth()) + "/" + (view.getYear());

            endDate.set(view.getYear(), view.getMonth(), view.getDayOfMonth());

            long timeEnd = endDate.getTimeInMillis();
            initValidationRental();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Restores the app locale whenever the screen leaves the foreground.
        Utils.convertToAppLocale(SignUpAddVehicle.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes this screen's page name and direction strings to startAdobe on every resume.
        startAdobe(getResources().getString(R.string.pagename_signup_addvehicle), getResources().getString(R.string.direction_signup_addvehicle));
    }

    /**
     * Builds the body and returns it with RESULT_OK under EXTRA_VEHICLE, together with the edit
     * position and the page name and navigation extras, then closes. The caller receives -1 when
     * no position was passed in.
     */
    private void returnVehicleToCaller(View v) {
            VehicleHttp vehicleHttp = createUpdateVehicleBody();
            Bundle resultBundle = new Bundle();
            Intent intent = new Intent();
            resultBundle.putParcelable("EXTRA_VEHICLE", vehicleHttp);
            resultBundle.putInt(VEHICLE_UPDATE_POSITION_KEY, vehicleUpdatePosition);
            intent.putExtras(resultBundle);
            intent.putExtra("PageName", getResources().getString(R.string.pagename_signup_addvehicle));
            intent.putExtra("PageDirections", getNavigation());
            setResult(RESULT_OK, intent);
            finish();
        }

    // Static entry points for the merged-lambda classes; each forwards to the handler above.
    public static void onAddVehicleClick(SignUpAddVehicle a, View v) { a.returnVehicleToCaller(v); }
    public static void onBackClick(SignUpAddVehicle a, View v) { a.onBackPressed(); }
    public static void onStartDateClick(SignUpAddVehicle a, View v) { a.mDateStartDialog.show(); }
    public static void onEndDateClick(SignUpAddVehicle a, View v) { a.mDateEndDialog.show(); }
    /** Tapping the rental row flips the rental switch, which shows or hides the rental dates. */
    public static void toggleRental(SignUpAddVehicle a, View v) { a.switchRental.toggle(); }
    public static void onVehicleSaveClicked(SignUpAddVehicle a, View v) { a.onVehicleSaveClicked(v); }
    public static void populateVehicleMake(SignUpAddVehicle a, VehicleHttp vehicleHttp, List makeList, List makeKeys) { a.populateVehicleMake(vehicleHttp, makeList, makeKeys); }
    public static void populateVehicleType(SignUpAddVehicle a, VehicleHttp vehicleHttp, List typeList, List typeKeys) { a.populateVehicleType(vehicleHttp, typeList, typeKeys); }
    /**
     * Both date dismiss handlers restore the app locale, matching the time dialogs.
     */
    public static void onStartDateDialogDismissed(SignUpAddVehicle a, DialogInterface dialog) { Utils.convertToAppLocale(a); }
    public static void onEndDateDialogDismissed(SignUpAddVehicle a, DialogInterface dialog) { Utils.convertToAppLocale(a); }
    public static void onStartTimeDialogShown(SignUpAddVehicle a, DialogInterface dialog) { Utils.setPositiveNegativeButton(a.timeStartDialog, a); }
    public static void onEndTimeDialogShown(SignUpAddVehicle a, DialogInterface dialog) { Utils.setPositiveNegativeButton(a.timeEndDialog, a); }
    /**
     * Passes the loaded flag on to onCountryDataLoaded, which ignores anything but true.
     */
    public static void onStatusResult(SignUpAddVehicle a, String stateName, VehicleHttp vehicleHttp, SystemStatusViewModel vm, Boolean loaded) { a.onCountryDataLoaded(stateName, vehicleHttp, vm, loaded); }
    public static void onErrorState(SignUpAddVehicle a, String stateName, ErrorState errorState) { a.onCountryStateError(stateName, errorState); }
    public static void onAddVehicleResponse(SignUpAddVehicle a, AddVehicleResponseModel response) { a.onVehicleAdded(response); }
    /**
     * Sets btnNext from the plate length alone; the combined streams set it again on their next
     * emission.
     */
    public static void onPlateNumberChanged(SignUpAddVehicle a, CharSequence val) { a.btnNext.setEnabled(val.length() > 1); }
}
