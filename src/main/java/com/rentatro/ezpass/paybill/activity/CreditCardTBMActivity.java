/*
 * Collects credit card and billing details for a toll bill payment, validates them as the user
 * types, and sends a profile request before moving on to a confirmation screen. onCreate reads the
 * selected bills and the flow mode (violation search, collection or regular) from the intent
 * extras, wires the views and observes two ViewModels. Continue either calls the profile API
 * directly or, in collection exclude mode, first fetches a collection agency id, and that response
 * then triggers the profile call. A non-null profile response fills the bill model's billing and
 * payment info and opens ConfirmPayNowActivity. A transactions result opens the success screen,
 * and a RESULT_OK from that screen finishes this one.
 */
package com.rentatro.ezpass.paybill.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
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
import com.rentatro.ezpass.paybill.model.PayInvoiceResponseModel;
import com.rentatro.ezpass.paybill.model.PaybillPaymentInfo;
import com.rentatro.ezpass.paybill.viewmodel.PayBillViewModel;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.ptb.ConfirmPayNowActivity;
import com.rentatro.ezpass.ptb.DetailPayTollBillActivity;
import com.rentatro.ezpass.ptb.model.CollectionInvoicePaymentRequest;
import com.rentatro.ezpass.ptb.model.CollectionInvoicePaymentResponse;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.Profile;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.ProfileRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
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
import com.rentatro.ezpass.utils.TextWatchAdapter;
import com.rentatro.ezpass.utils.ValidationUtils;
import com.rentatro.ezpass.view.CreditCardInputView;
import com.rentatro.ezpass.view.MonthYearPickerNY;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * CreditCardTBMActivity handles the credit card payment flow for toll bill payments.
 * Includes UI component initialization, API calls, validation logic, and response handling.
 */
public class CreditCardTBMActivity extends SignupBaseSessionActivity implements CreditCardInputView.CardNumberListener {

    /**
     * Extra key under which the ProfileRequest built in callProfileApi is handed to
     * ConfirmPayNowActivity.
     */
    public static final String PROFILE_REQUEST_KEY = "PROFILE_REQUEST_KEY"; // Key for ProfileRequest
    /**
     * Progress dialog created in uiInit; updateProgressDialog shows or hides it from
     * PayBillViewModel's progress state.
     */
    Dialog dialog;
    /**
     * Set in callProfileApi to the API card type string and read later by getPaymentInfo, so it is
     * only meaningful after a profile call has been made.
     */
    private String cardType = "";
    private boolean isSearchViolNumber;
    /**
     * Read only in the regular flow and forwarded unchanged to the confirmation screen.
     */
    private boolean isFromSearch;
    private boolean isFromCollection = false;
    PayBillViewModel viewModelViolation;
    private String accountNumber;
    /**
     * Invoice ids received in the collection flow and passed on as the INVOICE_NUMBER extra.
     */
    private ArrayList<String> listSelectedUnselectedId = new ArrayList<>();
    private String collectionAmount;
    /**
     * Holds Consts.EXCLUDE, Consts.INCLUDE or null. It decides whether Continue first calls the
     * collection agency API and which process category callProfileApi sends.
     */
    private String strSelectionMode;
    /**
     * Starts empty. In the collection flow it comes from the intent, and in exclude mode it is
     * replaced by the agency id from the collection response.
     */
    private String agencyId = "";
    /**
     * Read only when strSelectionMode is exclude, as the body of the collection agency id request.
     */
    private CollectionInvoicePaymentRequest collectionInvoicePaymentRequest;
    // UI Components
    private CreditCardInputView creditCardInputView; // Credit card number input view
    private TextView copyMailingAddress;
    TextView errorView;
    private TextView billing;
    LinearLayout llError;
    private Button btnCancel,btnContinue;
    private TextInputEditText cvv, editAddressLine2, editCity, editMailingAddress, editZipCode;
    private TextInputLayout cvvLayout, inputLayoutAddressLine2, inputLayoutCity, inputLayoutCountry, inputLayoutMailingAddress,
            inputLayoutState, inputLayoutZipCode;
    private TextInputEditText etFirstNameCreditCard, etLastNameCreditCard;
    private TextInputLayout tilFirstNameCreditCard, tilLastNameCreditCard;
    private MaterialAutoCompleteTextView tvCountry, tvState;
    private MonthYearPickerNY txtInputDate;
    private MaterialCheckBox sameMailingAddress;

    // Adapter for card type spinner
    private ArrayAdapter<String> adapter;

    // Cached data from API or local cache
    private DynamicCache response;
    /**
     * Current validation subscription. It is disposed and rebuilt on every cardValidation call and
     * disposed in onDestroy.
     */
    private Disposable cardDisposable = null;
    // ViewModel for handling API calls
    private PaymentViewModel viewModel;

    // PayBill model containing selected bill data
    private PayBillModel model;

    // Profile request model being built and sent
    private ProfileRequest profileRequest;

    // PTB Invoice response object containing details of toll bills
    private PTBInvoices ptbInvoices;

    /**
     * Initializes the activity, loads intent data, sets up UI components, validations, listeners,
     * and observes ViewModel.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_tbmactivity);

        // Initialize PTB invoice object from singleton
        ptbInvoices = PTBCallSingleton.getInstance().getPtbInvoiceRes();

        uiInit(); // Initialize all UI components

        // Setup the toolbar with back button
        connectToolbar(findViewById(R.id.toolbarAddCreditCard));

        // Load dynamic country/state cache options
        changeCountryAndState();

        // Adjust zip input based on selected country (USA/Other)
        if (tvCountry.getText().toString().equalsIgnoreCase("USA")) {
            editZipCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            EditTextUtils.setMaxLength(editZipCode, 5);
        } else {
            editZipCode.setInputType(InputType.TYPE_CLASS_TEXT);
            EditTextUtils.setMaxLength(editZipCode, 6);
        }

        // Setup UI behavior
        initCardTypeSpinner();
        // Clears CVV and expiry and sets the first CVV length filter; the CVV watcher below
        // recomputes that filter as the card type changes.
        setCvvMaxLength();
        // Must run after uiInit, because the Rx streams bind to views that uiInit looks up.
        initValidation();

        // Enable accessibility announcement
        AccessibilityUtil.setPersonalInfoAnnouncement(findViewById(R.id.payWithCreditCardTBMRootLayout), this);

        // Initialize ViewModels for payment and pay bill API calls
        viewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        viewModelViolation = new ViewModelProvider(this).get(PayBillViewModel.class);

        // Every branch takes the bill model from PAY_SELECTED. The branches differ in which extra
        // data they read and in which analytics product string they save.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isSearchViolNumber = bundle.getBoolean("IS_SEARCH_VIOLATION_NUMBER");
            accountNumber = bundle.getString("accountNumberKey");
            isFromCollection = bundle.getBoolean("collection");

            if (isSearchViolNumber) {
                // --- SEARCH VIOLATION NUMBER ---
                model = bundle.getParcelable("PAY_SELECTED");
                // A violation search records a violation product when the model has violations,
                // and an invoice product otherwise.
                if (!(model.getViolationList().isEmpty())) {
                    AdobeCallsUtils.saveTollBill(";Violation;1");
                } else {
                    AdobeCallsUtils.saveTollBill(";Invoice;1");
                }
            } else if (isFromCollection) {
                // --- COLLECTION FLOW ---
                collectionAmount = bundle.getString("COLLECTION_AMOUNT");
                listSelectedUnselectedId = bundle.getStringArrayList("INVOICE_NUMBER");
                // Store include or exclude mode (or null if not available)
                strSelectionMode = bundle.getString("SELECTION_MODE");
                if (strSelectionMode != null) {
                    // Only exclude mode carries the prebuilt request for the collection agency
                    // lookup; include mode uses the agency id from the intent as is.
                    if (strSelectionMode.equals(Consts.EXCLUDE)) {
                        // If exclude mode, also get extra exclusion data
                        collectionInvoicePaymentRequest = bundle.getParcelable("PAY_EXCLUDE_COLLECTION_DATA");
                    }
                }
                agencyId = bundle.getString("AGENCY_ID");
                model = bundle.getParcelable("PAY_SELECTED");
            } else {
                // --- REGULAR CASE ---
                model = bundle.getParcelable("PAY_SELECTED");
                isFromSearch = bundle.getBoolean("IS_FROM_SEARCH");
                // Both lists non-empty are tagged as a mixed invoice/violation payment, violations
                // alone as a violation payment, and anything else as an invoice payment.
                if (!model.getViolationList().isEmpty() && !(model.getInvoiceList().isEmpty())) {
                    AdobeCallsUtils.saveTollBill(";Invoice/Violation;1");
                } else if (!(model.getViolationList().isEmpty())) {
                    AdobeCallsUtils.saveTollBill(";Violation;1");
                } else {
                    AdobeCallsUtils.saveTollBill(";Invoice;1");
                }
            }
        }

        // Observe progress bar state from ViewModel

        final ProgressBar pbSaveProgressBar = findViewById(R.id.pbSaveProgressBar);
        // The Integer emitted here is the visibility meant for the Continue button; toggleProgress
        // gives the spinner the opposite state.
        viewModel.saveProgressBarState.observe(this, showProgress -> toggleProgress(pbSaveProgressBar, showProgress));

        //Observing error message from API if any
        viewModel.errorData.observe(this, this::showErrorState);

        cvv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Evaluated on every keystroke because the card type can change after
                // setCvvMaxLength ran. An AMEX card allows 4 digits and any other type allows 3.
                int maxLength = PaymentType.AMEX.getFullName().equals(creditCardInputView.cardTypeName) ? 4 : 3;
                InputFilter[] filterArray = new InputFilter[1];
                filterArray[0] = new InputFilter.LengthFilter(maxLength);
                cvv.setFilters(filterArray);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Button click to proceed with profile API
        btnContinue.setOnClickListener(this::onSubmitClicked);
        // Observe loading progress and include-exclude collection API results
        viewModelViolation.progressBarState.observe(this, this::updateProgressDialog);
        // A successful collection agency response continues to callProfileApi, the profile result
        // leads to the confirmation screen, and a transactions result leads to the success screen.
        viewModelViolation.collectionAgencyIdResult.observe(this, this::handleCollectionInvoiceResponse);
        viewModel.profileVerificationResult.observe(this, this::handleProfileResponse);
        viewModelViolation.transactionsResult.observe(this, this::showPaymentSuccess);

        // Enable accessibility announcement
        AccessibilityUtil.setPersonalInfoAnnouncement(findViewById(R.id.creditCardTBMRootLayout), this);
    }
    /**
     * Continue handler. In exclude mode the profile call is deferred until
     * handleCollectionInvoiceResponse receives the agency id and process category. Every other
     * mode calls the API at once with the current agencyId and an empty process category.
     */
    private void onSubmitClicked(View v) {
        if (this.strSelectionMode != null && this.strSelectionMode.equals(Consts.EXCLUDE)) {
            viewModelViolation.getCollectionsAgencyId(collectionInvoicePaymentRequest);
        } else {
            callProfileApi(creditCardInputView.getUnmaskedCardNumber(), agencyId, "");
        }
    }
    private void handleProfileResponse(ProfileResponse response) {
        // A null response is ignored, so the user stays on this screen.
        if (response != null) {
            // Update billing info from input fields
            model.getBillingInfo().setFirstName(etFirstNameCreditCard.getText().toString().trim());
            model.getBillingInfo().setLastName(etLastNameCreditCard.getText().toString().trim());

            // When the checkbox is checked, buildValidationStream has already copied the address
            // from the PTB invoices into the billing info, so only typed addresses are copied
            // here. The zip extension is cleared because this form has no field for it.
            if (!sameMailingAddress.isChecked()) {
                model.getBillingInfo().setAddressLine(editMailingAddress.getText().toString().trim());
                model.getBillingInfo().setAddressLine2(editAddressLine2.getText().toString().trim());
                model.getBillingInfo().setCountry(tvCountry.getText().toString().trim());
                model.getBillingInfo().setCity(editCity.getText().toString().trim());
                model.getBillingInfo().setState(tvState.getText().toString().trim());
                model.getBillingInfo().setZipCode(editZipCode.getText().toString().trim());
                model.getBillingInfo().setZipCodePlus("");
            }

            // Save payment info and existing violation list
            model.setPaymentInfo(getPaymentInfo(response));

            // Flattens the chosen violations to their numbers. For example, two violations with
            // numbers V1 and V2 become the list [V1, V2].
            List<String> violationList = model.getViolationList()
                    .stream()
                    .map(Violation::getViolationNumber)
                    .collect(Collectors.toList());
            model.setViolationListApi(violationList);

            // Navigate to confirmation screen
            Intent confirmIntent = new Intent(this, ConfirmPayNowActivity.class);
            Bundle confirmBundle = new Bundle();
            confirmBundle.putParcelable("PAY_SELECTED", model);
            confirmBundle.putParcelable(PROFILE_REQUEST_KEY, profileRequest);
            confirmBundle.putBoolean("IS_FROM_SEARCH", isFromSearch);
            confirmBundle.putString("accountNumberKey", accountNumber);
            confirmBundle.putBoolean("collection", isFromCollection);
            confirmBundle.putString("COLLECTION_AMOUNT", collectionAmount);

            // --- Pass correct data ---
            confirmBundle.putString("AGENCY_ID", agencyId);
            // Added straight to the intent instead of the bundle; putExtras below merges the
            // bundle into the same extras, so both are delivered.
            confirmIntent.putStringArrayListExtra("INVOICE_NUMBER", listSelectedUnselectedId);
            confirmBundle.putString("SELECTION_MODE", strSelectionMode);
            confirmIntent.putExtras(confirmBundle);
            startActivity(confirmIntent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Constructs and returns the payment info object using ProfileResponse and card data entered by user.
     */
    public PaybillPaymentInfo getPaymentInfo(ProfileResponse response) {
        // Combines server values (profile id and last four digits) with values from the form (card
        // type, expiry and CVV).
        PaybillPaymentInfo paymentInfo = new PaybillPaymentInfo();

        paymentInfo.setAccountNumber(response.getProfileId());  // Account ID from profile API

        paymentInfo.setAccountType(cardType);                   // Card brand (Visa, AMEX, etc.)

        paymentInfo.setExpirationMonth(txtInputDate.getMonth());

        paymentInfo.setExpirationYear(txtInputDate.getYear());

        paymentInfo.setLast4Digit(response.getLast4Digits());   // Last 4 digits returned by server

        paymentInfo.setSecurityCode(cvv.getText().toString());  // CVV entered by user

        paymentInfo.setRoutingNumber("");                       // Not applicable to credit card, left blank

        return paymentInfo;
    }

    /**
     * Displays the payment success screen.
     */
    private void showPaymentSuccess(PayInvoiceResponseModel response) {
        // The composite id from the payment response is placed into the description text. The
        // request code is checked in onActivityResult.
        Intent successIntent = new Intent(this, SuccessScreenActivity.class);
        successIntent.putExtra("EXTRA_TITLE", getString(R.string.payment_successful_pay_now));
        successIntent.putExtra("EXTRA_DESCRIPTION",
                getString(R.string.payment_description_pay_now, response.getCompositeId()));
        successIntent.putExtra("ADOBE_PAGENAME", getString(R.string.paytollbill_invoice));
        startActivityForResult(successIntent, 923);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Dispatches touch events to handle tap outside text fields (clears focus, hides keyboard).
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch-down events are checked. A tap outside the focused text field clears its
        // focus and hides the keyboard, and the event is still passed to super, so the tapped view
        // still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view instanceof TextInputEditText) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    view.clearFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Finishes with RESULT_OK when the success screen returns RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the success screen's RESULT_OK back to this screen's caller and closes this
        // screen, so the payment flow unwinds.
        if (requestCode == 923 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Goes back to payment details screen when cancel is pressed.
     */
    private void navigateBackToDetail(View v) {
        // CLEAR_TOP with SINGLE_TOP returns to an existing DetailPayTollBillActivity in the task
        // and removes the screens above it, instead of stacking a new copy.
        Intent intent = new Intent(this, DetailPayTollBillActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish(); // Exit current screen
    }

    @Override
    public void onPause() {
        // Copy and paste are restricted on both pause and resume, before the base class runs.
        restrictCopyPaste();
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        restrictCopyPaste();
        super.onResume();
        // Records the screen view for analytics on each resume, with no error text. showErrorState
        // sends the same call with the error message.
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_details_pay_credit_card), getString(R.string.paytollbill_details), AdobeCalls.getLanguage(), getString(R.string.paytollbill_details), getString(R.string.paytollbill_details_pay), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);

    }

    @Override
    public void onDestroy() {
        // Disposed before super so that no text emission reaches the views after destruction.
        disposeCardValidation();
        super.onDestroy();
    }

    //State change country change step
    private void changeCountryAndState() {
        // Uses the cached country and state data when it exists. Otherwise it asks
        // SystemStatusViewModel to load it and fills the lists in onCacheUpdated.
        DynamicCacheResponse dynamicCacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
        if (dynamicCacheResponse != null) {
            response = dynamicCacheResponse.getDynamicRes();
        }
        if (response == null) {
            // If the response is null, trigger the dynamic cache update
            SystemStatusViewModel viewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);

            viewModel.onUpdateDynamicCache.observe(this, value -> onCacheUpdated(viewModel, value));
            viewModel.getDynamicCache();
        } else {
            updateUIFromCache(response);
        }
    }

    private void onCacheUpdated(SystemStatusViewModel viewModel, Boolean success) {
        // After the lists are filled, the flag is reset to FALSE so that a later delivery of the
        // same LiveData value does not apply the cache again.
        if (success) {
            updateUIFromCache(com.rentatro.ezpass.common.CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes());

            viewModel.onUpdateDynamicCache.postValue(Boolean.FALSE);
        }
    }

    private void updateUIFromCache(DynamicCache response) {
        // Fills the country and state lists and the zip field rules from the cache. The country
        // and state change callbacks are left empty here.
        CountryStateHelper.updateCountryAndStateLists(this,
                tvCountry, tvState, editZipCode, inputLayoutZipCode, inputLayoutState,
                response, "", new CountryStateHelper.OnCountryChangedListener() {
                    @Override
                    public void onCountryChanged(boolean isUsa) {

                    }

                    @Override
                    public void onStateChanged() {

                    }
                });
    }

    /**
     * Prevents screenshot by setting FLAG_SECURE (unless debug).
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // FLAG_SECURE blocks screenshots and screen recording of the card data, except in debug
        // builds.
        if (!AppConstants.isDebugMode) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Initializes all UI views from layout and prefills fields if data exists.
     */
    private void uiInit() {
        // The error message and its container sit inside an included layout, so they are looked up
        // through that include.
        View erorrView = findViewById(R.id.includeErrorCreditCard); // Include layout access
        errorView  = erorrView.findViewById(R.id.tvErrorMessage);
        llError  = erorrView.findViewById(R.id.llErrorMessage);
        creditCardInputView = findViewById(R.id.creditCardInputView);
        creditCardInputView.setCardNumberListener(this); // Listener to monitor card input

        // Initialize input views
        cvv = findViewById(R.id.tvCvvCreditCard);
        cvvLayout = findViewById(R.id.tilCvvCreditCard);
        btnContinue = findViewById(R.id.btnContinue);
        btnCancel = findViewById(R.id.btnCancel);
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
        sameMailingAddress = findViewById(R.id.same_mailing_address);
        txtInputDate = findViewById(R.id.txtInputDate);
        billing = findViewById(R.id.billing);
        // Initialize name input views
        etFirstNameCreditCard = findViewById(R.id.etFirstNameCreditCard);
        etLastNameCreditCard = findViewById(R.id.etLastNameCreditCard);
        tilFirstNameCreditCard = findViewById(R.id.tilFirstNameCreditCard);
        tilLastNameCreditCard = findViewById(R.id.tilLastNameCreditCard);

        billing.setText(getString(R.string.billing_address));
        // Create progress dialog to block UI during API calls
        dialog = Utils.createProgressBarDialog(this);

        // Posted so that it runs after the layout pass, when the TextInputLayout has created its
        // end icon view.
        cvvLayout.post(() -> applyEndIconTranslation());

        // Secure password fields from copy/paste
        EditTextUtils.disableCopy(cvv, true);
        // The CVV field has copying disabled and is set up as a secure password field.
        EditTextUtils.securePasswordFields(cvv);

        // Prefill first and last name from ptbInvoices

        String firstNameDefault = Utils.checkPtbInvoicesInfo(ptbInvoices, PTBInfo.FIRSTNAME);
        // A name from the invoices is trimmed before use, and a null or blank name leaves the
        // field empty.
        String lastNameDefault = Utils.checkPtbInvoicesInfo(ptbInvoices, PTBInfo.LASTNAME);

        // First Name Prefill
        if (firstNameDefault != null && !firstNameDefault.trim().isEmpty()) {
            etFirstNameCreditCard.setText(firstNameDefault.trim());
        } else {
            etFirstNameCreditCard.setText("");
        }

        // Last Name Prefill
        if (lastNameDefault != null && !lastNameDefault.trim().isEmpty()) {
            etLastNameCreditCard.setText(lastNameDefault.trim());
        } else {
            etLastNameCreditCard.setText("");
        }

        // Apply accessibility support for MonthYearPicker
        AccessibilityUtil.accessibilityForMonthYearPicker(txtInputDate, getBaseContext());

        // Cancel does not use back navigation; it goes to the detail screen through
        // navigateBackToDetail.
        btnCancel.setOnClickListener(this::navigateBackToDetail);

    }

    /**
     * Adjusts material end icon (e.g., eye toggle) position inside CVV layout.
     */
    private void applyEndIconTranslation() {
        View endIcon = cvvLayout.findViewById(com.google.android.material.R.id.text_input_end_icon);
        // The end icon may be missing, for example when the layout sets no end icon mode, so the
        // shift is skipped.
        if (endIcon != null) {
            endIcon.setTranslationY(20.0F); // Shift end icon 20px down
        }
    }

    /**
     * Initializes toolbar with back button and title removed.
     */
    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Sends the toolbar arrow through onBackPressed so that it gets the same slide-out
        // animation as the system back button.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        toolbar.setNavigationContentDescription(getString(R.string.acc_back));
    }

    /**
     * Updates the UI based on ProgressBar visibility state.
     */
    private void toggleProgress(ProgressBar progressBar, Integer visibility) {
        btnContinue.setVisibility(visibility);
        // The spinner takes the opposite state of the button: VISIBLE gives a visible button and a
        // GONE spinner, and any other value hides the button and shows the spinner.
        progressBar.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Displays error in native dialog and tracks it.
     */
    private void showErrorState(ErrorState errorState) {
        // Shows the API error to the user and records the same message in the analytics page-view
        // call.
        Utils.showNativeDialog(this,
                errorState.getErrorMessage());
        AdobeCalls.trackStateAccountInfo(getString(R.string.paytollbill_details_pay_credit_card),
                getString(R.string.paytollbill_details), AdobeCalls.getLanguage(),
                getString(R.string.paytollbill_details),
                getString(R.string.paytollbill_details_pay), AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(),
                "true", AdobeCallsUtils.getLoginMethodType(),
                "false", null, errorState.getErrorMessage());

    }

    private void updateProgressDialog(Integer integer) {
        Utils.handleProgressBar(integer, dialog);
    }

    private void handleCollectionInvoiceResponse(CollectionInvoicePaymentResponse invoicePaymentResponse) {
        // Only a SUCCESS message continues. The agency id from the response replaces the field so
        // that handleProfileResponse forwards it to the confirmation screen.
        if (invoicePaymentResponse != null && invoicePaymentResponse.getMessage().equals("SUCCESS")) {
            String processCategory = invoicePaymentResponse.getProcessCategory();
            this.agencyId = invoicePaymentResponse.getAgencyId();
            callProfileApi(creditCardInputView.getUnmaskedCardNumber(), this.agencyId, processCategory);
        }
    }

    private void callProfileApi(String cardNumber, String collectionAgencyId, String collectionProcessCategory) {
        // Determine the card type string used for API
        cardType = creditCardInputView.cardTypeName;
        cardType = cardType.equals(PaymentType.AMEX.getFullName())
                ? "AMEX"
                : cardType.toUpperCase();

        // Fetch user-entered first/last name (fallback: empty)
        String firstName = etFirstNameCreditCard.getText().toString();
        String lastName = etLastNameCreditCard.getText().toString();
        if (firstName == null) {
            firstName = "";
        }
        if (lastName == null) {
            lastName = "";
        }

        // Prepare API request object
        profileRequest = new ProfileRequest();
        // Fixed request values for the mobile online channel. The agency id is set again by
        // whichever category branch below is taken.
        profileRequest.setSourceSystem("MOBILE_APP");
        profileRequest.setProcessIdentifier("ONLINE");
        profileRequest.setAgencyId("60");
        // Set account number
        profileRequest.setAccountNumber(Utils.checkPtbInvoicesInfo(ptbInvoices, PTBInfo.ACCOUNTNUMBER));

        // Attach Jalvafen session ID
        profileRequest.setJalvafenSessionId(Utils.fetchJalvafenSessionId(this));

        // Handle Pay All scenario
        if (model.isShouldPayAll()) {
            profileRequest.setAgencyId(Utils.checkPtbInvoicesInfo(ptbInvoices, PTBInfo.PAYALLAGENCYID));
            profileRequest.setProcessCategory(Utils.checkPtbInvoicesInfo(ptbInvoices, PTBInfo.PAYALL_PROCESS_CATEGORY));
        } else if (isFromCollection && Consts.EXCLUDE.equals(strSelectionMode)) {
            // Handle Collection Exclude Selection
            profileRequest.setProcessCategory(collectionProcessCategory);
            profileRequest.setAgencyId(collectionAgencyId);
        } else if (isFromCollection && Consts.INCLUDE.equals(strSelectionMode)) {
            // Handle Collection Include Selection
            profileRequest.setProcessCategory("VIOLREC");
            profileRequest.setAgencyId(collectionAgencyId);
        } else if (model.getInvoiceList().isEmpty() && !model.getViolationList().isEmpty()) {
            // Only violations
            if (model.getViolationList().size() == 1) {
                profileRequest.setProcessCategory("VIOLREC");
                // A single violation uses its own agency id when it is non-empty, and falls back
                // to the invoice agency id from the status call.
                if (model.getViolationList().get(0).getAgencyId() != null && !model.getViolationList().get(0).getAgencyId().isEmpty()) {
                    profileRequest.setAgencyId(model.getViolationList().get(0).getAgencyId());
                } else {
                    profileRequest.setAgencyId(Utils.checkStatusCallTBMInfo(StatusCallTBMSingleton.getInstance().getStatusCallTBMResponse(), StatusCallTBM.INV_AGENCYID));
                }
            } else {
                List<String> agencyIds = model.getViolationList().stream()
                        .map(Violation::getAgencyId)
                        .collect(Collectors.toList());
                // Counts the distinct agency ids of the violations. For example, [A, A, B] gives
                // two ids and is sent as INVOICE with the status call agency, while [A, A] gives
                // one id and is sent as VIOLREC with agency A.
                Set<String> uniqueList = new HashSet<>(agencyIds);
                if (uniqueList.size() > 1) {
                    profileRequest.setProcessCategory("INVOICE");
                    profileRequest.setAgencyId(Utils.checkStatusCallTBMInfo(StatusCallTBMSingleton.getInstance().getStatusCallTBMResponse(), StatusCallTBM.INV_AGENCYID));
                } else {
                    profileRequest.setAgencyId(new ArrayList<>(uniqueList).get(0));
                    profileRequest.setProcessCategory("VIOLREC");
                }
            }
        } else {
            // Otherwise treat as invoices
            profileRequest.setProcessCategory("INVOICE");
            // Reached when invoices are present, and also when both lists are empty.
            profileRequest.setAgencyId(Utils.checkStatusCallTBMInfo(StatusCallTBMSingleton.getInstance().getStatusCallTBMResponse(), StatusCallTBM.INV_AGENCYID));
        }

        // Card information
        profileRequest.setAccountNum(cardNumber);
        profileRequest.setCcExpMonth(txtInputDate.getMonth());
        profileRequest.setCcExpYear(txtInputDate.getYear());
        profileRequest.setCustomerAccountType(cardType);

        // Customer info
        Profile profile = new Profile();
        // When the checkbox is checked, each address part comes from the billing info that
        // buildValidationStream loaded from the PTB invoices; otherwise it comes from the form
        // fields.
        profile.setCustomerAddress1(
                sameMailingAddress.isChecked()
                        ? model.getBillingInfo().getAddressLine()
                        : editMailingAddress.getText().toString()
        );

        profile.setCustomerAddress2(
                sameMailingAddress.isChecked()
                        ? model.getBillingInfo().getAddressLine2()
                        : editAddressLine2.getText().toString()
        );

        profile.setCustomerCity(
                sameMailingAddress.isChecked()
                        ? model.getBillingInfo().getCity()
                        : editCity.getText().toString()
        );

        profile.setCustomerCountryCode(
                sameMailingAddress.isChecked()
                        ? model.getBillingInfo().getCountry()
                        : tvCountry.getText().toString()
        );

        // Email and phone always come from the status call response, whatever the checkbox state.
        profile.setCustomerEmail(Utils.checkStatusCallTBMInfo(StatusCallTBMSingleton.getInstance().getStatusCallTBMResponse(), StatusCallTBM.EMAIL_ADDRESS));

        profile.setCustomerPhone(Utils.checkStatusCallTBMInfo(StatusCallTBMSingleton.getInstance().getStatusCallTBMResponse(), StatusCallTBM.CELL_PHONE));

        profile.setCustomerState(
                sameMailingAddress.isChecked()
                        ? model.getBillingInfo().getState()
                        : tvState.getText().toString()
        );

        profile.setCustomerZIP(
                sameMailingAddress.isChecked()
                        ? model.getBillingInfo().getZipCode()
                        : editZipCode.getText().toString()
        );

        profile.setFirstName(firstName);
        profile.setLastName(lastName);
        profile.setMiddleInitial("");

        profileRequest.setProfile(profile);
        profileRequest.setBankRoutingNumber("");

        // Trigger API call
        viewModel.getProfileRequest(profileRequest);
    }

    /**
     * Initializes spinner with supported card types.
     */
    private void initCardTypeSpinner() {
        // Lists the four supported card types in a fixed order for the adapter.
        List<String> items = new ArrayList<>();
        items.add(PaymentType.VISA.getFullName());
        items.add(PaymentType.MASTERCARD.getFullName());
        items.add(PaymentType.AMEX.getFullName());
        items.add(PaymentType.DISCOVER.getFullName());

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Sets up input validation and listeners.
     */
    private void initValidation() {
        cardValidation();
        // Re-run card validation whenever the expiry date changes
        txtInputDate.getTextInputEditText().addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cardValidation();
            }
        });
    }

    private void cardValidation() {
        // Dropped before a new subscription is made, so repeated calls never leave two chains
        // updating the button.
        disposeCardValidation();
        Observable<CharSequence> firstNameStream = RxTextView.textChanges(etFirstNameCreditCard);
        Observable<CharSequence> lastNameStream = RxTextView.textChanges(etLastNameCreditCard);
        Observable<CharSequence> cardNumberStream = RxTextView.textChanges(creditCardInputView.cardNumberInput);
        Observable<CharSequence> cvvStream = RxTextView.textChanges(cvv);
        Observable<CharSequence> mailingAddressStream = RxTextView.textChanges(editMailingAddress);
        Observable<CharSequence> addressLine2Stream = RxTextView.textChanges(editAddressLine2);
        Observable<CharSequence> cityStream = RxTextView.textChanges(editCity);
        Observable<CharSequence> zipCodeStream = RxTextView.textChanges(editZipCode);
        Observable<CharSequence> copyStream = RxTextView.textChanges(copyMailingAddress);
        Observable<Boolean> checkStream = RxCompoundButton.checkedChanges(sameMailingAddress);
        // Local name shadows the PayBillModel field. This is the sign-up account holder model, and
        // only its complete mailing address is checked.
        AccountHolderSignUpModel model = SignUpBaseRequestModel.getInstance()
                .getAccountHolderSignUpModel();

        // switchMap drops the previous combined stream each time the checkbox changes. RxBinding
        // emits current values on subscribe, so the button state is computed at once.
        cardDisposable = checkStream
                .switchMap(checked ->
                        buildValidationStream(model, firstNameStream, lastNameStream, cardNumberStream,
                                cvvStream, copyStream, mailingAddressStream,
                                addressLine2Stream, cityStream, zipCodeStream, checked)
                )
                .subscribe(valid -> {
                    setContinueEnabled(valid);
                });

    }

    private void disposeCardValidation() {
        if (cardDisposable != null && !cardDisposable.isDisposed()) {
            cardDisposable.dispose();
        }
    }

    /**
     * Single place where the Rx chain writes the Continue button's enabled state.
     */
    private void setContinueEnabled(Boolean valid) throws Exception {
        btnContinue.setEnabled(valid);
    }

    public ObservableSource<Boolean> buildValidationStream(
            AccountHolderSignUpModel model,
            Observable<CharSequence> firstMsg,
            Observable<CharSequence> lastMsg,
            Observable<CharSequence> cardMsg,
            Observable<CharSequence> cvvMsg,
            Observable<CharSequence> copyMsg,
            Observable<CharSequence> addrMsg,
            Observable<CharSequence> addr2Msg,
            Observable<CharSequence> cityMsg,
            Observable<CharSequence> zipMsg,
            boolean showCopyAddress) throws Exception {

        // With the checkbox checked, the invoice address is copied into the bill's billing info
        // and shown as formatted text, and the manual address fields are hidden. Unchecked, the
        // text is hidden and the fields are shown again.
        if (showCopyAddress) {
            copyMailingAddress.setVisibility(View.VISIBLE);
            if (this.model != null && this.model.getBillingInfo() != null) {
                this.model.getBillingInfo().setAddressLine(Utils.checkPtbInvoicesInfo(ptbInvoices, PTBInfo.ADDRESSLINE1));
                this.model.getBillingInfo().setAddressLine2(Utils.checkPtbInvoicesInfo(ptbInvoices, PTBInfo.ADDRESSLINE2));
                this.model.getBillingInfo().setCountry(Utils.checkPtbInvoicesInfo(ptbInvoices, PTBInfo.COUNTRY));
                this.model.getBillingInfo().setCity(Utils.checkPtbInvoicesInfo(ptbInvoices, PTBInfo.CITY));
                this.model.getBillingInfo().setState(Utils.checkPtbInvoicesInfo(ptbInvoices, PTBInfo.STATE));
                this.model.getBillingInfo().setZipCode(Utils.checkPtbInvoicesInfo(ptbInvoices, PTBInfo.ZIPCODE));
                this.model.getBillingInfo().setZipCodePlus(Utils.checkPtbInvoicesInfo(ptbInvoices, PTBInfo.ZIPCODEPLUS));
                Utils.setSpanString(Utils.formatAddress(this.model.getBillingInfo()), this, copyMailingAddress);
            }

            hideShowView(View.GONE);
        } else {
            copyMailingAddress.setVisibility(View.GONE);
            hideShowView(View.VISIBLE);
        }
        // The shorter check, which needs only the shown address text, applies when the box is
        // checked and the sign-up model has a complete mailing address. Otherwise the manual
        // address fields are validated, even if they are hidden.
        if (showCopyAddress && model != null && model.getCompleteMailingAddress() != null) {
            return Observable.combineLatest(
                    firstMsg, lastMsg, cardMsg, cvvMsg,
                    copyMsg,
                    (first, last, card, cvvText, copy) -> validateCardFields(first, last, card, cvvText, copy)
            );
        }
        return Observable.combineLatest(
                firstMsg, lastMsg, cardMsg, cvvMsg,
                addrMsg, addr2Msg, cityMsg, zipMsg,
                (first, last, card, cvvText, addr, addr2, city, zip) ->
                        validateAllFields(first, last, card, cvvText, addr, addr2, city, zip)
        );
    }

    /**
     * Shows or hides the six address input layouts together.
     */
    private void hideShowView(int visibility) {
        inputLayoutMailingAddress.setVisibility(visibility);
        inputLayoutAddressLine2.setVisibility(visibility);
        inputLayoutCountry.setVisibility(visibility);
        inputLayoutState.setVisibility(visibility);
        inputLayoutCity.setVisibility(visibility);
        inputLayoutZipCode.setVisibility(visibility);
    }

    private Boolean validateCardFields(
            CharSequence first,
            CharSequence last,
            CharSequence card,
            CharSequence cvvMsg,
            CharSequence mailingAddress) throws Exception {
        // Each name must match the character pattern; InputValidator shows the given message on
        // the layout when it does not.
        boolean isValidFirstName = InputValidator.validateFieldWithShowError(tilFirstNameCreditCard, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_first_name));
        boolean isValidLastName = InputValidator.validateFieldWithShowError(tilLastNameCreditCard, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_last_name));
        boolean isValidCard = creditCardInputView.isValidCard();
        boolean isValidDate = txtInputDate.isValidDate();
        boolean isValidCvv = ValidationUtils.isFormValidCvvShowError(cvv, cvvLayout, creditCardInputView);
        // The non-short-circuit & makes every validator run, so each invalid field shows its error
        // even after an earlier one fails. An empty copied address also blocks Continue.
        return isValidFirstName & isValidLastName & isValidCard & isValidDate & isValidCvv & !mailingAddress.toString().isEmpty();
    }

    private Boolean validateAllFields(CharSequence first,
                                     CharSequence last,
                                     CharSequence card,
                                     CharSequence cvvMsg,
                                     CharSequence addr,
                                     CharSequence addr2,
                                     CharSequence city,
                                     CharSequence zip) throws Exception {
        boolean isValidFirstName = InputValidator.validateFieldWithShowError(tilFirstNameCreditCard, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_first_name));
        boolean isValidLastName = InputValidator.validateFieldWithShowError(tilLastNameCreditCard, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_last_name));
        boolean isValidCard = creditCardInputView.isValidCard();
        boolean isValidDate = txtInputDate.isValidDate();
        boolean isValidCvv = ValidationUtils.isFormValidCvvShowError(cvv, cvvLayout, creditCardInputView);
        boolean allFieldValid = isValidFirstName & isValidLastName & isValidCard & isValidDate & isValidCvv;
        // Address checks run on the layouts and the country view, not on the values passed in;
        // those values only make combineLatest fire again.
        return allFieldValid & ValidationUtils.isAddressFormValid(inputLayoutMailingAddress, inputLayoutAddressLine2, inputLayoutCity, inputLayoutZipCode, tvCountry,
                this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-right transition after the base back handling finishes the screen.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    /**
     * Clears CVV and date field if card number is cleared.
     */
    @Override
    public void onCardNumberCleared() {
        // Clearing the card number also clears expiry and CVV, so data from the old card is not
        // kept with a new one.
        txtInputDate.setValidDate(false);
        txtInputDate.setText("");
        cvv.setText("");
    }

    @Override
    public void onCardNumberEntered(String cardNumber) {
        // This is a required interface callback method, but we're not using it in this implementation
        // Empty implementation to satisfy the interface requirements
    }

    /**
     * Sets dynamic max length on CVV input based on card type.
     */
    private void setCvvMaxLength() {
        // Resets CVV, its error, and the expiry date before fixing the CVV length for the card
        // type known at this moment.
        cvv.setText("");
        cvv.setError(null);
        txtInputDate.setText("");
        txtInputDate.setValidDate(false);

        int maxLength = PaymentType.AMEX.getFullName().equals(creditCardInputView.cardTypeName)
                ? 4
                : 3;

        InputFilter[] filterArray = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
        cvv.setFilters(filterArray);
    }

    // ---- static entry points for the merged-lambda dispatchers
    public static void onProgressVisibilityChanged(CreditCardTBMActivity activity, ProgressBar progressBar, Integer visibility) {
        activity.toggleProgress(progressBar, visibility);
    }

    public static void onSystemStatusChanged(CreditCardTBMActivity activity, SystemStatusViewModel viewModel, Boolean success) {
        activity.onCacheUpdated(viewModel, success);
    }

    public static void setSaveEnabled(CreditCardTBMActivity activity, Boolean valid) {
        // Same effect as setContinueEnabled, without the Boolean wrapper method.
        activity.btnContinue.setEnabled(valid);
    }

    public static void runDeferredAction(CreditCardTBMActivity activity) {
        activity.applyEndIconTranslation();
    }
}
