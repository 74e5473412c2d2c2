/*
 * Collects a checking or savings account and a billing name and address, then submits them as a
 * payment profile for the toll bills carried in the launching intent. RxBinding streams from every
 * input are merged with combineLatest and checked by the activity's validators, which both show
 * field errors and enable or disable Pay Now. Account numbers are masked with bullets when a field
 * loses focus, and the real digits are kept in unmaskedAccountNumber and
 * unmaskedAccountNumberConfirm. On submit the billing fields are written into model and a
 * ProfileRequest is built. In collection EXCLUDE mode an agency lookup runs first, and a profile
 * response opens ConfirmPayNowActivity with all flow state forwarded.
 */
package com.rentatro.ezpass.paybill.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.common.AppConstants;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.PTBCallSingleton;
import com.rentatro.ezpass.common.StatusCallTBMSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.PTBInfo;
import com.rentatro.ezpass.enums.StatusCallTBM;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.model.ptb_invoice.Violation;
import com.rentatro.ezpass.paybill.model.PayBillModel;
import com.rentatro.ezpass.paybill.model.PayViolationModel;
import com.rentatro.ezpass.paybill.model.PaybillPaymentInfo;
import com.rentatro.ezpass.paybill.viewmodel.PayBillViewModel;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.ptb.ConfirmPayNowActivity;
import com.rentatro.ezpass.ptb.DetailPayTollBillActivity;
import com.rentatro.ezpass.ptb.model.CollectionInvoicePaymentRequest;
import com.rentatro.ezpass.ptb.model.CollectionInvoicePaymentResponse;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.Profile;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.ProfileRequest;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.CountryStateHelper;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.InputValidator;
import com.rentatro.ezpass.utils.PriceUtil;
import com.rentatro.ezpass.utils.ValidationUtils;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function6;
import io.reactivex.functions.Function9;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class BankAccountTBMActivity extends SignupBaseSessionActivity {
    /**
     * Request code for the success screen; onActivityResult goes back only when that screen
     * returns RESULT_OK.
     */
    public static final int REQUEST_CREATE_BANK_ACCOUNT = 228;
    /**
     * Request code for which onActivityResult returns to MainActivity and finishes, whatever the
     * result code.
     */
    public static final int REQUEST_PLAN_PAYMENT = 229;
    private TextInputEditText confirmAccountNumber;
    private TextInputEditText bankAccountNumber;
    private TextInputLayout tvAccountLayout;
    private TextInputLayout tvConfirmAccountNumberLayout;
    private TextInputLayout inputLayoutMailingAddress;
    private TextInputEditText editAddressLine2;
    private TextInputLayout inputLayoutAddressLine2;
    private TextInputLayout inputLayoutZipCode;
    private TextInputEditText editZipCode;
    private TextInputEditText editCity;
    private TextInputLayout inputLayoutCity;
    private TextInputLayout inputLayoutCountry;
    private TextInputLayout inputLayoutState;
    private TextInputEditText editMailingAddress;
    private TextView copyMailingAddress;
    private TextInputEditText etFirstNameCreditCard;
    private TextInputEditText etLastNameCreditCard;
    private TextInputLayout tilFirstNameCreditCard;
    private TextInputLayout tilLastNameCreditCard;
    private Button btnPayNow;
    /**
     * Read from the "PAY_SELECTED" extra; saveBillingInfoAndProceed and callProfileApi use it
     * without a null check, so the launching intent must supply it.
     */
    private PayBillModel model;
    private MaterialCheckBox sameMailingAddress;
    private PaymentViewModel viewModel;
    ProfileRequest profileRequest;
    /**
     * Holds the single subscription that drives Pay Now enablement; it is disposed before
     * initValidation rebuilds it and again in onDestroy.
     */
    private Disposable disposable = null;
    private MaterialAutoCompleteTextView tvCountry;
    private MaterialAutoCompleteTextView tvState;
    /**
     * Not used for the request here; it is only forwarded under "accountNumberKey" to the confirm
     * screen.
     */
    private String accountNumber;
    private String collectionAmount;
    private boolean isFromSearch;
    private boolean isFromCollection;
    /**
     * Stays null outside the collection flow; Consts.EXCLUDE or Consts.INCLUDE here selects the
     * submit path and the agency and category rules in callProfileApi.
     */
    private String strSelectionMode;
    /**
     * Set only in EXCLUDE mode and passed unchanged to getCollectionsAgencyId.
     */
    private CollectionInvoicePaymentRequest collectionInvoicePaymentRequest;
    /**
     * Starts empty; filled from "AGENCY_ID" in a non-EXCLUDE collection flow or from the agency
     * lookup response, and forwarded to the confirm screen.
     */
    private String agencyId = "";
    /**
     * One flag serves both the account and the confirm layout, because isAccNumberValid is called
     * for each; it keeps the length error hidden until the user has typed something.
     */
    private boolean isAccountTyped;
    private boolean isRoutingTyped;
    /**
     * Formatted price string, set in onCreate from the selected bill totals and left at "0.00" in
     * the collection flow.
     */
    private String transactionAmount = "0.00";
    /**
     * Loaded before uiInit, which reads the prefilled first and last name from it;
     * toggleSameAddress and callProfileApi also read address and account data from it.
     */
    private PTBInvoices ptbInvoices;
    private TextInputLayout routingLayout;

    ProgressBar saveProgressBar;

    private TextInputEditText routingNumber;

    private MaterialAutoCompleteTextView tvAccountType;
    TextView errorView;

    LinearLayout llError;

    PayBillViewModel viewModelViolation;
    /**
     * Allows letters, the listed accented Spanish letters, whitespace, apostrophes and the listed
     * punctuation, where ",-." is a character range from comma to period. The length is 0 to 49,
     * so "O'Brien" matches and "Anne2" fails on the digit.
     */
    private static final String PERSONAL_INFO_PATTERN =
            "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$";

    /**
     * Marks the result as RESULT_OK with an empty intent so a caller started for a result sees
     * success.
     */
    private void addIntent() {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
    }

    private DynamicCache response;
    /**
     * The account fields show bullets after losing focus, so the real digits live here; they are
     * refreshed only on focus loss.
     */
    private String unmaskedAccountNumber = "";
    private String unmaskedAccountNumberConfirm = "";

    /**
     * Invoice numbers from "INVOICE_NUMBER", forwarded unchanged to the confirm screen.
     */
    private ArrayList<String> listSelectedUnselectedId = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_account_tbmactivity);
        // Must run before uiInit, which prefills the name fields from these invoices.
        ptbInvoices = PTBCallSingleton.getInstance().getPtbInvoiceRes();
        uiInit();
        // Runs after uiInit because it needs tvCountry, tvState and the zip views to be bound.
        changeCountryAndState();
        // The zip input is chosen once from the country text at startup: "USA" (any case) gives a
        // numeric field of at most 5 characters, and any other country gives a text field of at
        // most 6.
        if (tvCountry.getText().toString().equalsIgnoreCase("USA")) {
            editZipCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            EditTextUtils.setMaxLength(editZipCode, 5);
        } else {
            editZipCode.setInputType(InputType.TYPE_CLASS_TEXT);
            EditTextUtils.setMaxLength(editZipCode, 6);
        }
        connectToolbar(findViewById(R.id.toolbarAddBankAccount));
        // Needs every view from uiInit, because the Rx streams subscribe to them immediately.
        initValidation();
        // Copying is blocked on the routing and both account fields.
        EditTextUtils.disableCopy(routingNumber, true);
        EditTextUtils.disableCopy(bankAccountNumber, true);
        EditTextUtils.disableCopy(confirmAccountNumber,true);
        setAdapter();

        // Both view models are scoped to this activity, so their LiveData observers below live as
        // long as it does.
        viewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        viewModelViolation = new ViewModelProvider(this).get(PayBillViewModel.class);
        Bundle bundle = getIntent().getExtras();
        // Three flows are told apart: a search by violation number, a collection payment, and
        // otherwise a normal selected-bill payment.
        if (bundle != null) {
            boolean isSearchViolationNumber = bundle.getBoolean("IS_SEARCH_VIOLATION_NUMBER");
            accountNumber = bundle.getString("accountNumberKey");
            isFromCollection = bundle.getBoolean("collection", false);
            model = bundle.getParcelable("PAY_SELECTED");
            // In the search flow the amount comes from the "PAY_BILL" model. The tracking label is
            // "Violation" when model has any violations and "Invoice" otherwise.
            if (isSearchViolationNumber) {
                PayViolationModel payBillModel = bundle.getParcelable("PAY_BILL");
                transactionAmount = PriceUtil.convertDoubleToPrice(payBillModel.getTransactionAmount());
                if (!model.getViolationList().isEmpty()) {
                    AdobeCallsUtils.saveTollBill(";Violation;1");
                } else {
                    AdobeCallsUtils.saveTollBill(";Invoice;1");
                }
            } else if (isFromCollection) {
                collectionAmount = bundle.getString("COLLECTION_AMOUNT");
                listSelectedUnselectedId = bundle.getStringArrayList("INVOICE_NUMBER");
                strSelectionMode = getIntent().getExtras().getString("SELECTION_MODE");
                if (Consts.EXCLUDE.equals(strSelectionMode)) {
                    collectionInvoicePaymentRequest = bundle.getParcelable("PAY_EXCLUDE_COLLECTION_DATA");
                } else {
                    agencyId = bundle.getString("AGENCY_ID");
                }
            } else {
                // Example: violations 12.50 plus invoices 7.25 gives 19.75, which
                // PriceUtil.convertDoubleToPrice formats into transactionAmount.
                isFromSearch = bundle.getBoolean("IS_FROM_SEARCH");
                double violationAmount = model.getViolationTotalAmount();
                double invoiceAmount = model.getInvoiceTotalAmount();
                double totalAmount = violationAmount + invoiceAmount;
                transactionAmount = PriceUtil.convertDoubleToPrice(totalAmount);

                // Both lists non-empty gives "Invoice/Violation", only violations gives
                // "Violation", and any other case, including both lists empty, gives "Invoice".
                if (!model.getViolationList().isEmpty() && !model.getInvoiceList().isEmpty()) {
                    AdobeCallsUtils.saveTollBill(";Invoice/Violation;1");
                } else if (!model.getViolationList().isEmpty()) {
                    AdobeCallsUtils.saveTollBill(";Violation;1");
                } else {
                    AdobeCallsUtils.saveTollBill(";Invoice;1");
                }
            }
        }

        // The view model's state is used as the button's visibility; see updateProgressState.
        viewModel.saveProgressBarState.observe(this, state -> {
            updateProgressState(state);
        });
        btnPayNow.setOnClickListener(this::saveBillingInfoAndProceed);
        // Second step of the EXCLUDE flow: the agency lookup result is turned into the profile
        // call.
        viewModelViolation.collectionAgencyIdResult.observe(this, result -> {
            handleCollectionResponse(result);
        });
        viewModel.errorData.observe(this, state -> {
            showErrorState(state);
        });
        // A non-null profile response moves the user on to the confirm screen.
        viewModel.profileVerificationResult.observe(this,this::handleProfileResponse);
        AccessibilityUtil.setPersonalInfoAnnouncement(findViewById(R.id.addBankAccountTBMRootLayout), this);
    }

    /**
     * Uses the cached dynamic data when present; otherwise it observes the update flag and then
     * fetches.
     */
    private void changeCountryAndState() {
        DynamicCacheResponse dynamicCacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
        if (dynamicCacheResponse != null) {
            this.response = dynamicCacheResponse.getDynamicRes();
        }
        if (response == null) {
            SystemStatusViewModel viewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
            // The observer is registered before getDynamicCache so that the update signal cannot
            // be missed.
            viewModel.onUpdateDynamicCache.observe(this,
                    isUpdated -> applyCountryStateUpdate(viewModel, isUpdated));
            viewModel.getDynamicCache();
        } else {
            updateUIFromCache(response);
        }
    }

    private void updateUIFromCache(DynamicCache response) {
        // Both listener callbacks are empty, so a country or state change reaches this activity
        // only through what CountryStateHelper itself does to the views passed in.
        CountryStateHelper.updateCountryAndStateLists(
                this,
                tvCountry, tvState,
                editZipCode, inputLayoutZipCode, inputLayoutState,
                response,
                "", new CountryStateHelper.OnCountryChangedListener() {
                    @Override
                    public void onCountryChanged(boolean isUSA) {
                    }

                    @Override
                    public void onStateChanged() {
                    }
                }
        );
    }


    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Back navigation goes through onBackPressed so the slide-out animation is applied.
        toolbar.setNavigationOnClickListener(this::navigateBack);
        toolbar.setNavigationContentDescription(getString(R.string.acc_back));
    }

    private void disposeBankValidation() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Uses the non-short-circuit & so every validator runs and refreshes its error. The confirm
     * field is checked here for length only, not for a match.
     */
    private void checkSaveButtonEnabled() {
        boolean isValid = isRoutingNumberValid(routingNumber.getText().toString(), routingLayout)
                & isAccNumberValid(unmaskedAccountNumber, tvAccountLayout);
        btnPayNow.setEnabled(isAccNumberValid(unmaskedAccountNumberConfirm, tvConfirmAccountNumberLayout) & isValid);
    }

    /**
     * Builds the single validation pipeline. Each field change re-runs the full check and sets Pay
     * Now enabled or disabled.
     */
    @SuppressWarnings("unchecked")
    private void initValidation() {
        disposeBankValidation();

        Observable<String> nameObs = RxTextView.textChanges(etFirstNameCreditCard).map(CharSequence::toString);
        Observable<String> lastObs = RxTextView.textChanges(etLastNameCreditCard).map(CharSequence::toString);
        Observable<String> routingObs = RxTextView.textChanges(routingNumber).map(CharSequence::toString);
        Observable<String> accountObs = RxTextView.textChanges(bankAccountNumber).map(CharSequence::toString);
        Observable<String> confirmObs = RxTextView.textChanges(confirmAccountNumber).map(CharSequence::toString);

        // Focus changes mask and unmask the account number. The setText calls they make also emit
        // on accountObs and confirmObs, so validation re-runs.
        bankAccountNumber.setOnFocusChangeListener((view, focus) -> handleAccountFocus(view, focus));

        confirmAccountNumber.setOnFocusChangeListener((view, focus) -> handleConfirmAccountFocus(view, focus));

        Observable<String> addrCheck = RxTextView.textChanges(editMailingAddress).map(CharSequence::toString);
        Observable<String> addr2Check = RxTextView.textChanges(editAddressLine2).map(CharSequence::toString);
        Observable<String> cityCheck = RxTextView.textChanges(editCity).map(CharSequence::toString);
        Observable<String> zipCheck = RxTextView.textChanges(editZipCode).map(CharSequence::toString);

        Observable<Boolean> sameAddrObs = RxCompoundButton.checkedChanges(sameMailingAddress);
        // Text of the copied-address label; in same-address mode a non-empty label counts as a
        // valid address.
        InitialValueObservable<CharSequence> copObs = RxTextView.textChanges(copyMailingAddress);
        // checkedChanges emits the current checkbox state first, so a stream exists at once.
        // switchMap disposes the previous combined stream each time the box toggles.
        disposable = sameAddrObs
                .switchMap(isSame -> {
                    return buildValidationStream(
                            nameObs, lastObs, routingObs, accountObs, confirmObs,
                            copObs, addrCheck, addr2Check, cityCheck, zipCheck,
                            isSame);
                })
                .subscribe(valid -> {
                    setSubmitEnabled(valid);
                });
    }

    // With the same-address box checked only the copied address text is watched, otherwise the address fields
    public ObservableSource<Boolean> buildValidationStream(
            Observable<String> nameObs,
            Observable<String> lastObs,
            Observable<String> routingObs,
            Observable<String> accountObs,
            Observable<String> confirmObs,
            InitialValueObservable<CharSequence> copObs,
            Observable<String> addrCheck,
            Observable<String> addr2Check,
            Observable<String> cityCheck,
            Observable<String> zipCheck,
            Boolean isSame) throws Exception {

        // The six-source call uses CombineLatestFunction's Function6 apply, and the nine-source
        // call below uses its Function9 apply.
        if (isSame) {
            return Observable.combineLatest(
                    nameObs, lastObs, routingObs, accountObs, confirmObs,
                    copObs,
                    new CombineLatestFunction());
        } else {
            return Observable.combineLatest(
                    nameObs, lastObs, routingObs, accountObs, confirmObs,
                    addrCheck, addr2Check, cityCheck, zipCheck,
                    new CombineLatestFunction());
        }
    }

    private void setSubmitEnabled(Boolean valid) throws Exception {
        btnPayNow.setEnabled(valid);
    }

    /**
     * Valid means at least 5 characters. Example: "1234" after typing shows the invalid-account
     * error, but only when no error is already set; "12345" clears it. Empty input clears the
     * error, resets isAccountTyped and returns false, so an empty field never shows an error.
     */
    private boolean isAccNumberValid(@NotNull String accountNumber, TextInputLayout layout) {
        if (!accountNumber.isEmpty()) {
            isAccountTyped = true;
        }
        boolean isVerify = false;
        // Masking keeps the length, so this check works on both the masked and the unmasked text.
        if (accountNumber.length() >= 5) {
            layout.setError(null);
            isVerify = true;
        }
        if (!isVerify) {
            if (isAccountTyped) {
                if (layout.getError() == null) {
                    Utils.setTextInputError(layout, getString(R.string.enter_valid_account_number));
                }
            }
        }
        if (accountNumber.isEmpty()) {
            layout.setError(null);
            isAccountTyped = false;
        }
        return isVerify;
    }

    /**
     * Valid means exactly 9 characters, so "12345678" and "1234567890" both show the 9-digit error
     * once the user has typed. Empty input clears the error and resets isRoutingTyped.
     */
    private boolean isRoutingNumberValid(@NotNull String routingNumber, TextInputLayout layout) {
        if (!routingNumber.isEmpty()) {
            isRoutingTyped = true;
        }
        boolean isVerify = false;
        if (routingNumber.length() == 9) {
            layout.setError(null);
            isVerify = true;
        }
        if (!isVerify) {
            if (isRoutingTyped) {
                if (layout.getError() == null) {
                    Utils.setTextInputError(layout, getString(R.string.enter_9_digit_rout_number));
                }
            }
        }
        if (routingNumber.isEmpty()) {
            layout.setError(null);
            isRoutingTyped = false;
        }
        return isVerify;
    }

    /**
     * Letters and spaces, optionally joined by hyphen or whitespace runs: "Fort Lee" and
     * "Wilkes-Barre" pass, while "St. Louis" fails on the period. Empty input clears the error and
     * returns false.
     */
    private boolean isFormValidCity(CharSequence city) {
        if (city.toString().isEmpty()) {
            inputLayoutCity.setError(null);
            return false;
        }
        if (!Pattern.matches("^[a-zA-Z ]+(?:[\\s-][a-zA-Z ]+)*$", city)) {
            Utils.setTextInputError(inputLayoutCity, getString(R.string.please_enter_a_city_name));
            return false;
        }
        inputLayoutCity.setError(null);
        return true;
    }

    /**
     * Anything longer than 2 characters passes, so "12" shows the error and "123" is valid; empty
     * input clears the error and returns false.
     */
    private boolean isFormValidMailing(CharSequence mailingAddress) {
        if (mailingAddress.toString().isEmpty()) {
            inputLayoutMailingAddress.setError(null);
            return false;
        }
        if (mailingAddress.toString().length() > 2) {
            inputLayoutMailingAddress.setError(null);
            return true;
        }
        Utils.setTextInputError(inputLayoutMailingAddress, getString(R.string.enter_mailing_address));
        return false;
    }

    /**
     * In the CAN branch the pattern decides, as in "A1A1A1", and also admits the spaced
     * 7-character form, as in "A1A 1A1". Other countries need exactly 5 digits, as in "12345".
     * Empty or null input clears the error and counts as invalid.
     */
    private boolean isFormValidZipCode(CharSequence zipCode) {
        if (zipCode == null || zipCode.length() == 0) {
            inputLayoutZipCode.setError(null);
            return false;
        }
        String zipPattern;
        // The country is compared case-sensitively with "CAN" here, while onCreate compares "USA"
        // ignoring case.
        if (tvCountry.getText().toString().equals("CAN")) {
            zipPattern = "^([A-Za-z][0-9][A-Za-z] ?[0-9][A-Za-z][0-9])$";
        } else {
            zipPattern = "^([0-9]{5})$";
        }
        boolean matches = Pattern.compile(zipPattern).matcher(zipCode).matches();
        if (!matches) {
            Utils.setTextInputError(inputLayoutZipCode, getString(R.string.please_enter_a_zip_code));
            return matches;
        }
        inputLayoutZipCode.setError(null);
        return matches;
    }

    /**
     * Validation for same-address mode. The name validators read their layouts directly rather
     * than these string arguments. The address counts as valid when the copied-address text is
     * non-empty.
     */
    private Boolean checkNameAndAccount(String firstName, String lastName, String routing, String account,
                                        String confirm, CharSequence addressRaw) throws Exception {
        boolean nameValid = InputValidator.validateFieldWithShowError(
                tilFirstNameCreditCard, PERSONAL_INFO_PATTERN,
                getString(R.string.enter_first_name));

        nameValid = nameValid & InputValidator.validateFieldWithShowError(
                tilLastNameCreditCard, PERSONAL_INFO_PATTERN,
                getString(R.string.enter_last_name));

        // Non-short-circuit & keeps every field's error message current even after an earlier
        // check fails.
        boolean routMask = isRoutingNumberValid(routing, routingLayout);
        boolean routNorm = isAccNumberValid(account, tvAccountLayout);
        boolean routValid = nameValid & routMask & routNorm;

        // Compares against unmaskedAccountNumber, so a match depends on the account field having
        // lost focus at least once.
        boolean confirmListen = isConfirmAccountNumberValid(confirm);
        boolean allValid = confirmListen & routValid & !addressRaw.toString().isEmpty();
        return allValid;
    }

    /**
     * Validation for manual-address mode. ValidationUtils.isAddressFormValid reads the address
     * layouts and the country view itself, and the checks combine with non-short-circuit & as in
     * checkNameAndAccount.
     */
    private Boolean checkBillingForm(String firstName, String lastName, String routing, String account,
                                     String confirm, String address1, String address2,
                                     String city, String zip) throws Exception {
        boolean addressValid = ValidationUtils.isAddressFormValid(
                inputLayoutMailingAddress, inputLayoutAddressLine2, inputLayoutCity,
                inputLayoutZipCode, tvCountry, this);

        boolean nameValid = InputValidator.validateFieldWithShowError(
                tilFirstNameCreditCard, PERSONAL_INFO_PATTERN,
                getString(R.string.enter_first_name));

        nameValid = nameValid & InputValidator.validateFieldWithShowError(
                tilLastNameCreditCard, PERSONAL_INFO_PATTERN,
                getString(R.string.enter_last_name));

        boolean routMask = isRoutingNumberValid(routing, routingLayout);
        boolean routNorm = isAccNumberValid(account, tvAccountLayout);
        boolean routValid = nameValid & routMask & routNorm;

        boolean confirmListen = isConfirmAccountNumberValid(confirm);
        boolean allValid = addressValid & routValid & confirmListen;
        return allValid;
    }

    /**
     * An inner class so it can call the activity's validators; it implements both arities so one
     * instance serves either combineLatest call.
     */
    class CombineLatestFunction implements Function6<String, String, String,
            String, String, CharSequence, Boolean>,
            Function9<String, String, String, String, String, String, String, String, String, Boolean> {
        @Override
        public Boolean apply(String fn, String ln, String routing, String acc,
                             String conf, CharSequence addr) throws Exception {
            return checkNameAndAccount(fn, ln, routing, acc, conf, addr);
        }

        @Override
        public Boolean apply(String fn, String ln, String routing, String acc,
                             String conf, String address1, String address2,
                             String city, String zip) throws Exception {
            return checkBillingForm(fn, ln, routing, acc, conf, address1, address2, city, zip);
        }
    }

    /**
     * Shows the error in a native dialog and sends a tracking event that carries the same message.
     */
    private void showErrorState(ErrorState state) {
        Utils.showNativeDialog(this, state.getErrorMessage());
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_details_pay_checking_account),
                getString(R.string.paytollbill_details), AdobeCalls.getLanguage(),
                getString(R.string.paytollbill_details), getString(R.string.paytollbill_details_pay),
                AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(), "true",
                AdobeCallsUtils.getLoginMethodType(), "false", null, state.getErrorMessage());
    }

    /**
     * The state is applied directly as the button's visibility, and the progress bar shows
     * whenever it is non-zero. Example: View.GONE (8) hides the button and shows the bar;
     * View.VISIBLE (0) does the opposite.
     */
    private void updateProgressState(Integer state) {
        btnPayNow.setVisibility(state);
        saveProgressBar.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * With the same-address box checked, the address values that toggleSameAddress copied from the
     * invoice data stay in place. Otherwise the typed fields replace them and zip-plus is cleared.
     */
    private void saveBillingInfoAndProceed(View v) {
        boolean isToggleChecked = sameMailingAddress.isChecked();
        model.getBillingInfo().setFirstName(etFirstNameCreditCard.getText().toString().trim());
        model.getBillingInfo().setLastName(etLastNameCreditCard.getText().toString().trim());
        model.getBillingInfo().setAddressLine(
                isToggleChecked ? model.getBillingInfo().getAddressLine() :
                        editMailingAddress.getText().toString());
        model.getBillingInfo().setAddressLine2(
                isToggleChecked ? model.getBillingInfo().getAddressLine2() :
                        editAddressLine2.getText().toString());
        model.getBillingInfo().setCountry(
                isToggleChecked ? model.getBillingInfo().getCountry() :
                        tvCountry.getText().toString().trim());
        model.getBillingInfo().setCity(
                isToggleChecked ? model.getBillingInfo().getCity() :
                        editCity.getText().toString());
        model.getBillingInfo().setState(
                isToggleChecked ? model.getBillingInfo().getState() :
                        tvState.getText().toString().trim());
        model.getBillingInfo().setZipCode(
                isToggleChecked ? model.getBillingInfo().getZipCode() :
                        editZipCode.getText().toString());
        model.getBillingInfo().setZipCodePlus(
                isToggleChecked ? model.getBillingInfo().getZipCodePlus() : "");
        // EXCLUDE first asks for the agency id and continues in handleCollectionResponse. INCLUDE
        // uses the agency id from the extras. Any other flow passes an empty agency id, which
        // callProfileApi replaces.
        if (strSelectionMode != null && strSelectionMode.equals(Consts.EXCLUDE)) {
            viewModelViolation.getCollectionsAgencyId(collectionInvoicePaymentRequest);
        } else if (strSelectionMode != null && strSelectionMode.equals(Consts.INCLUDE)) {
            callProfileApi(unmaskedAccountNumber, routingNumber.getText().toString(), agencyId, "");
        } else {
            callProfileApi(unmaskedAccountNumber, routingNumber.getText().toString(), "",
                    "");
        }
    }

    /**
     * Continues only when the response message is exactly "SUCCESS"; any other or null response
     * leaves the screen as it is.
     */
    private void handleCollectionResponse(CollectionInvoicePaymentResponse result) {
        if (result != null && result.getMessage().equals("SUCCESS")) {
            String processCategory = result.getProcessCategory();
            agencyId = result.getAgencyId();
            callProfileApi(unmaskedAccountNumber, routingNumber.getText().toString(), agencyId, processCategory);
        }
    }

    /**
     * model and _model are the same object. As on the card path, only the violation numbers are
     * sent on as the request's violation list. All flow state is forwarded so the confirm
     * screen can rebuild the same request.
     */
    private void handleProfileResponse(ProfileResponse response) {
        if (response != null) {
            model.setPaymentInfo(getPaymentInfo(response));
            PayBillModel _model = model;
            _model.setViolationListApi(model.getViolationList().stream()
                    .map(Violation::getViolationNumber).collect(Collectors.toList()));

            // This activity is not finished, so going back from the confirm screen returns here
            // with the entered data.
            Intent intent = new Intent(this, ConfirmPayNowActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("PAY_SELECTED", _model);
            bundle.putParcelable("PROFILE_REQUEST_KEY", profileRequest);
            bundle.putBoolean("IS_FROM_SEARCH", isFromSearch);
            bundle.putBoolean("collection", isFromCollection);
            bundle.putString("COLLECTION_AMOUNT", collectionAmount);
            bundle.putString("accountNumberKey", accountNumber);
            bundle.putString("SELECTION_MODE", strSelectionMode);
            bundle.putString("AGENCY_ID", agencyId);
            intent.putExtras(bundle);
            intent.putStringArrayListExtra("INVOICE_NUMBER", listSelectedUnselectedId);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * The first argument receives the unmasked bank account number and becomes accountNum.
     * agencyId and processCategory matter only in the collection branches.
     */
    private void callProfileApi(String fName, String strRoutingNumber, String agencyId,
                                String processCategory) {
        profileRequest = new ProfileRequest();
        profileRequest.setSourceSystem("MOBILE_APP");
        profileRequest.setProcessIdentifier("ONLINE");
        // Every branch of the chain below replaces this agency id.
        profileRequest.setAgencyId("60");
        // The account number comes from the loaded invoice data, apart from the bank account
        // number set later.
        profileRequest.setAccountNumber(Utils.checkPtbInvoicesInfo(ptbInvoices,
                PTBInfo.ACCOUNTNUMBER));
        profileRequest.setJalvafenSessionId(Utils.fetchJalvafenSessionId(this));
        // The first match wins: pay-all, then collection EXCLUDE, collection INCLUDE, violations
        // without invoices, and otherwise invoices.
        if (model.isShouldPayAll()) {
            String agencyIdPassed = Utils.checkPtbInvoicesInfo(ptbInvoices, PTBInfo.PAYALLAGENCYID);
            profileRequest.setAgencyId(agencyIdPassed);
            profileRequest.setProcessCategory(Utils.checkPtbInvoicesInfo(ptbInvoices,
                    PTBInfo.PAYALL_PROCESS_CATEGORY));
        } else if (isFromCollection && Consts.EXCLUDE.equals(strSelectionMode)) {
            profileRequest.setProcessCategory(processCategory);
            profileRequest.setAgencyId(agencyId);
        } else if (isFromCollection && Consts.INCLUDE.equals(strSelectionMode)) {
            profileRequest.setProcessCategory("VIOLREC");
            profileRequest.setAgencyId(agencyId);
        } else if (model.getInvoiceList().isEmpty() && !model.getViolationList().isEmpty()) {
            if (model.getViolationList().size() == 1) {
                profileRequest.setProcessCategory("VIOLREC");
                if (model.getViolationList().get(0).getAgencyId() != null && !model.getViolationList().get(0).getAgencyId().isEmpty()) {
                    profileRequest.setAgencyId(model.getViolationList().get(0).getAgencyId());
                } else {
                    profileRequest.setAgencyId(Utils.checkStatusCallTBMInfo(StatusCallTBMSingleton.getInstance().getStatusCallTBMResponse(), StatusCallTBM.INV_AGENCYID));
                }
            } else {
                List<String> listAgencyId = model.getViolationList().stream().map(v -> v.getAgencyId()).collect(Collectors.toList());
                Set<String> uniqueAgencyId = new HashSet<>(listAgencyId);
                if (uniqueAgencyId.size() > 1) {
                    profileRequest.setProcessCategory("INVOICE");
                    profileRequest.setAgencyId(Utils.checkStatusCallTBMInfo(StatusCallTBMSingleton.getInstance().getStatusCallTBMResponse(), StatusCallTBM.INV_AGENCYID));
                } else {
                    List<String> uniqueAgencyIdList = new ArrayList<>(uniqueAgencyId);
                    String agencyIdd = uniqueAgencyIdList.get(0);
                    profileRequest.setAgencyId(agencyIdd);
                    profileRequest.setProcessCategory("VIOLREC");
                }
            }
        } else {
            profileRequest.setProcessCategory("INVOICE");
            profileRequest.setAgencyId(Utils.checkStatusCallTBMInfo(StatusCallTBMSingleton
                    .getInstance().getStatusCallTBMResponse(), StatusCallTBM.INV_AGENCYID));
        }

        // Bank payment, so the card expiry fields are sent empty.
        profileRequest.setAccountNum(fName);
        profileRequest.setCcExpMonth("");
        profileRequest.setCcExpYear("");
        profileRequest.setCustomerAccountType(tvAccountType.getText().toString());

        Profile profile = new Profile();
        // Same-address mode takes the address from model's billing info, filled by
        // toggleSameAddress; manual mode reads the visible fields. Email and phone always come
        // from the status-call response.
        boolean addressFlag = sameMailingAddress.isChecked();
        profile.setCustomerAddress1(addressFlag ? model.getBillingInfo().getAddressLine()
                : editMailingAddress.getText().toString());
        profile.setCustomerAddress2(addressFlag ? model.getBillingInfo().getAddressLine2()
                : editAddressLine2.getText().toString());
        profile.setCustomerCity(addressFlag ? model.getBillingInfo().getCity() : editCity.getText().toString());
        profile.setCustomerCountryCode(addressFlag ? model.getBillingInfo().getCountry() : tvCountry.getText().toString());
        profile.setCustomerEmail(Utils.checkStatusCallTBMInfo(StatusCallTBMSingleton.getInstance().getStatusCallTBMResponse(), StatusCallTBM.EMAIL_ADDRESS));
        profile.setCustomerPhone(Utils.checkStatusCallTBMInfo(StatusCallTBMSingleton.getInstance().getStatusCallTBMResponse(), StatusCallTBM.CELL_PHONE));
        profile.setCustomerState(addressFlag ? model.getBillingInfo().getState() : tvState.getText().toString());
        profile.setCustomerZIP(addressFlag ? model.getBillingInfo().getZipCode() : editZipCode.getText().toString());
        profile.setFirstName(etFirstNameCreditCard.getText().toString().trim());
        profile.setLastName(etLastNameCreditCard.getText().toString().trim());
        profile.setMiddleInitial("");

        profileRequest.setProfile(profile);
        profileRequest.setBankRoutingNumber(strRoutingNumber);

        // The result arrives through profileVerificationResult, which calls handleProfileResponse.
        viewModel.getProfileRequest(profileRequest);
    }

    private void navigateBack(View v) {
        onBackPressed();
    }

    /**
     * Click handler for the checkbox. It updates visibility and the copied data, while the
     * checkedChanges stream separately switches the validation stream.
     */
    private void toggleSameAddress(View v) {
        boolean isToggleChecked = sameMailingAddress.isChecked();
        if (isToggleChecked) {
            copyMailingAddress.setVisibility(View.VISIBLE);
            if (model != null && model.getBillingInfo() != null) {
                // Copies the address from the invoice data into model's billing info, where
                // saveBillingInfoAndProceed and callProfileApi read it in same-address mode.
                model.getBillingInfo().setAddressLine(Utils.checkPtbInvoicesInfo(ptbInvoices, PTBInfo.ADDRESSLINE1));
                model.getBillingInfo().setAddressLine2(Utils.checkPtbInvoicesInfo(ptbInvoices, PTBInfo.ADDRESSLINE2));
                model.getBillingInfo().setCountry(Utils.checkPtbInvoicesInfo(ptbInvoices, PTBInfo.COUNTRY));
                model.getBillingInfo().setCity(Utils.checkPtbInvoicesInfo(ptbInvoices, PTBInfo.CITY));
                model.getBillingInfo().setState(Utils.checkPtbInvoicesInfo(ptbInvoices, PTBInfo.STATE));
                model.getBillingInfo().setZipCode(Utils.checkPtbInvoicesInfo(ptbInvoices, PTBInfo.ZIPCODE));
                model.getBillingInfo().setZipCodePlus(Utils.checkPtbInvoicesInfo(ptbInvoices, PTBInfo.ZIPCODEPLUS));

                // Setting this label's text emits on copObs, which then marks the address part as
                // valid.
                Utils.setSpanString(Utils.formatAddress(model.getBillingInfo()), this, copyMailingAddress);
            }
            hideShowView(View.GONE);
        } else {
            copyMailingAddress.setVisibility(View.GONE);
            hideShowView(View.VISIBLE);
        }
    }

    /**
     * Shows or hides the six manual address layouts together.
     */
    private void hideShowView(int visibility) {
        inputLayoutMailingAddress.setVisibility(visibility);
        inputLayoutAddressLine2.setVisibility(visibility);
        inputLayoutCountry.setVisibility(visibility);
        inputLayoutState.setVisibility(visibility);
        inputLayoutCity.setVisibility(visibility);
        inputLayoutZipCode.setVisibility(visibility);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP returns to an existing detail screen in the task and drops the
     * screens above it; this activity is then finished.
     */
    private void cancelAndOpenDetail(View v) {
        Intent intent = new Intent(this, DetailPayTollBillActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Each account-type entry is split on "-" and only the part before the first dash is shown, so
     * the resource array needs at least two entries. Example: "Checking-x" is shown as "Checking".
     */
    private void setAdapter() {
        String[] accountTypesArray = this.getResources().getStringArray(R.array.accounttypes);
        String[] parts1 = accountTypesArray[0].split("-");
        String[] parts2 = accountTypesArray[1].split("-");

        // The field starts on the checking-account label, which callProfileApi and getPaymentInfo
        // send as the account type unless the user picks another.
        tvAccountType.setText(getString(R.string.checking_account));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(tvAccountType.getContext(),
                R.layout.item_default_spinner, new String[]{parts1[0], parts2[0]});
        tvAccountType.setAdapter(adapter);
    }

    /**
     * Logs the success screen and opens it for a result under REQUEST_CREATE_BANK_ACCOUNT, so
     * onActivityResult can go back on RESULT_OK.
     */
    private void startSuccessScreen() {
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_bankcards) + getString(R.string.success_screen),
                getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen), getString(R.string.home), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null, null);
        Intent intent = new Intent(this, SuccessScreenActivity.class);
        intent.putExtra("EXTRA_TITLE", getString(R.string.bank_account_added));
        intent.putExtra("EXTRA_DESCRIPTION", getString(R.string.bank_info_added_success));
        startActivityForResult(intent, REQUEST_CREATE_BANK_ACCOUNT);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Binds every view that the rest of the activity uses and wires the checkbox and cancel
     * clicks. It must run before changeCountryAndState and initValidation.
     */
    private void uiInit() {
        View errorLayout = findViewById(R.id.includeErrorCheckingAccount);
        errorView = errorLayout.findViewById(R.id.tvErrorMessage);
        llError = errorLayout.findViewById(R.id.llErrorMessage);
        saveProgressBar = findViewById(R.id.pbSaveProgressBar);
        routingLayout = findViewById(R.id.tvRoutingNumberLayout);
        tvAccountLayout = findViewById(R.id.tvAccountNumberLayout);
        routingNumber = findViewById(R.id.tvRoutingNumber);
        bankAccountNumber = findViewById(R.id.tvAccountNumber);
        confirmAccountNumber = findViewById(R.id.tvConfirmAccountNumber);
        tvConfirmAccountNumberLayout = findViewById(R.id.tvConfirmAccountNumberLayout);
        tvAccountType = findViewById(R.id.tvAccountType);
        btnPayNow = findViewById(R.id.btnPayNow);
        Button btnCancel = findViewById(R.id.btnCancel);
        editAddressLine2 = findViewById(R.id.editAddressLine2);
        inputLayoutState = findViewById(R.id.inputLayoutState);
        inputLayoutCountry = findViewById(R.id.inputLayoutCountry);
        editMailingAddress = findViewById(R.id.editMailingAddress);
        editCity = findViewById(R.id.editCity);
        editZipCode = findViewById(R.id.editZipcode);
        tvCountry = findViewById(R.id.tvCountry);
        tvState = findViewById(R.id.tvState);
        inputLayoutMailingAddress = findViewById(R.id.inputLayoutMailingAddress);
        inputLayoutAddressLine2 = findViewById(R.id.inputLayoutAddress2);
        inputLayoutCity = findViewById(R.id.inputLayoutCity);
        inputLayoutZipCode = findViewById(R.id.inputLayoutZipCode);
        copyMailingAddress = findViewById(R.id.copy_mailing_address);
        TextView billing = findViewById(R.id.billing);
        etFirstNameCreditCard = findViewById(R.id.etFirstNameCreditCard);
        etLastNameCreditCard = findViewById(R.id.etLastNameCreditCard);
        tilFirstNameCreditCard = findViewById(R.id.tilFirstNameCreditCard);
        tilLastNameCreditCard = findViewById(R.id.tilLastNameCreditCard);
        billing.setText(getString(R.string.billing_address));

        sameMailingAddress = findViewById(R.id.same_mailing_address);
        ImageView imgCheck = findViewById(R.id.imgCheck);
        // The Spanish-language image replaces the check illustration only when the app language is
        // Spanish.
        if (Utils.isSpanishLanguage()) {
            imgCheck.setImageResource(R.drawable.checking_account_spanish);
        }
        sameMailingAddress.setOnClickListener(this::toggleSameAddress);

        btnCancel.setOnClickListener(this::cancelAndOpenDetail);
        // The names are prefilled from the invoice data after trimming; missing or blank names
        // leave the fields empty.
        String firstName = Utils.checkPtbInvoicesInfo(ptbInvoices, PTBInfo.FIRSTNAME);
        String lastName = Utils.checkPtbInvoicesInfo(ptbInvoices, PTBInfo.LASTNAME);
        if (firstName != null && !firstName.trim().isEmpty()) {
            etFirstNameCreditCard.setText(firstName.trim());
        } else {
            etFirstNameCreditCard.setText("");
        }
        if (lastName != null && !lastName.trim().isEmpty()) {
            etLastNameCreditCard.setText(lastName.trim());
        } else {
            etLastNameCreditCard.setText("");
        }
    }

    /**
     * A tap outside the focused text field clears its focus and hides the keyboard. Clearing the
     * focus also fires the masking focus listeners. The event is always passed on to the normal
     * dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction()== MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if ( v instanceof TextInputEditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent( event );
    }

    /**
     * The profile id from the response is stored as the payment's account number, next to the
     * routing number and account type from the form. The card-only fields stay empty.
     */
    public PaybillPaymentInfo getPaymentInfo(ProfileResponse response) {
        PaybillPaymentInfo paymentInfo = new PaybillPaymentInfo();
        paymentInfo.setAccountNumber(response.getProfileId());
        paymentInfo.setRoutingNumber(routingNumber.getText().toString().trim());
        paymentInfo.setAccountType(tvAccountType.getText().toString());
        paymentInfo.setLast4Digit(response.getLast4Digits());
        paymentInfo.setExpirationMonth("");
        paymentInfo.setExpirationYear("");
        paymentInfo.setSecurityCode("");
        return paymentInfo;
    }

    /**
     * When the displayed confirm text contains a bullet it is masked, so the stored unmasked
     * confirm value is compared instead. Example: account "123456789" matches a confirm shown as
     * "•••••6789" whose stored value is "123456789". The comparison ignores case.
     */
    private boolean isConfirmAccountNumberValid(String confirmAccountValue) {
        if (confirmAccountValue.isEmpty()) {
            tvConfirmAccountNumberLayout.setError(null);
            return false;
        }
        String confirmInput;
        if (confirmAccountValue.toString().contains(Consts.BULLET_CIRCLE)) {
            confirmInput = unmaskedAccountNumberConfirm;
        } else {
            confirmInput = confirmAccountValue.toString();
        }
        boolean isSame = unmaskedAccountNumber.equalsIgnoreCase(confirmInput);
        if (!isSame) {
            Utils.setTextInputError(tvConfirmAccountNumberLayout, getString(R.string.the_account_number_and_confirm_account_number_must_be_the_same));
            return false;
        } else {
            tvConfirmAccountNumberLayout.setError(null);
            return true;
        }
    }

    private void handleAccountFocus(View v, boolean hasFocus) {
        if (hasFocus) {
            // On focus gain the real digits are restored so the user edits them rather than the
            // bullets.
            bankAccountNumber.setText(unmaskedAccountNumber);
        } else {
            unmaskedAccountNumber = bankAccountNumber.getText().toString();
            // Each word character followed by at least four more becomes a bullet: "123456789"
            // becomes five bullets plus "6789", and input of 4 or fewer characters is shown
            // unchanged.
            String masked = unmaskedAccountNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE);
            bankAccountNumber.setText(masked);
        }
    }

    private void handleConfirmAccountFocus(View v, boolean hasFocus) {
        if (hasFocus) {
            confirmAccountNumber.setText(unmaskedAccountNumberConfirm);
        } else {
            unmaskedAccountNumberConfirm = confirmAccountNumber.getText().toString();
            String masked = unmaskedAccountNumberConfirm.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE);
            confirmAccountNumber.setText(masked);
        }
    }

    /**
     * After applying the new cache the flag is posted back to false, so a later delivery of the
     * same LiveData value does not apply it again.
     */
    private void applyCountryStateUpdate(SystemStatusViewModel viewModel, Boolean isUpdated) {
        if (isUpdated) {
            DynamicCache dynamicCache =com.rentatro.ezpass.common.CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes();
            updateUIFromCache(dynamicCache);
            viewModel.onUpdateDynamicCache.postValue(false);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A success screen closed with RESULT_OK also closes this screen through onBackPressed,
        // with its slide animation.
        if (requestCode == REQUEST_CREATE_BANK_ACCOUNT && resultCode == RESULT_OK) {
            onBackPressed();
        }
        // Any result for this code returns to an existing MainActivity, clearing the screens above
        // it.
        if (requestCode == REQUEST_PLAN_PAYMENT) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the validation subscription, which holds references to this activity's views.
        disposeBankValidation();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-right animation replaces the default exit transition.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    public void onPause() {
        // restrictCopyPaste from the base class runs before the pause and again on resume.
        restrictCopyPaste();
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        restrictCopyPaste();
        super.onResume();
        // The screen view is tracked on every resume, including a return from the confirm screen.
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_details_pay_checking_account),
                getString(R.string.paytollbill_details), AdobeCalls.getLanguage(),
                getString(R.string.paytollbill_details), getString(R.string.paytollbill_details_pay),
                AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Outside debug builds the window gets FLAG_SECURE in both focus states, which keeps the
        // screen out of screenshots and the recents preview.
        if (!AppConstants.isDebugMode) {
            if (!hasFocus) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }


    // ---- static entry points for the merged-lambda dispatchers
    public static void onSystemStatusChanged(BankAccountTBMActivity activity, SystemStatusViewModel viewModel, Boolean isUpdated) {
        // Static forwarder to the instance method, for callers that hold only the activity.
        activity.applyCountryStateUpdate(viewModel, isUpdated);
    }

    public static void setSaveEnabled(BankAccountTBMActivity activity, Boolean valid) {
        // Sets Pay Now directly, like setSubmitEnabled, without running any validation.
        activity.btnPayNow.setEnabled(valid);
    }
}
