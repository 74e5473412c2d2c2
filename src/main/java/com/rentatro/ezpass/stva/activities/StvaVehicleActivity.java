/*
 * Collects one vehicle's plate, country and state, start and end dates and, for rentals, start and
 * end times, then sends it on one of three paths. In the logged-in flow an edit becomes a profile
 * update and a new vehicle becomes an add request, and either result closes the screen. In signup
 * the vehicle goes through the signup view model and is merged into the confirmation request held
 * by the SignUpBaseRequestModel singleton. In that list, currentVehicleIndex 0 or 1 means replace
 * a stored vehicle and 2 means append one. RxJava combineLatest chains over the field texts enable
 * the buttons, and date pickers bound the allowed ranges. onCreate must run first, because it
 * reads the intent extras and builds the dialogs, view models and observers that every handler
 * uses.
 */
package com.rentatro.ezpass.stva.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.InfoDialog;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.stva.StvaHomeViewModel;
import com.rentatro.ezpass.stva.StvaSignupViewModel;
import com.rentatro.ezpass.stva.datamodels.PaymentInfo;
import com.rentatro.ezpass.stva.datamodels.StvaAddVehicleRequest;
import com.rentatro.ezpass.stva.datamodels.StvaAddVehicleSignupRequest;
import com.rentatro.ezpass.stva.datamodels.StvaAddVehicleSignupResponse;
import com.rentatro.ezpass.stva.datamodels.StvaConfirmationRequest;
import com.rentatro.ezpass.stva.datamodels.StvaDataModel;
import com.rentatro.ezpass.stva.datamodels.StvaUpdateProfileRequest;
import com.rentatro.ezpass.stva.datamodels.StvaVehicle;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.CountryStateHelper;
import com.rentatro.ezpass.utils.FilterType;
import com.rentatro.ezpass.utils.GenericResult;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.ResponseUtils;
import com.rentatro.ezpass.utils.SpecifiedCharFilterAddress;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class StvaVehicleActivity extends SignupBaseSessionActivity  {
    /**
     * Intent extra key for the position of the vehicle being edited in the stored signup list;
     * onCreate reads it into currentVehicleIndex, keeping -1 when absent.
     */
    public static final String VEHICLE_INDEX = "VEHICLE_INDEX_KEY";
    /**
     * Intent extra key; with the login flow it makes addVehicle send a profile update instead of
     * an add request, and it locks both plate fields.
     */
    public static final String IS_EDIT_FLOW = "IS_EDIT_FLOW";
    /**
     * Intent extra key that selects the logged-in behaviour: account-creation-based end dates, no
     * "add another" button, and home view model requests.
     */
    public static final String IS_LOGIN_FLOW = "IS_LOGIN_FLOW";
    /**
     * Intent extra key for the Parcelable vehicle that prefills the form in the logged-in edit
     * flow.
     */
    public static final String STVA_VEHICLE = "STVA_VEHICLE";
    /**
     * Scratch value shared by both time listeners; each listener overwrites it before using it, so
     * it carries nothing from one pick to the next.
     */
    private String AM_PM;
    /**
     * Set to the moment onCreate ran; it seeds the first end-date dialog, the end time dialog, and
     * startDateListener when no end date has been chosen yet.
     */
    private Calendar endDate;
    private TextView textEndDate;
    private EditText tvEndDate;
    private EditText tvEndTime;
    private EditText tvStartDate;
    private EditText tvStartTime;
    private Calendar startDate;
    private TextInputEditText tvPlateNumberAdd;
    private TextInputEditText tvConfirmPlateNumberAdd;
    private MaterialAutoCompleteTextView tvCountryVehicle;
    private MaterialAutoCompleteTextView tvVehicleMakeAdd;
    private MaterialAutoCompleteTextView tvVehicleStateAdd;
    private MaterialAutoCompleteTextView tvVehicleTypeAdd;
    /**
     * Date strings sent to the API, in MM/dd/yyyy; the text fields show the same dates as M/d/yy.
     * For example, 03/05/2024 is shown as 3/5/24.
     */
    private String endDateStr;
    private String startDateStr;
    private SwitchMaterial switchRental;
    private TextInputLayout inputLayoutConfirmPlateNumber;
    private TextInputLayout endTimelayout;
    private TextInputLayout startTimelayout;
    /**
     * Times sent to the API, as 24-hour HH:mm:00 strings. They stay empty until a time is picked
     * or a vehicle is loaded.
     */
    private String endTimeStr = "" , startTimeStr ="";
    private LinearLayout linearRental;
    private boolean isLoginFlow = false;
    private boolean isEditFlow = false;
    private StvaSignupViewModel signupViewModel;
    private StvaHomeViewModel homeViewModel;
    private List<String> typeList;
    private List<String> makerList;
    private StvaVehicle stvaVehicle;
    private MaterialButton btnAdd;
    /**
     * Vehicles added locally in signup. After the first successful add it is set as the
     * confirmation request's vehicle list. onStart refills it from that stored list in the
     * edit-confirmation flow. In signup, a size above one makes both validators return true.
     */
    private final ArrayList<StvaVehicle> vehiclesAdded = new ArrayList<>();
    private MaterialButton btnAddAnotherVehicle;
    private boolean onNextClick = false; // in case user clicks on next not add
    private boolean inSignupLocalEditMode = false; // this is used to prevent add another vehicle clicked also used on back press
    /**
     * Makes clearData work only once per activity instance; every later call returns at once.
     */
    private boolean isDataClearedOnce = false;
    /**
     * Set from the "isCameForEdit" extra. It keeps the stored signup model on back, sends edits
     * instead of adds, and makes Next finish this screen instead of opening the details screen.
     */
    private boolean editConfirmationFlow = false;
    /**
     * Which stored signup vehicle the form refers to: 0 or 1 replace that entry, 2 appends a new
     * one, and -1 means none was given.
     */
    private int currentVehicleIndex = -1;
    private TextInputLayout tilStateVehiclePlateInfo;
    private DatePickerDialog mDateStartDialog, mDateEndDialog;
    private TimePickerDialog timeStartDialog, timeEndDialog;
    /**
     * Id of the vehicle loaded for editing; only the login edit path sends it back, in the profile
     * update.
     */
    private String vehicleIdForEdit;
    /**
     * Account creation date from the "account_creation" extra, parsed as MM/dd/yyyy. In the login
     * flow the six-month end-date window starts from it.
     */
    private String accountCreation;
    /**
     * Holds every validation subscription; onDestroy disposes them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * After a start date is picked, writes it through setStartDate and rebuilds the end dialog so
     * its minimum is the new start and its maximum is six months minus a day later. For example, a
     * start of 3/10/24 allows end dates from 3/10/24 through 9/9/24.
     */
    private final DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Date date = setStartDate(view.getDayOfMonth(), view.getMonth(), view.getYear());
            Calendar mEndCalendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("M/d/yy", Locale.ENGLISH);
            SimpleDateFormat sdfsend = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            mEndCalendar.setTime(date);
            // With no end date chosen yet, the new end dialog opens on the onCreate date.
            // Otherwise it opens on the stored end date, or on today if that string does not
            // parse.
            if (StringUtils.isEmpty(endDateStr)){
                mDateEndDialog = new DatePickerDialog(StvaVehicleActivity.this, endDateListener,
                        endDate.get(Calendar.YEAR),
                        endDate.get(Calendar.MONTH),
                        endDate.get(Calendar.DAY_OF_MONTH));
            }
            else {
                Calendar mEndCalendartemp = Calendar.getInstance();
                try {
                    Date date1 = sdfsend.parse(endDateStr);
                    Objects.requireNonNull(date1);
                    mEndCalendartemp.setTime(date1);
                }catch (Throwable t){
                    t.printStackTrace();
                }
                mDateEndDialog = new DatePickerDialog(StvaVehicleActivity.this, endDateListener,
                        mEndCalendartemp.get(Calendar.YEAR),
                        mEndCalendartemp.get(Calendar.MONTH),
                        mEndCalendartemp.get(Calendar.DAY_OF_MONTH));
            }
            DatePicker endDatePicker = mDateEndDialog.getDatePicker();
            endDatePicker.setMinDate(mEndCalendar.getTimeInMillis());

            // Calendar.add clamps to the month's last day, so a start of 8/31/23 gives 2/29/24
            // after six months and 2/28/24 after subtracting the day.
            mEndCalendar.add(Calendar.MONTH, 6);
            mEndCalendar.add(Calendar.DAY_OF_MONTH, -1);
            // When the field already has an end date, the picker moves to the window's last day if
            // the new start is after that end, or if that end falls past the window. Only the
            // picker moves; the end text and endDateStr keep their old value.
            if (!tvEndDate.getText().toString().isEmpty()) {
                try {
                    Date endDate = sdf.parse(tvEndDate.getText().toString());
                    if (date.after(endDate)) {
                        endDatePicker.updateDate(mEndCalendar.get(Calendar.YEAR),
                                mEndCalendar.get(Calendar.MONTH),
                                mEndCalendar.get(Calendar.DAY_OF_MONTH));
                    } else if (endDate.after(mEndCalendar.getTime())) {
                        endDatePicker.updateDate(mEndCalendar.get(Calendar.YEAR),
                                mEndCalendar.get(Calendar.MONTH),
                                mEndCalendar.get(Calendar.DAY_OF_MONTH));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            endDatePicker.setMaxDate(mEndCalendar.getTimeInMillis());
        }
    };

    /**
     * The end-date listener reads the picked date back from the picker and writes it through
     * setEndDate(day, month, year).
     */
    private final DatePickerDialog.OnDateSetListener endDateListener = this::onEndDatePicked;

    /**
     * Turns the picked 24-hour time into an h:mm AM/PM display and an HH:mm:00 API string. For
     * example, 0:05 shows as "12:05 AM" and is sent as "00:05:00"; 13:07 shows as "1:07 PM" and is
     * sent as "13:07:00"; 12:30 stays "12:30 PM".
     */
    private final TimePickerDialog.OnTimeSetListener onTimeStartListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Midnight is shown as 12 AM
            int hour = view.getHour();
            AM_PM = (hour >= 12) ? "PM" : "AM";
            int minutes = view.getMinute();
            // The midnight branch below compares the value returned by Utils.convertSpanishAmPm
            // with "AM".
            AM_PM = Utils.convertSpanishAmPm(AM_PM);
            tvStartTime.setText((AM_PM.equals("AM") && hour == 0 ? "12:" + (view.getMinute()>=10? view.getMinute()+"" : "0"+view.getMinute())
                    : ((view.getHour()>12)?  view.getHour()-12:view.getHour()) + ":" + (view.getMinute()>=10?view.getMinute()+"":"0"+view.getMinute())) + " " + AM_PM);
            startTimeStr = (hour<10?"0"+hour:hour)+":"+(minutes<10?"0"+minutes:minutes)+":00";
            // Every call to initValidation adds a new pair of combineLatest subscriptions; the
            // earlier ones stay active until onDestroy disposes them all.
            initValidation();
        }
    };
    /**
     * Same conversion as the start listener, but it fills the end time field and endTimeStr.
     */
    private final TimePickerDialog.OnTimeSetListener onTimeEndListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Midnight is shown as 12 AM
            int hour = view.getHour();
            AM_PM = (hour >= 12) ? "PM" : "AM";
            int minutes = view.getMinute();
            AM_PM = Utils.convertSpanishAmPm(AM_PM);
            tvEndTime.setText((AM_PM.equals("AM") && hour == 0 ? "12:" + (view.getMinute()>=10? view.getMinute()+"" : "0"+view.getMinute())
                    : ((view.getHour()>12)?  view.getHour()-12:view.getHour()) + ":" + (view.getMinute()>=10?view.getMinute()+"":"0"+view.getMinute())) + " " + AM_PM);
            endTimeStr = (hour<10?"0"+hour:hour)+":"+(minutes<10?"0"+minutes:minutes)+":00";
            initValidation();
        }
    };

    /**
     * Builds a request from the form and sends it on one of three paths. Any country text
     * containing the Canada string is sent as Canada; anything else is sent as USA. Both plate
     * entries are trimmed and upper-cased. Make, model, year and type are sent as the same fixed
     * values every time, whatever the make and type fields show.
     */
    private void addVehicle() {
        String country = getString(tvCountryVehicle.getText().toString().contains(getString(R.string.canada)) ? R.string.canada : R.string.usa);
        String state = tvVehicleStateAdd.getText().toString();
        String plateNumber = tvPlateNumberAdd.getText().toString().trim().toUpperCase();
        String confirmPlateNumber = tvConfirmPlateNumberAdd.getText().toString().trim().toUpperCase();
        if (isLoginFlow) {
            if (isEditFlow) {
                // Login edit: sends a single vehicle that carries vehicleIdForEdit, together with
                // an empty PaymentInfo. The stvaProfileUpdate observer then sets RESULT_OK and
                // finishes.
                StvaUpdateProfileRequest request = new StvaUpdateProfileRequest();
                List<StvaVehicle> stvaVehicles = new ArrayList<>();
                StvaVehicle stvaVehicleCust = new StvaVehicle();
                stvaVehicleCust.setLicensePlateNumber(plateNumber);
                stvaVehicleCust.setConfirmLicensePlateNumber(confirmPlateNumber);
                stvaVehicleCust.setPlateState(state);
                stvaVehicleCust.setCountryCode(country);
                stvaVehicleCust.setStartDate(startDateStr);
                stvaVehicleCust.setEndDate(endDateStr);
                stvaVehicleCust.setVehicleMake("OTHER");
                stvaVehicleCust.setVehicleType("72");
                stvaVehicleCust.setVehicleYear("2007");
                stvaVehicleCust.setVehicleId(vehicleIdForEdit);
                stvaVehicleCust.setVehicleModel("OTHER");
                stvaVehicleCust.setRentalVehicle(switchRental.isChecked()?"true":"false");
                stvaVehicleCust.setStarttime(startTimeStr);
                stvaVehicleCust.setEndtime(endTimeStr);
                stvaVehicles.add(stvaVehicleCust);
                request.setStvaVehicles(stvaVehicles);
                request.setPaymentInfo(new PaymentInfo());
                homeViewModel.profileUpdate(request);
            } else {
                // Login add: a passenger-plate request with no confirm plate. The stvaVehicleAdd
                // observer finishes with RESULT_OK.
                StvaAddVehicleRequest profileRequest = new StvaAddVehicleRequest();
                profileRequest.setPlateNumber(plateNumber);
                profileRequest.setPlateState(state);
                profileRequest.setPlateType("PASSENGER");
                profileRequest.setVehicleCountry(country);
                profileRequest.setVehicleStartdate(startDateStr);
                profileRequest.setVehicleEnddate(endDateStr);
                profileRequest.setVehicleMake("OTHER");
                profileRequest.setVehicleModel("OTHER");
                profileRequest.setVehicleYear("2007");
                profileRequest.setVehicleType("72");
                profileRequest.setIsRental(switchRental.isChecked()?"true":"false");
                profileRequest.setVehicleStartTime(startTimeStr);
                profileRequest.setVehicleEndTime(endTimeStr);


                homeViewModel.vehicleAdd(profileRequest);
            }
        } else {

            // Signup: the new vehicle is kept in the stvaVehicle field because
            // onVehicleAddResponse inserts that same object into the stored list once the call
            // returns.
            StvaAddVehicleSignupRequest signupRequest = new StvaAddVehicleSignupRequest();
            List<StvaVehicle> stvaVehicles = new ArrayList<>();
            stvaVehicle = new StvaVehicle();
            stvaVehicle.setLicensePlateNumber(plateNumber);
            stvaVehicle.setConfirmLicensePlateNumber(confirmPlateNumber);
            stvaVehicle.setPlateState(state);
            stvaVehicle.setCountryCode(country);
            stvaVehicle.setStartDate(startDateStr);
            stvaVehicle.setEndDate(endDateStr);
            stvaVehicle.setVehicleId("");
            stvaVehicle.setVehicleModel("OTHER");
            stvaVehicle.setRentalVehicle(switchRental.isChecked() ? "true" : "false");
            stvaVehicle.setStarttime(startTimeStr);
            stvaVehicle.setEndtime(endTimeStr);
            stvaVehicles.add(stvaVehicle);
            signupRequest.setStvaVehicles(stvaVehicles);
            signupRequest.setSource("MOBILE_APP");


            // The edit and add calls both report back through stvaAddVehicleSignup, which onCreate
            // routes to onVehicleAddResponse.
            if (editConfirmationFlow) {
                signupViewModel.vehicleSignupEdit(signupRequest);
            } else {
                signupViewModel.vehicleSignupAdd(signupRequest);
            }
        }
    }

    /**
     * Outside the edit-confirmation flow, leaving this screen replaces the shared signup data
     * model with a new empty one, so vehicles entered here are discarded.
     */
    private void backPressed() {
        if (!editConfirmationFlow) {
            SignUpBaseRequestModel.getInstance().setStvaDataModel(new StvaDataModel());
        }
        super.onBackPressed();
    }

    /**
     * Fills the country and state lists and the maker and type maps. When the singleton already
     * holds the dynamic cache, this happens at once. Otherwise it fetches the cache and waits for
     * the load or error callback. onCreate copies the map keys into typeList and makerList right
     * after calling this, so only the immediate branch fills those lists in time.
     */
    private void changeCountryAndState( String state) {
        DynamicCacheResponse dynamicCacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();

        if (dynamicCacheResponse != null) {
            updateUIFromCache(dynamicCacheResponse.getDynamicRes(), state);
            signupViewModel.makers.setValue(ResponseUtils.getKeyValue(dynamicCacheResponse.getDynamicRes().getVehicleMakeList()));
            signupViewModel.vehicleTypes.setValue(ResponseUtils.getKeyValue(dynamicCacheResponse.getDynamicRes().getVehicleClassPrivateList()));
        } else {
            // The observers stay attached to this activity's lifecycle; the error path still
            // rebuilds the lists, with a null cache.
            SystemStatusViewModel cacheViewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
            cacheViewModel.onUpdateDynamicCache.observe(this, aBoolean -> onDynamicCacheLoaded(state, cacheViewModel, aBoolean));
            cacheViewModel.errorData.observe(this, errorState -> onDynamicCacheError(state, errorState));
            cacheViewModel.getDynamicCache();
        }
    }

    /**
     * Resets the plate, rental and date/time fields and all four API strings, returns focus to the
     * plate field and moves both date pickers to today. Country, state, make and type keep their
     * values.
     */
    private void clearData() {
        if (isDataClearedOnce) {
            return;
        }

        tvPlateNumberAdd.setText("");
        tvConfirmPlateNumberAdd.setText("");
        switchRental.setChecked(false);
        tvStartDate.setText("");
        tvEndDate.setText("");
        tvStartTime.setText("");
        tvEndTime.setText("");
        endDateStr = "";
        startDateStr = "";
        startTimeStr = "";
        endTimeStr = "";

        tvConfirmPlateNumberAdd.clearFocus();
        tvPlateNumberAdd.requestFocus();
        final Calendar c = Calendar.getInstance();
        mDateStartDialog.getDatePicker().updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        mDateEndDialog.getDatePicker().updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        isDataClearedOnce = true;
    }

    /**
     * Locks a single field. A switch is only disabled. Text inputs also stop taking clicks and
     * focus. Dropdowns turn black and hide their box outline; this casts the view's grandparent to
     * TextInputLayout. Buttons get white text.
     */
    private void disableFields(View view) {
        if (view != null) {
            view.setEnabled(false);
            if (view instanceof SwitchMaterial) {
                return;
            }
            if (view instanceof TextInputEditText){
                view.setClickable(false);
                view.setFocusable(false);
                view.setFocusableInTouchMode(false);
            }
            if (view instanceof AutoCompleteTextView) {
                ((TextView) view).setTextColor(ContextCompat.getColor(this, R.color.black));
                if (view.getParent().getParent() != null) {
                    TextInputLayout textInputLayout = (TextInputLayout) view.getParent().getParent();
                    textInputLayout.setBoxStrokeColor(ContextCompat.getColor(this, R.color.white));
                    textInputLayout.setBoxStrokeWidth(0);

                }
            }
            if (view instanceof Button) {
                ((Button) view).setTextColor(ContextCompat.getColor(this, R.color.white));

            }
        }
    }

    /**
     * Signup flow: rebuilds the end dialog on today. Its minimum is the later of the chosen start
     * date and now, and its maximum is today plus six months minus a day. For example, on 3/15/24
     * the maximum is 9/14/24. Login flow: the window comes from the account creation date, through
     * setEndDate().
     */
    private void endDateValue() {
        if (!isLoginFlow) {
            final Calendar c = Calendar.getInstance();
            mDateEndDialog = new DatePickerDialog(StvaVehicleActivity.this, endDateListener,
                    c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));
            Calendar mEndCalendar = (Calendar) c.clone(); // Use a separate instance for the end date
            if (!tvStartDate.getText().toString().isEmpty()) {
                // The start text is parsed with the same M/d/yy pattern that setStartDate writes.
                long minDate = stringToCalendar(tvStartDate.getText().toString()).getTimeInMillis();
                long Now = Calendar.getInstance().getTimeInMillis();
                if(minDate > Now) {
                    mDateEndDialog.getDatePicker().setMinDate(minDate); // end date cannot be before a future start date
                }else mDateEndDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
            } else mDateEndDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
            mEndCalendar.add(Calendar.MONTH, 6);
            mEndCalendar.add(Calendar.DAY_OF_MONTH, -1);
            mDateEndDialog.getDatePicker().setMaxDate(mEndCalendar.getTimeInMillis());
            // Only updates the helper text under the end date to show the last allowed day.
            getFormattedDate(mEndCalendar.getTimeInMillis());
        } else setEndDate();
    }

    //Set Date as Text
    private void getFormattedDate(long date) {
        // Formats the window's last day as M/d/yy in the device locale and places it in the
        // localized hint sentence.
        String dateStr = new SimpleDateFormat("M/d/yy", Locale.getDefault()).format(new Date(date));
        textEndDate.setText(String.format(getString(R.string.you_can_select_an_end_date_up_to_6_months_after_the_account_creation_date), dateStr));
    }

    /**
     * Zero-pads an hour to two digits, so 7 gives "07" and 12 stays "12".
     */
    private String getHour(int endHour) {
        if(endHour > 9 ) return String.valueOf(endHour);
        return "0" + endHour;
    }

    /**
     * Combines the latest text of eight fields through isFormValid and drives btnAdd's enabled
     * state. Each textChanges stream emits its current text on subscription, so the buttons update
     * at once. In signup a second, identical chain drives "add another vehicle". isFormValid also
     * sets or clears the confirm-plate error, so every keystroke can change that message.
     */
    private void initValidation() {
        Observable<String> plateNumberObservable = RxTextView.textChanges(tvPlateNumberAdd).map(CharSequence::toString);
        InitialValueObservable<CharSequence> countryObservable = RxTextView.textChanges(tvCountryVehicle);
        InitialValueObservable<CharSequence> stateObservable = RxTextView.textChanges(tvVehicleStateAdd);
        InitialValueObservable<CharSequence> vehicleMakeObservable = RxTextView.textChanges(tvVehicleMakeAdd);
        InitialValueObservable<CharSequence> vehicleTypeObservable = RxTextView.textChanges(tvVehicleTypeAdd);
        Observable<String> confirmPlateNumberObservable = RxTextView.textChanges(tvConfirmPlateNumberAdd).map(CharSequence::toString);
        InitialValueObservable<CharSequence> startDateObservable = RxTextView.textChanges(tvStartDate);
        InitialValueObservable<CharSequence> endDateObservable = RxTextView.textChanges(tvEndDate);


        Observable<Boolean> combinedObservable = Observable.combineLatest(
                plateNumberObservable,
                countryObservable,
                stateObservable,
                vehicleMakeObservable,
                vehicleTypeObservable,
                confirmPlateNumberObservable,
                startDateObservable,
                endDateObservable,
                this::isFormValid
        );

        Disposable subscribe = combinedObservable.subscribe(btnAdd::setEnabled);
        if (!isLoginFlow) {
            Observable<Boolean> vehicleCombinedObservable = Observable.combineLatest(
                    plateNumberObservable,
                    countryObservable,
                    stateObservable,
                    vehicleMakeObservable,
                    vehicleTypeObservable,
                    confirmPlateNumberObservable,
                    startDateObservable,
                    endDateObservable,
                    this::isFormValid
            );
            disposables.add(vehicleCombinedObservable.subscribe(btnAddAnotherVehicle::setEnabled));
        }
        disposables.add(subscribe);
    }

    /**
     * The same pattern as initValidation, but only the four date and time fields feed
     * isRentalValid.
     */
    private void initValidationRental() {
        InitialValueObservable<CharSequence> startDate = RxTextView.textChanges(tvStartDate);
        InitialValueObservable<CharSequence> startTime = RxTextView.textChanges(tvStartTime);
        InitialValueObservable<CharSequence> endDate = RxTextView.textChanges(tvEndDate);
        InitialValueObservable<CharSequence> endTime = RxTextView.textChanges(tvEndTime);

        Observable<Boolean> combinedObservable = Observable.combineLatest(
                startDate,
                startTime,
                endDate,
                endTime,
                this::isRentalValid
        );

        Disposable subscribe = combinedObservable.subscribe(btnAdd::setEnabled);
        if (!isLoginFlow) {
            Observable<Boolean> vehicleCombinedObservable = Observable.combineLatest(
                    startDate,
                    startTime,
                    endDate,
                    endTime,
                    this::isRentalValid
            );
            disposables.add(vehicleCombinedObservable.subscribe(btnAddAnotherVehicle::setEnabled));
        }
        disposables.add(subscribe);
    }

    /**
     * Compares the exact text, so case matters here even though addVehicle later upper-cases both;
     * "abc" against "ABC" fails. The result sets or clears the confirm-plate error.
     */
    private boolean isConfirmPlateNumber(String plate, String confirmPlate) {
        if (!plate.toString().equals(confirmPlate.toString())) {
            Utils.setTextInputError(inputLayoutConfirmPlateNumber, getString(R.string.the_plate_number_and_confirm_plate_number_must_be_the_same));
            return false;
        } else {
            inputLayoutConfirmPlateNumber.setError(null);
            return true;
        }
    }

    /**
     * The dates must parse as M/d/yy with the start strictly before the end. For example, 3/1/24
     * to 3/1/24 fails and 3/1/24 to 3/2/24 passes; any parse error fails. Then both plates must be
     * non-blank and equal, and country and state must be non-empty. In signup, once vehiclesAdded
     * holds more than one vehicle, the result is true whatever the fields hold.
     */
    boolean isFormValid(String plateNumber, CharSequence country, CharSequence state, CharSequence vehicleMake,
                                CharSequence vehicleType, String confirmPlateNumber, CharSequence startDate, CharSequence endDate ) {
        SimpleDateFormat sdf = new SimpleDateFormat("M/d/yy", Locale.getDefault());
        boolean dateValidation = false;
        if (!startDate.toString().isEmpty() && !endDate.toString().isEmpty()) {
            try {
                Date startDateNew = sdf.parse(startDate.toString());
                Date endDateNew = sdf.parse(endDate.toString());
                if (startDateNew.equals(endDateNew) || startDateNew.after(endDateNew)){
                    dateValidation = false;
                } else if (startDateNew.before(endDateNew)) {
                    dateValidation = true;
                }
            }catch (Exception e){
                dateValidation = false;
            }
        }
        // A rental also needs both times; isRentalVehicle reads them straight from the fields, not
        // from the observed values.
        if (switchRental.isChecked()){
            dateValidation = isRentalVehicle(switchRental.isChecked(), tvStartTime.getText().toString(),tvEndTime.getText().toString()) && dateValidation;
        }
        else {
            dateValidation = (!startDate.toString().isEmpty() && !endDate.toString().isEmpty()) && dateValidation;
        }
        // Logs every evaluation, which means once for each text change.
        Log.e("TAG", "isFormValid: dateValidation "+dateValidation );
        // Because of short-circuiting, isConfirmPlateNumber runs only after both plates are
        // non-blank, so no mismatch error appears while either plate field is still blank.
        return (!plateNumber.toString().trim().isEmpty() && !confirmPlateNumber.toString().trim().isEmpty()
                && isConfirmPlateNumber(plateNumber, confirmPlateNumber)
                && country.toString().trim().length() > 0 && !state.toString().isEmpty() && dateValidation)
                || ((isLoginFlow) ? false : vehiclesAdded.size() > 1);
    }

    /**
     * True when the rental times are complete or the switch is off. In signup it is also true when
     * more than one vehicle is stored locally.
     */
    boolean isRentalValid(CharSequence startDate,CharSequence startTime ,CharSequence endDate , CharSequence endTime) {
        return isRentalVehicle(switchRental.isChecked(), startTime, endTime) || ((isLoginFlow) ? false : vehiclesAdded.size() > 1);
    }

    /**
     * A non-rental vehicle, or a rental with both times, passes and clears both time errors. A
     * missing start time fails and leaves the errors as they are. A missing end time alone fails
     * and clears only the start-time error.
     */
    private boolean isRentalVehicle(Boolean selected,CharSequence startTime, CharSequence endTime){
        if (!selected) {
            startTimelayout.setError(null);
            endTimelayout.setError(null);
            return true;
        } else if (!startTime.toString().isEmpty() && !endTime.toString().isEmpty()) {
            startTimelayout.setError(null);
            endTimelayout.setError(null);
            return true;
        } else if (startTime.toString().isEmpty()) {
            return false;
        } else if (endTime.toString().isEmpty()) {
            startTimelayout.setError(null);
            return false;
        } else return false;
    }

    /**
     * Only a true value loads the lists. Posting false afterwards means a later delivery of the
     * stored LiveData value skips the reload.
     */
    private void onDynamicCacheLoaded(String state, SystemStatusViewModel cacheViewModel, Boolean loaded) {
        if (loaded) {
            DynamicCacheResponse systemCache = CacheSingleton.getInstance().getDynamicCacheResponse();
            updateUIFromCache(systemCache.getDynamicRes(), state);
            signupViewModel.makers.setValue(ResponseUtils.getKeyValue(systemCache.getDynamicRes().getVehicleMakeList()));
            signupViewModel.vehicleTypes.setValue(ResponseUtils.getKeyValue(systemCache.getDynamicRes().getVehicleClassPrivateList()));
            cacheViewModel.onUpdateDynamicCache.postValue(false);
        }
    }

    /**
     * A failed fetch still builds the country and state lists, passing a null cache and the
     * requested state.
     */
    private void onDynamicCacheError(String state, ErrorState errorState) {
        updateUIFromCache(null, state);
    }

    private void onEndDatePicked(DatePicker view, int year, int month, int day) {
        setEndDate(view.getDayOfMonth(), view.getMonth(), view.getYear());
    }

    /**
     * Turning the switch on shows the rental explanation and reveals the rental time row; turning
     * it off leaves the row visible. Validation is re-subscribed in both cases.
     */
    void onRentalSwitchClicked(View v) {
        if (switchRental.isChecked()) {
            InfoDialog infoDialog = new InfoDialog(StvaVehicleActivity.this, getString(R.string.rental_or_loaner_vehicle), getString(R.string.rental_dialog_desc));
            infoDialog.show();
            linearRental.setVisibility(View.VISIBLE);
        }
        initValidation();
    }

    /**
     * Called by the home view model's progress state; the value is a View visibility constant.
     */
    void setProgressBarVisibility(Integer isvisible) {
        findViewById(R.id.progressBar).setVisibility(isvisible);
    }

    /**
     * A logged-in add has succeeded; returns RESULT_OK to the caller and closes the screen.
     */
    void onVehicleAddResult(GenericResult result) {
        setResult(RESULT_OK);
        finish();
    }

    void onProfileUpdateResult(GenericResult result) {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Case-insensitive comparison of the untrimmed plate text with the stored plate; a null
     * vehicle or a null plate counts as no match.
     */
    private boolean isSameVehiclePlate(StvaVehicle vehicle) {
        if (vehicle == null || vehicle.getLicensePlateNumber() == null) {
            return false;
        }
        return tvPlateNumberAdd.getText().toString().equalsIgnoreCase(vehicle.getLicensePlateNumber()); // when user enters same plate number
    }

    /**
     * Merges the vehicle just sent into the stored confirmation request. In edit mode it rejects a
     * plate equal to the other stored vehicle, then appends (index 2), overwrites index 0 when
     * only one is stored, or overwrites the current index. Otherwise it rejects a plate equal to
     * any stored one, appends to vehiclesAdded and makes that the stored list. After that it
     * either moves on (Next) or prepares the form.
     */
    void onVehicleAddResponse(StvaAddVehicleSignupResponse result) {
        StvaConfirmationRequest confirmationRequest = SignUpBaseRequestModel.getInstance().getStvaDataModel().getSignupConfirmationRequest();
        List<StvaVehicle> stvaVehicles = confirmationRequest.getStvaVehicles();
        if (inSignupLocalEditMode) {
            if (stvaVehicles != null && stvaVehicles.size() > 1) {
                // Index 0 checks against vehicle 1 and every other index checks against vehicle 0;
                // an append at index 2 therefore checks only the first vehicle.
                int otherIdx = (currentVehicleIndex == 0) ? 1 : 0;
                if (stvaVehicles.get(otherIdx).getLicensePlateNumber() != null && stvaVehicles.get(otherIdx).getLicensePlateNumber().equalsIgnoreCase(tvPlateNumberAdd.getText().toString())) {
                    showAlert(getString(R.string.this_plate_number_already_exist));
                    return;
                }
            }
            if (currentVehicleIndex == 2) {
                stvaVehicles.add(stvaVehicle);
            } else if (stvaVehicles.size() == 1) {
                currentVehicleIndex = 0;
                stvaVehicles.set(currentVehicleIndex, stvaVehicle);
            } else {
                stvaVehicles.set(currentVehicleIndex, stvaVehicle);
            }
        } else {
            // Null entries are skipped; a match shows an alert and nothing is stored.
            boolean isAlreadyExists = stvaVehicles.stream().filter(Objects::nonNull).anyMatch(this::isSameVehiclePlate);
            if (isAlreadyExists) {
                showAlert(getString(R.string.this_plate_number_already_exist));
                return;
            }
            vehiclesAdded.add(stvaVehicle);
            // Setting index 1 means a later back press in edit mode loads vehicle 0 rather than
            // leaving the screen.
            currentVehicleIndex = 1;
            btnAddAnotherVehicle.setVisibility(View.GONE);
            confirmationRequest.setStvaVehicles(vehiclesAdded);
        }
        if (onNextClick) {
            // in case user presses on next and not on add
            navigateToNextScreen();
        } else {
            // With two or more local vehicles the form switches to edit mode; with one, it is
            // cleared so a second vehicle can be entered.
            if (vehiclesAdded.size() > 1 ) {
                inSignupLocalEditMode = true;
            }else{
                clearData();
            }
        }

        // Written back even when the list was changed in place.
        SignUpBaseRequestModel.getInstance().getStvaDataModel().setSignupConfirmationRequest(confirmationRequest);
    }

    /**
     * btnAdd's handler ("Next" in signup): submit, then leave the screen once the response
     * arrives.
     */
    void onNextClicked(View view) {
        onNextClick = true;
        addVehicle();
    }

    /**
     * In edit mode the first tap only leaves edit mode, clears the form and hides the button, and
     * a later tap submits. clearData does nothing if it already ran once.
     */
    void onAddClicked(View v) {
        onNextClick = false;
        if (inSignupLocalEditMode) {
            inSignupLocalEditMode = false;
            clearData();
            btnAddAnotherVehicle.setVisibility(View.GONE);
        } else {
            addVehicle();
        }
    }

    /**
     * Rebuilds the end dialog before every show, so its range follows the current start date.
     */
    void onEndDateFieldClicked(View v) {
        endDateValue();
        mDateEndDialog.show();
    }

    /**
     * Used as the dismiss listener of the start time dialog, which onCreate builds with the
     * context returned by Utils.convertToUsLocale.
     */
    void onStartDateDialogEvent(DialogInterface d) {
        // Reset locale when the dialog is dismissed
        Utils.convertToAppLocale(this);
    }

    /**
     * Used as the dismiss listener of the end time dialog.
     */
    void onEndDateDialogEvent(DialogInterface d) {
        // Reset locale when the dialog is dismissed
        Utils.convertToAppLocale(this);
    }

    /**
     * Show listener: styles the dialog buttons through Utils.setPositiveNegativeButton once the
     * dialog is visible.
     */
    void onStartTimeDialogEvent(DialogInterface dialogInterface) {
        Utils.setPositiveNegativeButton(timeStartDialog, this);

    }

    /**
     * Errors from the home view model go to the base handler, and are then reported to analytics
     * with the error message under the logged-in or the signup screen names.
     */
    void handleHomeError(ErrorState errorState) {
        handleError(errorState);
        if (isLoginFlow) {
            AdobeCalls.trackStateAccountInfo(getString(R.string.tta_vehicle),
                    getString(R.string.tta_home_vehicle),
                    AdobeCalls.getLanguage(),
                    getString(R.string.home),
                    getString(R.string.landing_page),
                    AdobeCallsUtils.getUserType(),
                    AdobeCallsUtils.getFinancialStatus(),
                    AdobeCallsUtils.getPaymentType(),
                    AdobeCallsUtils.getAccStatus(),
                    "true", AdobeCallsUtils.getLoginMethodType(),
                    "false", null, errorState.getErrorMessage());

        } else {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.tta_vehicle),
                    getString(R.string.tta_signup),
                    AdobeCalls.getLanguage(),
                    getString(R.string.tta_signup),
                    getString(R.string.tta_account_setup),
                    errorState.getErrorMessage(), null);
        }
    }

    /**
     * Show listener for the end time dialog, with the same button styling.
     */
    void onEndTimeDialogEvent(DialogInterface dialogInterface) {
        Utils.setPositiveNegativeButton(timeEndDialog, this);
    }

    void setProgressBarVisibilityFromSignup(Integer value) {
        findViewById(R.id.progressBar).setVisibility(value);
    }

    /**
     * The same handling as handleHomeError, for signup view model errors.
     */
    void handleSignupError(ErrorState errorState) {
        handleError(errorState);
        if (isLoginFlow) {
            AdobeCalls.trackStateAccountInfo(getString(R.string.tta_vehicle),
                    getString(R.string.tta_home_vehicle),
                    AdobeCalls.getLanguage(),
                    getString(R.string.home),
                    getString(R.string.landing_page),
                    AdobeCallsUtils.getUserType(),
                    AdobeCallsUtils.getFinancialStatus(),
                    AdobeCallsUtils.getPaymentType(),
                    AdobeCallsUtils.getAccStatus(),
                    "true", AdobeCallsUtils.getLoginMethodType(),
                    "false", null, errorState.getErrorMessage());

        } else {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.tta_vehicle),
                    getString(R.string.tta_signup),
                    AdobeCalls.getLanguage(),
                    getString(R.string.tta_signup),
                    getString(R.string.tta_account_setup),
                    errorState.getErrorMessage(), null);
        }
    }

    void onStartDateClicked(View v) {
        mDateStartDialog.show();
    }

    void onEndTimeClicked(View view) {
        timeEndDialog.show();
    }

    void onStartTimeClicked(View view) {
        timeStartDialog.show();
    }

    /**
     * Preselects the first type name and attaches the list as the dropdown adapter; an empty list
     * changes nothing.
     */
    void populateTypeSpinner() {
        if (!typeList.isEmpty()) {
            tvVehicleTypeAdd.setText(typeList.get(0));
            ArrayAdapter<String> adapter = new ArrayAdapter<>(tvVehicleTypeAdd.getContext(), R.layout.item_default_spinner, typeList);
            tvVehicleTypeAdd.setAdapter(adapter);
        }
    }

    /**
     * Preselects the first maker name and attaches the list as the dropdown adapter; an empty list
     * changes nothing.
     */
    void populateMakeSpinner() {
        if (!makerList.isEmpty()) {
            tvVehicleMakeAdd.setText(makerList.get(0));
            ArrayAdapter<String> adapter = new ArrayAdapter<>(tvVehicleMakeAdd.getContext(), R.layout.item_default_spinner, makerList);
            tvVehicleMakeAdd.setAdapter(adapter);
        }
    }

    /**
     * Shows the display name whose map value equals the vehicle's stored type code, looked up in
     * vehicleTypes.
     */
    void populateTypeFromVehicle(StvaVehicle vehicle) {
        tvVehicleTypeAdd.setText(ResponseUtils.getKeyByValue(signupViewModel.vehicleTypes.getValue(), vehicle.getVehicleType()));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(tvVehicleTypeAdd.getContext(), R.layout.item_default_spinner, typeList);
        tvVehicleTypeAdd.setAdapter(adapter);
    }

    /**
     * Shows the display name whose map value equals the vehicle's stored make code, looked up in
     * makers.
     */
    void populateMakeFromVehicle(StvaVehicle vehicle) {
        tvVehicleMakeAdd.setText(ResponseUtils.getKeyByValue(signupViewModel.makers.getValue(), vehicle.getVehicleMake()));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(tvVehicleMakeAdd.getContext(), R.layout.item_default_spinner, makerList);
        tvVehicleMakeAdd.setAdapter(adapter);
    }

    /**
     * Disabling goes through disableFields, so the button also gets white text.
     */
    void disableAddButton(){
        disableFields(btnAdd);
    }

    /**
     * Setting edit mode first means onStart on the return trip treats the form as editing stored
     * vehicles. The edit-confirmation flow just closes instead of opening the details screen.
     */
    private void navigateToNextScreen() {
        inSignupLocalEditMode = true;
        if (editConfirmationFlow) {
            finish();
            return;
        }
        startActivity(new Intent(this, StvaAccountDetailsActivity.class));
    }

    /**
     * Copies a stored vehicle into every field and into the API strings, the id included; a null
     * vehicle leaves the form unchanged. In the login flow the plate is locked. A start date
     * before today also locks the start fields, state, country and rental switch and hides the
     * confirm plate. An end date before today locks the end fields. When both are past, every
     * field is dimmed and the save button is disabled 100 ms later.
     */
    private void populateVehicleData(StvaVehicle toLoad) {
        if (toLoad != null) {
            tvPlateNumberAdd.setText(toLoad.getLicensePlateNumber());
            tvConfirmPlateNumberAdd.setText(toLoad.getLicensePlateNumber());
            // Passing false to setText on the dropdowns sets the text without filtering, so no
            // suggestion list pops up.
            tvCountryVehicle.setText(toLoad.getCountryCode(),false);
            tvVehicleStateAdd.setText(toLoad.getPlateState(), false);
            changeCountryAndState( toLoad.getPlateState());
            // Posted to the views so the lookups run after the current main-thread message
            // finishes.
            tvVehicleTypeAdd.post(() -> populateTypeFromVehicle(toLoad));
            tvVehicleMakeAdd.post(() -> populateMakeFromVehicle(toLoad));
            tvStartDate.setText(Utils.formatStringRemoveInitialZero(toLoad.getStartDate()));
            tvEndDate.setText(Utils.formatStringRemoveInitialZero(toLoad.getEndDate()));
            switchRental.setChecked(toLoad.getRentalVehicle().equalsIgnoreCase("true"));
            tvStartTime.setText(Utils.convertTimeToAMPM(toLoad.getStarttime()));
            tvEndTime.setText(Utils.convertTimeToAMPM(toLoad.getEndtime()));
            startTimeStr = toLoad.getStarttime();
            endTimeStr = toLoad.getEndtime();
            startDateStr = toLoad.getStartDate();
            endDateStr = toLoad.getEndDate();
            vehicleIdForEdit = toLoad.getVehicleId();
            if (isLoginFlow) {
                disableFields(tvPlateNumberAdd);
                disableFields(tvConfirmPlateNumberAdd);
                boolean checkStartDate = Utils.isDateLessThanToday(toLoad.getStartDate());
                boolean checkEndDate = Utils.isDateLessThanToday(toLoad.getEndDate());
                if (checkStartDate) {
                    disableFields(tvStartDate);
                    disableFields(tvStartTime);
                    disableFields(tvVehicleStateAdd, false);
                    disableFields(tvCountryVehicle,false);
                    inputLayoutConfirmPlateNumber.setVisibility(View.GONE);
                    disableFields(switchRental);
                }
                if (checkEndDate) {
                    disableFields(tvEndDate);
                    disableFields(tvEndTime);
                }

                if (checkStartDate && checkEndDate){
                    disableFields(tvPlateNumberAdd, false);
                    disableFields(tvConfirmPlateNumberAdd, false);
                    disableFields(tvVehicleStateAdd, false);
                    disableFields(tvCountryVehicle, false);
                    disableFields(tvStartDate, false);
                    disableFields(tvEndDate, false);
                    disableFields(switchRental);
                    disableFields(tvStartTime, false);
                    disableFields(tvEndTime, false);
                    // The disable is queued on the main looper to run 100 ms later, not right
                    // away.
                    Handler handler = new Handler(getMainLooper());
                    handler.postDelayed(this::disableAddButton, 100);
                }
            }
        }
    }

    /**
     * Login-flow end window: the dialog opens on the account creation date (today if that is
     * missing or does not parse), with a minimum of today and a maximum of creation plus six
     * months minus a day. For example, a creation date of 01/15/2024 gives 7/14/24. An empty end
     * field raises a ParseException that is caught, so nothing else changes.
     */
    private void setEndDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("M/d/yy", Locale.ENGLISH);
        SimpleDateFormat sdfSend = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        Calendar mEndCalendar = Calendar.getInstance();
        try {
            if (accountCreation != null && !accountCreation.isEmpty()) {
                Date date = sdfSend.parse(accountCreation);
                Objects.requireNonNull(date);
                mEndCalendar.setTime(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (isLoginFlow) {
            mDateEndDialog = new DatePickerDialog(StvaVehicleActivity.this, endDateListener,
                    mEndCalendar.get(Calendar.YEAR),
                    mEndCalendar.get(Calendar.MONTH),
                    mEndCalendar.get(Calendar.DAY_OF_MONTH));
            c = (Calendar) mEndCalendar.clone(); // Use a separate instance for the end date
            c.add(Calendar.MONTH, 6);
            c.add(Calendar.DAY_OF_MONTH, -1);
            mDateEndDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
            mDateEndDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            getFormattedDate(c.getTimeInMillis());
        }
        try {
            Date endDate = sdf.parse(tvEndDate.getText().toString());
            // An end date past the window resets both the field and the picker to the window's
            // last day; for example, 8/1/24 against a 7/14/24 limit becomes 7/14/24.
            if (this.startDate.after(endDate) || endDate.after(c.getTime())) {
                setEndDate(c.get(Calendar.DAY_OF_MONTH),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.YEAR));
                mDateEndDialog.getDatePicker().updateDate(c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds nine days, so today counts as day one of ten; on 3/1 the last selectable start is 3/10.
     */
    private void setMaxDateTo10DaysAfterToday(DatePickerDialog datePickerDialog) {
        Calendar maxDateCalendar = Calendar.getInstance();
        maxDateCalendar.add(Calendar.DAY_OF_YEAR, 9);

        // Set the max date on the dialog's date picker
        datePickerDialog.getDatePicker().setMaxDate(maxDateCalendar.getTimeInMillis());
    }

    /**
     * Writes the start date twice: the field gets M/d/yy and startDateStr gets MM/dd/yyyy, so 5
     * March 2024 gives "3/5/24" and "03/05/2024". The returned Date keeps the current time of day,
     * because only year, month and day are set.
     */
    private Date setStartDate(int date, int month, int year) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, date);
        // Date format to be sent to the api
        SimpleDateFormat sdfSend = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        // Date format to be displayed in the text field
        SimpleDateFormat sdfTextField = new SimpleDateFormat("M/d/yy", Locale.getDefault());

        String outputDateStrSend = sdfSend.format(c.getTime());
        String outputDateStrTextField = sdfTextField.format(c.getTime());

        tvStartDate.setText(outputDateStrTextField);
        startDateStr = outputDateStrSend;
        return c.getTime();
    }

    /**
     * Parses M/d/yy in the default locale; SimpleDateFormat resolves a two-digit year into the
     * century around the current date. Returns null when the text does not parse.
     */
    public static Calendar stringToCalendar(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("M/d/yy");
        try {
            Date date = sdf.parse(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hands the (possibly null) cache and the state to select to CountryStateHelper, with country
     * and state callbacks that do nothing.
     */
    private void updateUIFromCache(DynamicCache dynamicCache, String s) {
        CountryStateHelper.updateCountryAndStateLists(this, tvCountryVehicle, tvVehicleStateAdd, null, null, tilStateVehiclePlateInfo, dynamicCache, s,
                new CountryStateHelper.OnCountryChangedListener(){
                    @Override
                    public void onCountryChanged(boolean allowEdit) {

                    }

                    @Override
                    public void onStateChanged() {

                    }
                });

    }

    /**
     * With one stored vehicle, or outside edit mode, back falls through to backPressed.
     */
    @Override
    public void onBackPressed() {
        // if back pressed in edit mode
        // With more than one stored vehicle and a non-zero index, back loads the first vehicle
        // instead of calling backPressed.
        if (inSignupLocalEditMode) {
            List<StvaVehicle> stvaVehicles = SignUpBaseRequestModel.getInstance().getStvaDataModel().getSignupConfirmationRequest().getStvaVehicles();
            if (stvaVehicles.size() > 1) {
                if (currentVehicleIndex == 0) {
                    backPressed();
                } else {
                    populateVehicleData(stvaVehicles.get(0));
                    currentVehicleIndex = 0;
                }
            } else {
                backPressed();
            }
        } else {
            backPressed();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stva_add_edit_vehicle);
        isLoginFlow = getIntent().getBooleanExtra(IS_LOGIN_FLOW, false);
        isEditFlow = getIntent().getBooleanExtra(IS_EDIT_FLOW, false);
        editConfirmationFlow = getIntent().getBooleanExtra("isCameForEdit", false);
        currentVehicleIndex = getIntent().getIntExtra(VEHICLE_INDEX, currentVehicleIndex);
        tvPlateNumberAdd = findViewById(R.id.tvPlateNumberAdd);
        tvConfirmPlateNumberAdd = findViewById(R.id.tvConfirmPlateNumberAdd);
        tvPlateNumberAdd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), new SpecifiedCharFilterAddress(FilterType.PLATE_NUMBER)});
        tvConfirmPlateNumberAdd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), new SpecifiedCharFilterAddress(FilterType.PLATE_NUMBER)});

        tilStateVehiclePlateInfo = findViewById(R.id.tilStateVehiclePlateInfo);
        tvVehicleMakeAdd = findViewById(R.id.tvVehicleMakeAdd);
        tvCountryVehicle = findViewById(R.id.tvCountryVehicle);
        tvVehicleStateAdd = findViewById(R.id.tvVehicleStateAdd);
        tvVehicleTypeAdd = findViewById(R.id.tvVehicleTypeAdd);
        tvStartDate = findViewById(R.id.startDate);
        tvEndDate = findViewById(R.id.endDate);
        tvStartTime = findViewById(R.id.startTime);
        tvEndTime = findViewById(R.id.endTime);
        textEndDate = findViewById(R.id.textEndDate);
        switchRental = findViewById(R.id.switchRental);
        linearRental = findViewById(R.id.linearRental);
        inputLayoutConfirmPlateNumber = findViewById(R.id.inputLayoutConfirmPlateNumber);
        endTimelayout = findViewById(R.id.endTimelayout);
        startTimelayout = findViewById(R.id.startTimelayout);
        NJZPASSApp.setTTASignUp(true);
        btnAdd = findViewById(R.id.btnSave);
        btnAddAnotherVehicle = findViewById(R.id.btnAddAnotherVehicle);
        AccessibilityUtil.setAccessibilityDelegate(switchRental);
        AccessibilityUtil.setAccessibilityDelegateForDigits(tvPlateNumberAdd);
        AccessibilityUtil.setAccessibilityDelegateForDigits(tvConfirmPlateNumberAdd);
        if (isLoginFlow) {
            AdobeCalls.trackStateAccountInfo(getString(R.string.tta_vehicle),
                    getString(R.string.tta_home_vehicle),
                    AdobeCalls.getLanguage(),
                    getString(R.string.home),
                    getString(R.string.landing_page),
                    AdobeCallsUtils.getUserType(),
                    AdobeCallsUtils.getFinancialStatus(),
                    AdobeCallsUtils.getPaymentType(),
                    AdobeCallsUtils.getAccStatus(), "true",
                    AdobeCallsUtils.getLoginMethodType(), "false",
                    null, null);
        } else {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.tta_vehicle),
                    getString(R.string.tta_signup),
                    AdobeCalls.getLanguage(),
                    getString(R.string.tta_signup),
                    getString(R.string.tta_account_setup),
                    null, null);
        }
        switchRental.setOnClickListener(this::onRentalSwitchClicked);
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();

        mDateStartDialog = new DatePickerDialog(StvaVehicleActivity.this, startDateListener,
                startDate.get(Calendar.YEAR),
                startDate.get(Calendar.MONTH),
                startDate.get(Calendar.DAY_OF_MONTH));
        mDateEndDialog = new DatePickerDialog(StvaVehicleActivity.this, endDateListener,
                endDate.get(Calendar.YEAR),
                endDate.get(Calendar.MONTH),
                endDate.get(Calendar.DAY_OF_MONTH));
        Calendar mStartCalendar = Calendar.getInstance();
        mStartCalendar.setTime(mStartCalendar.getTime());
        // For example, on 3/25 the earliest selectable start is 3/5.
        mStartCalendar.add(Calendar.DAY_OF_YEAR, -(20)); //minus the date from today
        DatePicker startDatePicker = mDateStartDialog.getDatePicker();
        startDatePicker.setMinDate(mStartCalendar.getTimeInMillis());
        setMaxDateTo10DaysAfterToday(mDateStartDialog);
        tvPlateNumberAdd.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10), new SpecifiedCharFilterAddress(FilterType.PLATE_NUMBER)});
        tvConfirmPlateNumberAdd.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10), new SpecifiedCharFilterAddress(FilterType.PLATE_NUMBER)});

        homeViewModel = new ViewModelProvider(this).get(StvaHomeViewModel.class);
        signupViewModel = new ViewModelProvider(this).get(StvaSignupViewModel.class);
        homeViewModel.progressBarState.observe(this, this::setProgressBarVisibility);
        homeViewModel.errorData.observe(this, this::handleHomeError);
        signupViewModel.progressBarState.observe(this, this::setProgressBarVisibilityFromSignup);
        signupViewModel.errorData.observe(this, this::handleSignupError);
        // USA is selected by default without opening the suggestion list; changeCountryAndState
        // below selects NY as the default state.
        tvCountryVehicle.setText(getString(R.string.usa),false);
        tvVehicleMakeAdd.setText(getString(R.string.make_brand));
        changeCountryAndState("NY");
        tvStartDate.setOnClickListener(this::onStartDateClicked);
        tvEndTime.setOnClickListener(this::onEndTimeClicked);
        tvStartTime.setOnClickListener(this::onStartTimeClicked);
        // The key sets are copied here, so maps set later by the cache callbacks do not reach
        // these lists; a null map gives an empty list.
        typeList = new ArrayList<>(signupViewModel.vehicleTypes.getValue() != null ? signupViewModel.vehicleTypes.getValue().keySet() : new ArrayList<>());
        tvVehicleTypeAdd.post(this::populateTypeSpinner);
        makerList = new ArrayList<>(signupViewModel.makers.getValue() != null ? signupViewModel.makers.getValue().keySet() : new ArrayList<>());
        tvVehicleMakeAdd.post(this::populateMakeSpinner);
        initValidation();
        homeViewModel.stvaVehicleAdd.observe(this, this::onVehicleAddResult);
        homeViewModel.stvaProfileUpdate.observe(this, this::onProfileUpdateResult);
        if (editConfirmationFlow) {
            inSignupLocalEditMode = true;
        }
        // Entering to add a third entry (index 2) starts from a blank form with no "add another"
        // button.
        if (editConfirmationFlow && currentVehicleIndex == 2) {
            clearData();
            btnAddAnotherVehicle.setVisibility(View.GONE);
        }
        if (editConfirmationFlow && currentVehicleIndex == 0) {
            // for edit on vehicle 1, hide add another vehicle
            btnAddAnotherVehicle.setVisibility(View.GONE);
        }
        signupViewModel.stvaAddVehicleSignup.observe(this, this::onVehicleAddResponse);

        // In signup btnAdd reads "Next" and submits then moves on; the second button adds or
        // clears for another vehicle.
        btnAdd.setOnClickListener(this::onNextClicked);
        btnAddAnotherVehicle.setOnClickListener(this::onAddClicked);
        if (!isLoginFlow) {
            setupToolbar(getString(R.string.add_a_vehicle));
            findViewById(R.id.includeStepView).setVisibility(View.VISIBLE);
            btnAdd.setText(getString(R.string.next));
            SignupBaseSessionActivity.setShouldShowPopup(false);
            btnAddAnotherVehicle.setText(R.string.add_another_vehicle);
        } else {
            setupToolbar(getString(R.string.add_vehicle_label));
            findViewById(R.id.add_vehicle_label).setVisibility(View.GONE);
            btnAddAnotherVehicle.setVisibility(View.GONE);
            SignupBaseSessionActivity.setShouldShowPopup(true);
            // Read before endDateValue runs below, because setEndDate bases the login end window
            // on it.
            accountCreation = getIntent().getStringExtra("account_creation");
            if (isEditFlow) {
                disableFields(tvPlateNumberAdd, false);
                disableFields(tvConfirmPlateNumberAdd, false);
                setupToolbar(getString(R.string.edit_vehicle));
                // A "N" value, in any case, hides the save button, so the vehicle can be viewed
                // but not changed.
                String isEligibleForEdit = getIntent().getStringExtra("VEHICLE_ELIGIBLE");
                if (isEligibleForEdit != null)
                    if (isEligibleForEdit.equalsIgnoreCase("N")) {
                        btnAdd.setVisibility(View.GONE);
                    }
                populateVehicleData((StvaVehicle)getIntent().getParcelableExtra(STVA_VEHICLE));

            }
        }

        tvEndDate.setOnClickListener(this::onEndDateFieldClicked);
        // Runs after any vehicle has been loaded, so in the login flow setEndDate can clamp the
        // loaded end date to the account window.
        endDateValue();

        // Both time dialogs open on the onCreate clock time in 12-hour mode, using the context
        // returned by Utils.convertToUsLocale.
        timeStartDialog = new TimePickerDialog(Utils.convertToUsLocale(this), onTimeStartListener, startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE), false);
        timeEndDialog = new TimePickerDialog(Utils.convertToUsLocale(this), onTimeEndListener, endDate.get(Calendar.HOUR_OF_DAY), endDate.get(Calendar.MINUTE), false);
        timeStartDialog.setOnDismissListener(this::onStartDateDialogEvent);
        timeEndDialog.setOnDismissListener(this::onEndDateDialogEvent);

        // Apply the button style once the dialog is shown
        timeStartDialog.setOnShowListener(this::onStartTimeDialogEvent);
        timeEndDialog.setOnShowListener(this::onEndTimeDialogEvent);
    }


    @Override
    public void onDestroy() {
        // Reset locale when activity is destroyed
        Utils.convertToAppLocale(this);
        // The field is final and set at construction, so this check only avoids disposing twice.
        if (disposables != null &&  !disposables.isDisposed()){
            disposables.dispose();
        }
        HideKeyboard.hideKeyboard(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Reset locale when activity is paused
        Utils.convertToAppLocale(this);
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
    }

    /**
     * Also runs when returning from the details screen, after navigateToNextScreen set edit mode.
     * "Add another" shows only while fewer than two vehicles are stored. In the edit-confirmation
     * flow (unless appending), the local list is refilled from the store and the current index is
     * loaded when it is in range.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (inSignupLocalEditMode) {
            List<StvaVehicle> stvaVehicles = SignUpBaseRequestModel.getInstance().getStvaDataModel().getSignupConfirmationRequest().getStvaVehicles();
            if (stvaVehicles.size() < 2) {
                btnAddAnotherVehicle.setVisibility(View.VISIBLE);
            } else {
                btnAddAnotherVehicle.setVisibility(View.GONE);
            }
            if (currentVehicleIndex !=2 && editConfirmationFlow) {
                vehiclesAdded.clear();
                vehiclesAdded.addAll(stvaVehicles);
                if (!vehiclesAdded.isEmpty()) {
                    if (currentVehicleIndex >=0 && currentVehicleIndex < vehiclesAdded.size())
                        populateVehicleData(vehiclesAdded.get(currentVehicleIndex));
                }
            }

        }

    }


    /**
     * Locks a field and dims its surrounding layout to 70% opacity. For dropdowns the surrounding
     * TextInputLayout is disabled as well; this casts the view's grandparent to TextInputLayout.
     */
    private void disableFields(View view, boolean isSignUp) {
        if (view!=null) {
            view.setEnabled(false);

            if (view instanceof TextInputEditText) {
                view.setClickable(false);
                view.setFocusable(false);
                view.setFocusableInTouchMode(false);
                ((TextInputLayout) view.getParent().getParent()).setAlpha(.7f);
            }
            if (view instanceof AutoCompleteTextView) {
                TextInputLayout parent = (TextInputLayout) view.getParent().getParent();
                parent.setAlpha(.7f);
                parent.setEnabled(false);
                parent.setClickable(false);
            }
            if (view instanceof Button) {
                ((Button) view).setTextColor(ContextCompat.getColor(this, R.color.white));

            }
        }
    }

    /**
     * Writes the end date twice: the field gets M/d/yy and endDateStr gets MM/dd/yyyy; day 14,
     * month index 6, year 2024 gives "7/14/24" and "07/14/2024".
     */
    private void setEndDate(int mDay, int mMonth, int mYear) {
        Calendar c2 = Calendar.getInstance();
        c2.set(mYear, mMonth, mDay);
        SimpleDateFormat sdfSend = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        SimpleDateFormat sdfTextField = new SimpleDateFormat("M/d/yy", Locale.getDefault());

        String outputDateStrSend = sdfSend.format(c2.getTime());
        String outputDateStrTextField = sdfTextField.format(c2.getTime());

        tvEndDate.setText(outputDateStrTextField);
        endDateStr = outputDateStrSend;
    }

    /**
     * Static entry points that forward to the private listener and methods of the given activity.
     */
    public static void onDateSelected(StvaVehicleActivity activity, DatePicker view, int year, int month, int day) {
        activity.startDateListener.onDateSet(view, year, month, day);
    }

    public static boolean matchesVehicle(StvaVehicleActivity activity, StvaVehicle vehicle) {
        return activity.isSameVehiclePlate(vehicle);
    }

    public static void onDynamicCacheUpdated(StvaVehicleActivity activity, String state, SystemStatusViewModel cacheViewModel, Boolean loaded) {
        activity.onDynamicCacheLoaded(state, cacheViewModel, loaded);
    }

    public static void onErrorState(StvaVehicleActivity activity, String state, ErrorState errorState) {
        activity.onDynamicCacheError(state, errorState);
    }
}
