/*
 * Collects a cell phone number, asks SearchByPlateViewModel for an anonymous login with it, and on
 * success opens SearchOtpActivity with the code and its expiry. The plate, transaction number,
 * address token, EZ-Pass flag and search model are read from the starting Intent in onCreate and
 * forwarded to the OTP screen. View-model LiveData is observed in initElements, and the static
 * entry points forward to the private handlers. A TextWatcher formats the field as (123) 456-7890,
 * while an RxBinding text stream drives the Continue button's enabled state. Analytics state is
 * tracked on resume, on each result and on errors, with labels chosen by isEZPass.
 */
package com.rentatro.ezpass.search_plate;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.activity.UiActionConsumer;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.nixie.views.NixieMultiClickListener;
import com.rentatro.ezpass.search_plate.model.LoginAnonymousCellPhoneModel;
import com.rentatro.ezpass.search_plate.model.ResponseModel;
import com.rentatro.ezpass.search_plate.model.SearchByPlateModel;
import com.rentatro.ezpass.search_plate.model.VerificationResponseModel;
import com.rentatro.ezpass.search_plate.security.SearchByPlateService;
import com.rentatro.ezpass.search_plate.viewmodel.SearchByPlateViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.view_more_services.model.ViolationModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import callback.dispatch.IndexedFunction;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

public class VerificationCellPhoneActivity extends EZPassActivity {

    /**
     * Extras key for the PTBInvoices. onCreate reads it only when the key is present; otherwise
     * ptbInvoices stays null.
     */
    public static String PTB_INVOICES = "PTB_INVOICES";

    private ProgressBar progressBar;
    private LinearLayout llError;
    private TextView tvError;
    /**
     * Holds the text-stream subscriptions that initFirstLevelValidation adds. They are disposed in
     * onDestroy.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    private EditText cellPhoneNumber;
    private Button continueButton;
    /**
     * Read from the Intent in onCreate and copied into the OTP screen's extras by
     * startSecurityCode. Each is null when the Intent lacked that extra.
     */
    private String transNo, plateNumber, addressToken;
    private boolean isEZPass;
    private SearchByPlateModel searchByPlateModel;
    private TextInputLayout tilCellphoneNumVer;

    private PTBInvoices ptbInvoices;
    private ViolationModel violationModel;

    /**
     * Matches exactly ten digits in groups of 3, 3 and 4. Combined with PHONE_REPLACE_PATTERN,
     * 1234567890 becomes (123) 456-7890.
     */
    final String PHONE_PATTERN = "^(\\d{3})(\\d{3})(\\d{4})$";
    final String PHONE_REPLACE_PATTERN = "($1) $2-$3";

    // Entry points for the listener and observer classes that dispatch on an index.
    public static void onPhoneNumberChanged(VerificationCellPhoneActivity activity, String phoneNumber) {
        // rethrow lets a checked exception from updateContinueEnabled leave this method unchanged,
        // without a throws clause.
        try {
            activity.updateContinueEnabled(phoneNumber);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static void onCancelClick(VerificationCellPhoneActivity activity, View view) {
        activity.navigateToSearchByPlateScreen(view);
    }

    public static void onContinueClick(VerificationCellPhoneActivity activity, SearchByPlateViewModel viewModel, View view) {
        activity.loginAnonymouslyWithPhone(viewModel, view);
    }

    /**
     * state is a View visibility constant; updateLoadingState explains how it is applied.
     */
    public static void onVerificationProgressChanged(VerificationCellPhoneActivity activity, Integer state) {
        activity.updateLoadingState(state);
    }

    public static void onErrorDataChanged(VerificationCellPhoneActivity activity, ErrorState errorState) {
        activity.trackErrorState(errorState);
    }

    public static void onNavigationClick(VerificationCellPhoneActivity activity, View view) {
        activity.finishScreen(view);
    }

    public static void onVerifyResultChanged(VerificationCellPhoneActivity activity, VerificationResponseModel responseModel) {
        activity.handleVerificationResult(responseModel);
    }

    public static void onResponseResultChanged(VerificationCellPhoneActivity activity, ResponseModel responseModel) {
        activity.handleResponseModel(responseModel);
    }

    public static void onSecurityCodeProgressChanged(VerificationCellPhoneActivity activity, Integer state) {
        activity.updateProgressVisibility(state);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initElements, whose findViewById calls would otherwise
        // return null.
        setContentView(R.layout.activity_phone_verification);
        setupToolbar(getString(R.string.verification));
        Bundle bundle = getIntent().getExtras();
        // Without extras, every field keeps its default: null strings and models, and isEZPass
        // false.
        if (bundle != null) {
            ptbInvoices = bundle.containsKey(PTB_INVOICES) ? bundle.getParcelable(PTB_INVOICES) : null;
            violationModel = bundle.getParcelable("DETAIL_VIOLATION");
            plateNumber = bundle.getString(SecurityCodeActivity.LICENSE_PLATE);
            transNo = bundle.getString(SecurityCodeActivity.TRANS_NUMBER);
            isEZPass = bundle.getBoolean("IS_EZ_PASS", false);
            searchByPlateModel = bundle.getParcelable(DetailSearchByPlateActivity.SEARCH_BY_PLATE);
            addressToken = bundle.getString(Consts.ADDRESS_TOKEN);
        }
        // Order matters here: initFirstLevelValidation subscribes to cellPhoneNumber, which
        // initElements assigns.
        initElements();
        initFirstLevelValidation();
    }

    @Override
    public void onDestroy() {
        // Ends the text-stream subscriptions so their callbacks stop once the activity is
        // destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses Adobe lifecycle tracking; onResume starts it again.
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the loading UI each time the screen returns, for example back from the OTP
        // screen, which this screen does not finish. This makes Continue usable again.
        progressBar.setVisibility(View.GONE);
        continueButton.setVisibility(View.VISIBLE);
        AdobeCalls.startAdobeLifeCycle();
        // The EZ-Pass and toll-by-mail flows report different screen and section labels for the
        // same page.
        if (isEZPass) {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.tollsearchbymail_verfication),
                    getString(R.string.search_for_toll_bill),
                    AdobeCalls.getLanguage(),
                    getString(R.string.search_for_toll_bill),
                    getString(R.string.vehicle_registration),
                    null,
                    null);
        } else {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.tollbymail_verfication),
                    getString(R.string.tollsby_mail),
                    AdobeCalls.getLanguage(),
                    getString(R.string.tollsby_mail),
                    getString(R.string.tollby_mail_vehicle_validation),
                    null,
                    null);
        }
    }

    private void connectToolbar(MaterialToolbar toolbar) {
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_white);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new VerificationCellPhoneClickListener(this, 1));
    }

    private String getPhoneNumber(EditText cellPhoneNumber) {
        // Keeps digits only, so (123) 456-7890 becomes 1234567890. This is the form sent to the
        // service and to the OTP screen.
        return cellPhoneNumber.getText().toString().trim().replaceAll("[^0-9]", "");
    }

    /**
     * Empties the message and hides the panel. It is called before each login attempt so an
     * earlier error does not stay on screen.
     */
    private void hideError() {
        tvError.setText("");
        llError.setVisibility(View.GONE);
    }

    /**
     * Looks up views, then wires the view model's LiveData, the click listeners and the formatting
     * TextWatcher. It must run after setContentView.
     */
    private void initElements() {
        continueButton = findViewById(R.id.btnContinueVerification);
        Button cancelButton = findViewById(R.id.btnVerificationCancel);
        cellPhoneNumber = findViewById(R.id.tietCellPhoneNumVer);
        tilCellphoneNumVer = findViewById(R.id.tilCellphoneNumVer);
        progressBar = findViewById(R.id.pbVerification);

        View includeError = findViewById(R.id.includeErrorVerification);
        tvError = includeError.findViewById(R.id.tvErrorMessage);
        llError = includeError.findViewById(R.id.llErrorMessage);

        // ViewModelProvider scoped to this activity returns the same SearchByPlateViewModel across
        // configuration changes, so the observers reattach to existing state.
        SearchByPlateViewModel searchByPlateViewModel = new ViewModelProvider(this).get(SearchByPlateViewModel.class);

        // Observers are bound to this activity's lifecycle: LiveData delivers only while the
        // activity is at least started, and removes them on destroy.
        searchByPlateViewModel.ptbVerificationProgressBarState.observe(this, new VerificationCellPhoneObserver(this, 0));//Integer
        searchByPlateViewModel.verifyResult.observe(this, new VerificationCellPhoneObserver(this, 1));//VerificationResponseModel
        searchByPlateViewModel.errorData.observe(this, new VerificationCellPhoneObserver(this, 2));//ErrorState

        continueButton.setOnClickListener(new NixieMultiClickListener(this, searchByPlateViewModel, 13));
        cancelButton.setOnClickListener(new VerificationCellPhoneClickListener(this, 0));

        searchByPlateViewModel.responseResult.observe(this, new VerificationCellPhoneObserver(this, 3));//ResponseModel
        searchByPlateViewModel.ptbSecurityCodeProgressBarState.observe(this, new VerificationCellPhoneObserver(this, 4));//Integer

        // Formats the field while the user types; afterTextChanged does the work.
        cellPhoneNumber.addTextChangedListener(new TextWatcher() {

            // Guards against re-entry: s.replace in isValidPhone fires afterTextChanged again, and
            // without this flag the nested call would reformat once more.
            private boolean isFormatting = false;
            private boolean deletingHyphen = false;
            private int hyphenStart = 0;

            @Override
            public void beforeTextChanged(CharSequence charSeq, int start, int count, int after) {
                hyphenStart = charSeq.toString().indexOf("-");
                deletingHyphen = (count == 1 && hyphenStart != -1 && start == hyphenStart);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isFormatting) {
                    return;
                }
                isFormatting = true;
                // Strips parentheses, hyphens and spaces before matching. An already formatted
                // (123) 456-7890 therefore yields 1234567890 and is rewritten to the same text.
                String text = editable.toString().replaceAll("[()\\- ]", "");
                // An emptied field is skipped, so no error is set here.
                if (editable.length() > 0) {
                    isValidPhone(text, editable);
                }
                isFormatting = false;
            }
        });
    }

    /**
     * textChanges emits the current text on subscription and then each change. Each value passes
     * through IndexedFunction(1) to UiActionConsumer(this, 16), and the subscription stays in
     * disposable until onDestroy.
     */
    private void initFirstLevelValidation() {
        Observable<CharSequence> obCellPhoneNum = RxTextView.textChanges(cellPhoneNumber)
                .map(new IndexedFunction(1));
        disposable.add(obCellPhoneNum.subscribe(new UiActionConsumer(this, 16)));//CellPhone
    }

    /**
     * Returns Patterns.PHONE's verdict, forced to false for a leading 0, and sets or clears the
     * field error to match. updateContinueEnabled then sets Continue's enabled state from the
     * returned value, after any setEnabled call made here.
     */
    private boolean isFormValidPhoneNumber(CharSequence charSequence) {
        String text = charSequence.toString();
        boolean isValid = Patterns.PHONE.matcher(charSequence.toString()).matches();
        if (charSequence.length() == 0) {
            continueButton.setEnabled(true);
        } else if (!isValid & charSequence.length() > 0) {
            Utils.setTextInputError(tilCellphoneNumVer, getString(R.string.invalid_phone_number));
        } else if (text.startsWith("0")) {
            Utils.setTextInputError(tilCellphoneNumVer, getString(R.string.invalid_phone_number));
            isValid = false;
        } else {
            tilCellphoneNumVer.setError(null);
        }
        return isValid;
    }

    /**
     * Returns nothing. Ten digits are rewritten in place in the parenthesized format and the error
     * is cleared. Anything else, such as nine digits, keeps focus on the field, shows
     * phone_invalid and disables Continue.
     */
    private void isValidPhone(String text, Editable s) {
        if (text.matches(PHONE_PATTERN)) {
            text = text.replaceAll(PHONE_PATTERN, PHONE_REPLACE_PATTERN);
            s.replace(0, s.length(), text);
            tilCellphoneNumVer.setError(null);
            // Subscribes to the text stream again. Its first emission is the current formatted
            // text, so the Continue state is re-evaluated at once.
            initFirstLevelValidation();
        } else {
            cellPhoneNumber.requestFocus();
            Utils.setTextInputError(tilCellphoneNumVer, getString(R.string.phone_invalid));
            continueButton.setEnabled(false);
        }
    }

    private void finishScreen(View view) {
        finish();
    }

    /**
     * state is a View visibility constant. VISIBLE (0) shows Continue and hides the spinner. Any
     * other value, for example GONE (8), is applied to Continue as-is and shows the spinner.
     */
    private void updateLoadingState(Integer state) {
        continueButton.setVisibility(state);
        progressBar.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * On success, the OTP code and expiry go to startSecurityCode. On failure, the screen shows
     * the generic unexpected_error text, and the response's own error goes only to analytics.
     */
    private void handleVerificationResult(VerificationResponseModel responseModel) {
        if (responseModel.isSuccessful()) {
            startSecurityCode(responseModel.getCode(), responseModel.getOtpExpiryInSeconds());
            AdobeCalls.trackStateAccountInfo(getString(R.string.tollbymail_verfication) + getString(R.string.tollsearc_verfication),
                    getString(R.string.search_for_toll_bill),
                    AdobeCalls.getLanguage(), getString(R.string.search_for_toll_bill), getString(R.string.vehicle_registration),
                    AdobeCallsUtils.getUserType(),
                    AdobeCallsUtils.getFinancialStatus(),
                    AdobeCallsUtils.getPaymentType(),
                    AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
        } else {
            showError(R.string.unexpected_error);
            AdobeCalls.trackStateAccountInfo(getString(R.string.tollbymail_verfication) + getString(R.string.tollsearc_verfication),
                    getString(R.string.search_for_toll_bill),
                    AdobeCalls.getLanguage(), getString(R.string.search_for_toll_bill), getString(R.string.tollby_mail_vehicle_validation)
                    , AdobeCallsUtils.getUserType(),
                    AdobeCallsUtils.getFinancialStatus(),
                    AdobeCallsUtils.getPaymentType(),
                    AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, responseModel.getError());
        }
    }

    /**
     * showError(String) already tracks the message under the toll-by-mail label, so each error
     * gives two tracking calls; the second is labeled by isEZPass.
     */
    private void trackErrorState(ErrorState errorState) {
        showError(errorState.getErrorMessage());
        if (!isEZPass) {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.tollbymail_verfication),
                    getString(R.string.search_for_toll_bill),
                    AdobeCalls.getLanguage(), getString(R.string.search_for_toll_bill), getString(R.string.vehicle_registration),
                    errorState.getErrorMessage(),
                    null);
        } else {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.tollsearchbymail_verfication),
                    getString(R.string.search_for_toll_bill),
                    AdobeCalls.getLanguage(), getString(R.string.search_for_toll_bill), getString(R.string.vehicle_registration),
                    errorState.getErrorMessage(),
                    null);
        }
    }

    /**
     * Sends digits only, plus the address token from the Intent, which may be null. The outcome
     * arrives through the view model's LiveData observed in initElements, not as a return value.
     */
    private void loginAnonymouslyWithPhone(SearchByPlateViewModel searchByPlateViewModel, View view) {
        hideError();
        LoginAnonymousCellPhoneModel loginAnonymousCellPhoneModel = new LoginAnonymousCellPhoneModel();
        loginAnonymousCellPhoneModel.setCellPhone(getPhoneNumber(cellPhoneNumber));
        searchByPlateViewModel.loginAnonymousCellPhone(loginAnonymousCellPhoneModel, addressToken);
    }

    private void navigateToSearchByPlateScreen(View view) {
        Intent intent = new Intent(getApplicationContext(), SearchByPlateActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing SearchByPlateActivity in the task and closes
        // the screens above it; finish also removes this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Tracks the login, then stores the access token with SearchByPlateService before opening the
     * OTP screen. The status code is passed where handleVerificationResult passes the verification
     * code.
     */
    private void handleResponseModel(ResponseModel data) {
        AdobeCalls.trackStateAccountInfo(getString(R.string.tollbymail_verfication) + getString(R.string.tollsearc_verfication),
                getString(R.string.search_for_toll_bill),
                AdobeCalls.getLanguage(), getString(R.string.search_for_toll_bill), getString(R.string.vehicle_registration),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
        SearchByPlateService.addToken(data.getAccessToken());
        // The expiry arrives as a string: "120" parses to 120, while null or non-numeric text
        // makes Integer.parseInt throw NumberFormatException.
        startSecurityCode(data.getStatusCode(), Integer.parseInt(data.getOtpExpiryInSeconds()));
    }

    /**
     * Applies state directly as the visibility of the separate R.id.progressBar view, not
     * pbVerification.
     */
    private void updateProgressVisibility(Integer state) {
        findViewById(R.id.progressBar).setVisibility(state);
    }

    /**
     * The parameter holds the phone text, despite its name, and Continue is enabled exactly when
     * isFormValidPhoneNumber returns true.
     */
    private void updateContinueEnabled(String isValid) throws Exception {
        continueButton.setEnabled(isFormValidPhoneNumber(isValid));
    }

    private void showError(String message) {
        tvError.setText(message);
        llError.setVisibility(View.VISIBLE);
        AdobeCalls.trackStateBeforeLogin(getString(R.string.tollbymail_verfication),
                getString(R.string.search_for_toll_bill),
                AdobeCalls.getLanguage(), getString(R.string.search_for_toll_bill), getString(R.string.vehicle_registration),
                message,
                null);
    }

    private void showError(@StringRes int message) {
        tvError.setText(message);
        llError.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the OTP screen with the verification code and its expiry.
     *
     * @param code    verification code from the response
     * @param codeExp code expiry in seconds
     */
    private void startSecurityCode(String code, int codeExp) {
        Intent intent = new Intent(this, SearchOtpActivity.class);
        // Reuses the incoming extras, so keys not rewritten here, such as PTB_INVOICES and
        // DETAIL_VIOLATION, also reach the OTP screen. getExtras returns null when the Intent
        // carried none, so this needs an Intent started with extras.
        Bundle bundle = getIntent().getExtras();
        bundle.putString(SecurityCodeActivity.LICENSE_PLATE, plateNumber);
        // Digits only, the same value sent in the login request.
        bundle.putString("phone_number", getPhoneNumber(cellPhoneNumber));
        bundle.putString(SecurityCodeActivity.CODE, code);
        bundle.putString(SecurityCodeActivity.TRANS_NUMBER, transNo);
        bundle.putInt(SecurityCodeActivity.CODE_EXP, codeExp);
        bundle.putBoolean("IS_EZ_PASS", isEZPass);
        bundle.putString(Consts.ADDRESS_TOKEN, addressToken);
        bundle.putParcelable(DetailSearchByPlateActivity.SEARCH_BY_PLATE, searchByPlateModel);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so the original Throwable is thrown as-is.
        // The RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }

    public static void onPhoneTextChanged(VerificationCellPhoneActivity activity, String phoneNumber) {
        // Delegates to onPhoneNumberChanged, so both entry points behave alike.
        onPhoneNumberChanged(activity, phoneNumber);
    }

    public static void onSubmitClick(VerificationCellPhoneActivity activity, SearchByPlateViewModel viewModel, View view) {
        // Delegates to onContinueClick, which starts the anonymous phone login.
        onContinueClick(activity, viewModel, view);
    }
}
