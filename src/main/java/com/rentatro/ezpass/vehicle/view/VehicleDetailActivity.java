/*
 * Shows one stored vehicle taken from the launching intent and lets the user change its make, type
 * and rental dates and times, or delete it, as far as the status-call flags read at creation
 * allow. onCreate fills the fields from the parcelled vehicle and from dynamic-cache lists (makes,
 * types, axles, countries, states) kept in VehicleViewModel, and fetches the cache when the
 * singleton holds none. Every pick or selection recomputes whether the update button may be
 * enabled by comparing the current picks with the saved baseline values. Update and delete
 * requests go through VehicleViewModel, and their LiveData results either show a success dialog or
 * finish with a result code that carries the vehicle. When resident discounts are flagged on a
 * private account, deleting first asks TransponderViewModel for residency eligibility, and the
 * answer decides the confirmation text.
 */
package com.rentatro.ezpass.vehicle.view;

import com.rentatro.ezpass.nixie.views.NixieMultiClickListener;
import com.rentatro.ezpass.stva.fragments.LiveDataDispatcher;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.dialog.InfoDialog;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.model.vehicle.DeleteVehicleRequestModel;
import com.rentatro.ezpass.model.vehicle.DeleteVehicleResponseModel;
import com.rentatro.ezpass.model.vehicle.Vehicle;
import com.rentatro.ezpass.model.vehicle.update_vehicle.request.UpdatePlateInfo;
import com.rentatro.ezpass.model.vehicle.update_vehicle.request.UpdateVehicleInfo;
import com.rentatro.ezpass.model.vehicle.update_vehicle.request.UpdateVehicleRequestModel;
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
import com.rentatro.ezpass.utils.DateFormatter;
import com.rentatro.ezpass.utils.DisableCopyingCallBack;
import com.rentatro.ezpass.utils.FilterType;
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
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * State is shared through fields that many listeners read and write. The saved* values are the
 * baseline taken from the vehicle. The selected* and selectedNew* values are the user's picks and
 * stay null until something is picked. The *Str values are the API-format rental strings that
 * createUpdateVehicleBody sends.
 */
public class VehicleDetailActivity extends SignupBaseSessionActivity {

    /**
     * Extra key under which the caller parcels the Vehicle to show. initRequiredData reads it, and
     * mVehicle is dereferenced throughout onCreate.
     */
    public static final String EXTRA_VEHICLE = "EXTRA_VEHICLE";
    public static final String RESULT_DELETED_VEHICLE = "RESULT_DELETED_VEHICLE";
    /**
     * RESULT_UPDATED_VEHICLE carries the vehicle after its info has been replaced by the update
     * body. RESULT_SENT_VEHICLE carries one built from the info before that replacement.
     * confirmUpdate sets both.
     */
    public static final String RESULT_UPDATED_VEHICLE = "RESULT_UPDATED_VEHICLE";
    public static final String RESULT_SENT_VEHICLE = "RESULT_SENT_VEHICLE";
    public static final String EXTRA_EDIT_VEHICLE_ALLOWED = "EXTRA_EDIT_VEHICLE_ALLOWED";
    public static final String EXTRA_DELETE_VEHICLE_ALLOWED = "EXTRA_DELETE_VEHICLE_ALLOWED";
    /**
     * Both result codes are negative and distinct from Activity.RESULT_OK (-1) and RESULT_CANCELED
     * (0), so the caller can tell a delete from an update by the code alone.
     */
    public static final int RESULT_DELETED = -2;
    public static final int RESULT_UPDATED = -3;
    /**
     * Filled from the overview model in onCreate. It is compared case-insensitively with
     * "BUSINESS" to pick the type list and body shape, and with "PRIVATE" for the residency check.
     * The empty default matches neither.
     */
    private String accountType = "";
    /**
     * Shared by both time listeners and overwritten on every pick, so it holds only the marker of
     * the last time chosen.
     */
    String AM_PM;
    private MaterialToolbar toolbarVehiclePlateInfo;
    private TextView tvDetailVehicleName, tvVehicleAdded;
    private SwitchMaterial switchRental;
    private LinearLayout linearRental;
    private TextView tvVehiclePlate, tvVehicleDate;
    private MaterialAutoCompleteTextView tvNumberAxles;
    private TextInputLayout tilVehicleAxlesEdit;
    private Bundle mBundleData;
    private Intent mIntent;
    /**
     * Set from the intent extras. confirmUpdate later replaces its plate and vehicle info with the
     * update body before returning it.
     */
    private Vehicle mVehicle;
    private ImageView ivCar, ivCarBadge;
    private EditText tvPlateNumber;
    private MaterialAutoCompleteTextView tvVehicleMake;
    private MaterialAutoCompleteTextView tvVehicleType;
    private EditText tvStartDate;
    private EditText tvEndDate, tvStartTime, tvEndTime;
    private MaterialAutoCompleteTextView tvVehicleCountry, tvStateVehiclePlateInfo;
    private MaterialButton btnUpdateVehicle;
    private MaterialButton btnRemoveVehicle;
    private VehicleViewModel vehicleViewModel;
    private Dialog dialog;
    private TextView tvVehicleEditError;
    private View includeLayout;
    private TransponderViewModel transponderViewModel;
    /**
     * Rental values in API form: dates "MM/dd/yyyy", times "HH:mm:ss". An empty string means
     * unset, and the four-argument isRentalValid returns false for it.
     */
    private String endDateStr = "", startDateStr = "", endTimeStr = "", startTimeStr = "";
    /**
     * Display names taken from the axle map's keys. setupAxleList preselects the first one.
     */
    private List<String> axleList;
    private LinearLayout llError;
    /**
     * savedVehicleTypelId and savedVehicleMake come from the stored vehicle. selectedVehicleMake
     * stays null until a make is picked, and isFormDataChanged skips a pair while either side is
     * null.
     */
    private String savedVehicleType, savedVehicleTypelId, savedVehicleMake, selectedVehicleMake, selectedVehicleTypeId;
    /**
     * View-format strings ("M/d/yy", "h:mm a"). saved* come from the stored rental, and
     * selectedNew* are written by the picker listeners. isFormDataChanged compares them only while
     * the switch is on.
     */
    private String savedEndDate, selectedNewEndDate, savedStartDate, selectedNewStartDate, savedStartTime, selectedNewStartTime, savedEndTime, selectedNewEndTime;
    /**
     * Snapshot of the switch state at the end of onCreate. isRentalChanged and isFullFormValid
     * read it instead of the live switch.
     */
    private boolean isRentalChecked;
    private TextInputLayout tilCountryVehicleEdit, tilStateVehicleEdit;
    private boolean isCanada;
    private boolean isResidentPlanAdded = false;
    private String residentPlanName = "";
    private String plateNumber = "";
    private AccountDetailsModel accountDetailsModel = null;
    private DatePickerDialog mDateStartDialog, mDateEndDialog;
    private TextInputLayout tilMakeVehicleEdit;
    /**
     * Both start as the current moment. The date listeners move them and isRentalValid compares
     * them. The time listeners never touch them.
     */
    private Calendar startDate, endDate;
    private TimePickerDialog timeStartDialog, timeEndDialog;
    /**
     * Pattern of the stored rental start and end strings: 12-hour clock with seconds and an AM/PM
     * marker. The other four patterns are the view and API outputs derived from it.
     */
    public static final String INPUT_DATE_FORMAT = "M/d/yyyy h:mm:ss a";
    public static final String OUTPUT_VIEW_DATE_FORMATE_M_D_YY = "M/d/yy";
    public static final String OUTPUT_VIEW_TIME_FORMAT_H_MM_A = "h:mm a";
    public static final String OUTPUT_API_DATE_FORMAT_MM_DD_YYYY = "MM/dd/yyyy";
    public static final String OUTPUT_API_TIME_FOMRAT_HH_MM_SS = "HH:mm:ss";
    /**
     * Taken from the singleton in onCreate. It may be null, and onDeleteButtonClicked handles that
     * case with the plain confirmation.
     */
    private StatusCallResponse statusCallResponse;
    /**
     * Both flags are read once in onCreate. They decide whether the remove and update buttons
     * appear and whether the fields stay editable.
     */
    private boolean isDeleteVehicleAllowed;
    private boolean isEditVehicleAllowed;


    /**
     * The slide animation is set after super so it applies to the closing transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    /**
     * The order of the init calls matters. initUI binds the views that everything else touches.
     * initViewModels must run before initObservers and before the cache step that writes the
     * vehicleViewModel lists. initRequiredData sets mVehicle and the startDate/endDate Calendars
     * that the rental block and the picker setup read.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_vehicle);
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
        OverviewSingleton overviewSingleton = OverviewSingleton.getInstance();
        accountDetailsModel = overviewSingleton.getOverviewModel();
        accountType = Utils.checkAccountInfo(accountDetailsModel, AccountInfo.ACCOUNT_TYPE);
        // Each permission flag is the status-call entry for that feature, turned into a boolean by
        // ResponseUtils.getFlagStatus.
        isDeleteVehicleAllowed = ResponseUtils.getFlagStatus((Utils.checkStatusCallInfo(statusCallResponse, StatusCall.VEHICLE_DELETES)));
        isEditVehicleAllowed = ResponseUtils.getFlagStatus(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.VEHICLE_UPDATES));
        // A single progress dialog is shared by the update/delete progress observer and the
        // residency progress observer.
        dialog = Utils.createProgressBarDialog(this);
        initUI();
        connectToolbar(toolbarVehiclePlateInfo);
        initViewModels();
        initObservers();
        initRequiredData();


        // The rental branch runs only when the stored flag is exactly "Y". Null, empty or any
        // other value takes the non-rental branch, which hides the rental panel.
        if (mVehicle.getVehicleInfo().getIsRental() != null && !mVehicle.getVehicleInfo().getIsRental().isEmpty() && mVehicle.getVehicleInfo().getIsRental().equals("Y")) {
            switchRental.setChecked(true);
            linearRental.setVisibility(View.VISIBLE);
            // Each stored date is formatted twice. The view form "M/d/yy" goes to the field and
            // the saved baseline, in the same shape the date listeners write into selectedNew*.
            // The API form "MM/dd/yyyy" goes to startDateStr, so an untouched rental still sends
            // its stored dates.
            tvStartDate.setText(DateFormatter.formatDateWithoutToday(mVehicle.getVehicleInfo().getRentalStartDate(), INPUT_DATE_FORMAT, OUTPUT_VIEW_DATE_FORMATE_M_D_YY));
            savedStartDate = DateFormatter.formatDateWithoutToday(mVehicle.getVehicleInfo().getRentalStartDate(), INPUT_DATE_FORMAT, OUTPUT_VIEW_DATE_FORMATE_M_D_YY);
            startDateStr = DateFormatter.formatDateWithoutToday(mVehicle.getVehicleInfo().getRentalStartDate(), INPUT_DATE_FORMAT, OUTPUT_API_DATE_FORMAT_MM_DD_YYYY);

            // A stored start that is already in the past locks the start date and time fields. A
            // future start leaves them editable.
            boolean isBeforeDateStart = DateFormatter.convertStringToDate(mVehicle.getVehicleInfo().getRentalStartDate(), INPUT_DATE_FORMAT).before(new Date());
            if (isBeforeDateStart) {
                tvStartDate.setEnabled(false);
                tvStartTime.setEnabled(false);
            } else {
                tvStartDate.setEnabled(true);
                tvStartTime.setEnabled(true);
            }
            // The switch is disabled in both branches, so the stored rental flag is shown but
            // cannot be toggled here.
            switchRental.setEnabled(false);
            tvEndDate.setText(DateFormatter.formatDateWithoutToday(mVehicle.getVehicleInfo().getRentalEndDate(), INPUT_DATE_FORMAT, OUTPUT_VIEW_DATE_FORMATE_M_D_YY));
            savedEndDate = DateFormatter.formatDateWithoutToday(mVehicle.getVehicleInfo().getRentalEndDate(), INPUT_DATE_FORMAT, OUTPUT_VIEW_DATE_FORMATE_M_D_YY);
            endDateStr = DateFormatter.formatDateWithoutToday(mVehicle.getVehicleInfo().getRentalEndDate(), INPUT_DATE_FORMAT, OUTPUT_API_DATE_FORMAT_MM_DD_YYYY);

            // Same rule for the end: a past end locks the end date and time fields.
            boolean isBeforeDateEnd = DateFormatter.convertStringToDate(mVehicle.getVehicleInfo().getRentalEndDate(), INPUT_DATE_FORMAT).before(new Date());
            if (isBeforeDateEnd) {
                tvEndDate.setEnabled(false);
                tvEndTime.setEnabled(false);
            } else {
                tvEndDate.setEnabled(true);
                tvEndTime.setEnabled(true);
            }
            // Times follow the same two-format split. For a stored time of 2:05:00 PM, the field
            // and savedStartTime get "2:05 PM" and startTimeStr gets "14:05:00".
            tvStartTime.setText(DateFormatter.vehicleConvertTime(mVehicle.getVehicleInfo().getRentalStartDate(), INPUT_DATE_FORMAT, OUTPUT_VIEW_TIME_FORMAT_H_MM_A));
            savedStartTime = DateFormatter.vehicleConvertTime(mVehicle.getVehicleInfo().getRentalStartDate(), INPUT_DATE_FORMAT, OUTPUT_VIEW_TIME_FORMAT_H_MM_A);
            startTimeStr = DateFormatter.vehicleConvertTime(mVehicle.getVehicleInfo().getRentalStartDate(), INPUT_DATE_FORMAT, OUTPUT_API_TIME_FOMRAT_HH_MM_SS);
            tvEndTime.setText(DateFormatter.vehicleConvertTime(mVehicle.getVehicleInfo().getRentalEndDate(), INPUT_DATE_FORMAT, OUTPUT_VIEW_TIME_FORMAT_H_MM_A));
            savedEndTime = DateFormatter.vehicleConvertTime(mVehicle.getVehicleInfo().getRentalEndDate(), INPUT_DATE_FORMAT, OUTPUT_VIEW_TIME_FORMAT_H_MM_A);
            endTimeStr = DateFormatter.vehicleConvertTime(mVehicle.getVehicleInfo().getRentalEndDate(), INPUT_DATE_FORMAT, OUTPUT_API_TIME_FOMRAT_HH_MM_SS);
        } else {
            switchRental.setChecked(false);
            switchRental.setEnabled(false);
            linearRental.setVisibility(View.GONE);
        }
        // isResidentPlanAdded becomes true only for a non-empty resident-eligible value.
        // residentPlanName copies the raw value, empty or null included.
        if (mVehicle != null && Utils.isNotNullOrEmpty(mVehicle.getVehicleInfo().getResidentEligible())) {
            isResidentPlanAdded = true;
        }
        if (mVehicle != null) {
            residentPlanName = mVehicle.getVehicleInfo().getResidentEligible();
        }
        // startDate is still the current moment here. It is moved back three days to set the
        // minimum and then forward three days to set the maximum, so the start picker allows only
        // the last three days through today and startDate ends where it began.
        mDateStartDialog = new DatePickerDialog(this, startDateListener, this.startDate.get(Calendar.YEAR), this.startDate.get(Calendar.MONTH), this.startDate.get(Calendar.DAY_OF_MONTH));
        this.startDate.add(Calendar.DATE, -3);
        mDateStartDialog.getDatePicker().setMinDate(this.startDate.getTimeInMillis());
        this.startDate.add(Calendar.DATE, 3);
        mDateStartDialog.getDatePicker().setMaxDate(this.startDate.getTimeInMillis());

        // The end picker opens on today and cannot go earlier. startDateListener replaces this
        // dialog after every start pick.
        mDateEndDialog = new DatePickerDialog(this, endDateListener, this.endDate.get(Calendar.YEAR), this.endDate.get(Calendar.MONTH), this.endDate.get(Calendar.DAY_OF_MONTH));
        this.mDateEndDialog.getDatePicker().setMinDate(endDate.getTimeInMillis());
        // Without the update flag, the update button is hidden and every editable field and the
        // switch are disabled. This overrides the past/future enabling chosen above.
        if (!isEditVehicleAllowed) {
            btnUpdateVehicle.setVisibility(View.GONE);
            tvPlateNumber.setEnabled(false);
            tvVehicleCountry.setEnabled(false);
            tvStateVehiclePlateInfo.setEnabled(false);
            tvVehicleMake.setEnabled(false);
            tvVehicleType.setEnabled(false);
            tvStartDate.setEnabled(false);
            tvEndDate.setEnabled(false);
            tvEndTime.setEnabled(false);
            tvStartTime.setEnabled(false);
            switchRental.setEnabled(false);
        }
        // Snapshots the switch for isRentalChanged and isFullFormValid. Nothing in this class
        // updates the snapshot later.
        if (switchRental.isChecked()) {
            isRentalChecked = true;
        } else {
            isRentalChecked = false;
        }
        if (!isDeleteVehicleAllowed) {
            btnRemoveVehicle.setVisibility(View.GONE);
        }

        tilCountryVehicleEdit = findViewById(R.id.tilCountryVehicleEdit);
        tilCountryVehicleEdit.setEndIconOnClickListener(null);
        tilStateVehicleEdit = findViewById(R.id.tilStateVehicleEdit);
        tilStateVehicleEdit.setEndIconOnClickListener(null);
        // With a cached response, this fills the view model lists synchronously, so the adapter
        // code just below sees them. Without one, the reads below see whatever the lists already
        // held, and onDynamicCacheUpdated rebuilds the make adapter and axle list when the fetch
        // finishes.
        changeCountryAndStateAndVehicleMake(mVehicle.getPlateInfo().getState());
        // The key set is copied here and again when fetched lists arrive. An absent value gives an
        // empty list.
        axleList = new ArrayList<>(vehicleViewModel.axles.getValue() != null ? vehicleViewModel.axles.getValue().keySet() : new ArrayList<>());
        tilMakeVehicleEdit = findViewById(R.id.tilMakeVehicleEdit);
        tilMakeVehicleEdit.setEndIconOnClickListener(null);
        // The make adapter holds only the makers map's key names. A picked make is read back as
        // the field text, not as a map value.
        ArrayAdapter<String> vehicleMakeAdapter = new ArrayAdapter<>(tvVehicleMake.getContext(), R.layout.item_default_spinner, new ArrayList<>(vehicleViewModel.makers.getValue() != null ? vehicleViewModel.makers.getValue().keySet() : new ArrayList<>()));
        tvVehicleMake.setAdapter(vehicleMakeAdapter);
        tvVehicleMake.setOnItemClickListener(this::handleMakeSelected);
        // post queues both calls on the main thread, so they run after onCreate returns.
        // onDynamicCacheUpdated calls the same two methods directly after a fetch.
        tvVehicleType.post(this::populateVehicleTypesList);
        tvNumberAxles.post(this::setupAxleList);
        // The error text and its container live inside the included layout, so they are looked up
        // through includeLayout instead of the activity root.
        includeLayout = findViewById(R.id.includeErrorDetailVehicle);
        tvVehicleEditError = includeLayout.findViewById(R.id.tvErrorMessage);
        llError = includeLayout.findViewById(R.id.llErrorMessage);
        // The update button starts disabled. It is re-enabled only by enableUpdateVehicleButton in
        // a listener or by the view model's button-state LiveData.
        btnUpdateVehicle.setEnabled(false);
        initClickListeners();
        // Both time pickers use a US-locale context and 12-hour mode, and open at the hour and
        // minute of startDate and endDate, which is the current time here. The dismiss listeners,
        // onPause and onDestroy switch back to the app locale.
        timeStartDialog = new TimePickerDialog(Utils.convertToUsLocale(this
        ), onTimeStartListener, startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE), false);
        timeEndDialog = new TimePickerDialog(Utils.convertToUsLocale(this), onTimeEndListener, endDate.get(Calendar.HOUR_OF_DAY), endDate.get(Calendar.MINUTE), false);
        timeStartDialog.setOnDismissListener(this::convertStartDialogLocale);
        timeEndDialog.setOnDismissListener(this::convertEndDialogLocale);
        // The show listeners let Utils style each dialog's positive and negative buttons once the
        // dialog is on screen.
        timeStartDialog.setOnShowListener(this::setStartTimeDialogButtons);
        timeEndDialog.setOnShowListener(this::setEndTimeDialogButtons);


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the app locale in case a time dialog was left open when the activity was
        // destroyed.
        Utils.convertToAppLocale(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the locale as in onDestroy and pauses the analytics lifecycle that onResume
        // restarts.
        Utils.convertToAppLocale(this);
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // Sends the screen state on every resume. showErrorMessage sends the same arguments but
        // puts the error message in the last slot.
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
                null,null);
    }

    /**
     * Only binds views. It must run before any code that reads these fields, and the
     * country/state/make layouts and error views are bound later in onCreate.
     */
    private void initUI() {
        toolbarVehiclePlateInfo = findViewById(R.id.toolbarVehiclePlateInfo);
        tvDetailVehicleName = findViewById(R.id.tvDetailVehicleName);
        switchRental = findViewById(R.id.switchRental);
        linearRental = findViewById(R.id.linearRental);
        tvVehiclePlate = findViewById(R.id.tvVehiclePlate);
        tvVehicleDate = findViewById(R.id.tvVehicleDate);
        tvVehicleAdded = findViewById(R.id.tvVehicleAdded);
        tvNumberAxles = findViewById(R.id.tvVehicleAxlesEdit);
        tilVehicleAxlesEdit = findViewById(R.id.tilVehicleAxlesEdit);
        ivCar = findViewById(R.id.ivCar);
        ivCarBadge = findViewById(R.id.ivCarBadge);
        tvPlateNumber = findViewById(R.id.tvPlateNumber);
        tvVehicleMake = findViewById(R.id.tvVehicleMake);
        tvVehicleType = findViewById(R.id.tvVehicleTypeEdit);
        tvStartDate = findViewById(R.id.startDate);
        tvEndDate = findViewById(R.id.endDate);
        tvStartTime = findViewById(R.id.startTime);
        tvEndTime = findViewById(R.id.endTime);
        tvVehicleCountry = findViewById(R.id.tvVehicleCountry);
        tvStateVehiclePlateInfo = findViewById(R.id.tvStateVehiclePlateInfo);
        btnUpdateVehicle = findViewById(R.id.btnUpdateVehicle);
        btnRemoveVehicle = findViewById(R.id.btnRemoveVehicle);
    }

    /**
     * With a cached dynamic response, fills the country/state lists and the four view model lists
     * at once and returns. Otherwise it observes SystemStatusViewModel for the cache-updated flag
     * and for errors, then requests the cache. Both observers are tied to this activity's
     * lifecycle.
     */
    private void changeCountryAndStateAndVehicleMake(String selectedState) {
        DynamicCacheResponse cacheModel = CacheSingleton.getInstance().getDynamicCacheResponse();
        if (cacheModel != null) {
            updateUIFromCache(cacheModel.getDynamicRes(), selectedState);
            vehicleViewModel.makers.setValue(ResponseUtils.getKeyValue(cacheModel.getDynamicRes().getVehicleMakeList()));
            vehicleViewModel.types.setValue(ResponseUtils.getKeyValue(cacheModel.getDynamicRes().getVehicleScreenClassPrivateList()));
            vehicleViewModel.axles.setValue(ResponseUtils.getKeyValue(cacheModel.getDynamicRes().getAxleTypeList()));
            vehicleViewModel.businessTypes.setValue(ResponseUtils.getKeyValue(cacheModel.getDynamicRes().getVehicleClassBusinessList()));
            return;
        }
        SystemStatusViewModel systemStatusViewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
        systemStatusViewModel.onUpdateDynamicCache.observe(this, isUpdated -> onDynamicCacheUpdated(selectedState, systemStatusViewModel, isUpdated));
        // The dispatcher receives this activity, the selected state and a number.
        // onErrorStateChanged has the matching (activity, state, ErrorState) shape.
        systemStatusViewModel.errorData.observe(this, new LiveDataDispatcher(this, selectedState, 18));
        systemStatusViewModel.getDynamicCache();

    }

    /**
     * Acts only when the flag is true. It reads the now-cached response, refills the four lists,
     * rebuilds the make adapter and axle list, reruns type and axle setup, then posts false.
     */
    private void onDynamicCacheUpdated(String selectedState, SystemStatusViewModel systemStatusViewModel, Boolean isUpdated) {
        if (isUpdated) {
            DynamicCacheResponse cacheModel = CacheSingleton.getInstance().getDynamicCacheResponse();
            updateUIFromCache(cacheModel.getDynamicRes(), selectedState);
            vehicleViewModel.makers.setValue(ResponseUtils.getKeyValue(cacheModel.getDynamicRes().getVehicleMakeList()));
            vehicleViewModel.types.setValue(ResponseUtils.getKeyValue(cacheModel.getDynamicRes().getVehicleScreenClassPrivateList()));
            vehicleViewModel.axles.setValue(ResponseUtils.getKeyValue(cacheModel.getDynamicRes().getAxleTypeList()));
            vehicleViewModel.businessTypes.setValue(ResponseUtils.getKeyValue(cacheModel.getDynamicRes().getVehicleClassBusinessList()));
            ArrayAdapter<String> vehicleMakeAdapter = new ArrayAdapter<>(tvVehicleMake.getContext(), R.layout.item_default_spinner, new ArrayList<>(vehicleViewModel.makers.getValue() != null ? vehicleViewModel.makers.getValue().keySet() : new ArrayList<>()));
            tvVehicleMake.setAdapter(vehicleMakeAdapter);
            axleList = new ArrayList<>(vehicleViewModel.axles.getValue() != null ? vehicleViewModel.axles.getValue().keySet() : new ArrayList<>());
            populateVehicleTypesList();
            setupAxleList();
            // The posted false reaches this same observer and takes no branch, so the refresh runs
            // once for each true value.
            systemStatusViewModel.onUpdateDynamicCache.postValue(Boolean.FALSE);
        }
    }

    /**
     * Static bridge that takes the host activity first and forwards the error to
     * onDynamicCacheError.
     */
    public static void onErrorStateChanged(VehicleDetailActivity activity, String selectedState, ErrorState errorState) {
        activity.onDynamicCacheError(selectedState, errorState);
    }

    /**
     * On a cache failure, the country and state lists are built with a null cache and the chosen
     * state. The ErrorState is ignored, and the view model lists are not filled.
     */
    private void onDynamicCacheError(String selectedState, ErrorState errorState) {
        updateUIFromCache(null, selectedState);
    }

    /**
     * Reads the vehicle from the extras and fills the fixed labels and fields. It also creates the
     * startDate/endDate Calendars that onCreate needs before it builds the pickers.
     */
    private void initRequiredData() {
        mIntent = getIntent();
        mBundleData = mIntent.getExtras();
        if (mBundleData != null) {
            mVehicle = mBundleData.getParcelable(EXTRA_VEHICLE);
            tvDetailVehicleName.setText(mVehicle.getFullPlateNameStateLeft());
            plateNumber = mVehicle.getFullPlateNameStateLeft();

        }
        // Limits plate input to 10 characters and to the plate-number character set. The delete
        // residency request reads this field's text.
        tvPlateNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), new SpecifiedCharFilterAddress(FilterType.PLATE_NUMBER)});
        // The plate field shows the vehicle's plate; the residency check on delete reads it.
        tvPlateNumber.setText(mVehicle.getPlateInfo().getNumber());
        tvVehiclePlate.setText(mVehicle.getFullPlateNameStateLeft());

        // The created date is read as "MM/dd/yyyy" and shown as "M/d/yy". A null or empty date
        // hides both the label and the value.
        if (mVehicle.getVehicleInfo().getCreatedDate() != null && !mVehicle.getVehicleInfo().getCreatedDate().isEmpty()) {
            tvVehicleDate.setText(Utils.getFormattedDateTime(mVehicle.getVehicleInfo().getCreatedDate(), "MM/dd/yyyy", "M/d/yy"));
            tvVehicleAdded.setVisibility(View.VISIBLE);
        } else {
            tvVehicleDate.setVisibility(View.GONE);
            tvVehicleAdded.setVisibility(View.GONE);
        }

        // The car icon is chosen from the type id and the stored rental flag. The badge is always
        // hidden on this screen.
        ivCar.setImageResource(Utils.getVehicleImageIcon(mVehicle.getVehicleInfo().getTypeId(), mVehicle.getVehicleInfo().getIsRental()));
        ivCarBadge.setVisibility(View.GONE);
        // Copy actions are turned off, and HideReturnsTransformationMethod shows the text
        // unmasked.
        tvPlateNumber.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());
        tvPlateNumber.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        // Case-insensitive substring search for the localized Canada string in the lowercased
        // country: "CANADA" matches, "USA" does not. The field then shows one of two strings, so
        // any non-Canadian country appears as the USA string.
        isCanada = Pattern.compile(Pattern.quote(getString(R.string.canada)), Pattern.CASE_INSENSITIVE).matcher(mVehicle.getPlateInfo().getCountry().toLowerCase()).find();
        tvVehicleCountry.setText(isCanada ? getString(R.string.canada) : getString(R.string.usa));
        // Baseline make. selectedVehicleMake stays null until handleMakeSelected runs, so an
        // untouched make counts as unchanged.
        savedVehicleMake = mVehicle.getVehicleInfo().getMake();
        tvVehicleMake.setText(savedVehicleMake); // pre-saved --update type later
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
    }

    private void initViewModels() {
        // Both view models are scoped to this activity through the same provider.
        vehicleViewModel = new ViewModelProvider(this).get(VehicleViewModel.class);
        transponderViewModel = new ViewModelProvider(this).get(TransponderViewModel.class);
    }

    private void initObservers() {
        // Update progress, update success, delete success, button enable state and errors all
        // arrive through these observers, bound to the activity lifecycle.
        vehicleViewModel.getProgressBarState().observe(this, this::handleUpdateProgress);
        vehicleViewModel.getUpdateVehicle().observe(this, this::showUpdateSuccess);
        vehicleViewModel.getDeleteVehicle().observe(this, this::handleVehicleDeleted);
        vehicleViewModel.getBtnState().observe(this, this::handleButtonState);
        vehicleViewModel.getErrorData().observe(this, this::showErrorMessage);
    }


    /**
     * The residency observers are registered here, not in initObservers, so initClickListeners
     * must run before any delete click can trigger the eligibility request.
     */
    private void initClickListeners() {
        switchRental.setOnCheckedChangeListener(onRentalListner);
        tvStartDate.setOnClickListener(this::showStartDateDialog);
        tvEndDate.setOnClickListener(this::showEndDateDialog);
        tvEndTime.setOnClickListener(this::showEndTimeDialog);
        tvStartTime.setOnClickListener(this::showStartTimeDialog);

        tvVehicleType.setOnItemClickListener(this::handleVehicleTypeItemSelected);
        btnUpdateVehicle.setOnClickListener(this::submitVehicleUpdate);
        btnRemoveVehicle.setOnClickListener(this::onDeleteButtonClicked);
        transponderViewModel.residencyProgressBarState.observe(this, this::handleResidencyProgress);
        transponderViewModel.residencyAccountResponse.observe(this, this::handleResidencyEligibility);

    }

    /**
     * After setSupportActionBar the action bar is non-null. The title is hidden, and toolbar
     * navigation goes through onBackPressed so the slide animation is applied.
     */
    private void connectToolbar(MaterialToolbar toolbarVehiclePlateInfo) {
        setSupportActionBar(toolbarVehiclePlateInfo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbarVehiclePlateInfo.setNavigationOnClickListener(this::onBackNavigation);
    }

    private void updateUIFromCache(DynamicCache dynamicResponse, String selectedState) {
        // A null or empty state defaults to "NY". The helper gets null for two view parameters and
        // no-op callbacks, so a country or state change in the form does not recompute the update
        // button.
        String state = selectedState == null || selectedState.isEmpty() ? "NY" : selectedState;
        CountryStateHelper.updateCountryAndStateLists(
                this,
                tvVehicleCountry,
                tvStateVehiclePlateInfo, null, null,
                tilStateVehicleEdit,
                dynamicResponse,
                state,
                new CountryStateHelper.OnCountryChangedListener() {
                    @Override
                    public void onCountryChanged(boolean isCanadaSelected) {

                    }

                    @Override
                    public void onStateChanged() {

                    }
                }
        );
    }

    private void showStartTimeDialog(View v) {
        timeStartDialog.show();
    }

    private void showEndTimeDialog(View v) {
        timeEndDialog.show();
    }

    /**
     * The start dialog keeps the three-days-back-to-today range set in onCreate.
     */
    private void showStartDateDialog(View v) {
        mDateStartDialog.show();
    }

    /**
     * startDateListener may have replaced mDateEndDialog, so this shows the latest instance with
     * its updated minimum date.
     */
    private void showEndDateDialog(View v) {
        mDateEndDialog.show();
    }

    /**
     * Shows the info dialog only when the switch is turned on. Panel visibility follows the switch
     * either way, and the update button is re-evaluated against the snapshot in isRentalChanged.
     */
    private CompoundButton.OnCheckedChangeListener onRentalListner = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                new InfoDialog(VehicleDetailActivity.this, getString(R.string.rental_or_loaner_vehicle), getString(R.string.ez_pass_rental_switch_text)).show();
            }
            if (isChecked) {
                linearRental.setVisibility(View.VISIBLE);
            } else {
                linearRental.setVisibility(View.GONE);
            }
            btnUpdateVehicle.setEnabled(enableUpdateVehicleButton());
        }
    };

    /**
     * Chooses the business or private type map by account type. From the first entry whose value
     * parses to the vehicle's type id, it sets the saved type name, the saved id and
     * selectedVehicleTypeId, then shows that name. Integer.parseInt throws on a non-numeric value.
     * Without a match, the three fields keep whatever they held.
     */
    private void populateVehicleTypesList() {
        List<String> vehicleTypesList;
        if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS")) {
            // The axle field is hidden in both account branches.
            tilVehicleAxlesEdit.setVisibility(View.GONE);
            vehicleTypesList = new ArrayList<>(vehicleViewModel.businessTypes.getValue() != null ? vehicleViewModel.businessTypes.getValue().keySet() : new ArrayList<>());
            if (vehicleViewModel != null && vehicleViewModel.businessTypes != null && vehicleViewModel.businessTypes.getValue() != null) {
                for (Map.Entry<String, String> entry : vehicleViewModel.businessTypes.getValue().entrySet()) {
                    // Example: with a map of "Sedan" to "2" and a stored type id of 2,
                    // savedVehicleType becomes "Sedan" and both ids become "2".
                    if (Integer.parseInt(entry.getValue()) == mVehicle.getVehicleInfo().getTypeId()) {
                        savedVehicleType = entry.getKey();
                        savedVehicleTypelId = entry.getValue();
                        // selectedVehicleTypeId starts equal to the saved id, so isFormDataChanged
                        // sees no type change until the user picks a different one.
                        selectedVehicleTypeId = entry.getValue();
                        break;
                    }
                }
            }
        } else {
            tilVehicleAxlesEdit.setVisibility(View.GONE);
            vehicleTypesList = new ArrayList<>(vehicleViewModel.types.getValue() != null ? vehicleViewModel.types.getValue().keySet() : new ArrayList<>());
            if (vehicleViewModel != null && vehicleViewModel.types != null && vehicleViewModel.types.getValue() != null) {
                for (Map.Entry<String, String> entry : vehicleViewModel.types.getValue().entrySet()) {
                    if (Integer.parseInt(entry.getValue()) == mVehicle.getVehicleInfo().getTypeId()) {
                        savedVehicleType = entry.getKey();
                        savedVehicleTypelId = entry.getValue();
                        selectedVehicleTypeId = entry.getValue();
                        break;
                    }
                }
            }
        }
        tvVehicleType.setText(savedVehicleType);

        // The adapter lists type names. handleVehicleTypeItemSelected maps the chosen name back to
        // an id through the same map.
        ArrayAdapter<String> vehicleTypesAdapter = new ArrayAdapter<>(tvVehicleAdded.getContext(), R.layout.security_spinner_row_item, android.R.id.text1, vehicleTypesList);
        tvVehicleType.setAdapter(vehicleTypesAdapter);
    }

    private void setupAxleList() {
        // Preselects the first axle name. An empty list leaves the field blank, and
        // createUpdateVehicleBody then sends an empty axle string for business accounts.
        tvNumberAxles.setText(!axleList.isEmpty() ? axleList.get(0) : "");
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(tvNumberAxles.getContext(), R.layout.item_default_spinner, axleList);
        tvNumberAxles.setAdapter(spinnerArrayAdapter);
    }

    /**
     * When the RESIDENT_DISCOUNTED flag is "Y", confirmation is left to the eligibility response,
     * and that request is sent only for PRIVATE accounts. Other account types get the plain
     * confirmation. Without the flag, or without a status response, the plain confirmation is shown.
     */
    private void onDeleteButtonClicked(View view) {

        StatusCallResponse statusCallResponse1 = statusCallResponse;
        if (statusCallResponse1 != null) {
            // This local shadows the residentPlanName field and holds the RESIDENT_DISCOUNTED
            // status-call value, compared with "Y" below.
            String residentPlanName = Utils.checkStatusCallInfo(statusCallResponse1, StatusCall.RESIDENT_DISCOUNTED);
            if (residentPlanName.equalsIgnoreCase("Y")) {
                String accountType = VehicleDetailActivity.this.accountType;
                if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("PRIVATE")) {
                    ResidencyAccountEligibilityModel residencyAccountEligibilityModel = new ResidencyAccountEligibilityModel();
                    // The request uses the current country, state and plate field texts with the
                    // DELETE_PLATE action and empty tag fields. The reply goes to
                    // handleResidencyEligibility, which opens the confirmation.
                    residencyAccountEligibilityModel.setPlateCountry(tvVehicleCountry.getText().toString());
                    residencyAccountEligibilityModel.setPlateState(tvStateVehiclePlateInfo.getText().toString());
                    residencyAccountEligibilityModel.setPlateNumber(tvPlateNumber.getText().toString());
                    residencyAccountEligibilityModel.setAction(Consts.DELETE_PLATE);
                    residencyAccountEligibilityModel.setIsTagReplacement("");
                    residencyAccountEligibilityModel.setTagCount("");
                    residencyAccountEligibilityModel.setTransponderNumber("");
                    transponderViewModel.getResidencyAccountEligibility(residencyAccountEligibilityModel);
                    // Returns so that no dialog opens until the eligibility response arrives.
                    return;
                }
            }
            // Quotes are stripped from the full plate name before it is put into the confirmation
            // text.
            confirmDialog(getString(R.string.ezpass_confirm_vehicle_delete_specific_plate, mVehicle.getFullPlateNameStateLeft().replace("\"", "")));
        } else {
            confirmDialog(getString(R.string.ezpass_confirm_vehicle_delete_specific_plate, mVehicle.getFullPlateNameStateLeft().replace("\"", "")));
        }
    }


    private void confirmDialog(String message) {
        // The dialog's single button calls requestVehicleDeletion with a context. Cancelling it
        // sends nothing.
        new CommonSingleButtonDialog((Context) this, getString(R.string.delete_vehicle), message, (CommonSingleButtonDialog.OnButtonClickedWithContext) this::requestVehicleDeletion).show();
    }


    public void requestVehicleDeletion(Context context) {
        // Deletion is keyed by the vehicle's row id alone. The response reaches
        // handleVehicleDeleted through the getDeleteVehicle LiveData.
        DeleteVehicleRequestModel body = new DeleteVehicleRequestModel(mVehicle.getVehicleInfo().getRowId());
        vehicleViewModel.deleteVehicle(body);
    }

    /**
     * A null response shows nothing. A case-insensitive "WARNING" status with a zone among the
     * four listed codes puts the residency message naming that zone, then a blank line, in front
     * of the normal confirmation. Any other status or zone gets the plain confirmation.
     */
    private void handleResidencyEligibility(ResidencyAccountEligibilityResponseModel o) {
        if (o != null) {
            o.getReasonCodeList();
            String planName = o.getResidencyZone();
            if (o.getStatus().equalsIgnoreCase("WARNING")) {
                String[] toCompare = {"SIR","RR","BR", "QR"};
                List<String> values = Arrays.asList(toCompare);
                if (values.contains(planName)) {
                    confirmDialog(getString(R.string.vehicle_delete_residency_plan_message,o.getResidencyZone()) + "\n\n" + getString(R.string.ezpass_confirm_vehicle_delete_specific_plate, mVehicle.getFullPlateNameStateLeft().replace("\"", "")));
                }else {
                    confirmDialog(getString(R.string.ezpass_confirm_vehicle_delete_specific_plate, mVehicle.getFullPlateNameStateLeft().replace("\"", "")));
                }
            }else {
                confirmDialog(getString(R.string.ezpass_confirm_vehicle_delete_specific_plate, mVehicle.getFullPlateNameStateLeft().replace("\"", "")));
            }
        }
    }

    private void submitVehicleUpdate(View view) {
        // The body is built from the fields as they stand at click time. Success arrives in
        // showUpdateSuccess.
        vehicleViewModel.updateVehicle(createUpdateVehicleBody());
    }

    /**
     * Static bridge taking the activity, dialog and clicked view. It forwards to confirmUpdate.
     */
    public static void onDialogButtonClick(VehicleDetailActivity activity, AlertDialog updateDialog, View view) {
        activity.confirmUpdate(updateDialog, view);
    }

    /**
     * Builds the body from the fields a second time and writes its plate and vehicle info into
     * mVehicle. It returns RESULT_UPDATED with the updated vehicle and one made from the info
     * objects before replacement, finishes, and then dismisses the dialog.
     */
    private void confirmUpdate(AlertDialog updateDialog, View view) {
        Vehicle savedVehicle = new Vehicle(mVehicle.getPlateInfo(), mVehicle.getVehicleInfo());
        UpdateVehicleRequestModel updateVehicleRequestModel = createUpdateVehicleBody();
        mVehicle.setPlateInfo(updateVehicleRequestModel.getPlateInfo());
        mVehicle.setVehicleInfo(updateVehicleRequestModel.getVehicleInfo());
        Intent resultIntent = new Intent();
        resultIntent.putExtra(RESULT_UPDATED_VEHICLE, mVehicle);
        resultIntent.putExtra(RESULT_SENT_VEHICLE, savedVehicle);
        setResult(RESULT_UPDATED, resultIntent);
        finish();
        updateDialog.dismiss();
    }

    private UpdateVehicleRequestModel createUpdateVehicleBody() {
        String plateCountry = tvVehicleCountry.getText().toString();
        // Normalizes the country: a case-insensitive match of "can" gives the Canada string and
        // anything else gives the USA string, so "Canada" maps to Canada and "USA" to USA.
        String plateCntry = Pattern.compile(Pattern.quote("can"), Pattern.CASE_INSENSITIVE).matcher(plateCountry.toLowerCase()).find() ? getString(R.string.canada) : getString(R.string.usa);
        String plateState = tvStateVehiclePlateInfo.getText().toString();
        // The plate number comes from the stored vehicle, not from the editable field, and is
        // trimmed. The same trimmed value also becomes the request's plate id below.
        String plateNumber = mVehicle.getPlateInfo().getNumber();
        String selectedAxle = tvNumberAxles.getText().toString();
        String trimPlateNumber = plateNumber.trim();
        // The plate type is fixed at "PASSENGER" for both account types.
        UpdatePlateInfo updatePlateInfo = new UpdatePlateInfo(plateCntry, trimPlateNumber, plateState, "PASSENGER");
        UpdateVehicleInfo updateVehicleInfo;
        if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS")) {
            String vehicleMakeName = selectedVehicleMake == null ? savedVehicleMake : selectedVehicleMake;
            String vehicleRowId = mVehicle.getVehicleInfo().getRowId();
            // Uses the picked id if it is set and numeric, otherwise "0". With nothing picked,
            // uses the saved id if numeric, otherwise "0". A picked "" from a missing map key
            // gives 0, and a null pick with a saved "2" gives 2.
            String vehicleTypeId = selectedVehicleTypeId != null ? Utils.isInteger(selectedVehicleTypeId) ? selectedVehicleTypeId : "0" : Utils.isInteger(savedVehicleTypelId) ? savedVehicleTypelId : "0";
            Integer vehicleTypeIdInt = Integer.valueOf(vehicleTypeId);
            Integer modelYear = mVehicle.getVehicleInfo().getYear();
            // Business accounts send the axle text. The private branch below sends null for it.
            // Both send the model as "OTHER" and keep the stored year.
            updateVehicleInfo = new UpdateVehicleInfo(vehicleMakeName, "OTHER", vehicleRowId, vehicleTypeIdInt, modelYear, selectedAxle);
        } else {
            String vehicleMakeName = selectedVehicleMake == null ? savedVehicleMake : selectedVehicleMake;
            String vehicleRowId = mVehicle.getVehicleInfo().getRowId();
            String vehicleTypeId = selectedVehicleTypeId != null ? Utils.isInteger(selectedVehicleTypeId) ? selectedVehicleTypeId : "0" : Utils.isInteger(savedVehicleTypelId) ? savedVehicleTypelId : "0";
            Integer vehicleTypeIdInt = Integer.valueOf(vehicleTypeId);
            Integer modelYear = mVehicle.getVehicleInfo().getYear();
            updateVehicleInfo = new UpdateVehicleInfo(vehicleMakeName, "OTHER", vehicleRowId, vehicleTypeIdInt, modelYear, null);
        }
        // The rental flag is sent as "true"/"false", unlike the stored "Y" that onCreate reads.
        updateVehicleInfo.setIsRental(switchRental.isChecked() ? "true" : "false");
        // Rental dates and times are sent only while the switch is on, using the API-format
        // strings kept by onCreate and the pickers.
        if (switchRental.isChecked()) {
            updateVehicleInfo.setEndDate(endDateStr);
            updateVehicleInfo.setEndTime(endTimeStr);
            updateVehicleInfo.setStartDate(startDateStr);
            updateVehicleInfo.setStartTime(startTimeStr);
        }
        String plateId = mVehicle.getPlateInfo().getNumber().trim();

        return new UpdateVehicleRequestModel(plateId, updatePlateInfo, updateVehicleInfo);
    }


    private void showUpdateSuccess(Object s) {
        // Reports the success screen by appending the success suffix to the add-vehicle screen
        // name.
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_addvehicle) + getString(R.string.success_screen),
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
                null,null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_success, null);
        MaterialButton btnOk = dialogLayout.findViewById(R.id.btnOk);
        TextView tvTitle = dialogLayout.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.vehicle_updated);
        builder.setView(dialogLayout);
        builder.setCancelable(false);
        // The dialog cannot be cancelled, so the activity finishes only through the OK button's
        // path.
        AlertDialog updateDialog = builder.create();
        // The listener receives this activity, the dialog and a number. onDialogButtonClick takes
        // the same activity and dialog and leads to confirmUpdate, which finishes with the result.
        btnOk.setOnClickListener(new NixieMultiClickListener(this, updateDialog, 26));
        updateDialog.show();
    }

    /**
     * Returns the vehicle as it was passed in, with RESULT_DELETED, and closes the screen. The
     * response body itself is not read.
     */
    private void handleVehicleDeleted(DeleteVehicleResponseModel s) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(RESULT_DELETED_VEHICLE, mVehicle);
        setResult(RESULT_DELETED, resultIntent);
        finish();
    }

    private void handleButtonState(Boolean aBoolean) {
        // Sets both buttons together from the view model, which can enable update without the form
        // checks in enableUpdateVehicleButton.
        btnRemoveVehicle.setEnabled(aBoolean);
        btnUpdateVehicle.setEnabled(aBoolean);

    }

    private void showErrorMessage(ErrorState errorState) {
        // Text that Utils detects as HTML is rendered in legacy mode, and anything else is shown
        // as is. Either way the error container becomes visible and the message is reported to
        // analytics.
        if (Utils.containsHtml(errorState.getErrorMessage())) {
            tvVehicleEditError.setText(HtmlCompat.fromHtml(errorState.getErrorMessage(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            tvVehicleEditError.setText(errorState.getErrorMessage());
        }
        llError.setVisibility(View.VISIBLE);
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
                null, errorState.getErrorMessage());
    }

    private boolean enableUpdateVehicleButton() {
        // Needs a change (a field pick or a switch toggle), non-blank type and make, and valid
        // rental values. For example, a new type with the switch off gives true, while the switch
        // on with an empty endDateStr gives false.
        return (isFormDataChanged() || isRentalChanged()) && isFullFormValid() && isRentalValid();
    }

    public boolean isRentalValid() {
        // With the switch off, rental values are ignored and the check passes. With it on, all
        // four API strings must be set and the Calendars must be in order.
        if (switchRental.isChecked()) {
            if (isRentalValid(startDateStr, endDateStr, startTimeStr, endTimeStr)) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    private boolean isRentalChanged() {
        // Compares the live switch with the onCreate snapshot, so toggling it twice counts as
        // unchanged.
        return isRentalChecked != switchRental.isChecked();
    }

    private boolean isRentalValid(CharSequence startDate, CharSequence endDate, CharSequence startTime, CharSequence endTime) {
        // The strings are only checked for being non-blank. The order check uses the
        // startDate/endDate Calendars, which keep their creation-time time of day and are moved
        // only by the date listeners, so picked times do not affect it. Equal instants pass.
        if (startDate != null && startDate.toString().trim().length() > 0 && endDate != null && endDate.toString().trim().length() > 0 && endTime != null && endTime.toString().trim().length() > 0 && startTime != null && startTime.toString().trim().length() > 0) {
            if (VehicleDetailActivity.this.startDate.getTimeInMillis() <= VehicleDetailActivity.this.endDate.getTimeInMillis()) {
                return true;
            } else
                return false;
        } else {
            return false;
        }
    }

    private boolean isFormDataChanged() {
        boolean isChanged = false;
        // Each pair counts only when both sides are non-null. A null type or make side sends a log
        // line through Utils.sendCrashlyticsLog and counts as unchanged.
        if (savedVehicleTypelId != null && selectedVehicleTypeId != null) {
            if (!savedVehicleTypelId.equals(selectedVehicleTypeId)) {
                isChanged = true;
            }
        } else {
            Utils.sendCrashlyticsLog("Selected vehicle type id or saved vehicle type id is null");
        }
        if (savedVehicleMake != null && selectedVehicleMake != null) {
            if (!savedVehicleMake.equals(selectedVehicleMake)) {
                isChanged = true;
            }
        } else {
            Utils.sendCrashlyticsLog("Selected vehicle make or saved vehicle make is null");
        }
        // Example: a savedStartTime of "2:05 PM" and a picked "2:30 PM" mark the form changed.
        // Picking the same time again gives an equal string, so nothing changes.
        if (switchRental.isChecked()) {
            if (savedStartDate != null && selectedNewStartDate != null) {
                if (!savedStartDate.equals(selectedNewStartDate)) {
                    isChanged = true;
                }
            }
            if (savedEndDate != null && selectedNewEndDate != null) {
                if (!savedEndDate.equals(selectedNewEndDate)) {
                    isChanged = true;
                }
            }
            if (savedStartTime != null && selectedNewStartTime != null) {
                if (!savedStartTime.equals(selectedNewStartTime)) {
                    isChanged = true;
                }
            }
            if (savedEndTime != null && selectedNewEndTime != null) {
                if (!savedEndTime.equals(selectedNewEndTime)) {
                    isChanged = true;
                }
            }
        }
        return isChanged;
    }

    private boolean isFullFormValid() {
        boolean isFormValid = true;
        // Type and make must be non-blank text.
        if (tvVehicleType.getText().toString().trim().length() == 0)
            isFormValid = false;
        if (tvVehicleMake.getText().toString().trim().length() == 0)
            isFormValid = false;

        // This rental check uses the onCreate snapshot isRentalChecked. isRentalValid() covers the
        // live switch.
        if (isRentalChecked && !isRentalValid(startDateStr, endDateStr, startTimeStr, endTimeStr)) {
            return false;
        }

        return isFormValid;
    }

    private void handleMakeSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The make is read from the field text, trimmed. Re-picking the saved make leaves the form
        // unchanged.
        selectedVehicleMake = tvVehicleMake.getText().toString().trim();
        btnUpdateVehicle.setEnabled(enableUpdateVehicleButton());
    }

    private void handleVehicleTypeItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS")) {
            // Maps the shown type name back to its id. A name missing from the map gives "", which
            // differs from the saved id and which createUpdateVehicleBody sends as 0.
            selectedVehicleTypeId = vehicleViewModel.businessTypes.getValue() != null ? vehicleViewModel.businessTypes.getValue().getOrDefault(tvVehicleType.getText().toString(), "") : "";
        } else {
            selectedVehicleTypeId = vehicleViewModel.types.getValue() != null ? vehicleViewModel.types.getValue().getOrDefault(tvVehicleType.getText().toString(), "") : "";
        }
        // Only a null id, for example a null map value, falls back to "458".
        selectedVehicleTypeId = selectedVehicleTypeId == null ? "458" : selectedVehicleTypeId;
        btnUpdateVehicle.setEnabled(enableUpdateVehicleButton());
    }

    private void handleUpdateProgress(Integer integer) {
        // Update and residency progress both drive the same shared dialog through
        // Utils.handleProgressBar.
        Utils.handleProgressBar(integer, dialog);
    }

    private void handleResidencyProgress(Integer integer) {
        Utils.handleProgressBar(integer, dialog);
    }

    private void convertStartDialogLocale(DialogInterface dialogInterface) {
        // Switches back from the US locale used while a time dialog is open.
        Utils.convertToAppLocale(this);
    }

    private void convertEndDialogLocale(DialogInterface dialogInterface) {
        Utils.convertToAppLocale(this);
    }

    private void setStartTimeDialogButtons(DialogInterface dialogInterface) {
        // Runs on every show, so each time a dialog opens its buttons are styled again.
        Utils.setPositiveNegativeButton(timeStartDialog, this);
    }

    private void setEndTimeDialogButtons(DialogInterface dialogInterface) {
        Utils.setPositiveNegativeButton(timeEndDialog, this);
    }

    private void onBackNavigation(View view) {
        // Routes toolbar navigation through onBackPressed so the slide-out animation is applied.
        onBackPressed();
    }

    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // DatePicker months are zero-based, so the index is raised by one for both string
            // forms.
            month = datePicker.getMonth() + 1;
            // Display form: month and day unpadded, year modulo 100. Month index 2 and day 5 give
            // "3/5/" followed by the year's last two digits.
            tvStartDate.setText(datePicker.getMonth() + 1 + "/" + datePicker.getDayOfMonth() + "/" + datePicker.getYear() % 100);
            selectedNewStartDate = datePicker.getMonth() + 1 + "/" + datePicker.getDayOfMonth() + "/" + datePicker.getYear() % 100;
            // API form is zero-padded with the four-digit year, so the same pick gives "03/05/"
            // followed by the full year.
            startDateStr = (month < 10 ? "0" + month : month) + "/" + (datePicker.getDayOfMonth() < 10 ? "0" + datePicker.getDayOfMonth() : datePicker.getDayOfMonth()) + "/" + datePicker.getYear();
            // set changes only the date fields and keeps the Calendar's existing time of day.
            // getTimeInMillis then makes the Calendar recompute its time. Its return value is not
            // used.
            startDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            startDate.getTimeInMillis();
            // A start on or after the current end clears every form of the end date, savedEndDate
            // included. After that, isFormDataChanged compares the next end pick against an empty
            // string.
            if (!startDate.before(endDate)) {
                tvEndDate.setText("");
                savedEndDate = "";
                selectedNewEndDate = "";
                endDateStr = "";
            }
            // endDate becomes a copy of the start moved one day ahead, so isRentalValid passes
            // until an end is picked. The rebuilt end picker opens on the start day and cannot go
            // before the day after it.
            endDate = (Calendar) startDate.clone();
            mDateEndDialog = new DatePickerDialog(VehicleDetailActivity.this, endDateListener, endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
            endDate.add(Calendar.DATE, +1);
            mDateEndDialog.getDatePicker().setMinDate(endDate.getTimeInMillis());
            // Recomputes the button with the new start and with any end values cleared above.
            btnUpdateVehicle.setEnabled(enableUpdateVehicleButton());
        }
    };
    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            month = datePicker.getMonth() + 1;
            // Same display form as the start date. endDateStr gets the padded API form.
            tvEndDate.setText(datePicker.getMonth() + 1 + "/" + datePicker.getDayOfMonth() + "/" + datePicker.getYear() % 100);
            selectedNewEndDate = datePicker.getMonth() + 1 + "/" + datePicker.getDayOfMonth() + "/" + datePicker.getYear() % 100;
            endDateStr = (month < 10 ? "0" + month : month) + "/" + (datePicker.getDayOfMonth() < 10 ? "0" + datePicker.getDayOfMonth() : datePicker.getDayOfMonth()) + "/" + datePicker.getYear();
            // Keeps endDate's existing time of day. After a start pick, that is the start's time
            // one day later.
            endDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            endDate.getTimeInMillis();
            btnUpdateVehicle.setEnabled(enableUpdateVehicleButton());
        }
    };

    private TimePickerDialog.OnTimeSetListener onTimeStartListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // The hour and minute are read from the picker view. The callback's own arguments are
            // ignored or overwritten.
            int hour = view.getHour();
            // The 24-hour value decides the marker before Utils converts it for Spanish.
            AM_PM = hour >= 12 ? "PM" : "AM";
            minute = view.getMinute();
            AM_PM = Utils.convertSpanishAmPm(AM_PM);
            // The display uses a 12-hour clock: hour 0 with an "AM" marker shows "12:MM AM", hours
            // 13 to 23 lose 12, and minutes are zero-padded. For example, 14:05 shows "2:05 PM"
            // and 0:30 shows "12:30 AM".
            tvStartTime.setText((AM_PM.equals("AM") && hour == 0 ? "12:" + (view.getMinute() >= 10 ? view.getMinute() : "0" + view.getMinute()) : (view.getHour() > 12 ? view.getHour() - 12 : view.getHour()) + ":" + (view.getMinute() >= 10 ? view.getMinute() : "0" + view.getMinute())) + " " + AM_PM);
            selectedNewStartTime = (AM_PM.equals("AM") && hour == 0 ? "12:" + (view.getMinute() >= 10 ? view.getMinute() : "0" + view.getMinute()) : (view.getHour() > 12 ? view.getHour() - 12 : view.getHour()) + ":" + (view.getMinute() >= 10 ? view.getMinute() : "0" + view.getMinute())) + " " + AM_PM;
            // The API form is a zero-padded 24-hour time with seconds fixed at zero, so 14:05
            // gives "14:05:00" and 0:30 gives "00:30:00". startDate is not changed.
            startTimeStr = (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":00";
            btnUpdateVehicle.setEnabled(enableUpdateVehicleButton());
        }
    };

    private TimePickerDialog.OnTimeSetListener onTimeEndListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Same conversions as the start listener, but writing to the end field,
            // selectedNewEndTime and endTimeStr. endDate is not changed either.
            int hour = view.getHour();
            AM_PM = hour >= 12 ? "PM" : "AM";
            minute = view.getMinute();
            AM_PM = Utils.convertSpanishAmPm(AM_PM);
            tvEndTime.setText((AM_PM.equals("AM") && hour == 0 ? "12:" + (view.getMinute() >= 10 ? view.getMinute() : "0" + view.getMinute()) : (view.getHour() > 12 ? view.getHour() - 12 : view.getHour()) + ":" + (view.getMinute() >= 10 ? view.getMinute() : "0" + view.getMinute())) + " " + AM_PM);
            selectedNewEndTime = (AM_PM.equals("AM") && hour == 0 ? "12:" + (view.getMinute() >= 10 ? view.getMinute() : "0" + view.getMinute()) : (view.getHour() > 12 ? view.getHour() - 12 : view.getHour()) + ":" + (view.getMinute() >= 10 ? view.getMinute() : "0" + view.getMinute())) + " " + AM_PM;
            endTimeStr = (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":00";
            btnUpdateVehicle.setEnabled(enableUpdateVehicleButton());
        }
    };



    // Static bridges for the merged-lambda dispatcher classes, which pass the host first.
    public static void onDynamicCacheUpdated(VehicleDetailActivity vehicleDetailActivity, String a0, SystemStatusViewModel a1, Boolean a2) {
        // Forwards the cache flag from SystemStatusViewModel to the instance handler along with
        // the state and view model.
        vehicleDetailActivity.onDynamicCacheUpdated(a0, a1, a2);
    }

    // Static entry points named as the merged-lambda dispatcher classes call them.
    public static void showUpdateSuccessDialog(VehicleDetailActivity a0, Object a1) {
        // Forwards the update result to the method that reports success and opens the success
        // dialog.
        a0.showUpdateSuccess(a1);
    }

    public static void onVehicleDeleted(VehicleDetailActivity a0, DeleteVehicleResponseModel a1) {
        // Forwards the delete response, which finishes the activity with RESULT_DELETED.
        a0.handleVehicleDeleted(a1);
    }

    public static void onButtonStateChanged(VehicleDetailActivity a0, Boolean a1) {
        // Forwards the view model's enable state to both action buttons.
        a0.handleButtonState(a1);
    }

    public static void showErrorState(VehicleDetailActivity a0, ErrorState a1) {
        a0.showErrorMessage(a1);
    }

    public static void onProgressStateChanged(VehicleDetailActivity a0, Integer a1) {
        // This bridge and the residency bridge below both end at the same shared progress dialog.
        a0.handleUpdateProgress(a1);
    }

    public static void onResidencyProgressChanged(VehicleDetailActivity a0, Integer a1) {
        a0.handleResidencyProgress(a1);
    }

    public static void onResidencyEligibilityResult(VehicleDetailActivity a0, ResidencyAccountEligibilityResponseModel a1) {
        // Forwards the eligibility response, which chooses the delete confirmation text.
        a0.handleResidencyEligibility(a1);
    }

    public static void onStartDateClicked(VehicleDetailActivity a0, View a1) {
        // The four picker bridges only open their dialogs. The listeners do the work when a value
        // is set.
        a0.showStartDateDialog(a1);
    }

    public static void onEndDateClicked(VehicleDetailActivity a0, View a1) {
        a0.showEndDateDialog(a1);
    }

    public static void onStartTimeClicked(VehicleDetailActivity a0, View a1) {
        a0.showStartTimeDialog(a1);
    }

    public static void onEndTimeClicked(VehicleDetailActivity a0, View a1) {
        a0.showEndTimeDialog(a1);
    }

    public static void onUpdateClicked(VehicleDetailActivity a0, View a1) {
        // Sends the update built from the fields at the moment of the click.
        a0.submitVehicleUpdate(a1);
    }

    public static void onDeleteClicked(VehicleDetailActivity a0, View a1) {
        // Starts the delete flow, with or without the residency check, as onDeleteButtonClicked
        // decides.
        a0.onDeleteButtonClicked(a1);
    }

    public static void onToolbarNavigationClicked(VehicleDetailActivity a0, View a1) {
        // Toolbar navigation goes through onBackPressed.
        a0.onBackNavigation(a1);
    }

    public static void onVehicleMakeSelected(VehicleDetailActivity a0, AdapterView a1, View a2, int a3, long a4) {
        // Records the make picked from the field text and re-evaluates the update button.
        a0.handleMakeSelected(a1, a2, a3, a4);
    }

    public static void onVehicleTypeSelected(VehicleDetailActivity a0, AdapterView a1, View a2, int a3, long a4) {
        // Maps the picked type name to an id and re-evaluates the update button.
        a0.handleVehicleTypeItemSelected(a1, a2, a3, a4);
    }

    public static void populateVehicleTypes(VehicleDetailActivity a0) {
        // Rebuilds the type list and resets the saved type values from the current map.
        a0.populateVehicleTypesList();
    }

    public static void setupAxleSpinner(VehicleDetailActivity a0) {
        // Rebuilds the axle adapter from axleList and preselects its first entry.
        a0.setupAxleList();
    }

    public static void convertStartDialogLocale(VehicleDetailActivity a0, DialogInterface a1) {
        // Both locale bridges restore the app locale after a time dialog closes.
        a0.convertStartDialogLocale(a1);
    }

    public static void convertEndDialogLocale(VehicleDetailActivity a0, DialogInterface a1) {
        a0.convertEndDialogLocale(a1);
    }

    public static void onStartTimeDialogShown(VehicleDetailActivity a0, DialogInterface a1) {
        // Both show bridges restyle the time dialog's buttons each time it opens.
        a0.setStartTimeDialogButtons(a1);
    }

    public static void onEndTimeDialogShown(VehicleDetailActivity a0, DialogInterface a1) {
        a0.setEndTimeDialogButtons(a1);
    }
}
