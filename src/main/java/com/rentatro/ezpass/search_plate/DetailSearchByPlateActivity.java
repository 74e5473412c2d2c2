/*
 * Collects the extra details needed to find a toll bill for a licence plate and starts the next
 * step of the flow. In normal mode it reads a SearchByPlateModel from the intent and asks for last
 * name, house or building, zip code and travel date. Those values go to
 * viewModel.loginAnonymousAddress, and the LiveData results move on to
 * VerificationCellPhoneActivity. In error mode (IS_ERROR) it hides those fields and shows country,
 * state and phone inputs instead. It then sends a TextMeRequest through TextMeViewModel and
 * returns to LoginTypeMenuActivity on success. In both modes an RxBinding stream enables the bill
 * button, and onDestroy disposes that subscription.
 */
package com.rentatro.ezpass.search_plate;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.search_plate.model.ResponseModel;
import com.rentatro.ezpass.text_me.datamodels.SuccessResponse;
import com.rentatro.ezpass.model.states_model.StateModel;
import com.rentatro.ezpass.search_plate.model.LoginAnonymousAddRequest;
import com.rentatro.ezpass.search_plate.model.SearchByPlateModel;
import com.rentatro.ezpass.search_plate.security.SearchByPlateService;
import com.rentatro.ezpass.search_plate.viewmodel.SearchByPlateViewModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.text_me.datamodels.TextMeRequest;
import com.rentatro.ezpass.text_me.viewmodels.TextMeViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.DateFormatter;
import com.rentatro.ezpass.utils.DisableCopyingCallBack;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.ResponseUtils;
import com.rentatro.ezpass.utils.StateUtils;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.rentatro.ezpass.view_more_services.model.ViolationInfo;
import com.rentatro.ezpass.view_more_services.model.ViolationModel;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class DetailSearchByPlateActivity extends EZPassActivity {

    /**
     * Intent and bundle key for the SearchByPlateModel, both when this screen reads it and when it
     * is passed on to VerificationCellPhoneActivity.
     */
    public static String SEARCH_BY_PLATE = "SEARCH_BY_PLATE";
    public static String SEARCH_BY_STATE = "SEARCH_BY_STATE";
    /**
     * Bundle key under which realEndDateYear survives activity recreation.
     */
    private static String REAL_DATE_YEAR = "REAL_DATE_YEAR";
    /**
     * Starts at the current time and is moved back 1800 days to set the picker's lower bound.
     * endDateListener then overwrites its fields with each picked date.
     */
    private Calendar endDateCal;
    private LinearLayout errorLayout;
    private TextView errorMessage;
    private Button btnCancelDetailSBP;
    private Button btnViewBillDetailSBP;
    private ProgressBar pbViewBillDetail;
    private TextInputLayout ilLicensePlate;
    private TextInputLayout ilDateDetail;
    private TextInputEditText etLicensePlate;
    private TextInputEditText etLastNameDetailSBP;
    private TextInputEditText etPhoneNumber;
    private TextInputEditText etDateDetailPFT;
    private MaterialAutoCompleteTextView tvCountry;
    private MaterialAutoCompleteTextView tvState;
    private DatePickerDialog mDateEndDialog;
    private TextInputEditText etHouseBuilding;
    private TextInputEditText etZipCodeDetailSBP;
    private TextView tbSubHead;
    private LinearLayout errorTextLayout;
    /**
     * Each instance creates only one validation subscription, chosen by isError in onCreate, so
     * one field is enough to dispose it in onDestroy.
     */
    private Disposable disposable;
    private Dialog dialog;
    private SearchByPlateViewModel viewModel;
    private boolean isEZPass;
    private String plateCountry;
    private String plateState;
    private SearchByPlateModel searchByPlateModel;
    /**
     * Set to 5 for a USA plate and 6 for any other non-null country. It stays 0 when the country
     * is missing. The value drives the zip length filter, the keyboard type and the regex in
     * isZipValid.
     */
    private int zipCodeLength = 0;
    private String transNumber;
    /**
     * Year of the last date picked in the platform dialog, saved and restored with the instance
     * state.
     */
    private int realEndDateYear;
    private String plateNumber;
    /**
     * Token from the previous screen, sent with the anonymous address lookup in
     * handleViewBillClick.
     */
    private String addressToken;
    /**
     * Created only in error mode. The country and state pickers fill it before handleViewBillClick
     * adds plate, phone and date, so the pickers dereference it only on that path.
     */
    private TextMeRequest request;

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces en-US for both the default Locale and the resource configuration before the
        // layout is inflated. This also makes the later toLowerCase() and date formatting calls
        // behave the same on every device.
        Locale locale = new Locale("en", "US");
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        setContentView(R.layout.activity_detail_search_by_plate);

        setupToolbar(getString(R.string.closure_detail_title));

        dialog = Utils.createProgressBarDialog(this);

        isEZPass = getIntent().getBooleanExtra("IS_EZ_PASS", false);
        plateCountry = getIntent().getStringExtra("plate_country");
        plateState = getIntent().getStringExtra("plate_state");
        addressToken = getIntent().getStringExtra(Consts.ADDRESS_TOKEN);
        View errorView = findViewById(R.id.includeErrorDetailSearchByPlate);
        etLastNameDetailSBP = findViewById(R.id.etLastNameDetailSBP);
        etLicensePlate = findViewById(R.id.etLicensePlate);
        ilLicensePlate = findViewById(R.id.ilLicensePlate);
        etPhoneNumber = findViewById(R.id.etPhoneNumber);
        etHouseBuilding = findViewById(R.id.etHouseBuilding);
        etZipCodeDetailSBP = findViewById(R.id.etZipCodeDetailSBP);
        btnViewBillDetailSBP = findViewById(R.id.btnViewBillDetailSBP);
        pbViewBillDetail = findViewById(R.id.pbViewBillDetail);
        btnCancelDetailSBP = findViewById(R.id.btnCancelDetailSBP);
        ilDateDetail = findViewById(R.id.ilDateDetailPFT);
        etDateDetailPFT = findViewById(R.id.etDateDetailPFT);
        tbSubHead = findViewById(R.id.tbSubHead);

        errorMessage = errorView.findViewById(R.id.tvErrorMessage);
        errorLayout = errorView.findViewById(R.id.llErrorMessage);
        tvCountry = findViewById(R.id.acsPlateCountry);
        tvState = findViewById(R.id.acsPlateState);
        errorTextLayout = findViewById(R.id.errorTextLayout);

        viewModel = new ViewModelProvider(this).get(SearchByPlateViewModel.class);
        TextMeViewModel textMeViewModel = new ViewModelProvider(this).get(TextMeViewModel.class);
        // The IS_ERROR extra chooses between the two modes for the whole life of the screen. It is
        // captured again by the bill button's click listener below.
        boolean isError = getIntent().getBooleanExtra("IS_ERROR", false);
        if (!isError) {
            searchByPlateModel = getIntent().getParcelableExtra(SEARCH_BY_PLATE);
            if (searchByPlateModel != null) {
                // Zip length follows the plate country: "usa" (any case) gives 5 digits, and
                // anything else, for example "CAN", gives 6 characters.
                if (searchByPlateModel.getLicenseCountry() != null)
                    zipCodeLength = searchByPlateModel.getLicenseCountry().equalsIgnoreCase("usa") ? 5 : 6;
                else Utils.sendCrashlyticsLog("licenseCountry is null");

                if (searchByPlateModel.getLicensePlateNumber() != null)
                    plateNumber = searchByPlateModel.getLicensePlateNumber();
                else Utils.sendCrashlyticsLog("licensePlateNumber is null");

                if (searchByPlateModel.getLicenseState() != null)
                    plateState = searchByPlateModel.getLicenseState();
                else Utils.sendCrashlyticsLog("licenseState is null");

            } else Utils.sendCrashlyticsLog("searchByPlateModel is null");
        } else {
            request = new TextMeRequest();
            plateNumber = getIntent().getStringExtra("PLATE");
            etLicensePlate.setEnabled(true);
            // The country and state pickers are filled only when the previous screen sent both
            // values. Otherwise they stay empty and request keeps no country or state.
            if (plateState != null && plateCountry != null) {
                tvCountry.setText(plateCountry, false);
                tvState.setText(plateState, false);
                changeCountryAndState();
                setStatesCountryWise(plateCountry);
            }

            // Error mode marks the plate field with "plate not found". It hides the address fields
            // and the cancel button and shows the country, state and phone inputs the text-me
            // request needs.
            Utils.setTextInputError(ilLicensePlate, getString(R.string.plate_not_found));
            btnCancelDetailSBP.setVisibility(View.GONE);
            findViewById(R.id.ilLastNameDetailSBP).setVisibility(View.GONE);
            findViewById(R.id.tbSubHead).setVisibility(View.GONE);
            etHouseBuilding.setVisibility(View.GONE);
            etZipCodeDetailSBP.setVisibility(View.GONE);
            findViewById(R.id.errorTextLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.stateCountryLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.phoneCheckLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.ilPhoneNumber).setVisibility(View.VISIBLE);

            initValidationForError();
        }

        // Shows the plate as "<state> <number>". In normal mode both parts come from the
        // SearchByPlateModel, and in error mode from the PLATE and plate_state extras.
        etLicensePlate.setText(plateState + " " + plateNumber);
        etDateDetailPFT.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());

        EditTextUtils.disableCopy(etHouseBuilding, true);
        EditTextUtils.disableCopy(etLastNameDetailSBP, false);
        EditTextUtils.disableCopy(etZipCodeDetailSBP, false);

        // Zip code input is upper-cased as it is typed
        etZipCodeDetailSBP.setFilters(new InputFilter[]{new InputFilter.LengthFilter(zipCodeLength), (source, start, end, dest, dstart, dend) -> source.toString().toUpperCase()});
        // A 5-character zip gets a numeric keyboard, and other lengths get a text keyboard for
        // alphanumeric postal codes.
        etZipCodeDetailSBP.setInputType(zipCodeLength == 5 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        endDateCal = Calendar.getInstance();

        // The dialog opens on today because it reads endDateCal before the 1800-day shift below.
        // Swapping these steps would make the dialog open on the minimum date.
        mDateEndDialog = new DatePickerDialog(this, endDateListener, endDateCal.get(Calendar.YEAR), endDateCal.get(Calendar.MONTH), endDateCal.get(Calendar.DAY_OF_MONTH));

        // Travel dates are limited to the last 1800 days up to now. For example, picking today is
        // allowed but a date 1801 days ago is not selectable.
        endDateCal.add(Calendar.DATE, -1800);
        mDateEndDialog.getDatePicker().setMinDate(endDateCal.getTimeInMillis());
        mDateEndDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        MaterialDatePicker.Builder<Long> datePickerBuilder = MaterialDatePicker.Builder.datePicker();
        datePickerBuilder.setTitleText(getString(R.string.end_date));

        MaterialDatePicker<Long> materialDialog = datePickerBuilder.build();

        materialDialog.addOnPositiveButtonClickListener(this::onTravelDateSelected);

        // Progress state 0 hides the bill button and the progress dialog, and any other value
        // shows both.
        viewModel.ptbInvoiceProgressBarState.observe(this, this::updateBillButtonAndProgress);
        etDateDetailPFT.setOnClickListener(this::showDateDialog);

        viewModel.errorData.observe(this, this::handleErrorResponse);
        viewModel.ptbInvoiceResult.observe(this, this::handlePtbInvoices);
        viewModel.violationResult.observe(this, this::handleViolationPair);
        viewModel.ptbTokenResult.observe(this, responseModel -> {
        });
        // isError is passed through so the same button either posts the address lookup or sends
        // the text-me request.
        btnViewBillDetailSBP.setOnClickListener(v -> onViewBillClicked(this, isError, textMeViewModel, v));

        btnCancelDetailSBP.setOnClickListener(this::navigateToSearchByPlate);

        // Security-code progress shares the bill button and the progress dialog with the invoice
        // progress observer.
        viewModel.ptbSecurityCodeProgressBarState.observe(this, isActive -> applyBillButtonVisibilityOnly(isActive));

        // A token response leads straight to the cell-phone verification screen, carrying that
        // token along.
        viewModel.responseResult.observe(this, this::onTokenResponse);

        textMeViewModel.getProgressBarState().observe(this, this::updateBillButtonState);
        textMeViewModel.getResponse().observe(this, this::handleTextMeResponse);
        disableCopyPhoneNumber(etPhoneNumber);
        // Error mode has its own check (initValidationForError); this one needs the hidden name/zip fields.
        if (!isError) initValidation();
    }

    /**
     * Blocks the copy menu on the phone field, shows its text in plain form, and lets the platform
     * watcher add phone formatting while typing. Digits are extracted again in
     * handleViewBillClick.
     */
    private void disableCopyPhoneNumber(TextInputEditText etPhoneNumber) {

        etPhoneNumber.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());
        etPhoneNumber.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        etPhoneNumber.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
    }

    /**
     * Value 0 hides the bill button, and the same value is handed unchanged to
     * Utils.handleProgressBar for the dialog.
     */
    void applyBillButtonVisibilityOnly(Integer isActive) {
        btnViewBillDetailSBP.setVisibility(isActive == 0 ? View.GONE : View.VISIBLE);
        Utils.handleProgressBar(isActive, dialog);
    }

    /**
     * Copies the picked day into endDateCal and writes it to the date field as M/dd/yyyy, for
     * example 3/05/2024. Writing the field fires the RxTextView stream and so revalidates the
     * form.
     */
    private final DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            endDateCal.set(Calendar.YEAR, year);
            endDateCal.set(Calendar.MONTH, monthOfYear);
            endDateCal.set(Calendar.DATE, dayOfMonth);
            realEndDateYear = year;
            etDateDetailPFT.setText(DateFormatter.formatDate(endDateCal.getTimeInMillis(), "M/dd/yyyy"));
        }
    };


    @Override
    public void onPause() {
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Restores the picked year before the superclass restores view state.
        realEndDateYear = savedInstanceState.getInt(REAL_DATE_YEAR);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // The two modes report different analytics page names, chosen by the IS_EZ_PASS extra.
        if (!isEZPass)
            AdobeCalls.trackStateBeforeLogin(getString(R.string.tollby_mail), getString(R.string.tollsby_mail), AdobeCalls.getLanguage(), getString(R.string.tollsby_mail), getString(R.string.tollsby_mail), null, null);
        else
            AdobeCalls.trackStateBeforeLogin(getString(R.string.search_tollby_mail), getString(R.string.search_viiolation), AdobeCalls.getLanguage(), getString(R.string.search_viiolation), getString(R.string.search_viiolation), null, null);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        savedInstanceState.putInt(REAL_DATE_YEAR, realEndDateYear);
        super.onSaveInstanceState(savedInstanceState);
    }

    private void initValidationForError() {
        // Error-mode check. combineLatest emits only after all five fields have emitted once,
        // which RxTextView does on subscribe. The button is then enabled only while plate,
        // country, state, phone and date are all non-empty.
        Observable<Boolean> fullNameValidation = Observable.combineLatest(RxTextView.textChanges(etLicensePlate), RxTextView.textChanges(tvCountry), RxTextView.textChanges(tvState), RxTextView.textChanges(etPhoneNumber), RxTextView.textChanges(etDateDetailPFT), (cs1, cs2, c3, c4, c5) -> validateErrorForm(this, cs1, cs2, c3, c4, c5));

        disposable = fullNameValidation.subscribe(btnViewBillDetailSBP::setEnabled);
    }

    /**
     * Opens verification for an invoice result. The transaction number is added only when it is
     * non-null and non-empty, so the next screen can tell that it is absent.
     */
    public void startCellPhoneVerification(PTBInvoices model) {

        Intent myIntent = new Intent(this, VerificationCellPhoneActivity.class);

        Bundle bundle = new Bundle();
        bundle.putParcelable(VerificationCellPhoneActivity.PTB_INVOICES, model);
        bundle.putString(SecurityCodeActivity.LICENSE_PLATE, searchByPlateModel.getLicensePlateNumber());
        if (model.getTransactionReferenceNumber() != null && !model.getTransactionReferenceNumber().isEmpty())
            bundle.putString(SecurityCodeActivity.TRANS_NUMBER, model.getTransactionReferenceNumber());
        bundle.putBoolean("IS_EZ_PASS", isEZPass);
        bundle.putParcelable(SEARCH_BY_PLATE, searchByPlateModel);
        myIntent.putExtras(bundle);

        startActivity(myIntent);
    }

    /**
     * Same hand-off for a violation result. The second LICENSE_PLATE put replaces the first, so
     * the bundle carries plateNumber.
     */
    public void startCellPhoneVerifications(Pair<ViolationInfo, ViolationModel> model) {
        Intent myIntent = new Intent(this, VerificationCellPhoneActivity.class);

        Bundle bundle = new Bundle();
        bundle.putParcelable("DETAIL_VIOLATION", model.second);

        bundle.putString(SecurityCodeActivity.LICENSE_PLATE, searchByPlateModel.getLicensePlateNumber());
        if (model.second.getTransactionReferenceNumber() != null && !model.second.getTransactionReferenceNumber().isEmpty())
            bundle.putString(SecurityCodeActivity.TRANS_NUMBER, model.second.getTransactionReferenceNumber());
        bundle.putString(SecurityCodeActivity.LICENSE_PLATE, plateNumber);
        bundle.putBoolean("IS_EZ_PASS", isEZPass);
        bundle.putParcelable(SEARCH_BY_PLATE, searchByPlateModel);
        myIntent.putExtras(bundle);

        startActivity(myIntent);
    }

    private boolean isErrorFormValid(CharSequence c1, CharSequence c2, CharSequence c3, CharSequence c4, CharSequence c5) {
        // The non-short-circuit & evaluates every length. The form is valid only when all five
        // texts are non-empty.
        return (c1.length() > 0) & (c2.length() > 0) & (c3.length() > 0) & (c4.length() > 0) & (c5.length() > 0);
    }

    private void initValidation() {
        // One flag per field: last name, house, zip, date. Each flag turns true after its field's
        // first emission. The initial emission from RxTextView on subscribe therefore never shows
        // an error, and only later edits can.
        final boolean[] hasTouched = {false, false, false, false};
        Observable<Boolean> lastNameObservable = RxTextView.textChanges(etLastNameDetailSBP).map(charSequence -> validateLastName(hasTouched, charSequence));

        Observable<Boolean> houseNumberObservable = RxTextView.textChanges(etHouseBuilding).map(charSequence -> validateHouseBuilding(hasTouched, charSequence));

        Observable<Boolean> zipCodeObservable = RxTextView.textChanges(etZipCodeDetailSBP).map(charSequence -> validateZipCode(hasTouched, charSequence));

        Observable<Boolean> travelDateObservable = RxTextView.textChanges(etDateDetailPFT).map(charSequence -> validateTravelDate(hasTouched, charSequence));

        // The button is enabled only after each of the four fields has emitted and all four
        // validators return true.
        Observable<Boolean> loginValidation = Observable.combineLatest(lastNameObservable, houseNumberObservable, zipCodeObservable, travelDateObservable, DetailSearchByPlateActivity::combineFlags);

        disposable = loginValidation.subscribe(DetailSearchByPlateActivity.this::updateButton);
    }

    /**
     * An empty or blank zip counts as valid. With length 5 it must be exactly five digits, so
     * "12345" passes and "1234" fails. Otherwise any run of letters and digits passes, for example
     * "K1A0B1".
     */
    private boolean isZipValid(String zip) {
        if (zip.trim().isEmpty()) {
            return true;
        }
        if (zipCodeLength == 5) {
            final String numbersRegex = "^([0-9]{5})$";
            return Pattern.matches(numbersRegex, zip);
        } else {
            final String charactersRegex = "[A-Za-z0-9]+";
            return Pattern.matches(charactersRegex, zip);
        }
    }

    private void updateButton(boolean isValid) {
        btnViewBillDetailSBP.setEnabled(isValid);
    }

    @Override
    public void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
        super.onDestroy();
    }

    private boolean isDateValid(String date) {
        LocalDate systemTime = LocalDate.now();
        // The typed date is first reformatted from M/dd/yyyy and then parsed with MM/dd/yyyy, so
        // the formatter must return the two-digit-month form for parsing to succeed.
        LocalDate userDate = LocalDate.parse(DateFormatter.formatDateLenient(date, "M/dd/yyyy", "MM/dd/yyyy"), DateTimeFormatter.ofPattern("MM/dd/yyyy"));

        // Today and any earlier day count as valid, and a future day does not.
        return userDate.isEqual(systemTime) || userDate.isBefore(systemTime);
    }

    /**
     * Runs before each bill request. It clears the "plate not found" error and brings back the
     * cancel button and sub-heading that error mode hid.
     */
    private void hideError() {
        errorTextLayout.setVisibility(View.GONE);
        btnCancelDetailSBP.setVisibility(View.VISIBLE);
        tbSubHead.setVisibility(View.VISIBLE);
        ilLicensePlate.setError(null);
    }

    /**
     * Uses the cached dynamic data when it exists. Otherwise it asks SystemStatusViewModel to load
     * it and builds the form once the update flag arrives, or falls back to USA/NY on error.
     */
    private void changeCountryAndState() {
        DynamicCacheResponse dynamic = CacheSingleton.getInstance().getDynamicCacheResponse();
        if (dynamic != null) {
            initForm(dynamic.getDynamicRes());
        } else {
            SystemStatusViewModel viewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
            viewModel.onUpdateDynamicCache.observe(this, isUpdated -> onSystemStatusChanged(this, viewModel, isUpdated));
            viewModel.errorData.observe(this, errorState -> applyDefaultCountryState(errorState));
            viewModel.getDynamicCache();
        }
    }

    /**
     * The country list is shown in reverse natural order, so "USA" appears above "CAN". The state
     * lists for both countries are prepared once and chosen when a country is tapped.
     */
    private void initForm(DynamicCache dynamicCache) {
        List<String> countries = ResponseUtils.getCountryList(dynamicCache.getCountryList(), dynamicCache.getDefaultCountry());
        List<String> usaStates = ResponseUtils.getStateList(dynamicCache.getUsaStateList(), dynamicCache.getDefaultState());
        List<String> canStates = ResponseUtils.getStateList(dynamicCache.getCanStateList(), dynamicCache.getDefaultState());
        ArrayAdapter countryAdapter = new ArrayAdapter<>(tvCountry.getContext(), R.layout.item_default_spinner, countries);
        countryAdapter.sort(Comparator.reverseOrder());
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tvCountry.setAdapter(countryAdapter);
        tvCountry.setOnItemClickListener((adapterView, view, i, l) -> {
            // An out-of-range index becomes an empty string. That matches neither case, so the
            // state adapter is left as it was.
            String itemAtPosition = i >= 0 && i < countries.size() ? countries.get(i) : "";
            request.setPlateCountry(itemAtPosition);
            switch (itemAtPosition.toLowerCase()) {
                case "usa":
                    updateStateAdapter(tvState, usaStates);
                    break;

                case "can":
                    updateStateAdapter(tvState, canStates);
                    break;
            }
        });
    }

    private void updateStateAdapter(MaterialAutoCompleteTextView materialAutoCompleteTextView, List<String> list) {
        // Preselects the first state of the new list, or "NY" when the list is empty, so the state
        // field always holds a value after a country change.
        if (!list.isEmpty()) materialAutoCompleteTextView.setText(list.get(0), false);
        else materialAutoCompleteTextView.setText("NY", false);

        ArrayAdapter stateAdapter = new ArrayAdapter<>(materialAutoCompleteTextView.getContext(), R.layout.item_default_spinner, list);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        materialAutoCompleteTextView.setAdapter(stateAdapter);
        materialAutoCompleteTextView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            // The adapter is built from the same list, so the item at the tapped position is
            // always found and becomes the request's plate state.
            request.setPlateState(list.stream().filter(p -> isStateItemMatch(stateAdapter, position, p)).findFirst().get());
        });
    }

    /**
     * Fallback when the dynamic cache cannot be loaded. The error itself is not shown, and the
     * pickers are filled with USA and NY.
     */
    void applyDefaultCountryState(ErrorState state) {
        tvCountry.setText("USA");
        tvState.setText("NY");
    }

    private void setStatesCountryWise(String plateCountry) {
        // The country is stored even when null, and that null case then leaves the state picker
        // and the request's state as they were.
        request.setPlateCountry(plateCountry);
        if (plateCountry == null) {
            return;
        }
        // Loads the state list for USA or CAN from raw resources into the state picker. The first
        // state becomes the request's default plate state, while the field keeps the text set in
        // onCreate.
        switch (plateCountry.toLowerCase(Locale.ROOT)) {

            case "usa":
                List<StateModel> usaStateList = StateUtils.getStates(R.raw.usa_state);
                String[] usaStates = usaStateList.stream().map(StateModel::getShortName).toArray(String[]::new);
                ArrayAdapter<String> usaAdapter = new ArrayAdapter<>(tvState.getContext(), R.layout.item_default_spinner, usaStates);
                usaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                tvState.setAdapter(usaAdapter);
                if (usaStates.length > 0) {
                    request.setPlateState(usaStateList.get(0).getShortName());
                }
                break;

            case "can":
                List<StateModel> canStateList = StateUtils.getStates(R.raw.can_state);
                String[] canStates = canStateList.stream().map(StateModel::getShortName).toArray(String[]::new);
                ArrayAdapter<String> canAdapter = new ArrayAdapter<>(tvState.getContext(), R.layout.item_default_spinner, canStates);
                canAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                tvState.setAdapter(canAdapter);
                if (canStates.length > 0) {
                    request.setPlateState(canStateList.get(0).getShortName());
                }
                break;
        }
    }

    /**
     * Shows the message in the error banner, restores the cancel button and sub-heading, closes
     * the progress dialog and records the message in analytics for the current mode.
     */
    private void showError(String message) {
        errorMessage.setText(message);
        errorLayout.setVisibility(View.VISIBLE);
        btnCancelDetailSBP.setVisibility(View.VISIBLE);
        tbSubHead.setVisibility(View.VISIBLE);
        Utils.handleProgressBar(View.GONE, dialog);
        if (!isEZPass) {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.tollby_mail), getString(R.string.tollsby_mail), AdobeCalls.getLanguage(), getString(R.string.tollsby_mail), getString(R.string.tollsby_mail), message, null);
        } else {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.search_tollby_mail), getString(R.string.search_viiolation), AdobeCalls.getLanguage(), getString(R.string.search_viiolation), getString(R.string.search_viiolation), message, null);
        }
    }

    void showDateDialog(View v) {
        mDateEndDialog.show();
    }

    void navigateToSearchByPlate(View view) {
        Intent intent = new Intent(getApplicationContext(), SearchByPlateActivity.class);
        // CLEAR_TOP goes back to an existing search screen and removes the screens above it, and
        // finish() closes this one as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    void handleTextMeResponse(SuccessResponse response) {
        // On success the flow returns to the login menu with biometric checking turned off. The
        // analytics call is the same in both branches.
        if (response.isSuccess()) {
            AdobeCalls.trackStateAccountInfo(getString(R.string.tollby_mail_vehicle_validation) + getString(R.string.landing_page), getString(R.string.search_for_toll_bill), AdobeCalls.getLanguage(), getString(R.string.search_for_toll_bill), getString(R.string.search_toll_bill), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
            Intent intent = new Intent(getApplicationContext(), LoginTypeMenuActivity.class);
            intent.putExtra("EXTRA_SHOULD_BIOMETRIC_BE_CHECKED", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else AdobeCalls.trackStateAccountInfo(getString(R.string.tollby_mail_vehicle_validation) + getString(R.string.landing_page), getString(R.string.search_for_toll_bill), AdobeCalls.getLanguage(), getString(R.string.search_for_toll_bill), getString(R.string.search_toll_bill), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    /**
     * Value 0 hides the bill button and the progress dialog, and any other value shows both.
     */
    void updateBillButtonAndProgress(Integer isActive) {
        btnViewBillDetailSBP.setVisibility(isActive == 0 ? View.GONE : View.VISIBLE);
        Utils.handleProgressBar(isActive == 0 ? View.GONE : View.VISIBLE, dialog);
    }

    void updateBillButtonState(Integer isVisible) {
        btnViewBillDetailSBP.setVisibility(isVisible == 0 ? View.GONE : View.VISIBLE);
        Utils.handleProgressBar(isVisible == 0 ? View.GONE : View.VISIBLE, dialog);
    }

    void handleErrorResponse(ErrorState errorState) {
        Utils.handleProgressBar(View.GONE, dialog);
        // Status code "7840" gets a local message. Any other error shows the server's message, or
        // an empty banner when there is none.
        if (errorState != null && errorState.getErrorStatusCode() != null && errorState.getErrorStatusCode().equalsIgnoreCase("7840")) {
            showError(getString(R.string.e_7840));
        } else {
            showError(errorState != null && errorState.getErrorMessage() != null ? errorState.getErrorMessage() : "");
        }
        if (!isEZPass) {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.tollby_mail), getString(R.string.tollsby_mail), AdobeCalls.getLanguage(), getString(R.string.tollsby_mail), getString(R.string.search_toll_bill), errorState.getErrorMessage(), null);
        } else {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.search_tollby_mail), getString(R.string.search_viiolation), AdobeCalls.getLanguage(), getString(R.string.search_viiolation), getString(R.string.search_toll_bill), errorState.getErrorMessage(), null);
        }
    }

    void handlePtbInvoices(PTBInvoices invoices) {
        // The button is shown again before moving on, so it is visible when the user comes back to
        // this screen.
        btnViewBillDetailSBP.setVisibility(View.VISIBLE);
        startCellPhoneVerification(invoices);
        AdobeCalls.trackStateAccountInfo(getString(R.string.search_tollby_mail) + getString(R.string.tollbymail_verfication), getString(R.string.search_for_toll_bill), AdobeCalls.getLanguage(), getString(R.string.search_for_toll_bill), getString(R.string.search_toll_bill), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    void handleViolationPair(Pair<ViolationInfo, ViolationModel> pair) {
        btnViewBillDetailSBP.setVisibility(View.VISIBLE);
        startCellPhoneVerifications(pair);
        AdobeCalls.trackStateAccountInfo(getString(R.string.search_tollby_mail) + getString(R.string.tollbymail_verfication), getString(R.string.search_for_toll_bill), AdobeCalls.getLanguage(), getString(R.string.search_for_toll_bill), getString(R.string.search_toll_bill), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    void onTokenResponse(ResponseModel responseModel) {
        AdobeCalls.trackStateAccountInfo(getString(R.string.tollby_mail_vehicle_validation) + getString(R.string.tollbymail_verfication), getString(R.string.search_for_toll_bill), AdobeCalls.getLanguage(), getString(R.string.search_for_toll_bill), getString(R.string.search_toll_bill), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
        // The access token is registered with SearchByPlateService. The same token is passed to
        // the next screen as the address token.
        SearchByPlateService.addToken(responseModel.getAccessToken());
        Bundle bundle = new Bundle();
        bundle.putParcelable(DetailSearchByPlateActivity.SEARCH_BY_PLATE, searchByPlateModel);
        bundle.putString(Consts.ADDRESS_TOKEN, responseModel.getAccessToken());
        bundle.putString(SecurityCodeActivity.LICENSE_PLATE, searchByPlateModel.getLicensePlateNumber());
        Intent intent = new Intent(getApplicationContext(), VerificationCellPhoneActivity.class).putExtras(bundle);
        startActivity(intent);
    }

    void onTravelDateSelected(Long selection) {
        // The picked value is in epoch milliseconds. It is turned into a local day in the device
        // zone and written as M/dd/yyyy to match the other date path.
        LocalDate travelDate = Instant.ofEpochMilli(selection).atZone(ZoneId.systemDefault()).toLocalDate();
        etDateDetailPFT.setText(travelDate.format(DateTimeFormatter.ofPattern("M/dd/yyyy")));
    }

    /**
     * Returns true when the field is acceptable. An empty field returns true, one or two
     * characters return false, and longer input returns true only when the regex matches, for
     * example "O'Neil". The error is shown only for a false result after the first emission.
     */
    Boolean validateLastName(boolean[] hasTouched, CharSequence charSequence) {
        boolean hasError = false;
        hasError = charSequence.length() == 0;
        final String alphabetRegex = "^[A-Za-z&,-.@:;_/()#$!áéíñóúüÁÉÍÑÓÚÜ\\s']{0,49}$";
        Pattern pattern = Pattern.compile(alphabetRegex);
        if (charSequence.length() > 2) {
            if (!pattern.matcher(charSequence).matches()) hasError = false;
            else hasError = true;
        }
        Utils.setTextInputError(findViewById(R.id.ilLastNameDetailSBP), !hasError && hasTouched[0] ? getString(R.string.incorrect_last_name) : null);
        hasTouched[0] = true;
        return hasError;
    }

    Boolean validateHouseBuilding(boolean[] hasTouched, CharSequence charSequence) {
        // True when any text is present and false when the field is empty.
        boolean hasError = charSequence.length() > 0;
        Utils.setTextInputError(findViewById(R.id.ilHouseBuilding), !hasError && hasTouched[1] && charSequence.length() != 0 ? getString(R.string.incorrect_house_building) : null);
        hasTouched[1] = true;
        return hasError;
    }

    Boolean validateZipCode(boolean[] hasTouched, CharSequence charSequence) {
        // True means isZipValid accepted the text. A rejected zip, for example "12a" with length
        // 5, shows the zip error once the field has been touched.
        boolean hasError = isZipValid(charSequence.toString());
        Utils.setTextInputError(findViewById(R.id.ilZipCodeDetailSBP), !hasError && hasTouched[2] ? getString(R.string.please_enter_a_zip_code) : null);
        hasTouched[2] = true;
        return hasError;
    }

    Boolean validateTravelDate(boolean[] hasTouched, CharSequence charSequence) {
        boolean hasError = false;
        String travelDate = charSequence.toString();
        String error = null;
        // An empty date returns false with no error. Text not shaped like d/d/yyyy gets the format
        // error, and a future date gets the range error. A past or current date, for example
        // "3/05/2024", returns true.
        if (!travelDate.isEmpty())
            if (!travelDate.matches("(\\d{1,2})[/](\\d{1,2})[/](\\d{4})"))
                error = getString(R.string.incorrect_travel_date);
            else if (!isDateValid(travelDate)) error = getString(R.string.wrong_travel_date);
            else hasError = true;
        Utils.setTextInputError(ilDateDetail, !hasError && hasTouched[3] ? error : null);
        hasTouched[3] = true;
        return hasError;
    }

    /**
     * Compares a state name with the adapter item at the tapped position. This is used to find
     * that state in the list.
     */
    static boolean isStateItemMatch(ArrayAdapter stateAdapter, int position, String p) {
        return p.equals(stateAdapter.getItem(position));
    }

    /**
     * Normal mode sends last name, house or PO box, zip and travel date, with the token from the
     * intent, to the anonymous address lookup. Error mode sends the text-me request, with the
     * phone reduced to digits, for example "(555) 010-0199" becomes "5550100199". The travel date
     * is sent as typed.
     */
    void handleViewBillClick(boolean isError, TextMeViewModel textMeViewModel, View v) {
        hideError();
        if (!isError) {
            errorLayout.setVisibility(View.GONE);
            String date = etDateDetailPFT.getText().toString();
            LoginAnonymousAddRequest address = new LoginAnonymousAddRequest();
            address.setZipCode(etZipCodeDetailSBP.getText().toString());
            address.setDateOfTravel(DateFormatter.formatDateLenient(date, "M/dd/yyyy", "MM/dd/yyyy"));
            address.setHousePoBox(etHouseBuilding.getText().toString());
            address.setLastname(etLastNameDetailSBP.getText().toString());
            viewModel.loginAnonymousAddress(address, addressToken);
        } else {
            request.setSource("MOBILE_APP");
            request.setPlateNumber(plateNumber);
            request.setCellPhoneNumber(etPhoneNumber.getText().toString().trim().replaceAll("[^0-9]", ""));
            request.setDateOfTravel(etDateDetailPFT.getText().toString());
            textMeViewModel.textMe(request);
        }
    }

    void onDynamicCacheUpdated(SystemStatusViewModel viewModel, Boolean isUpdated) {
        // After the form is built, false is posted back. That value reaches this observer again
        // and is ignored by the check, so the form is built once per update.
        if (isUpdated) {
            initForm(CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes());
            viewModel.onUpdateDynamicCache.postValue(Boolean.FALSE);
        }
    }

    /**
     * Static bridges let the lambdas in onCreate call the instance methods they wrap.
     */
    public static void onViewBillClicked(DetailSearchByPlateActivity activity, boolean isError, TextMeViewModel textMeViewModel, View v) {
        activity.handleViewBillClick(isError, textMeViewModel, v);
    }

    public static void onSystemStatusChanged(DetailSearchByPlateActivity activity, SystemStatusViewModel viewModel, Boolean isUpdated) {
        activity.onDynamicCacheUpdated(viewModel, isUpdated);
    }

    /**
     * All four field results must be true for the bill button to be enabled.
     */
    public static Boolean combineFlags(Boolean cs1, Boolean cs2, Boolean c3, Boolean c4) {
        return cs1 && cs2 && c3 && c4;
    }

    public static boolean validateErrorForm(DetailSearchByPlateActivity activity, CharSequence c1, CharSequence c2, CharSequence c3, CharSequence c4, CharSequence c5) {
        return activity.isErrorFormValid(c1, c2, c3, c4, c5);
    }

    public static void applyButtonState(DetailSearchByPlateActivity activity, Boolean isValid) {
        activity.updateButton(isValid);
    }
}
