/*
 * Screen where a user enters a plate number, country and state to start an anonymous session for
 * that plate. The plate text is checked on every change to enable Continue, and the country and
 * state lists come from the dynamic cache, which is fetched through SystemStatusViewModel if it is
 * not loaded yet. Continue fills a SearchByPlateModel and a LoginAnynomusRequest and calls
 * loginAnonymous. Results come back on LiveData: success stores the token and opens
 * DetailSearchByPlateActivity, while an error either opens that screen in error mode or shows a
 * message inline. The static helpers take the activity as a parameter and are called by the
 * lambdas that onCreate wires up.
 */
package com.rentatro.ezpass.search_plate;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.search_plate.model.LoginAnynomusRequest;
import com.rentatro.ezpass.search_plate.model.ResponseModel;
import com.rentatro.ezpass.search_plate.model.SearchByPlateModel;
import com.rentatro.ezpass.search_plate.security.SearchByPlateService;
import com.rentatro.ezpass.search_plate.viewmodel.SearchByPlateViewModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.CountryStateHelper;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.FilterType;
import com.rentatro.ezpass.utils.SpecifiedCharFilterAddress;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.observers.DisposableObserver;

import java.util.regex.Pattern;

public class SearchByPlateActivity extends EZPassActivity {

    /**
     * Package-visible so the static helpers can read the selected country and state text.
     */
    MaterialAutoCompleteTextView tvCountry;
    MaterialAutoCompleteTextView tvState;
    private TextInputLayout ilLicensePlateSBP;
    private ImageView infoIconImg;
    private TextInputLayout inputLayoutState;
    private MaterialButton btnContinue;
    /**
     * False until the first validation has run, so the empty field checked at startup shows no
     * error.
     */
    private boolean wasFirstCheck = false;
    private LinearLayout llError;
    private TextView tvError;

    private Dialog dialog;
    private SearchByPlateViewModel viewModel;
    /**
     * Filled in submitSearch and then passed whole to the detail screen on success, so it holds
     * the values of the latest attempt.
     */
    private SearchByPlateModel searchByPlateModel;
    private LoginAnynomusRequest request;
    /**
     * Set only from CacheSingleton in changeCountryAndState; it keeps an earlier value if the
     * singleton later has none.
     */
    private DynamicCache response;

    /**
     * Read from the launching intent and forwarded to the detail screen after a successful search.
     */
    private boolean isEZPass;

    /**
     * Only true refreshes the lists, which are read again from CacheSingleton rather than from the
     * response field. Posting false afterwards means that if the stored value is delivered again,
     * the lists are not reloaded; the false value itself then does nothing.
     */
    private static void handleCacheUpdate(SearchByPlateActivity activity, SystemStatusViewModel systemStatusViewModel, boolean cacheFinished) {
        if (cacheFinished) {
            activity.updateUIFromCache(CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes());
            systemStatusViewModel.onUpdateDynamicCache.postValue(false);
        }
    }

    /**
     * Passes the state the view model emitted, together with this screen's progress dialog, to
     * Utils.handleProgressBar, which decides whether to show or hide the dialog.
     */
    static void updateProgressBar(SearchByPlateActivity activity, Integer id) {
        Utils.handleProgressBar(id, activity.dialog);
    }

    /**
     * Cancel path. It opens the login-type menu with the biometric check off and clears any
     * activities above that menu if it is already in the back stack. It then finishes this screen
     * so that Back does not return here.
     */
    static void openLoginMenu(SearchByPlateActivity activity, View view) {
        Intent intent = new Intent(activity.getApplicationContext(), LoginTypeMenuActivity.class);
        intent.putExtra("EXTRA_SHOULD_BIOMETRIC_BE_CHECKED", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Fed by the view model's errorData. Both branches send the same analytics call, with the
     * error status as the last argument; the detail branch adds the vehicle-validation suffix to
     * the page name. Only the inline branch shows llError, and the detail branch leaves it as it
     * was.
     */
    private static void handleSearchError(SearchByPlateActivity activity, TextInputEditText etLicensePlateSBP, ErrorState errorState) {
        // Status 7828 opens the detail screen in error mode with the plate, country and state as
        // entered. Any other status shows the message on this screen and stays here.
        // 7828 comes as the body's status code: an HTTP status line holds three digits only.
        if (errorState.getStatus() == 7828 || "7828".equals(errorState.getErrorStatusCode())) {
            Intent intent = new Intent(activity.getApplicationContext(), DetailSearchByPlateActivity.class);
            intent.putExtra("IS_ERROR", true);
            intent.putExtra("PLATE", etLicensePlateSBP.getText().toString());
            intent.putExtra("plate_country", activity.tvCountry.getText().toString());
            intent.putExtra("plate_state", activity.tvState.getText().toString());
            activity.startActivity(intent);

            AdobeCalls.trackStateAccountInfo(activity.getString(R.string.tollby_mail) + activity.getString(R.string.tollby_mail_vehicle_validation),
                    activity.getString(R.string.search_for_toll_bill),
                    AdobeCalls.getLanguage(),
                    activity.getString(R.string.search_for_toll_bill),
                    activity.getString(R.string.landing_page),
                    AdobeCallsUtils.getUserType(),
                    AdobeCallsUtils.getFinancialStatus(),
                    AdobeCallsUtils.getPaymentType(),
                    AdobeCallsUtils.getAccStatus(),
                    "true",
                    AdobeCallsUtils.getLoginMethodType(),
                    "false", null, "" + errorState.getStatus()
            );
        } else {
            // Stays visible until a later successful search hides it in onSearchSucceeded.
            activity.llError.setVisibility(View.VISIBLE);
            activity.tvError.setText(errorState.getErrorMessage());

            AdobeCalls.trackStateAccountInfo(activity.getString(R.string.tollby_mail),
                    activity.getString(R.string.search_for_toll_bill),
                    AdobeCalls.getLanguage(),
                    activity.getString(R.string.search_for_toll_bill),
                    activity.getString(R.string.landing_page),
                    AdobeCallsUtils.getUserType(),
                    AdobeCallsUtils.getFinancialStatus(),
                    AdobeCallsUtils.getPaymentType(),
                    AdobeCallsUtils.getAccStatus(),
                    "true",
                    AdobeCallsUtils.getLoginMethodType(),
                    "false", null, "" + errorState.getStatus()
            );
        }
    }

    /**
     * This screen stays open under the help screen, so Back returns here with the entered text
     * still in place.
     */
    static void openPlateInfo(SearchByPlateActivity activity, View view) {
        activity.startActivity(new Intent(activity.getApplicationContext(), LicensePlateInfo.class));
    }

    static void closeScreen(SearchByPlateActivity activity, View view) {
        activity.finish();
    }

    /**
     * Takes the state text as typed but reduces the country to one of two labels. Text containing
     * the Canada label in any case, for example "canada", gives R.string.canada; anything else,
     * including empty text, gives R.string.usa. The same values go into searchByPlateModel for the
     * success screen and into the request, which is sent with an empty row id and source
     * "MOBILE_APP". The outcome arrives later through responseResult or errorData.
     */
    private static void submitSearch(SearchByPlateActivity activity, TextInputEditText etLicensePlateSBP, View view) {
        String licensePlateState = activity.tvState.getText().toString();
        String licensePlateCountry = activity.tvCountry.getText().toString().toLowerCase().contains(activity.getString(R.string.canada).toLowerCase()) ? activity.getString(R.string.canada) : activity.getString(R.string.usa);
        activity.searchByPlateModel.setLicenseCountry(licensePlateCountry);
        activity.searchByPlateModel.setLicenseState(licensePlateState);
        activity.searchByPlateModel.setLicensePlateNumber(etLicensePlateSBP.getText().toString());
        activity.request.setPlateNumber(etLicensePlateSBP.getText().toString());
        activity.request.setRowId("");
        activity.request.setPlateState(licensePlateState);
        activity.request.setPlateCountry(licensePlateCountry);
        activity.request.setSource("MOBILE_APP");
        activity.viewModel.loginAnonymous(activity.request);
    }

    /**
     * Both the text-change stream and searchPlate come through here, so every call also updates
     * the field error and wasFirstCheck.
     */
    private static boolean validatePlate(SearchByPlateActivity activity, String plate) {
        return activity.isLicensePlateValid(plate);
    }

    /**
     * Runs for each responseResult value. The token is stored with SearchByPlateService.addToken
     * and also sent as an extra. The detail screen also gets the model filled in submitSearch, the
     * raw state text and the isEZPass flag. This screen is not finished, so Back returns to it
     * with the inline error hidden.
     */
    static void onSearchSucceeded(SearchByPlateActivity activity, ResponseModel responseModel) {
        SearchByPlateService.addToken(responseModel.getAccessToken());

        AdobeCalls.trackStateAccountInfo(activity.getString(R.string.tollby_mail) + activity.getString(R.string.tollby_mail_vehicle_validation),
                activity.getString(R.string.search_for_toll_bill),
                AdobeCalls.getLanguage(),
                activity.getString(R.string.search_for_toll_bill),
                activity.getString(R.string.landing_page),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false", null, null
        );

        Intent intent = new Intent(activity, DetailSearchByPlateActivity.class);
        intent.putExtra(DetailSearchByPlateActivity.SEARCH_BY_PLATE, activity.searchByPlateModel);
        intent.putExtra(DetailSearchByPlateActivity.SEARCH_BY_STATE, activity.tvState.getText().toString());
        intent.putExtra(Consts.ADDRESS_TOKEN, responseModel.getAccessToken());
        intent.putExtra("IS_EZ_PASS", activity.isEZPass);

        activity.startActivity(intent);
        activity.llError.setVisibility(View.GONE);
    }

    /**
     * Called for each validation result, so Continue always matches the current plate text.
     */
    static void setContinueEnabled(SearchByPlateActivity activity, boolean value) {
        activity.updateButton(value);
    }

    /**
     * Uses the cached dynamic response if CacheSingleton has one and fills the lists at once.
     * Otherwise it observes onUpdateDynamicCache, which is tied to this screen's lifecycle, and
     * then asks for the cache to be fetched. The lists are filled when that LiveData reports true.
     */
    private void changeCountryAndState() {
        DynamicCacheResponse resp = CacheSingleton.getInstance().getDynamicCacheResponse();
        if (resp != null)
            response = resp.getDynamicRes();

        if (response == null) {
            SystemStatusViewModel systemStatusViewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);

            systemStatusViewModel.onUpdateDynamicCache.observe(this, cacheFinished -> handleCacheUpdate(this, systemStatusViewModel, cacheFinished));
            systemStatusViewModel.getDynamicCache();
        } else
            updateUIFromCache(response);
    }

    /**
     * The back arrow finishes the screen the same way closeScreen does. The toolbar title is
     * hidden; the visible heading is the tvTitleSearchByPlate view, which onCreate may reword.
     */
    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationContentDescription(getString(R.string.acc_back));
        toolbar.setNavigationOnClickListener(view -> closeScreen(this, view));
    }


    /**
     * RxTextView.textChanges emits the current text as soon as it subscribes, so the empty field
     * is checked once at startup: Continue stays disabled, and no error is shown because
     * wasFirstCheck is still false. Error and completion events are ignored.
     */
    private void initValidation(TextInputEditText etLicensePlateSBP) {

        RxTextView.textChanges(etLicensePlateSBP)
                .map(CharSequence::toString)
                .map(plate -> validatePlate(this, plate))
                .subscribe(new DisposableObserver<Boolean>() {

                    @Override
                    public void onNext(Boolean result) {
                        setContinueEnabled(SearchByPlateActivity.this, result);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Valid means one or more word characters (letters, digits, underscore) and nothing else, so
     * empty text fails. The error is held back only on the very first check. Example: "" at start
     * is invalid with no error; typing "ABC123" makes it valid and clears the error; deleting back
     * to "" makes it invalid and shows the incorrect-plate error.
     */
    private boolean isLicensePlateValid(String etLicense) {
        String regex = "\\w+";
        boolean valid = Pattern.matches(regex, etLicense);
        Utils.setTextInputError(ilLicensePlateSBP,
                valid || !wasFirstCheck
                        ? null : (getString(R.string.incorrect_license_plate)));
        wasFirstCheck = true;
        return valid;
    }

    private void updateButton(boolean isEnabled) {
        btnContinue.setEnabled(isEnabled);
    }

    /**
     * Fills the country and state dropdowns from the cache through CountryStateHelper, starting
     * from an empty value; the country and state change callbacks do nothing on this screen.
     */
    private void updateUIFromCache(DynamicCache cache) {
        CountryStateHelper.updateCountryAndStateLists(this, tvCountry, tvState, null, null, inputLayoutState, cache, "", new CountryStateHelper.OnCountryChangedListener() {
            @Override
            public void onCountryChanged(boolean isCanada) {

            }

            @Override
            public void onStateChanged() {

            }
        });

    }

    /**
     * Order matters here. tvCountry, tvState and inputLayoutState must be found before
     * changeCountryAndState, because the cached path fills them at once. ilLicensePlateSBP and
     * btnContinue must be set before initValidation, whose first check runs when it subscribes.
     * The LiveData observers are registered last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_plate);
        connectToolbar(findViewById(R.id.toolbarSearchByPlate));

        // Created once and shown or hidden through updateProgressBar as the view model reports
        // progress.
        dialog = Utils.createProgressBarDialog(this);
        viewModel = new ViewModelProvider(this).get(SearchByPlateViewModel.class);

        View errorView = findViewById(R.id.includeErrorSearchByPlate);
        tvError = errorView.findViewById(R.id.tvErrorMessage);
        llError = errorView.findViewById(R.id.llErrorMessage);

        searchByPlateModel = new SearchByPlateModel();
        request = new LoginAnynomusRequest();
        AdobeCallsUtils.savePayTollBill("false");
        tvCountry = findViewById(R.id.acsPlateCountry);
        tvState = findViewById(R.id.acsPlateState);

        inputLayoutState = findViewById(R.id.inputLayoutAcsPlateState);
        TextInputEditText etLicensePlateSBP = findViewById(R.id.etLicensePlateSBP);
        // Caps input at 10 characters; the PLATE_NUMBER filter also limits which characters can be
        // typed, so the regex only ever sees text that passed both filters.
        etLicensePlateSBP.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), new SpecifiedCharFilterAddress(FilterType.PLATE_NUMBER)});
        btnContinue = findViewById(R.id.btnContinueSBP);
        // Stays disabled until the first validation result arrives.
        btnContinue.setEnabled(false);

        MaterialButton btnCancel = findViewById(R.id.btnCancelSBP);
        ilLicensePlateSBP = findViewById(R.id.ilLicensePlateSBP);
        infoIconImg = findViewById(R.id.infoIconImg);

        // Defaults to false when the extra is missing; when true, the three header texts switch to
        // the plate-search wording.
        isEZPass = getIntent().getBooleanExtra("IS_EZ_PASS", false);

        if (isEZPass) {
            ((TextView) findViewById(R.id.tvTitleSearchByPlate)).setText(R.string.search_by_licence_plate);
            ((TextView) findViewById(R.id.tvTextSearchByPlate)).setText(R.string.searching_for_a_plate);
            ((TextView) findViewById(R.id.tvSwitchSearchByPlate)).setText(R.string.registered_vehicle_owner_sp);
        }

        // With the extra-large system font on, the plate input and the body text are fixed at 12sp
        // and 14sp.
        if (AccessibilityUtil.isExtraLargeFontEnabled(this)) {
            ((EditText) findViewById(R.id.etLicensePlateSBP)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            ((TextView) findViewById(R.id.tvTextSearchByPlate)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        }

        infoIconImg.setContentDescription(getString(R.string.acc_info));
        infoIconImg.setOnClickListener(view -> openPlateInfo(this, view));

        // disable copy
        EditTextUtils.disableCopy(etLicensePlateSBP, false);

        changeCountryAndState();

        initValidation(etLicensePlateSBP);

        // The button is enabled only while the plate passes the regex, so this path submits only
        // valid text.
        btnContinue.setOnClickListener(view -> submitSearch(this, etLicensePlateSBP, view));

        btnCancel.setOnClickListener(view -> openLoginMenu(this, view));

        // LiveData observers
        viewModel.ptbSecurityCodeProgressBarState.observe(this, state -> updateProgressBar(this, state));
        // Every value opens the detail screen, and this observer stops with the screen's
        // lifecycle.
        viewModel.responseResult.observe(this, responseModel -> onSearchSucceeded(this, responseModel));
        viewModel.errorData.observe(this, errorState -> handleSearchError(this, etLicensePlateSBP, errorState));
    }

    /**
     * Pauses the analytics lifecycle before the base pause; onResume starts it again after the
     * base resume.
     */
    @Override
    public void onPause() {
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // Tracks the screen state every time the screen returns to the foreground, not only on
        // first creation.
        AdobeCalls.trackStateBeforeLogin(
                getString(R.string.tollby_mail),
                getString(R.string.search_for_toll_bill),
                AdobeCalls.getLanguage(),
                getString(R.string.search_for_toll_bill),
                getString(R.string.tollby_mail),
                null,
                null);
    }

    /**
     * Runs the same check as the text watcher, including setting the field error and
     * wasFirstCheck.
     */
    public static Boolean searchPlate(SearchByPlateActivity activity, String plate) {
        return validatePlate(activity, plate);
    }

    /**
     * Submits exactly as Continue does but does not check the plate first.
     */
    public static void onPlateInputClick(SearchByPlateActivity activity, TextInputEditText etLicensePlateSBP, View view) {
        submitSearch(activity, etLicensePlateSBP, view);
    }

    /**
     * cacheFinished must not be null, because the if statement unboxes it.
     */
    public static void onSystemStatusChanged(SearchByPlateActivity activity, SystemStatusViewModel systemStatusViewModel, Boolean cacheFinished) {
        handleCacheUpdate(activity, systemStatusViewModel, cacheFinished);
    }

    /**
     * Public route into the same error handling that the errorData observer uses.
     */
    public static void onPlateError(SearchByPlateActivity activity, TextInputEditText etLicensePlateSBP, ErrorState errorState) {
        handleSearchError(activity, etLicensePlateSBP, errorState);
    }
}
