/*
 * Presents a filter screen for STVA transactions: start and end date fields backed by date picker
 * dialogs, a type dropdown filled from the dynamic cache, and one text field that holds either a
 * tag number or a plate. onCreate wires the views, loads the type map from CacheSingleton (or
 * waits for SystemStatusViewModel to load it), and pre-fills the fields from an incoming
 * EXTRA_FILTER_MODEL or with a 30-day default range. Each date pick rebuilds the end picker's
 * bounds and re-runs an Rx validation that sets alert texts and the reset button's enabled state.
 * search() packs the fields into a StvaSearchTransactionRequestModel, returns it under
 * RESULT_FILTER_MODEL with RESULT_OK, and finishes.
 */
package com.rentatro.ezpass.stva.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.security.transactions.TransactionDateTypes;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.stva.datamodels.GenerateStvaSearchTransactionRequestModel;
import com.rentatro.ezpass.stva.datamodels.StvaSearchTransactionRequestModel;
import com.rentatro.ezpass.transactions.enums.TransactionTypes;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.DateFormatter;
import com.rentatro.ezpass.utils.ResponseUtils;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class StvaTransactionFilterActivity extends SignupBaseSessionActivity {

    /**
     * Extra key under which search() hands the built request model back to the calling screen.
     */
    public final static String RESULT_FILTER_MODEL = "RESULT_FILTER_MODEL";
    /**
     * cMin is moved three months back in onCreate.
     */
    private final Calendar cMin = Calendar.getInstance();
    private final Calendar cMax = Calendar.getInstance();
    /**
     * Collects the subscription made by every initValidation call; all are disposed together in
     * onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Dropdown labels, taken from typeList's keys; replaced whenever the type map is reloaded.
     */
    private List<String> typeListValues = new ArrayList<>();

    private ArrayAdapter<TransactionTypes> adapter;
    /**
     * Created once in onCreate and capped at the moment of creation.
     */
    private DatePickerDialog picker;
    /**
     * Replaced by commonDateSetter after each start-date pick, so its minimum date follows the
     * chosen start.
     */
    private DatePickerDialog endPicker;
    /**
     * Label currently chosen in the dropdown; getSelectedType turns it into its code through
     * typeList.
     */
    private String type;
    /**
     * Search-date kind used by search(); seeded from the SEARCH_TYPE extra, replaced by initData,
     * and treated as "Posted date" when null.
     */
    private String transactionTypes;
    private String tagNumber;
    private String licensePlate;
    /**
     * Maps each display label to its code, as built by ResponseUtils.getKeyValue.
     */
    private Map<String, String> typeList = new HashMap<>();
    private TextInputEditText tvStartDate;
    private TextInputEditText tvEndDate;
    private MaterialAutoCompleteTextView tvDateType;
    private TextView tvStartDateAlert;
    private TextView tvEndDateAlert;
    private TextView tvDifferenceAlert;
    private MaterialButton tvResetTransactions;
    private String searchType = null;
    /**
     * Last chosen end date in MM/dd/yyyy form, written by setEndDate and parsed by
     * commonDateSetter; stays empty until an end date is picked.
     */
    private String endDateStr = "";

    /**
     * Reads day, month and year from the DatePicker itself rather than the callback arguments,
     * writes the start field, then rebuilds the end picker with this start as its earliest day.
     */
    private final DatePickerDialog.OnDateSetListener startDateListener = (view, mYear, mMonth, mDay) -> {
        SimpleDateFormat sdf = new SimpleDateFormat("M/d/yy", Locale.ENGLISH);
        Date startDate = setStartDate(view.getDayOfMonth(), view.getMonth(), view.getYear());
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        // c carries the start date into commonDateSetter, where it becomes the end picker's
        // minimum.
        c.setTime(startDate);
        commonDateSetter(c, dateFormat);
    };

    private final DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
        @Override
        public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {

            // DatePicker months are zero-based like Calendar's, so picking 5 March 2024 yields
            // tvEndDate "3/5/24" and endDateStr "03/05/2024".
            setEndDate(view.getDayOfMonth(), view.getMonth(), view.getYear());

            // With no start chosen yet, the start is set to the same day as the end, giving a
            // one-day range, and the end picker is rebuilt with that day as its minimum.
            if (tvStartDate.getText().toString().isEmpty()) {
                Date startDate = setStartDate(view.getDayOfMonth(), view.getMonth(), view.getYear());
                Calendar c = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                c.setTime(startDate);
                commonDateSetter(c, dateFormat);
            }
        }
    };

    /**
     * Empties every field, hides the three alerts and restores transactionTypes to the SEARCH_TYPE
     * extra; startDate and endDate become now. The shared preference value is only printed.
     * initValidation then adds one more subscription.
     */
    @SuppressLint("SetTextI18n")
    private void clearFilterValues() {
        String dataType = TransactionDateTypes.getSharedPreference();
        System.out.println("dateTypes" + dataType);
        transactionTypes = searchType;
        tvTransactionType.setText("");
        // endDate is reset to now, so the next end picker built by commonDateSetter is capped at
        // today.
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        etTagNumber.setText("");
        tvEndDate.setText("");
        tvStartDate.setText("");
        tvDateType.setText("");
        tvDifferenceAlert.setVisibility(View.GONE);
        tvStartDateAlert.setVisibility(View.GONE);
        tvEndDateAlert.setVisibility(View.GONE);
        initValidation();
    }

    /**
     * Makes the toolbar the action bar with an up arrow and no title; getSupportActionBar returns
     * the toolbar-backed bar right after setSupportActionBar.
     */
    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationContentDescription(getResources().getString(R.string.acc_back));
    }

    /**
     * Rebuilds endPicker so it opens on the last chosen end date and allows only days from c up to
     * endDate. When endDateStr is empty or does not match dateFormat, the exception is caught and
     * the picker opens on today instead. endDate must already be set, which onCreate does before
     * any picker can fire.
     */
    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    private void commonDateSetter(Calendar c, SimpleDateFormat dateFormat) {
        Calendar endCalendar = Calendar.getInstance();
        try {
            Date date = dateFormat.parse(endDateStr);
            // A null parse result is turned into an exception so it takes the same fallback as a
            // parse failure.
            Objects.requireNonNull(date);
            endCalendar.setTime(date);

        } catch (Throwable e) {
            e.printStackTrace();
        }

        endPicker = new DatePickerDialog(this, endDateListener, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH));
        endPicker.getDatePicker().setMinDate(c.getTimeInMillis());
        endPicker.getDatePicker().setMaxDate(endDate.getTimeInMillis());
    }

    private void disableResetButton() {
        tvResetTransactions.setEnabled(false);
        tvResetTransactions.setTextColor(getColor(R.color.colorAccentAlpha));
    }

    /**
     * Called on every date pick; the validation observer may override the enabled state on its
     * next emission.
     */
    private void enableResetButton() {
        tvResetTransactions.setEnabled(true);
        tvResetTransactions.setTextColor(getColor(R.color.colorPrimaryDark));
    }

    /**
     * Builds the type map from the cached response only when the cache is already present;
     * typeList itself is filled by getStvaTypeListFromCache and onTypeListUpdated.
     */
    @SuppressLint("CheckResult")
    private void getStvaTypeList() {
        DynamicCacheResponse dynamicCacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
        // The cache may still be loading; getStvaTypeListFromCache handles that case
        if (dynamicCacheResponse != null) {
            ResponseUtils.getKeyValue(dynamicCacheResponse.getDynamicRes().getStvaTypeList());
        }
    }

    /**
     * With the cache present, fills typeList and the dropdown labels at once. Otherwise it
     * observes SystemStatusViewModel, whose update flag routes through onSystemStatusChanged to
     * onTypeListUpdated, and then asks it to load the cache. Both observers are bound to this
     * activity's lifecycle.
     */
    @SuppressLint("CheckResult")
    private void getStvaTypeListFromCache() {
        DynamicCacheResponse dynamicCacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
        if (dynamicCacheResponse != null) {
            typeList = ResponseUtils.getKeyValue(dynamicCacheResponse.getDynamicRes().getStvaTypeList());
            // Dropdown order follows the key iteration order of the map returned by getKeyValue.
            typeListValues = new ArrayList<>(typeList.keySet());
        } else {
            SystemStatusViewModel systemStatusViewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
            systemStatusViewModel.onUpdateDynamicCache.observe(this, it -> onSystemStatusChanged(this, systemStatusViewModel, it));

            systemStatusViewModel.errorData.observe(this, StvaTransactionFilterActivity::onFilterError);
            systemStatusViewModel.getDynamicCache();

        }
    }

    /**
     * Binds the current labels to the dropdown; runs in onCreate and again after a late cache
     * load. Copying the shown text into type lets getSelectedType work for a label restored by
     * initData without a new click.
     */
    private void initTypeSpinner() {
        ArrayAdapter<String> dataAddressTypeAdapter = new ArrayAdapter<>(tilDateTypeInfo.getContext(),
                R.layout.item_default_spinner, typeListValues);
        tvDateType.setAdapter(dataAddressTypeAdapter);
        setSelectedType(tvDateType.getText().toString());
        tvDateType.setOnItemClickListener((parent, view, position, id) -> onTypeSelected(this, parent, view, position, id));

    }

    /**
     * Restores a previous filter. Dates arrive as MM/dd/yyyy and are shown as M/d/yy, so
     * "03/05/2024" becomes "3/5/24". The stored type code is mapped back to its label by
     * getDateType, which gives "" while typeList is still empty. isEmpty is called on each
     * getter's result, so none may be null.
     */
    private void initData(StvaSearchTransactionRequestModel transactionRequestModel) {

        if (!transactionRequestModel.getStartDate().isEmpty())
            tvStartDate.setText(DateFormatter.formatDateLenient(transactionRequestModel.getStartDate(), "MM/dd/yyyy", "M/d/yy"));

        if (!transactionRequestModel.getEndDate().isEmpty())
            tvEndDate.setText(DateFormatter.formatDateLenient(transactionRequestModel.getEndDate(), "MM/dd/yyyy", "M/d/yy"));

        if (!transactionRequestModel.getTransactionType().isEmpty()) {
            tvDateType.setText(getDateType(transactionRequestModel.getTransactionType()));
            setSelectedType(tvDateType.getText().toString());
        }
        // Replaced even when the model holds null, in which case search() falls back to "Posted
        // date".
        transactionTypes = transactionRequestModel.getSearchDate();

        if (!transactionRequestModel.getPlateNumber().isEmpty()) {
            // This field holds whichever of tag number or plate search() stored earlier.
            etTagNumber.setText(transactionRequestModel.getPlateNumber());
        }


    }

    /**
     * Re-evaluates isFormValid whenever the start, end or type text changes and applies the result
     * to the reset button. combineLatest waits for all three streams, and RxTextView.textChanges
     * emits the current text on subscribe, so the first check runs immediately. Each call adds a
     * further subscription that stays active until onDestroy.
     */
    @SuppressLint("SimpleDateFormat")
    private void initValidation() {
        @SuppressLint("CheckResult") Observable<Boolean> fieldObservable = Observable.combineLatest(
                RxTextView.textChanges(tvStartDate).map(CharSequence::toString),
                RxTextView.textChanges(tvEndDate).map(CharSequence::toString),
                RxTextView.textChanges(tvDateType).map(CharSequence::toString),
                (date, endD, licensePlate) -> isFormValid(date, endD, licensePlate)
        );
        DisposableObserver<Boolean> fieldObserver = new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean isValid) {
                tvResetTransactions.setEnabled(isValid);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        fieldObservable.subscribe(fieldObserver);
        disposables.add(fieldObserver);
    }

    /**
     * Shows or hides the three alert texts and returns true when any one of four checks passes.
     * The third argument receives the type dropdown's text from initValidation.
     */
    private boolean isFormValid(String date, String endD, String licensePlate) {
        int date1Valid, date2Valid, continuesValid, ltpDvValid;
        if (!date.isEmpty() && !date.equals(getString(R.string.start_date)) && !endD.isEmpty() && !endD.equals(
                getString(R.string.end_date))) {
            // Both texts must be in M/d/yy form, as setStartDate, setEndDate and initData write
            // them.
            LocalDate date1 = LocalDate.parse(date, DateTimeFormatter.ofPattern("M/d/yy"));
            LocalDate date2 = LocalDate.parse(endD, DateTimeFormatter.ofPattern("M/d/yy"));
            LocalDate today = LocalDate.now();
            LocalDate ninetyAhead = date1.plusDays(90);


            // A start later than today takes precedence over a start later than the end; both
            // share one alert view.
            if (date1.isAfter(today)) {
                tvStartDateAlert.setVisibility(View.VISIBLE);
                tvStartDateAlert.setText(R.string.start_date_after_current);
                date1Valid = 0;
            } else {
                if (date1.isAfter(date2)) {
                    tvStartDateAlert.setVisibility(View.VISIBLE);
                    tvStartDateAlert.setText(R.string.start_date_after_end_date);
                    date1Valid = 0;
                } else {
                    tvStartDateAlert.setVisibility(View.GONE);
                    date1Valid = 1;
                }
            }

            if (date2.isAfter(today)) {
                tvEndDateAlert.setVisibility(View.VISIBLE);
                tvEndDateAlert.setText(R.string.end_date_after_current);
                date2Valid = 0;
            } else {
                tvEndDateAlert.setVisibility(View.GONE);
                date2Valid = 1;
            }

            // Example: on 2024-06-10 a start of 2022-06-09 plus two years gives 2024-06-09, which
            // is before today, so the span alert shows.
            if (date1.plusYears(2).isBefore(today)) {
                tvDifferenceAlert.setVisibility(View.VISIBLE);
                tvDifferenceAlert.setText(R.string.start_date_before_current_more_2_years);
                continuesValid = 0;
            } else {
                // Start 1/1/24 plus 90 days is 3/31/24 (2024 is a leap year); an end of 4/1/24
                // shows the 90-day alert, while 3/31/24 passes.
                if (ninetyAhead.isBefore(date2)) {
                    tvDifferenceAlert.setVisibility(View.VISIBLE);
                    tvDifferenceAlert.setText(R.string.start_date_after_current_plus_90_days);
                    continuesValid = 0;
                } else {
                    tvDifferenceAlert.setVisibility(View.GONE);
                    continuesValid = 1;
                }
            }

        } else {
            // Reached when either date is empty or still holds its placeholder; an alert shows
            // only when the field's text equals the placeholder string exactly.
            date1Valid = 0;
            date2Valid = 0;
            continuesValid = 0;
            if (date.equals(getString(R.string.start_date))) {
                tvStartDateAlert.setVisibility(View.VISIBLE);
                tvStartDateAlert.setText(R.string.start_date_alert);
            } else {
                tvStartDateAlert.setVisibility(View.GONE);
                tvStartDateAlert.setText("");
            }

            if (endD.equals(getString(R.string.end_date))) {
                tvEndDateAlert.setVisibility(View.VISIBLE);
                tvEndDateAlert.setText(R.string.end_date_alert);
            } else {
                tvEndDateAlert.setVisibility(View.GONE);
                tvEndDateAlert.setText("");
            }
        }

        ltpDvValid = !licensePlate.isEmpty() ? 1 : 0;

        // Any single passing flag makes the form valid; for example, a non-empty type with both
        // dates empty returns true.
        return continuesValid != 0 || date1Valid != 0 || date2Valid != 0 || ltpDvValid != 0;
    }

    static void onFilterError(ErrorState errorState) {
    }

    @SuppressLint("SimpleDateFormat")
    void onStartDateClicked(View v) {
        // Opens the start picker built in onCreate, whose maximum is the moment the screen was
        // created.
        picker.show();
    }

    @SuppressLint("SimpleDateFormat")
    void onEndDateClicked(View v) {
        // Opens the latest endPicker, which commonDateSetter may have replaced since onCreate.
        endPicker.show();
    }

    void onClearFilterClicked(View v) {
        clearFilterValues();
    }

    @SuppressLint("NonConstantResourceId")
    void onSearchClicked(View v) {
        search();
    }

    /**
     * Builds the request from the visible fields, stores the search-date kind in preferences,
     * returns the model to the caller and closes the screen.
     */
    private void search() {
        tagNumber = "";
        licensePlate = "";
        // A null kind falls back to "Posted date"; this value is what saveKey stores.
        String searchTypes = transactionTypes != null ? transactionTypes : "Posted date";

        if (searchTypes.equals("Posted date")) {
        }
        // An 11-character entry is treated as a tag number, anything else as a license plate
        if (etTagNumber.getText().toString().trim().length() == 11) {
            tagNumber = etTagNumber.getText().toString();
        } else {
            licensePlate = etTagNumber.getText().toString();
        }

        // Dates go back from M/d/yy to MM/dd/yyyy, and the type is sent as its code from typeList,
        // or "" when the dropdown is empty.
        StvaSearchTransactionRequestModel requestModel = GenerateStvaSearchTransactionRequestModel.newInstance(
                "",
                !tvStartDate.getText().toString().isEmpty() ? DateFormatter.formatDateLenient(tvStartDate.getText().toString(), "M/d/yy", "MM/dd/yyyy") : "",
                !tvEndDate.getText().toString().isEmpty() ? DateFormatter.formatDateLenient(tvEndDate.getText().toString(), "M/d/yy", "MM/dd/yyyy") : "",
                !tvDateType.getText().toString().isEmpty() ? getSelectedType() : ""
        );
        // The typed tag number or plate goes into the request's plate number, which initData reads back.
        requestModel.setPlateNumber(tagNumber.isEmpty() ? licensePlate.trim() : tagNumber.trim());


        TransactionDateTypes.saveKey(searchTypes);

        Intent data = new Intent();
        data.putExtra(RESULT_FILTER_MODEL, requestModel);
        // The caller receives the model under RESULT_FILTER_MODEL with RESULT_OK.
        setResult(RESULT_OK, data);

        finish();

    }

    @SuppressLint("SimpleDateFormat")
    private void setEndDate(int dayOfMonth, int month, int year) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, dayOfMonth);

        DateFormat sdfLong = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        DateFormat sdf = new SimpleDateFormat("M/d/yy", Locale.getDefault());
        String yyyyMMdd = sdfLong.format(c.getTime());
        String MMddyy = sdf.format(c.getTime());
        enableResetButton();
        // Each pick subscribes validation again on top of the earlier subscriptions.
        initValidation();
        tvEndDate.setText(MMddyy);
        endDateStr = yyyyMMdd;

    }

    @SuppressLint("SimpleDateFormat")
    private Date setStartDate(int dayOfMonth, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);

        DateFormat sdfLong = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        DateFormat sdf = new SimpleDateFormat("M/d/yy", Locale.getDefault());
        String yyyyMMdd = sdfLong.format(calendar.getTime());
        String MMddyy = sdf.format(calendar.getTime());

        enableResetButton();
        initValidation();
        tvStartDate.setText(MMddyy);

        return calendar.getTime();

    }

    /**
     * getDisplayLanguage names the language in the default locale, so a Spanish default yields
     * "español" and maps to es-ES; every other language falls back to US.
     */
    private Locale setUpLocale() {
        Locale currentLocale = Locale.getDefault();
        String displayLanguage = currentLocale.getDisplayLanguage();
        if (displayLanguage.contains("español")) {
            return new Locale("es", "ES");
        } else {
            return Locale.US;
        }
    }

    /**
     * Returns true when every character is a digit; an empty string also returns true.
     */
    private boolean stringIsNumeric(@NotNull String str) {
        for (char c : str.toCharArray()) {
            if (!Character.isDigit(c)) return false;
        }
        return true;
    }

    /**
     * Reverse lookup from code to label: returns the key of the first entry whose value equals
     * abLabel, or "" when none matches or typeList is empty.
     */
    public String getDateType(String abLabel) {
        try {
            return typeList.entrySet().stream()
                    .filter(it -> abLabel.equals(it.getValue()))
                    .map(Map.Entry::getKey)
                    .findFirst().get();
        } catch (NoSuchElementException e) {
            return "";
        }
    }

    /**
     * Returns null when type is not one of typeList's labels.
     */
    public String getSelectedType() {
        return typeList.get(type);
    }

    private MaterialAutoCompleteTextView tvTransactionType;
    private TextInputLayout tilDateTypeInfo, tilTagNumber;
    private TextInputEditText etTagNumber;
    /**
     * Both are set to now in onCreate; endDate is the latest selectable day for both pickers.
     */
    private Calendar startDate = null, endDate = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Type loading starts before the views are found; a late cache load reaches
        // initTypeSpinner only through a LiveData observer, which is not called before the
        // activity is started.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stva_transaction_filter);
        connectToolbar(findViewById(R.id.filterToolbar));
        getStvaTypeListFromCache();
        tvStartDate = findViewById(R.id.tvStartDate);
        tvEndDate = findViewById(R.id.tvEndDate);
        tvDateType = findViewById(R.id.tvDateType);
        tvStartDateAlert = findViewById(R.id.tvStartDateAlert);
        tvEndDateAlert = findViewById(R.id.tvEndDateAlert);
        tilTagNumber = findViewById(R.id.tilTagNumber);
        etTagNumber = findViewById(R.id.etTagNumber);
        tvDifferenceAlert = findViewById(R.id.date_difference_alert);
        tvResetTransactions = findViewById(R.id.tvResetTransactions);
        tvTransactionType = findViewById(R.id.tvTransactionType);
        tilDateTypeInfo = findViewById(R.id.tilDateTypeInfo);
        // searchType keeps the extra so clearFilterValues can restore it; transactionTypes may
        // later be replaced by initData.
        searchType = getIntent().getStringExtra("SEARCH_TYPE");
        transactionTypes = searchType;
        getStvaTypeList();
        // Changes the process-wide default locale before any dates below are formatted.
        Locale.setDefault(setUpLocale());
        StvaSearchTransactionRequestModel openFilterRequestModel
                = getIntent().getParcelableExtra("EXTRA_FILTER_MODEL");

        if (openFilterRequestModel != null) {
            initData(openFilterRequestModel);
        } else {
            // With no earlier filter, the fields default to the 30 days ending today.
            tvEndDate.setText(DateFormatter.formatLocalDate(LocalDate.now()));
            tvStartDate.setText(DateFormatter.formatLocalDate(LocalDate.now().minusDays(30)));
        }
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        // Opens on today; the start picker is never rebuilt, so its maximum stays at this creation
        // time.
        picker = new DatePickerDialog(this, startDateListener, startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        picker.getDatePicker().setMaxDate(endDate.getTimeInMillis());
        // Only cMin is shifted; the pickers' bounds come from startDate and endDate.
        cMin.add(Calendar.MONTH, -3);
        endPicker = new DatePickerDialog(this, endDateListener, endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        endPicker.getDatePicker().setMaxDate(endDate.getTimeInMillis());
        findViewById(R.id.tvStartDate).setOnClickListener(this::onStartDateClicked);
        findViewById(R.id.tvEndDate).setOnClickListener(this::onEndDateClicked);
        findViewById(R.id.tvResetTransactions).setOnClickListener(this::onClearFilterClicked);
        Button btnSearch = findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this::onSearchClicked);
        // Validation runs before the dropdown adapter is set; both read the fields already filled
        // above.
        initValidation();
        initTypeSpinner();
    }

    @Override
    public void onDestroy() {
        // Stops every validation subscription so no callback reaches this activity's views after
        // it is destroyed.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses analytics lifecycle tracking and applies the slide-out transition for leaving the
        // screen.
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);

    }

    @Override
    public void onResume() {
        // Resumes analytics lifecycle tracking and reports this filter screen's state with the
        // user and account details from AdobeCallsUtils.
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();

        AdobeCalls.trackStateAccountInfo(getString(R.string.tta_home_transactions_filter),
                getString(R.string.transactions),
                AdobeCalls.getLanguage(),
                getString(R.string.transactions),
                getString(R.string.home_transactions),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null,
                null);
    }

    public void setSelectedType(String type) {
        this.type = type;
    }

    /**
     * On a true update, reloads the type map from the cache and rebinds the dropdown, then posts
     * false so the same update is not handled twice; the resulting false emission does nothing.
     */
    void onTypeListUpdated(SystemStatusViewModel systemStatusViewModel, Boolean isUpdated) {
        if (isUpdated) {
            typeList = ResponseUtils.getKeyValue(CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes().getStvaTypeList());
            typeListValues = new ArrayList<>(typeList.keySet());
            initTypeSpinner();
            systemStatusViewModel.onUpdateDynamicCache.postValue(false);
        }
    }

    /**
     * Runs the start listener for this activity; the listener reads the date from view and ignores
     * the int arguments.
     */
    public static void onStartDateSet(StvaTransactionFilterActivity activity, DatePicker view, int mYear, int mMonth, int mDay) {
        activity.startDateListener.onDateSet(view, mYear, mMonth, mDay);
    }

    /**
     * Stores the clicked label as the selected type; the adapter holds strings, so the cast
     * matches.
     */
    public static void onTypeSelected(StvaTransactionFilterActivity activity, android.widget.AdapterView<?> parent, View view, int position, long id) {
        activity.setSelectedType((String) parent.getItemAtPosition(position));
    }

    /**
     * Forwards the view model's update flag to onTypeListUpdated for this activity.
     */
    public static void onSystemStatusChanged(StvaTransactionFilterActivity activity, SystemStatusViewModel systemStatusViewModel, Boolean isUpdated) {
        activity.onTypeListUpdated(systemStatusViewModel, isUpdated);
    }

    /**
     * Exposes isFormValid for a given activity, with the same alert side effects.
     */
    public static boolean checkFormValid(StvaTransactionFilterActivity activity, String date, String endD, String licensePlate) {
        return activity.isFormValid(date, endD, licensePlate);
    }
}
