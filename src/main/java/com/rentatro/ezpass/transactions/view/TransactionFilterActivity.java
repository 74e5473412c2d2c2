/*
 * Lets the user narrow a transaction search by start and end date, date type, and a tag or plate
 * number, then returns the result as a SearchTransactionsModel to the calling screen. Business
 * accounts type the number into a free-text field, while private accounts choose it from a
 * dropdown filled from the vehicle view model. The date-type labels come from the dynamic cache,
 * or from a fetch through SystemStatusViewModel when the cache is empty. Any edit to the five
 * inputs goes through isFormValid, which shows the date alerts and enables Search. Search, or
 * Reset followed by search, builds the model, sets it as the activity result and finishes.
 */
package com.rentatro.ezpass.transactions.view;

import com.rentatro.ezpass.stva.fragments.LiveDataDispatcher;
import android.widget.DatePicker;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.model.transactions.SearchTransactionsModel;
import com.rentatro.ezpass.security.transactions.TransactionDateTypes;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.transactions.adapter.CustomFilterAdapter;
import com.rentatro.ezpass.transactions.model.CustomFilterModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.DateFormatter;
import com.rentatro.ezpass.utils.GenerateSearchTransactionModel;
import com.rentatro.ezpass.utils.ResponseUtils;
import com.rentatro.ezpass.vehicle.view_model.VehicleViewModel;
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
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class TransactionFilterActivity extends EZPassActivity
        implements CustomFilterAdapter.OnItemClicked {
    /**
     * Intent extra key under which search() returns the built SearchTransactionsModel.
     */
    public static final String RESULT_FILTER_MODEL = "RESULT_FILTER_MODEL";
    /**
     * Intent extra key under which search() returns the tag/licence dropdown list.
     */
    public static final String RESULT_TAG_LINCENSE_FILTER_MODEL = "RESULT_TAG_LINCENSE_FILTER_MODEL";
    /**
     * Calendars behind the pickers' bounds. After onCreate, endDate holds today and is the end
     * picker's maximum; startDate has been moved back by the allowed number of days.
     */
    private Calendar startDate = null, endDate = null;
    private LinearLayout llDateDiffAlert;
    // start date picker
    private DatePickerDialog mDateStartDialog;
    /**
     * Holds the validation subscriptions so that onDestroy can dispose of them all together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    // end date picker
    private DatePickerDialog mDateEndDialog;
    private Button btnSearch;
    private TextInputEditText etTagNumber;
    private TextView tvEndDateAlert, tvStartDateAlert, tvDifferenceAlert;
    private TextInputEditText tvStartDate, tvEndDate;
    private MaterialAutoCompleteTextView tvDateType, tvTransactionType;
    /**
     * Maps each date-type label shown in the dropdown (the key) to the value sent in the search
     * model.
     */
    private Map<String, String> typeList = new HashMap<>();
    /**
     * Labels shown in the date-type dropdown, taken from typeList's key set; onItemSelected
     * indexes into it by the clicked position.
     */
    private List<String> typeListValues = new ArrayList<>();
    private String tagNumber = "";
    /**
     * Last end date picked, kept in MM/dd/yyyy form; commonDateSetter parses it to seed the
     * rebuilt end picker.
     */
    private String endDateStr = "";
    private CustomFilterAdapter tagLicenseFilterAdapter;
    /**
     * Tag/licence entries for the private dropdown; addTagLicenses appends to it, and search
     * returns it with the result.
     */
    private ArrayList<CustomFilterModel> list = new ArrayList<>();
    private TextInputLayout tilTagNumber, tilDateTypeInfo, tilPrivateTagNumber;
    private MaterialAutoCompleteTextView tvPrivateTagNumber;
    /**
     * Currently selected date-type label; getSelectedType converts it into the value that is sent.
     */
    private String type;
    private String accountType = "";
    private ProgressBar progressBar;
    private MaterialButton tvResetTransactions;
    /**
     * Sort mode passed to the search model; it starts from the SEARCH_TYPE extra and initData
     * replaces it with the incoming model's search date type.
     */
    private String transactionTypes;
    /**
     * Original SEARCH_TYPE extra, kept so that clearFilterValues can restore transactionTypes.
     */
    private String searchType;

    /**
     * Fills typeList at once from the cached dynamic response. When nothing is cached yet, it
     * observes the view model's update flag and requests the cache, and onSystemStatusChanged
     * fills the list later.
     */
    private void checkTypeList() {
        DynamicCacheResponse dynamicCacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
        if (dynamicCacheResponse != null) {
            typeList = ResponseUtils.getKeyValue(dynamicCacheResponse.getDynamicRes().getTypeList());
            typeListValues = new ArrayList<>(typeList.keySet());
        } else {
            SystemStatusViewModel systemStatusViewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
            systemStatusViewModel.onUpdateDynamicCache.observe(this, new LiveDataDispatcher(this, systemStatusViewModel, 14));
            systemStatusViewModel.getDynamicCache();
        }
    }

    /**
     * Runs when the dynamic-cache flag changes. On true, it reloads typeList and typeListValues
     * from the cache, which must be non-null at that point.
     */
    public static void onSystemStatusChanged(TransactionFilterActivity activity, SystemStatusViewModel systemStatusViewModel, Boolean shouldUpdate) {
        if (shouldUpdate) {
            DynamicCacheResponse dynCacheRes = CacheSingleton.getInstance().getDynamicCacheResponse();
            activity.typeList = ResponseUtils.getKeyValue(dynCacheRes.getDynamicRes().getTypeList());
            activity.typeListValues = new ArrayList<>(activity.typeList.keySet());
            // Resets the flag to false so that the same update is not handled a second time.
            systemStatusViewModel.onUpdateDynamicCache.postValue(false);
        }
    }

    /**
     * Working result of the button logic in isFormValid; every call to isFormValid reassigns it
     * before reading it.
     */
    private boolean isButtonEnabled = false;
    /**
     * Snapshot of the filter passed in, in the same shape getNewData builds, so that Search stays
     * disabled until the user changes something.
     */
    private SearchTransactionsModel oldData;

    /**
     * Order matters here. The type list is loaded before the spinner is built, the default locale
     * is set before any dates are formatted, and the fields are filled before validation
     * subscribes, so that the first validation pass sees the incoming values.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_filter);
        // Account type decides which tag field is shown and which one search reads from; any value
        // other than BUSINESS or PRIVATE shows neither branch's setup.
        accountType = Utils.checkAccountInfo(OverviewSingleton.getInstance().getOverviewModel(), AccountInfo.ACCOUNT_TYPE);
        checkTypeList();
        MaterialToolbar toolbar = findViewById(R.id.filterToolbar);
        connectToolbar(toolbar);

        tvStartDate = findViewById(R.id.tvStartDate);
        tvEndDate = findViewById(R.id.tvEndDate);
        tvDateType = findViewById(R.id.tvDateType);
        tvStartDateAlert = findViewById(R.id.tvStartDateAlert);
        tvEndDateAlert = findViewById(R.id.tvEndDateAlert);
        tilTagNumber = findViewById(R.id.tilTagNumber);
        etTagNumber = findViewById(R.id.etTagNumber);
        tvDifferenceAlert = findViewById(R.id.date_difference_alert);
        llDateDiffAlert = findViewById(R.id.ll_date_difference_alert);
        tvResetTransactions = findViewById(R.id.tvResetTransactions);

        tvTransactionType = findViewById(R.id.tvTransactionType);
        tilDateTypeInfo = findViewById(R.id.tilDateTypeInfo);
        tilPrivateTagNumber = findViewById(R.id.tilPrivateTagNumber);
        tvPrivateTagNumber = findViewById(R.id.tvPrivateTagNumber);
        progressBar = findViewById(R.id.progressBar);
        // Sort mode passed in by the caller; search treats null as "Posted date".
        searchType = getIntent().getStringExtra("SEARCH_TYPE");
        transactionTypes = searchType;
        VehicleViewModel vehicleViewModel = new ViewModelProvider(this).get(VehicleViewModel.class);
        // Business accounts type a tag number freely, so no vehicle list is loaded and the spinner
        // is hidden right away.
        if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS")) {
            tilPrivateTagNumber.setVisibility(View.GONE);
            tilTagNumber.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("PRIVATE")) {
            tilPrivateTagNumber.setVisibility(View.VISIBLE);
            tilTagNumber.setVisibility(View.GONE);
            createAdapter(new ArrayList<>());
            // A list supplied by the caller replaces the empty one. Only an empty list triggers a
            // vehicle fetch; otherwise the spinner is hidden.
            list = getIntent().getParcelableArrayListExtra("EXTRA_TAG_LICENSE_FILTER_MODEL");
            if (list != null && list.isEmpty()) {
                vehicleViewModel.getVehicleList(getString(R.string.plate), getString(R.string.tag1));
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
        // Later SimpleDateFormat instances use Locale.getDefault, so the locale has to be set
        // before any date text is produced.
        Locale.setDefault(setUpLocale());
        // With an incoming filter, its values fill the form and oldData is built from them.
        // Without one, the range defaults to today minus 30 days up to today.
        SearchTransactionsModel data = getIntent().getParcelableExtra("EXTRA_FILTER_MODEL");
        if (data != null) {
            initData(data);
            oldData = getOldData(data);
        } else {
            tvEndDate.setText(DateFormatter.formatLocalDate(LocalDate.now()));
            tvStartDate.setText(DateFormatter.formatLocalDate(LocalDate.now().minusDays(30)));
        }

        // Both pickers open on today. The start picker's maximum is taken before startDate is
        // moved back, so its allowed window runs from today minus MAX_TRANSACTION_ALLOWED_DAYS up
        // to today.
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        mDateStartDialog = new DatePickerDialog(this, startDateListener, startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        mDateStartDialog.getDatePicker().setMaxDate(startDate.getTimeInMillis());
        // The status value is parsed as an integer; with 90, for example, the earliest selectable
        // start is 90 days before today.
        startDate.add(Calendar.DAY_OF_YEAR, -Integer.parseInt(Utils.checkStatusCallInfo(StatusCallSingleton.getInstance().getStatusCallResponse(), StatusCall.MAX_TRANSACTION_ALLOWED_DAYS)));
        mDateStartDialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
        // The end picker gets the same window as the start picker. Once a start date is chosen,
        // commonDateSetter rebuilds it with that start date as its minimum.
        mDateEndDialog = new DatePickerDialog(this, endDateListener, endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.add(Calendar.DAY_OF_YEAR, -Integer.parseInt(Utils.checkStatusCallInfo(StatusCallSingleton.getInstance().getStatusCallResponse(), StatusCall.MAX_TRANSACTION_ALLOWED_DAYS)));
        mDateEndDialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
        mDateEndDialog.getDatePicker().setMaxDate(endDate.getTimeInMillis());
        // Entries the view model still holds from before the screen was recreated are not added
        // again; the list is fetched anew above.
        Utils.observeNewValues(vehicleViewModel.tagLicenseFilterLiveData, this, this::addTagLicenses);
        // The vehicle view model's progress state drives the spinner's visibility directly.
        vehicleViewModel.getProgressBarState().observe(this, progressBar::setVisibility);

        findViewById(R.id.tvStartDate).setOnClickListener(this::showStartDatePicker);
        findViewById(R.id.tvEndDate).setOnClickListener(this::showEndDatePicker);
        tvResetTransactions.setOnClickListener(this::resetAndSearch);
        btnSearch = findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this::handleSearchClick);
        // Validation subscribes after the fields are filled. combineLatest emits once every field
        // has produced its current text, so Search starts out in a state that matches the form.
        initValidation();
        initCardTypeSpinner();
    }

    /**
     * Besides disabling Reset, switches it to the faded accent colour.
     */
    private void disableResetButton() {
        tvResetTransactions.setEnabled(false);
        tvResetTransactions.setTextColor(getColor(R.color.colorAccentAlpha));
    }

    private void enableResetButton() {
        tvResetTransactions.setEnabled(true);
        tvResetTransactions.setTextColor(getColor(R.color.colorPrimaryDark));
    }

    /**
     * Fills the date-type dropdown with the labels from typeListValues and records the label
     * already shown, for example one set by initData.
     */
    private void initCardTypeSpinner() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(tilDateTypeInfo.getContext(), R.layout.item_default_spinner, typeListValues);
        tvDateType.setAdapter(dataAdapter);
        setSelectedType(tvDateType.getText().toString());

        // A click stores the label at the clicked position in typeListValues.
        tvDateType.setOnItemClickListener((adapterView, view, position, l) -> onItemSelected(this, adapterView, view, position, l));
    }

    /**
     * Reverse lookup from a sent value back to its label: it returns the first key whose value
     * equals key. A null key, a null map or no match all give "".
     */
    public String getDateType(String key) {
        try {
            if (key != null && typeList != null) {
                return typeList.entrySet().stream().filter(entry -> key.equals(entry.getValue())).map(entry -> entry.getKey()).findFirst().orElse("");
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * This method is used to create adapter.
     */
    private void createAdapter(ArrayList<CustomFilterModel> list) {
        tagLicenseFilterAdapter = new CustomFilterAdapter(this, list, this);
        tvPrivateTagNumber.setAdapter(tagLicenseFilterAdapter);
    }

    /**
     * This method is used to add TagLicense and update view.
     */
    public void addTagLicenses(List<CustomFilterModel> tagLicenseRes) {
        list.addAll(tagLicenseRes);
        tagLicenseFilterAdapter.updateList(list);
    }

    /**
     * Copies an incoming filter into the form. Its dates are in MM/dd/yyyy form and are shown as
     * M/d/yy. An empty start date falls back to TRANSACTION_DATE_RANGE minus one days before
     * today, so with 30 the range covers 30 days including today.
     */
    private void initData(SearchTransactionsModel data) {
        if (!data.getStartDate().isEmpty()) {
            tvStartDate.setText(DateFormatter.formatDateLenient(data.getStartDate(), "MM/dd/yyyy", "M/d/yy"));
        } else {
            if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS")) {
                String dateRange = Utils.checkStatusCallInfo(StatusCallSingleton.getInstance().getStatusCallResponse(), StatusCall.TRANSACTION_DATE_RANGE);
                int value = Integer.parseInt(dateRange) - 1;
                tvStartDate.setText(DateFormatter.statementFormatLocalDate(LocalDate.now().minusDays(value)));
            } else {
                String transactionDtRange = Utils.checkStatusCallInfo(StatusCallSingleton.getInstance().getStatusCallResponse(), StatusCall.TRANSACTION_DATE_RANGE);
                int value = Integer.parseInt(transactionDtRange) - 1;
                tvStartDate.setText(DateFormatter.statementFormatLocalDate(LocalDate.now().minusDays(value)));
            }
        }
        if (!data.getEndDate().isEmpty()) {
            tvEndDate.setText(DateFormatter.formatDateLenient(data.getEndDate(), "MM/dd/yyyy", "M/d/yy"));
        } else {
            tvEndDate.setText(DateFormatter.statementFormatLocalDate(LocalDate.now()));
        }
        // The incoming type is a sent value, so getDateType turns it back into its label before
        // display.
        if (!data.getType().isEmpty()) {
            tvDateType.setText(getDateType(data.getType()));
            setSelectedType(tvDateType.getText().toString());
        }
        // The incoming model's search date type replaces the SEARCH_TYPE extra as the sort mode.
        transactionTypes = data.getSearchDateType();
        if (!data.getTransponderOrPlateNumber().isEmpty()) {
            // Stored numbers use hyphens where the fields show spaces; search turns them back, so
            // "ABC-123" shows as "ABC 123".
            etTagNumber.setText(data.getTransponderOrPlateNumber().replace("-", " "));
            tvPrivateTagNumber.setText(data.getTransponderOrPlateNumber().replace("-", " "));
        }
        // Rebuilds the private dropdown over the list loaded so far, or over a new empty list when
        // none has been loaded.
        createAdapter(!list.isEmpty() ? list : new ArrayList<>());
    }

    /**
     * Empties every input and hides every alert, and it restores the sort mode to the original
     * SEARCH_TYPE extra.
     */
    private void clearFilterValues() {
        String dateTypes = TransactionDateTypes.getSharedPreference();
        System.out.println("dateTypes" + dateTypes);
        transactionTypes = searchType;
        tvTransactionType.setText("");
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        etTagNumber.setText("");
        tvPrivateTagNumber.setText("");
        tvEndDate.setText("");
        tvStartDate.setText("");
        tvDateType.setText("");
        llDateDiffAlert.setVisibility(View.GONE);
        tvStartDateAlert.setVisibility(View.GONE);
        tvEndDateAlert.setVisibility(View.GONE);
        // Disables Search half a second later, whatever the validation run by the cleared texts
        // decided.
        new Handler(Looper.getMainLooper()).postDelayed(() -> btnSearch.setEnabled(false), 500);
        initValidation();
    }

    /**
     * Builds the comparison snapshot. Empty incoming dates take the defaults that initData wrote
     * into the fields, converted back to MM/dd/yyyy so that they compare like for like with
     * getNewData.
     */
    private SearchTransactionsModel getOldData(SearchTransactionsModel data) {
        SearchTransactionsModel arguments = new SearchTransactionsModel();
        arguments.setStartDate(!data.getStartDate().isEmpty() ? data.getStartDate() : DateFormatter.formatDateLenient(tvStartDate.getText().toString(), "M/d/yy", "MM/dd/yyyy"));
        arguments.setEndDate(!data.getEndDate().isEmpty() ? data.getEndDate() : DateFormatter.formatDateLenient(tvEndDate.getText().toString(), "M/d/yy", "MM/dd/yyyy"));
        arguments.setType(data.getType());
        arguments.setTransponderOrPlateNumber(data.getTransponderOrPlateNumber());
        return arguments;
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Each call adds one more subscription to disposables. Any emission sets Search's enabled
     * state to the value isFormValid returns.
     */
    private void initValidation() {
        // Watches the start date, end date, business tag, private tag and date-type texts, and
        // passes their latest values to isFormValid on every change.
        Observable<Boolean> dateObservable = Observable.combineLatest(RxTextView.textChanges(tvStartDate).map(CharSequence::toString), RxTextView.textChanges(tvEndDate).map(CharSequence::toString), RxTextView.textChanges(etTagNumber).map(CharSequence::toString), RxTextView.textChanges(tvPrivateTagNumber).map(CharSequence::toString), RxTextView.textChanges(tvDateType).map(CharSequence::toString), this::isFormValid);
        DisposableObserver<Boolean> observer = dateObservable.subscribeWith(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                btnSearch.setEnabled(aBoolean);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        disposables.add(observer);
    }

    /**
     * Returns Spain Spanish when the device language name contains "español", and US English
     * otherwise.
     */
    private Locale setUpLocale() {
        Locale locale = Locale.US;
        String deviceLanguage = Locale.getDefault().getDisplayLanguage();
        if (deviceLanguage.contains("español")) {
            locale = new Locale("es", "ES");
        }
        return locale;
    }

    /**
     * Installs the toolbar as the action bar with an up button and no title, and gives the back
     * icon an accessibility label.
     */
    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationContentDescription(getResources().getString(R.string.acc_back));
    }

    /**
     * Returns true for a string made only of digits; an empty string also gives true because the
     * loop never runs.
     */
    private boolean stringIsNumeric(@NotNull String str) {
        for (char c : str.toCharArray()) {
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the dates, shows or hides the three alerts, and sets Reset's state. It returns true
     * only when the form is acceptable, oldData exists and the current filter differs from it;
     * with no incoming filter it always returns false.
     */
    public boolean isFormValid(String sDate, String eDate, String tagNumber, String privateTagNumber, String dateType) {
        boolean startDateIsValid = false;
        boolean endDateIsValid = false;
        boolean isRangeValid = false;
        // Check start date and end date
        if (!sDate.isEmpty() && !sDate.equals(getString(R.string.start_date)) && !eDate.isEmpty() && !eDate.equals(getString(R.string.end_date))) {
            // Parse start and end dates
            LocalDate startDate = LocalDate.parse(sDate, DateTimeFormatter.ofPattern("M/d/yy"));
            // Both texts must be in M/d/yy form, otherwise parse throws. The two-digit year is
            // read within 2000 to 2099, so 6/1/24 becomes 2024-06-01.
            LocalDate endDate = LocalDate.parse(eDate, DateTimeFormatter.ofPattern("M/d/yy"));

            // Get current date
            LocalDate currentDate = LocalDate.now();

            // Get allowed date range from status call response
            long maxTransactionAllowedDays;
            // The allowed range counts both ends. With 30 days and a start of 6/1/24,
            // maxAllowedDate is 6/30/24, so an end of 6/30/24 passes and 7/1/24 shows the range
            // alert.
            if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS")) {
                maxTransactionAllowedDays = Integer.parseInt(Utils.checkStatusCallInfo(StatusCallSingleton.getInstance().getStatusCallResponse(), StatusCall.TRANSACTION_DATE_RANGE));
            } else {
                maxTransactionAllowedDays = Integer.parseInt(Utils.checkStatusCallInfo(StatusCallSingleton.getInstance().getStatusCallResponse(), StatusCall.TRANSACTION_DATE_RANGE));
            }

            // Calculate max allowed date
            LocalDate maxAllowedDate = startDate.plusDays(maxTransactionAllowedDays - 1);
            // Check if start date is after current date or end date
            if (startDate.isAfter(currentDate)) {
                // A start date later than today is checked before the start-after-end case, so it
                // is the message shown when both are true.
                tvStartDateAlert.setVisibility(View.VISIBLE);
                tvStartDateAlert.setText(R.string.start_date_after_current);
                startDateIsValid = false;
            } else if (startDate.isAfter(endDate)) {
                tvStartDateAlert.setVisibility(View.VISIBLE);
                tvStartDateAlert.setText(R.string.start_date_after_end_date);
                startDateIsValid = false;
            } else {
                tvStartDateAlert.setVisibility(View.GONE);
                startDateIsValid = true;
            }
            // Check if end date is after current date
            if (endDate.isAfter(currentDate)) {
                tvEndDateAlert.setVisibility(View.VISIBLE);
                tvEndDateAlert.setText(R.string.end_date_after_current);
                endDateIsValid = false;
            } else {
                tvEndDateAlert.setVisibility(View.GONE);
                endDateIsValid = true;
            }
            // Check that start date is within two years and the range within the allowed days
            if (startDate.plusYears(2).isBefore(currentDate)) {
                llDateDiffAlert.setVisibility(View.VISIBLE);
                // Display error message
                tvDifferenceAlert.setText(R.string.start_date_before_current_more_2_years);
                isRangeValid = false;
            } else if (maxAllowedDate.isBefore(endDate)) {
                // A range of exactly one allowed day uses the singular message; any other count
                // uses the plural message with the number filled in.
                llDateDiffAlert.setVisibility(View.VISIBLE);
                // Pick singular or plural message for the allowed days
                String differenceText;
                if (maxTransactionAllowedDays == 1) {
                    differenceText = getString(R.string.start_date_after_current_plus_day, maxTransactionAllowedDays);
                } else {
                    differenceText = getString(R.string.start_date_after_current_plus_days, maxTransactionAllowedDays);
                }
                // Display error message
                tvDifferenceAlert.setText(differenceText);
                isRangeValid = false;
            } else {
                // Date range valid
                llDateDiffAlert.setVisibility(View.GONE);
                isRangeValid = true;
            }
        }else {
            // Dates that are empty or still show the placeholder text skip every range check,
            // which leaves all three validity flags false. Only the placeholder texts bring up the
            // "missing date" alerts.
            if (sDate.equals(getString(R.string.start_date))){
                tvStartDateAlert.setVisibility(View.VISIBLE);
                tvStartDateAlert.setText(R.string.start_date_alert);
            }else {
                tvStartDateAlert.setVisibility(View.GONE);
                tvStartDateAlert.setText("");
            }
            if (eDate.equals(getString(R.string.end_date))){
                tvEndDateAlert.setVisibility(View.VISIBLE);
                tvEndDateAlert.setText(R.string.end_date_alert);
            }else {
                tvEndDateAlert.setVisibility(View.GONE);
                tvEndDateAlert.setText("");
            }
        }

        // Reset is enabled as soon as any one of the five inputs has text.
        if (tagNumber.isEmpty() && privateTagNumber.isEmpty() && dateType.isEmpty() && tvStartDate.getText().toString().isEmpty() && tvEndDate.getText().toString().isEmpty()) {
            disableResetButton();
        } else {
            enableResetButton();
        }
        // Check if tag number, private tag number or date type is filled
        boolean tagNumberFilled = !tagNumber.isEmpty() || !privateTagNumber.isEmpty() || !dateType.isEmpty();
        // A fully valid date range on its own is enough to enable Search.
        if (startDateIsValid && endDateIsValid && isRangeValid) {
            isButtonEnabled = true;
        }
        // With a number or date type entered, both dates may be left empty; if any date is
        // present, the whole range must be valid.
        if (tagNumberFilled) {
            isButtonEnabled = Objects.requireNonNull(tvStartDate.getText()).toString().isEmpty() && Objects.requireNonNull(tvEndDate.getText()).toString().isEmpty() ? true : startDateIsValid && endDateIsValid && isRangeValid;
        }

        // Without a number or date type, an invalid or missing date range disables Search.
        if (!tagNumberFilled && (!startDateIsValid || !endDateIsValid || !isRangeValid)) {
            isButtonEnabled = false;
        }

        // Enabling also requires a change from the incoming filter. getNewData is built here,
        // which also updates type as a side effect.
        if (isButtonEnabled) {
            if (oldData != null && !oldData.equals(getNewData())) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Converts the selected label into its sent value; an unknown or null label gives "".
     */
    public String getSelectedType() {
        if (typeList != null) {
            return typeList.getOrDefault(type, "");
        }
        return "";
    }

    public static void onItemSelected(TransactionFilterActivity activity, android.widget.AdapterView<?> adapterView, View view, int position, long id) {
        activity.setSelectedType(activity.typeListValues.get(position));
    }

    /**
     * Records the label only; it is converted only when getSelectedType is called.
     */
    public void setSelectedType(String selected) {
        type = selected;
    }

    /**
     * Clears the form and submits right away, so the caller receives an empty filter.
     */
    private void resetAndSearch(View view) {
        clearFilterValues();
        search();
    }

    private void handleSearchClick(View v) {
        search();
    }

    /**
     * Builds the result model from the form, saves the sort mode, returns both the model and the
     * tag list to the caller, and closes the screen.
     */
    private void search() {
        // "Posted date", which is also the value used when the sort mode is null, sorts on
        // UPDATE_TS; any other sort mode sorts on TX_DATE.
        String sortType = transactionTypes == null ? "Posted date" : transactionTypes;
        String dateType = sortType.equals("Posted date") ? "UPDATE_TS" : "TX_DATE";
        // The account type decides which field supplies the number, so text left in the hidden
        // field is ignored.
        if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS")) {
            tagNumber = etTagNumber.getText().toString().trim();
        } else if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("PRIVATE")) {
            tagNumber = tvPrivateTagNumber.getText().toString().trim();
        }
        // Dates go out as MM/dd/yyyy, or "" when empty. Spaces in the number become hyphens, and
        // the type is sent only when a label is shown.
        SearchTransactionsModel transactionsModel = GenerateSearchTransactionModel.newInstance(sortType, dateType, tvTransactionType.getText().toString(), (!tvStartDate.getText().toString().isEmpty() ? com.rentatro.ezpass.utils.DateFormatter.formatDateLenient(tvStartDate.getText().toString(), "M/d/yy", "MM/dd/yyyy") : ""), (!tvEndDate.getText().toString().isEmpty() ? com.rentatro.ezpass.utils.DateFormatter.formatDateLenient(tvEndDate.getText().toString(), "M/d/yy", "MM/dd/yyyy") : ""), tagNumber.replace(" ", "-"), "", !tvDateType.getText().toString().isEmpty() ? getSelectedType() : "");
        // Stores the sort mode through TransactionDateTypes; clearFilterValues reads that stored
        // key back.
        TransactionDateTypes.saveKey(sortType);
        Intent intent = new Intent();
        intent.putExtra(RESULT_FILTER_MODEL, transactionsModel);
        // The tag/licence list goes back along with the filter.
        intent.putParcelableArrayListExtra(RESULT_TAG_LINCENSE_FILTER_MODEL, list);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Pauses Adobe lifecycle tracking and applies the slide-right exit animation.
     */
    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    /**
     * Resumes Adobe lifecycle tracking and reports the transactions filter screen view along with
     * the account details gathered by AdobeCallsUtils.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.home_transactions_filter),
                getString(R.string.transactions), AdobeCalls.getLanguage(), getString(R.string.transactions),
                getString(R.string.home_transactions), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",
                AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    /**
     * Builds the current filter in the same shape as getOldData so that the two can be compared.
     * It also stores the shown label in type, or "" when the field is empty.
     */
    private SearchTransactionsModel getNewData() {
        SearchTransactionsModel arguments = new SearchTransactionsModel();

        arguments.setStartDate(!tvStartDate.getText().toString().isEmpty() ? com.rentatro.ezpass.utils.DateFormatter.formatDateLenient(tvStartDate.getText().toString(), "M/d/yy", "MM/dd/yyyy") : "");
        arguments.setEndDate(!tvEndDate.getText().toString().isEmpty() ? com.rentatro.ezpass.utils.DateFormatter.formatDateLenient(tvEndDate.getText().toString(), "M/d/yy", "MM/dd/yyyy") : "");
        setSelectedType(!tvDateType.getText().toString().isEmpty() ? tvDateType.getText().toString() : "");
        arguments.setType(!tvDateType.getText().toString().isEmpty() ? getSelectedType() : "");
        if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("BUSINESS")) {
            tagNumber = etTagNumber.getText().toString().trim();
        } else if (accountType != null && !accountType.isEmpty() && accountType.equalsIgnoreCase("PRIVATE")) {
            tagNumber = tvPrivateTagNumber.getText().toString().trim();
        }
        // Uses the same space-to-hyphen form as search, so "ABC 123" compares as "ABC-123".
        arguments.setTransponderOrPlateNumber(tagNumber.replace(" ", "-"));
        return arguments;
    }

    /**
     * Date-set listeners for the two pickers, built with this activity and index 0 for the start
     * picker and 1 for the end picker.
     */
    private final DatePickerDialog.OnDateSetListener startDateListener = new TransactionFilterDateListener(this, 0);
    private final DatePickerDialog.OnDateSetListener endDateListener = new TransactionFilterDateListener(this, 1);

    /**
     * Shows the picked day in M/d/yy form, re-subscribes validation, and returns the date so that
     * it can become the end picker's minimum.
     */
    private Date setStartDate(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        // The month is zero-based, as DatePicker supplies it. The time of day stays at the current
        // time.
        calendar.set(year, month, day);
        SimpleDateFormat sdf = new SimpleDateFormat("M/d/yy", Locale.getDefault());
        String formattedDate = sdf.format(calendar.getTime());
        initValidation();
        tvStartDate.setText(formattedDate);
        return calendar.getTime();
    }

    /**
     * Shows the picked day as M/d/yy and keeps an MM/dd/yyyy copy in endDateStr for later rebuilds
     * of the end picker.
     */
    private void setEndDate(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat("M/d/yy", Locale.getDefault());
        String formattedDate = sdf.format(calendar.getTime());
        String formattedDate2 = sdf2.format(calendar.getTime());
        initValidation();
        tvEndDate.setText(formattedDate2);
        endDateStr = formattedDate;
    }

    /**
     * Recreates the end picker with minCalendar as its minimum and endDate as its maximum. It
     * opens on the last picked end date, or on today when endDateStr is empty or cannot be parsed,
     * because the exception is caught and maxCalendar keeps its current time.
     */
    private void commonDateSetter(Calendar minCalendar, SimpleDateFormat sdf) {
        Calendar maxCalendar = Calendar.getInstance();
        try {
            Date date = sdf.parse(endDateStr);
            maxCalendar.setTime(Objects.requireNonNull(date));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        mDateEndDialog = new DatePickerDialog(this, endDateListener, maxCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.MONTH), maxCalendar.get(Calendar.DAY_OF_MONTH));
        mDateEndDialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
        mDateEndDialog.getDatePicker().setMaxDate(endDate.getTimeInMillis());
    }

    /**
     * Opens the start picker as last configured.
     */
    private void showStartDatePicker(View view) {
        mDateStartDialog.show();
    }

    /**
     * Opens the end picker, which may be the copy rebuilt by commonDateSetter.
     */
    private void showEndDatePicker(View view) {
        mDateEndDialog.show();
    }

    /**
     * Dropdown row callback; header rows are ignored.
     */
    @Override
    public void onClick(CustomFilterModel model) {
        if (!model.isHeader()) {
            tvPrivateTagNumber.setText(model.getName());
            // Rebuilds the adapter over the whole list after a choice.
            createAdapter(list);
        }
    }

    // Static entry points named as the merged-lambda dispatcher classes call them.
    public static void clearAndSearch(TransactionFilterActivity transactionFilterActivity, View view) {
        transactionFilterActivity.resetAndSearch(view);
    }

    public static void onSearchClicked(TransactionFilterActivity transactionFilterActivity, View v) {
        transactionFilterActivity.handleSearchClick(v);
    }

    public static void openEndDatePicker(TransactionFilterActivity transactionFilterActivity, View view) {
        transactionFilterActivity.showEndDatePicker(view);
    }

    public static void openStartDatePicker(TransactionFilterActivity transactionFilterActivity, View view) {
        transactionFilterActivity.showStartDatePicker(view);
    }

    /**
     * The day, month and year are read from the picker itself. The chosen start date becomes the
     * minimum of the rebuilt end picker, which is parsed with MM/dd/yyyy to match endDateStr.
     */
    private void onStartDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Date sDate = setStartDate(view.getDayOfMonth(), view.getMonth(), view.getYear());
        Calendar minDate = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        minDate.setTime(sDate);
        commonDateSetter(minDate, sdf);
    }

    public static void onStartDateSet(TransactionFilterActivity transactionFilterActivity, DatePicker view, int year, int month, int dayOfMonth) {
        transactionFilterActivity.onStartDateSet(view, year, month, dayOfMonth);
    }

    /**
     * Reads the picked day from the picker and passes it to setEndDate; the start picker is left
     * unchanged.
     */
    private void onEndDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        setEndDate(view.getDayOfMonth(), view.getMonth(), view.getYear());
    }

    public static void onEndDateSet(TransactionFilterActivity transactionFilterActivity, DatePicker view, int year, int month, int dayOfMonth) {
        transactionFilterActivity.onEndDateSet(view, year, month, dayOfMonth);
    }
}
