/*
 * Runs an Android screen that adds, edits or deletes a bank-account payment method, or pays for
 * new or renewed plans with a new bank account. onCreate reads intent extras to choose the mode. A
 * BANK_ACCOUNT extra gives a prefilled edit form with update and delete. Without it the screen
 * adds a new account. PLAN_PAYMENT turns the save button into a pay button. While the user types,
 * focus handlers keep the real routing and account numbers in fields while the views show bullets,
 * and in add mode an Rx combined validator enables the save button. Saving a new account first
 * sends a profile request; the verified profile, delivered through PaymentViewModel LiveData,
 * drives the add or plan-payment call, while updating goes straight to the edit call. Result
 * observers then set the activity result, may swap a secondary method to primary, and show success
 * dialogs that finish the screen.
 */
package com.rentatro.ezpass.payments.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.common.AppConstants;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.enums.PersonalInfo;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.payments.model.EditPaymentRequestModel;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.payments.model.SwapMethodRequest;
import com.rentatro.ezpass.plans.datamodels.RenewPaymentRequest;
import com.rentatro.ezpass.plans.datamodels.addplanpaymentrequest.AddPlan;
import com.rentatro.ezpass.plans.datamodels.addplanpaymentrequest.AddPlanPaymentRequest;
import com.rentatro.ezpass.plans.datamodels.response.AddPlanPaymentResponse;
import com.rentatro.ezpass.plans.datamodels.response.RenewPlanPaymentResponse;
import com.rentatro.ezpass.plans.datamodels.response.planlist.Plan;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.Profile;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.ProfileRequest;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.CommonTextWatcher;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.CountryStateHelper;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.InputValidator;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public class AddBankAccountActivity extends SignupBaseSessionActivity {
    /**
     * Intent extra key under which the caller passes a PaymentTypeModel. If the key is present,
     * onCreate takes the prefilled edit path with update and delete instead of the add path.
     */
    public static final String BANK_ACCOUNT = "BANK_ACCOUNT";
    /**
     * Request code checked in onActivityResult; a RESULT_OK result for it closes this screen
     * through onBackPressed.
     */
    public static final int REQUEST_CREATE_BANK_ACCOUNT = 228;
    /**
     * Request code checked in onActivityResult; any result for it, whatever its resultCode,
     * returns to MainActivity and finishes this screen.
     */
    public static final int REQUEST_PLAN_PAYMENT = 229;

    private TextInputEditText routingNumberEditText, accountNumberEditText, etConfirmAccountNumber,
            etFirstNameCreditCard, etLastNameCreditCard;
    private TextInputLayout inputLayoutState, inputLayoutCountry, tilFirstNameCreditCard, tilLastNameCreditCard;
    private TextInputLayout routingLayout, accountLayout, confirmAccountLayout;
    /**
     * Holds every Rx subscription made in initValidation and is disposed in onDestroy, so no focus
     * or text subscription keeps calling into this activity after it is destroyed.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    private MaterialAutoCompleteTextView tvCountry, tvAccountType, tvState;
    /**
     * Focus loss replaces the field text with bullets, so these strings keep the numbers as typed;
     * validation and requests read them rather than the field text. In the edit path
     * unmaskedAccountNumber is loaded from getMaskedBankAccountNumber.
     */
    private String unmaskedConfirmAccountNumber = "", unmaskedAccountNumber = "";
    /**
     * Set from the model's getBankAccountNumber in the edit path and sent as the account number by
     * getOldData, getNewData and callUpdateApi when it is called with isEdit false.
     */
    private String accountProfileId = "";
    /**
     * Kept in step with the routing field by onRoutingFocusChanged and sent as the routing number
     * in every request built below.
     */
    private String unmaskedRoutingNumber = "";
    private TextInputLayout inputLayoutMailingAddress, inputLayoutAddressLine2, inputLayoutCity,
            inputLayoutZipCode;
    private TextInputEditText editMailingAddress;
    private TextInputEditText editAddressLine2;
    private TextInputEditText editCity;
    private TextInputEditText editZipCode;
    private TextView copyMailingAddress;
    private MaterialCheckBox sameMailingAddress, primaryCheckBox;
    private Button saveButton;
    private PaymentViewModel viewModel;

    /**
     * Copied from the IS_FOR_PRIMARY extra; chooses between the primary and secondary variants of
     * the add and edit calls.
     */
    private boolean isForPrimary = false;
    /**
     * Mirrors the primary check box; onSecondaryPaymentMethodAdded reads it to decide whether a
     * newly added method must be swapped to primary.
     */
    private boolean isPrimaryChecked = false;
    /**
     * Taken from the IS_EDIT extra; when true the fields are locked and save stays disabled until
     * the primary box is checked on a non-primary method.
     */
    private boolean isEdit;
    /**
     * Set when a number field loses focus with changed text and cleared when the field is emptied;
     * the length errors are only shown while the flag is set, so an untouched field shows no
     * error.
     */
    private boolean isAccountTyped, isRoutingTyped;
    /**
     * Null in add mode and set from the BANK_ACCOUNT extra in edit mode; initValidation builds the
     * combined validator only while it is null, and the edit, delete and update handlers read its
     * row id.
     */
    private PaymentTypeModel paymentType;
    /**
     * Snapshot of the prefilled form, built by getOldData and compared by checkOldAndNewData.
     */
    private EditPaymentRequestModel oldDataModel;
    /**
     * Profile id returned for a newly added account; matchesAddedBankProfile looks for it in the
     * reloaded list to find the method to make primary.
     */
    String addBankProfileId = "";
    /**
     * One-shot flag for the edit-path watcher, so the account field is cleared on the first edit
     * only and later typing is kept.
     */
    private boolean isCleared = false;
    /**
     * From the PLAN_PAYMENT extra; with isEdit false it sends a verified profile to a plan-payment
     * call instead of adding a payment method.
     */
    private boolean isPlanPayment = false;
    /**
     * Chooses between renewing renewPlan and adding addPlanList when isPlanPayment is true.
     */
    private boolean isRenewPayment = false;
    private String addPlansAmt = "";
    private String renewPlanAmt = "";
    private List<AddPlan> addPlanList = new ArrayList<>();
    private Plan renewPlan;
    private AccountDetailsModel accountDetailsModel = null;
    private StatusCallResponse statusCallResponse;
    /**
     * Tells onSecondaryAsPrimaryResult which message to show: true when the swap follows an edit,
     * false when it follows an add.
     */
    private Boolean editSecondary = false;

    /**
     * Builds the screen and picks its mode from the intent; the order of steps matters because
     * later steps read views and flags set by earlier ones.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_account);
        // The account details and status response come from process-wide singletons; they supply
        // the prefilled names, the copied mailing address, the agency id and the account number
        // sent in the profile request.
        accountDetailsModel = OverviewSingleton.getInstance().getOverviewModel();
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
        // uiInit must run first, because changeCountryAndState, the primary check box handling and
        // the zip-code check below all use the views it looks up.
        uiInit();
        // Preselects NY as the state for a new account; in the edit path setBillingDetails calls
        // this again with the stored state.
        changeCountryAndState("NY");
        // "USA" gets numeric input limited to five characters. Any other text, including an empty
        // field, gets plain text input limited to six.
        if (tvCountry.getText().toString().equals("USA")) {
            editZipCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            EditTextUtils.setMaxLength(editZipCode, 5);
        } else {
            editZipCode.setInputType(InputType.TYPE_CLASS_TEXT);
            EditTextUtils.setMaxLength(editZipCode, 6);
        }

        MaterialToolbar toolbar = findViewById(R.id.toolbarAddBankAccount);
        // Wires the back arrow to onBackClicked, which plays the slide-out animation through
        // onBackPressed.
        connectToolbar(toolbar);
        isEdit = getIntent().getBooleanExtra("IS_EDIT", false);
         // The hidePrimaryCheckBox extra hides the check box, but the edit path below sets its
         // visibility again from the model, so for a non-primary method it becomes visible anyway.
         if(getIntent().getBooleanExtra("hidePrimaryCheckBox" , false)){
             primaryCheckBox.setVisibility(View.GONE);
         }

        AccessibilityUtil.setPersonalInfoAnnouncement(findViewById(R.id.addBankAccountRootLayout), this);
        routingLayout = findViewById(R.id.tvRoutingNumberLayout);
        accountLayout = findViewById(R.id.tvAccountNumberLayout);
        routingNumberEditText = findViewById(R.id.tvRoutingNumber);
        accountNumberEditText = findViewById(R.id.tvAccountNumber);
        tvAccountType = findViewById(R.id.tvAccountType);
        tilFirstNameCreditCard = findViewById(R.id.tilFirstNameCreditCard);
        tilLastNameCreditCard = findViewById(R.id.tilLastNameCreditCard);
        etFirstNameCreditCard = findViewById(R.id.etFirstNameCreditCard);
        etLastNameCreditCard = findViewById(R.id.etLastNameCreditCard);
        etConfirmAccountNumber = findViewById(R.id.tvConfirmAccountNumber);
        confirmAccountLayout = findViewById(R.id.tvConfirmAccountNumberLayout);

        // Copying is disabled on all three number fields, so the account numbers cannot be taken
        // out through the clipboard.
        EditTextUtils.disableCopy(routingNumberEditText, true);
        EditTextUtils.disableCopy(accountNumberEditText, true);
        EditTextUtils.disableCopy(etConfirmAccountNumber, true);
        saveButton = findViewById(R.id.bSaveBankAccount);
        Button deleteButton = findViewById(R.id.bDeleteBankAccount);
        // Names default to the account holder's; the edit path overwrites them with the names
        // stored on the payment method.
        etFirstNameCreditCard.setText(Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.FIRST_NAME));
        etLastNameCreditCard.setText(Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.LAST_NAME));
        tvAccountType.setText(getString(R.string.checking_account));
        // The view model comes from the activity's ViewModelProvider, and every observer below is
        // bound to this activity's lifecycle.
        viewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        isForPrimary = getIntent().getBooleanExtra("IS_FOR_PRIMARY", false);
        /*setting progressbar for save button*/
        ProgressBar pbSaveProgressBar = findViewById(R.id.pbSaveProgressBar);
        // saveProgressBarState emits a View visibility constant, not a boolean;
        // onSaveProgressChanged shows how each value maps to the buttons and spinner.
        viewModel.saveProgressBarState.observe(this, isProgressBarVisible -> onSaveProgressChanged(deleteButton, pbSaveProgressBar, isProgressBarVisible));

        // With TalkBack on, the name and number fields are marked important for accessibility so
        // they are announced.
        if(AccessibilityUtil.isTalkBackEnabled(getApplication())) {
            etFirstNameCreditCard.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            etLastNameCreditCard.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            etConfirmAccountNumber.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            routingNumberEditText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            accountNumberEditText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        /*setting progressbar for delete button*/
        ProgressBar pbDeleteProgressBar = findViewById(R.id.pbDeleteProgressBar);
        // Delete progress is handled by updateDeleteProgressState, which disables save while a
        // delete is running.
        viewModel.deleteProgressBarState.observe(this, isProgressBarVisible -> updateDeleteProgressState(deleteButton, pbDeleteProgressBar, isProgressBarVisible));
        // Each observer maps one PaymentViewModel result to a handler: delete, errors, the two
        // edit results, the secondary-to-primary swap, the two add results, profile verification
        // and the reloaded payment list.
        viewModel.deletePrimaryResult.observe(this, this::onDeleteBankResult);
        viewModel.errorData.observe(this, this::onErrorState);
        viewModel.editPrimaryResult.observe(this, this::onEditPrimaryResult);
        viewModel.editSecondaryResult.observe(this, this::onEditResult);
        viewModel.secondaryAsPrimaryResult.observe(this, this::onSecondaryAsPrimaryResult);
        viewModel.addPrimaryResult.observe(this, this::onPaymentMethodAdded);
        viewModel.addSecondaryResult.observe(this, this::onSecondaryPaymentMethodAdded);
        viewModel.profileVerificationResult.observe(this, this::onProfileVerified);
        viewModel.paymentsModelResult.observe(this, this::onPaymentMethodsLoaded);

        Bundle extras = getIntent().getExtras();
        // Read before the branch so the plan-payment block further down can override the title,
        // button text and check box that the branch sets.
        isPlanPayment = getIntent().getBooleanExtra("PLAN_PAYMENT", false);
        if (extras != null && extras.containsKey(BANK_ACCOUNT)) {
            paymentType = extras.getParcelable(BANK_ACCOUNT);
            if (paymentType != null) {
                // A method that is already primary hides the check box and shows the primary label
                // instead, because it cannot be made primary again.
                primaryCheckBox.setVisibility(paymentType.isPrimary() ? View.GONE : View.VISIBLE);
                if (paymentType.isPrimary()) findViewById(R.id.primary_text).setVisibility(View.VISIBLE);
                setBillingDetails(paymentType);
                // The account type shows the full name from the model in upper case, replacing the
                // default checking-account text.
                tvAccountType.setText(paymentType.getAccountType().getFullName().toUpperCase());
                etFirstNameCreditCard.setText(paymentType.getFirstName());
                etLastNameCreditCard.setText(paymentType.getLastName());

                // The number stays in unmaskedAccountNumber, while both number fields show the
                // Utils.getMaskedBankNumber form of it.
                unmaskedAccountNumber = paymentType.getMaskedBankAccountNumber();
                accountProfileId = paymentType.getBankAccountNumber();
                unmaskedRoutingNumber = paymentType.getBankRoutingNumber();
                accountNumberEditText.setText(Utils.getMaskedBankNumber(unmaskedAccountNumber));
                etConfirmAccountNumber.setText(Utils.getMaskedBankNumber(unmaskedAccountNumber));
                routingNumberEditText.setText(unmaskedRoutingNumber);
                // Added after the setText calls above, so the prefill does not trigger it. On the
                // first change that leaves the text different, ignoring case, from
                // unmaskedAccountNumber, the whole field is cleared so the number is retyped from
                // scratch. Focus gain sets the text to that same value and therefore does not
                // clear it.
                accountNumberEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (!unmaskedAccountNumber.equalsIgnoreCase(accountNumberEditText.getText().toString()) && !isCleared) {
                            accountNumberEditText.getText().clear();
                            isCleared = true;
                        }
                    }
                });
                ((TextView) findViewById(R.id.tvAddBankAccountTitle)).setText(R.string.edit_bank_account);
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setOnClickListener(v -> onDeleteClicked(v));
            }
            // Taken after every prefill step, so the snapshot matches what the form shows before
            // the user changes anything.
            getOldData(paymentType);
            // With a BANK_ACCOUNT extra the save button runs the update path; otherwise it runs
            // the profile-then-add path.
            saveButton.setOnClickListener(v -> onUpdateClicked(v));
        } else {
            saveButton.setOnClickListener(this::onSaveClicked);
        }

        // Runs after the listeners and prefill; in edit mode only the focus handlers and text
        // watchers are attached, because the combined validator needs paymentType to be null.
        initValidation();

        if (isPlanPayment) {
            ((TextView) findViewById(R.id.tvAddBankAccountTitle)).setText(getString(R.string.pay_with_new_bank_account));
            saveButton.setText(getString(R.string.pay_now));
            // Plan payments hide the primary check box, so isPrimaryChecked stays false on this
            // path.
            primaryCheckBox.setVisibility(View.GONE);
            isRenewPayment = getIntent().getBooleanExtra("RENEW_PAYMENT", false);
            if (isRenewPayment) {
                renewPlanAmt = getIntent().getStringExtra("RENEW_PLAN_AMOUNT");
                renewPlan = getIntent().getParcelableExtra("RENEW_PLAN");
            } else {
                addPlansAmt = getIntent().getStringExtra("ADD_PLANS_AMOUNT");
                addPlanList = getIntent().getParcelableArrayListExtra("SELECTED_ADD_PLANS_LIST");
            }
            // Both payment results are observed only in plan mode, because only here can a
            // verified profile lead to a plan-payment call.
            viewModel.addPlanPaymentSuccess.observe(this, this::onAddPlanPaymentResult);
            viewModel.renewPlanPaymentSuccess.observe(this, this::onRenewPlanPaymentResult);
        }

        if (isEdit) {
            // Save starts disabled in edit mode; only onPrimaryCheckChanged enables it, for a
            // non-primary method with the box checked.
            saveButton.setEnabled(false);
            /*when editing, the fields are not editable*/
            Utils.disableEditFields(this, etFirstNameCreditCard, true);
            Utils.disableEditFields(this, etLastNameCreditCard, true);
            Utils.disableEditFields(this, routingNumberEditText, true);
            Utils.disableEditFields(this, accountNumberEditText, true);

            confirmAccountLayout.setVisibility(View.GONE); // editing doesn't need the confirm account field
            sameMailingAddress.setVisibility(View.GONE);

            Utils.disableEditFields(this, editMailingAddress, true);
            Utils.disableEditFields(this, editAddressLine2, true);
            Utils.disableEditFields(this, editCity, true);
            Utils.disableEditFields(this, tvState, true);
            Utils.disableEditFields(this, editZipCode, true);
            Utils.disableEditFields(this, tvCountry, true);
            Utils.disableEditFields(this, editCity, true);

        }
    }

    /**
     * Fills the address fields from a stored payment method. Any country text containing "can" in
     * any case selects the Canada label, and everything else selects the USA label. For example
     * "Canada" and "CAN" both give Canada, while "US" gives USA.
     */
    private void setBillingDetails(PaymentTypeModel model) {
        editMailingAddress.setText(model.getAddressLine1());
        editAddressLine2.setText(model.getAddressLine2());
        Pattern pattern = Pattern.compile(Pattern.quote("can"), Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(model.getCountry().toLowerCase());
        // The false argument sets the text without filtering, so the auto-complete dropdown does
        // not open during the prefill.
        tvCountry.setText(matcher.find() ? getString(R.string.canada) : getString(R.string.usa), false);
        // Refreshes the country and state lists with the stored state before the city and zip code
        // are set.
        changeCountryAndState(model.getState());
        editCity.setText(model.getCity());
        editZipCode.setText(model.getZipCode());
    }

    /**
     * Releases the Rx subscriptions before the base class tears the activity down.
     */
    @Override
    public void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Applies the base copy-paste restriction and pauses the analytics lifecycle when the screen
     * leaves the foreground.
     */
    @Override
    public void onPause() {
        restrictCopyPaste();
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    /**
     * Restores the copy restriction and resumes the analytics lifecycle, then records a page view
     * for this screen each time it returns to the foreground.
     */
    @Override
    public void onResume() {
        restrictCopyPaste();
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_addbankaccount), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.home), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    // blocks screenshots and screen recording outside debug mode
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!AppConstants.isDebugMode) {
            // The secure flag is set again on every focus change, whether focus is gained or lost.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Returns true when the model built from the current form differs from the snapshot taken at
     * start, using EditPaymentRequestModel.equals for the comparison. oldDataModel must already
     * have been built by getOldData.
     */
    private boolean checkOldAndNewData() {
        return !oldDataModel.equals(getNewData(paymentType));
    }

    /**
     * Builds an edit request from the current form, mirroring getOldData except that the names
     * come from the fields rather than from the stored model. The card fields and the middle name
     * are always empty strings.
     */
    private EditPaymentRequestModel getNewData(PaymentTypeModel model) {
        EditPaymentRequestModel dataModel = new EditPaymentRequestModel();
        dataModel.setPaymentrowId(model.getPaymentRowId());
        dataModel.setBankRoutingNumber(unmaskedRoutingNumber);
        dataModel.setAccountType(tvAccountType.getText().toString());
        dataModel.setAccountNumber(accountProfileId);
        // StringUtils.right keeps the last four characters, for example "12345678" gives "5678"; a
        // shorter string is kept whole, and null stays null.
        dataModel.setLast4digit(StringUtils.right(unmaskedAccountNumber, 4));
        dataModel.setExpMonth("");
        dataModel.setExpYear("");
        dataModel.setCvv("");
        dataModel.setFirstName(etFirstNameCreditCard.getText().toString().trim());
        dataModel.setLastName(etLastNameCreditCard.getText().toString().trim());
        if (sameMailingAddress.isChecked()) {
            dataModel.setIsExistingAddress("Y");
        } else {
            dataModel.setIsExistingAddress("N");
        }
        dataModel.setAddressLine1(editMailingAddress.getText().toString().trim());
        dataModel.setAddressLine2(editAddressLine2.getText().toString().trim());
        dataModel.setCountry(tvCountry.getText().toString().trim());
        dataModel.setCity(editCity.getText().toString().trim());
        dataModel.setState(tvState.getText().toString().trim());
        dataModel.setZipCode(editZipCode.getText().toString().trim());
        dataModel.setMiddleName("");
        return dataModel;
    }

    /**
     * Stores in oldDataModel the same fields that getNewData builds, but takes the names from the
     * stored payment method; the address values are read back from the fields just after
     * setBillingDetails filled them.
     */
    private void getOldData(PaymentTypeModel model) {
        oldDataModel = new EditPaymentRequestModel();
        oldDataModel.setPaymentrowId(model.getPaymentRowId());
        oldDataModel.setBankRoutingNumber(unmaskedRoutingNumber);
        oldDataModel.setAccountType(tvAccountType.getText().toString());
        oldDataModel.setAccountNumber(accountProfileId);
        oldDataModel.setLast4digit(StringUtils.right(unmaskedAccountNumber, 4));
        oldDataModel.setExpMonth("");
        oldDataModel.setExpYear("");
        oldDataModel.setCvv("");
        oldDataModel.setFirstName(model.getFirstName());
        oldDataModel.setLastName(model.getLastName());
        if (sameMailingAddress.isChecked()) {
            oldDataModel.setIsExistingAddress("Y");
        } else {
            oldDataModel.setIsExistingAddress("N");
        }
        oldDataModel.setAddressLine1(editMailingAddress.getText().toString().trim());
        oldDataModel.setAddressLine2(editAddressLine2.getText().toString().trim());
        oldDataModel.setCountry(tvCountry.getText().toString().trim());
        oldDataModel.setCity(editCity.getText().toString().trim());
        oldDataModel.setState(tvState.getText().toString().trim());
        oldDataModel.setZipCode(editZipCode.getText().toString().trim());
        oldDataModel.setMiddleName("");
    }

    /**
     * getSupportActionBar is only non-null after setSupportActionBar, so the toolbar must be
     * attached first.
     */
    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        toolbar.setNavigationContentDescription(getString(R.string.acc_back));
    }

    /**
     * Returns true only when the text matches the zip pattern for the selected country. An empty
     * or null value clears the error and returns false, so the save button stays off without
     * showing a message.
     */
    private boolean isFormValidZipCode(CharSequence zipcode) {
        if (zipcode == null || zipcode.length() == 0) {
            inputLayoutZipCode.setError(null);
            return false;
        }
        String regx = "^([0-9]{5})$";
        // Canada must match letter-digit-letter, an optional space, then digit-letter-digit, so
        // "A1B 2C3" passes. Any other country text uses the five-digit pattern, e.g. "12345".
        if (tvCountry.getText().toString().equals("CAN")) {
            // For example "A1B2C3" and "a1b 2c3" match, but "A1B-2C3" does not.
            regx = "^([A-Za-z][0-9][A-Za-z] ?[0-9][A-Za-z][0-9])$";
        }
        Pattern pattern = Pattern.compile(regx);
        Matcher matcher = pattern.matcher(zipcode);
        // On a mismatch the error is set on the layout; for example "1234" with USA fails and
        // shows the zip-code message.
        if (!matcher.matches()) {
            Utils.setTextInputError(inputLayoutZipCode, getString(R.string.please_enter_a_zip_code));
        } else {
            inputLayoutZipCode.setError(null);
        }
        return matcher.matches();
    }

    /**
     * Accepts only letters and spaces, optionally joined by single whitespace or hyphen
     * separators. For example "New York" and "Winston-Salem" pass, while "St. Louis" fails because
     * of the period. An empty city clears the error and returns false.
     */
    private boolean isFormValidCity(CharSequence city) {
        if (city.toString().isEmpty()) {
            inputLayoutCity.setError(null);
            return false;
        }
        boolean isEmail = Pattern.matches("^[a-zA-Z ]+(?:[\\s-][a-zA-Z ]+)*$", city);
        if (!isEmail) {
            Utils.setTextInputError(inputLayoutCity, getString(R.string.please_enter_a_city_name));
        } else {
            inputLayoutCity.setError(null);
        }
        return isEmail;
    }

    /**
     * An empty value clears the error and returns false; otherwise the address passes when it is
     * longer than two characters. For example "12" fails with the mailing-address message and
     * "123" passes.
     */
    private boolean isFormValidMailing(CharSequence mailingAddress) {
        if (mailingAddress.toString().isEmpty()) {
            inputLayoutMailingAddress.setError(null);
            return false;
        }
        if (mailingAddress.toString().length() > 2) {
            inputLayoutMailingAddress.setError(null);
            return true;
        } else {
            Utils.setTextInputError(inputLayoutMailingAddress, getString(R.string.enter_mailing_address));
            return false;
        }
    }

    /**
     * Compares the confirm field against unmaskedAccountNumber, ignoring case. An empty field
     * returns false without touching the error.
     */
    private boolean isFormValidConfirmAccountNumber(CharSequence confirmAccountNumber) {
        if (confirmAccountNumber.length() == 0) {
            return false;
        }
        // After focus loss the field holds bullets, so a value containing the bullet is replaced
        // with the confirm number stored by onConfirmAccountFocusChanged.
        confirmAccountNumber = !confirmAccountNumber.toString().contains(Consts.BULLET_CIRCLE) ? confirmAccountNumber.toString() : unmaskedConfirmAccountNumber;
        boolean isSame = unmaskedAccountNumber.equalsIgnoreCase(confirmAccountNumber.toString());
        if (!isSame) {
            Utils.setTextInputError(confirmAccountLayout, getString(R.string.the_account_number_and_confirm_account_number_must_be_the_same));
        } else {
            confirmAccountLayout.setError(null);
        }
        return isSame;
    }

    /**
     * Despite its name, hasError is true only when the routing text is exactly nine characters
     * long, and that is what the method returns. For a shorter or longer text the error is shown
     * only after focus loss has set isRoutingTyped and no error is already on the layout. Clearing
     * the field removes the error and resets the flag.
     */
    private boolean isRoutingNumberValid(@NotNull String routingNumber, TextInputLayout routingLayout) {
        boolean hasError = false;
        if (routingNumber.length() == 9) {
            hasError = true;
            routingLayout.setError(null);
        }
        if (!hasError && isRoutingTyped && routingLayout.getError() == null) {
            Utils.setTextInputError(routingLayout, getString(R.string.enter_9_digit_rout_number));
        }
        if (routingNumber.isEmpty()) {
            routingLayout.setError(null);
            isRoutingTyped = false;
        }
        return hasError;
    }

    /**
     * Valid when the text has at least five characters. For example "1234" is invalid and shows an
     * error once isAccountTyped is set, while "12345" is valid. Clearing the field removes the
     * error and resets the flag.
     */
    private boolean isAccNumberValid(@NotNull String accountNumber, TextInputLayout accountNumberLayout) {
        boolean isAccountNumber = false;

        if (accountNumber.length() >= 5) {
            accountNumberLayout.setError(null);
            isAccountNumber = true;
        }
        if (!isAccountNumber && isAccountTyped && accountNumberLayout.getError() == null) {
            Utils.setTextInputError(accountNumberLayout, getString(R.string.enter_valid_account_number));
        }

        if (accountNumber.isEmpty()) {
            accountNumberLayout.setError(null);
            isAccountTyped = false;
        }

        return isAccountNumber;
    }

    /**
     * Looks up the address views and the two check boxes and wires their listeners; onCreate needs
     * these before it calls changeCountryAndState.
     */
    private void uiInit() {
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
        ImageView pcbCheckImage = findViewById(R.id.imgCheck);
        // In Spanish a different check image is used.
        if (Utils.isSpanishLanguage()) {
            pcbCheckImage.setImageResource(R.drawable.checking_account_spanish);
        }
        sameMailingAddress.setOnCheckedChangeListener((buttonView, isChecked) -> onCopyAddressToggled(buttonView, isChecked));

        primaryCheckBox = findViewById(R.id.make_primary);
        primaryCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onPrimaryCheckChanged(buttonView, isChecked));

    }

    /**
     * In edit mode save is enabled only when the method is not already primary and the box is
     * checked, so unchecking disables it again. paymentType must be non-null whenever isEdit is
     * true.
     */
    public void onPrimaryCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (isEdit) {
            saveButton.setEnabled(!paymentType.isPrimary() && isChecked);
        }
        isPrimaryChecked = isChecked;
    }

    /**
     * When checked, the account holder's complete mailing address is shown as text and the address
     * inputs are hidden; validateAllFields then skips every address check.
     */
    public void onCopyAddressToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            copyMailingAddress.setVisibility(View.VISIBLE);
            Utils.setSpanString(Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.COMPLETE_MAILING_ADDRESS), this, copyMailingAddress);
            hideShowView(View.GONE);
        } else {
            copyMailingAddress.setVisibility(View.GONE);
            hideShowView(View.VISIBLE);
        }
        // Runs initValidation again so the combined validator recomputes with the new check-box
        // state, because the check box is not one of its inputs. Every call attaches another set
        // of watchers and focus subscriptions to the same views, and all of them are disposed
        // together in onDestroy.
        initValidation();
    }

    /**
     * Shows or hides all six address input layouts together with one visibility value.
     */
    private void hideShowView(int visibility) {
        inputLayoutMailingAddress.setVisibility(visibility);
        inputLayoutAddressLine2.setVisibility(visibility);
        inputLayoutCountry.setVisibility(visibility);
        inputLayoutState.setVisibility(visibility);
        inputLayoutCity.setVisibility(visibility);
        inputLayoutZipCode.setVisibility(visibility);
    }

    // clears focus and hides the keyboard when touching outside the focused text field
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // The touch is tested against the focused field's visible rectangle; the event is still
        // passed to super, so the view that was touched receives it as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view instanceof TextInputEditText) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    view.clearFocus();
                    InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    input.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Turns text and focus changes into Rx streams. Focus streams drive masking, text watchers
     * check the address and name formats, and in add mode all eight text streams are combined to
     * enable the save button.
     */
    private void initValidation() {
        Observable<String> routingObservable = RxTextView
                .textChanges(routingNumberEditText)
                .map(CharSequence::toString);
        Observable<String> accountObservable = RxTextView
                .textChanges(accountNumberEditText)
                .map(CharSequence::toString);
        Observable<String> confirmAccountObservable = RxTextView
                .textChanges(etConfirmAccountNumber)
                .map(CharSequence::toString);
        Observable<Boolean> routingObservableFocusChange = RxView.focusChanges(routingNumberEditText);
        Observable<Boolean> accountObservableFocusChange = RxView.focusChanges(accountNumberEditText);
        Observable<Boolean> confirmAccountObservableFocusChange = RxView.focusChanges(etConfirmAccountNumber);

        Observable<String> firstNameObservable = RxTextView
                .textChanges(etFirstNameCreditCard)
                .map(CharSequence::toString);
        Observable<String> lastNameObservable = RxTextView
                .textChanges(etLastNameCreditCard)
                .map(CharSequence::toString);

        // on focus the number is shown unmasked, on focus loss all but the last four characters are masked
        disposable.add(routingObservableFocusChange.subscribe(this::onRoutingFocusChanged));

        disposable.add(accountObservableFocusChange.subscribe(this::onAccountFocusChanged));

        disposable.add(confirmAccountObservableFocusChange.subscribe(this::onConfirmAccountFocusChanged));

        Observable<String> mailingAddressObservable = RxTextView
                .textChanges(editMailingAddress)
                .map(CharSequence::toString);
        Observable<String> cityObservable = RxTextView
                .textChanges(editCity)
                .map(CharSequence::toString);

        Observable<String> zipCodeObservable = RxTextView
                .textChanges(editZipCode)
                .map(CharSequence::toString);
        // Each watcher gets its layout, a pattern of up to 49 allowed characters and the message
        // to use for that field; the address patterns allow digits, while the name and city
        // patterns do not.
        editMailingAddress.addTextChangedListener(new CommonTextWatcher(inputLayoutMailingAddress, "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_mailing_address)));
        editAddressLine2.addTextChangedListener(new CommonTextWatcher(inputLayoutAddressLine2, "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.please_enter_a_valid_address_line_2)));
        editCity.addTextChangedListener(new CommonTextWatcher(inputLayoutCity, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc\\s'./-]{0,49}$", getString(R.string.please_enter_a_city_name)));
        etFirstNameCreditCard.addTextChangedListener(new CommonTextWatcher(tilFirstNameCreditCard, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_first_name)));
        etLastNameCreditCard.addTextChangedListener(new CommonTextWatcher(tilLastNameCreditCard, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_last_name)));
        // Only in add mode does the save button follow validateAllFields; combineLatest emits once
        // every stream has a value, and RxBinding text streams emit the current text when
        // subscribed, so the button state is set right away.
        if (paymentType == null) {
            disposable.add(Observable.combineLatest(routingObservable,
                    accountObservable,
                    confirmAccountObservable,
                    mailingAddressObservable,
                    cityObservable,
                    zipCodeObservable,
                    firstNameObservable,
                    lastNameObservable,
                    this::validateAllFields).subscribe(saveButton::setEnabled));
        }
    }

    /**
     * Takes the latest text of the eight fields and checks them in a fixed order with
     * short-circuit evaluation, so once one check fails the later checks do not run and their
     * errors are not updated. The declared Exception matches the combiner signature that
     * combineLatest requires.
     */
    public Boolean validateAllFields(String routingNumber, String accountNumber, String confirmAccount, String mailingAddress, String city, String zipCode, String firstName, String lastName) throws Exception {
        return isRoutingNumberValid(routingNumber, routingLayout)
                && isAccNumberValid(accountNumber, accountLayout)
                && isFormValidConfirmAccountNumber(confirmAccount)
                && !firstName.toString().isEmpty()
                && InputValidator.validateField(tilFirstNameCreditCard, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_first_name))
                && !lastName.toString().isEmpty()
                && InputValidator.validateField(tilLastNameCreditCard, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_last_name))
                && (sameMailingAddress.isChecked() || (!mailingAddress.toString().isEmpty()
                && InputValidator.validateField(inputLayoutMailingAddress, "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_mailing_address))
                && InputValidator.validateField(inputLayoutAddressLine2, "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.please_enter_a_valid_address_line_2))
                && !city.toString().isEmpty()
                && InputValidator.validateField(inputLayoutCity, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc\\s'./-]{0,49}$", getString(R.string.please_enter_a_city_name))
                && isFormValidZipCode(zipCode)));
    }

    /**
     * Shows a confirmation with the last four characters of the stored masked number, for example
     * "••••1234" gives "1234". A null or empty value gives an empty string, and any non-empty
     * value must have at least four characters because substring starts at its length minus four.
     */
    void onDeleteClicked(View view) {
        String accountNumber = (paymentType.getMaskedBankAccountNumber() != null && !paymentType.getMaskedBankAccountNumber().isEmpty())
                ? paymentType.getMaskedBankAccountNumber().substring(paymentType.getMaskedBankAccountNumber().length() - 4)
                : "";
        new CommonSingleButtonDialog(this, getString(R.string.delete_bank_account),
                getString(R.string.are_you_sure_you_want_to_delete_the_bank_account_ending_in, accountNumber),
                this::deletePrimaryMethod).show();
    }

    /**
     * Called by the confirmation dialog; the result arrives through deletePrimaryResult in
     * onDeleteBankResult.
     */
    public void deletePrimaryMethod() {
        viewModel.deletePrimaryPaymentMethods(paymentType.getPaymentRowId());
    }

    /**
     * With isEdit true, addressStandardization ignores both string arguments and calls
     * callUpdateApi(null, false), so no profile request is made when updating.
     */
    void onUpdateClicked(View view) {
        boolean isEdit = true;
        String unMaskedAccountNumber = this.unmaskedRoutingNumber;
        addressStandardization(unmaskedAccountNumber, unMaskedAccountNumber, isEdit);
    }

    /**
     * Sends the profile request with the stored account and routing numbers; the response arrives
     * through profileVerificationResult in onProfileVerified.
     */
    void onSaveClicked(View view) {
        // profile API
        addressStandardization(unmaskedAccountNumber, unmaskedRoutingNumber, false);
    }


    /**
     * Runs after a secondary add with the primary box checked. It finds the method whose bank
     * account number equals addBankProfileId and requests a swap to primary with editSecondary
     * false, so the swap result shows the added message. If no method matches, nothing further
     * happens and no success dialog appears.
     */
    public void onPaymentMethodsLoaded(PaymentMethodsModel model) {
        PaymentTypeModel paymentTypeModel = model.getPaymentTypeList().stream().filter(this::matchesAddedBankProfile).findFirst().orElse(null);
        if (paymentTypeModel == null)
            return;

        SwapMethodRequest request = new SwapMethodRequest();
        request.setRowId(paymentTypeModel.getPaymentRowId());
        editSecondary = false;
        viewModel.secondaryAsPrimary(request);
    }

    /**
     * Routes a verified profile: the edit flag leads to the update call, plan mode leads to the
     * renew or add-plan payment, and otherwise a new payment method is added. A null response is
     * ignored.
     */
    void onProfileVerified(ProfileResponse profileResponse) {
        if (profileResponse == null)
            return;
        if (isEdit) {
            callUpdateApi(profileResponse , isEdit);
        } else {
            if (isPlanPayment) {
                if (isRenewPayment) {
                    callRenewPaymentApi(profileResponse);
                } else {
                    callAddPlanPaymentApi(profileResponse);
                }
            } else {
                callAddApi(profileResponse);
            }
        }
    }

    /**
     * A primary add is complete as soon as it succeeds, so the result is set and the added message
     * shown.
     */
    void onPaymentMethodAdded(Boolean isSuccess) {
        if (isSuccess) {
            addIntent();
            addSuccessMessage();
        }
    }

    // a newly added secondary method is made primary after reloading the payment methods
    void onSecondaryPaymentMethodAdded(Boolean isSuccess) {
        // Reloading the list ends in onPaymentMethodsLoaded, which performs the swap to primary.
        if (isSuccess) {
            if (isPrimaryChecked) {
                viewModel.getPaymentMethod();
            } else {
                addIntent();
                addSuccessMessage();
            }
        }
    }

    /**
     * Final step of both swap paths; editSecondary, set by whichever path asked for the swap,
     * picks the update message or the added message.
     */
    void onSecondaryAsPrimaryResult(Boolean isSuccess) {
        if (isSuccess) {
            addIntent();
            if (editSecondary) {
                editSuccessMessage();
            } else {
                addSuccessMessage();
            }
        }
    }

    /**
     * Records the success page view, then sets the result and shows the update message.
     */
    void onEditPrimaryResult(Boolean isSuccess) {
        if (isSuccess) {
            AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_addbankaccount) + getString(R.string.success_screen), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
            addIntent();
            editSuccessMessage();
        }
    }

    /**
     * Result of a secondary edit. If the primary box is checked, the method is swapped to primary
     * with editSecondary true and the message comes later from onSecondaryAsPrimaryResult;
     * otherwise the update message is shown now.
     */
    void onEditResult(Boolean isSuccess) {
        if (isSuccess) {
            AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_addbankaccount) + getString(R.string.success_screen), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);

            if (primaryCheckBox.isChecked()) {
                SwapMethodRequest request = new SwapMethodRequest();
                request.setRowId(paymentType.getPaymentRowId());
                editSecondary = true;
                viewModel.secondaryAsPrimary(request);
            } else {
                addIntent();
                editSuccessMessage();
            }
        }
    }

    /**
     * Sets the result and shows the deleted message once the view model reports success.
     */
    void onDeleteBankResult(Boolean isSuccess) {
        if (isSuccess) {
            addIntent();
            startSuccessScreen(getString(R.string.bankAccountDeletedLabel),
                    getString(R.string.yourBankAccountDeletedLabel));
        }
    }

    /**
     * Shows the view model's error message in a native dialog and leaves the form as it is, so the
     * user can retry.
     */
    public void onErrorState(ErrorState errorState) {
        Utils.showNativeDialog(this, errorState.getErrorMessage());
    }

    /**
     * Both checks run independently, and REQUEST_PLAN_PAYMENT returns to MainActivity whatever its
     * result code. CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and removes the screens
     * above it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CREATE_BANK_ACCOUNT && resultCode == Activity.RESULT_OK)
            onBackPressed();
        if (requestCode == REQUEST_PLAN_PAYMENT) {
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
            finish();
        }
    }

    /**
     * Records the success page view, hides both spinners and shows a dialog; dismissing it calls
     * finishWithSuccessResult.
     */
    private void startSuccessScreen(String title, String message) {
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_addbankaccount) + getString(R.string.success_screen), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.home), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
        findViewById(R.id.pbSaveProgressBar).setVisibility(View.GONE);
        findViewById(R.id.pbDeleteProgressBar).setVisibility(View.GONE);
        new CommonSingleButtonDialog(this, title, "", message, this::finishWithSuccessResult).show();
    }

    /**
     * Ends the screen with RESULT_OK and no data intent.
     */
    public void finishWithSuccessResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Sets RESULT_OK with an empty intent while the screen stays open, so the caller still
     * receives success if the user leaves before closing the dialog.
     */
    private void addIntent() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
    }

    private void editSuccessMessage() {
        startSuccessScreen(getString(R.string.update_successful), "");
    }

    private void addSuccessMessage() {
        startSuccessScreen(getString(R.string.bankAccountAddedLabel), getString(R.string.yourBankAccountInformationHasBeenLabel));
    }

    /**
     * Sets the result and shows a payment-successful dialog, which leads to a second dialog and
     * then finishes; the response itself is not read.
     */
    void onRenewPlanPaymentResult(RenewPlanPaymentResponse response) {
        addIntent();
        new CommonSingleButtonDialog(this, getString(R.string.payment_successful), "", "", this::onPlanRenewedDialog).show();
    }


    public void onPlanRenewedDialog() {
        new CommonSingleButtonDialog(this, getString(R.string.plan_renewed_successfully), "", "", this::finishAfterPlanPayment).show();
    }

    /**
     * Uses the base class's addResultSuccess rather than finishWithSuccessResult, then finishes.
     */
    public void finishAfterPlanPayment() {
        addResultSuccess();
        finish();
    }

    /**
     * The confirmation text is the label followed by the composite id from the response; that id
     * must be non-null because String.concat rejects null.
     */
    void onAddPlanPaymentResult(AddPlanPaymentResponse addPlanPaymentResponse) {
        addIntent();
        new CommonSingleButtonDialog(this, getString(R.string.payment_successful), "", getString(R.string.confirmation_hash).concat(addPlanPaymentResponse.getCompositieId()), this::showPlansAddedDialog).show();
    }

    /**
     * Second dialog of the add-plan chain; closing it calls onPlanPaymentFinished.
     */
    public void showPlansAddedDialog() {
        new CommonSingleButtonDialog(this, getString(R.string.plans_added_successfully), "", "", this::onPlanPaymentFinished).show();
    }

    void onPlanPaymentFinished() {
        addResultSuccess();
        finish();
    }

    @Override
    public void onBackPressed() {
        // The slide-out animation is applied after super, so it plays as this screen closes.
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    /**
     * Builds an add-plan payment with the selected plans and total. The new account goes in as the
     * profile id returned by the profile call, and the row id stays empty because no stored method
     * is used. setCardNumber is called twice, and the later call leaves it empty. Address fields
     * are sent only when the mailing-address box is unchecked.
     */
    private void callAddPlanPaymentApi(ProfileResponse profileResponse) {
        AddPlanPaymentRequest request = new AddPlanPaymentRequest();
        request.setAddPlanlist(addPlanList);
        request.setTotalamount(addPlansAmt);
        request.setPaymentRowId("");
        request.setBankRoutingNumber(unmaskedRoutingNumber);
        request.setBankAccountNumber(profileResponse.getProfileId());
        request.setPayType(tvAccountType.getText().toString());
        request.setCardNumber(profileResponse.getProfileId());
        request.setLast4digit(profileResponse.getLast4Digits());
        request.setCardNumber("");
        request.setExpMonth("");
        request.setExpYear("");
        request.setSecurityCode("");
        request.setFirstName(etFirstNameCreditCard.getText().toString().trim());
        request.setLastName(etLastNameCreditCard.getText().toString().trim());
        if (sameMailingAddress.isChecked()) {
            request.setIsExistingAddress("Y");
        } else {
            request.setIsExistingAddress("N");
            request.setAddressLine1(editMailingAddress.getText().toString().trim());
            request.setAddressLine2(editAddressLine2.getText().toString().trim());
            request.setCountry(tvCountry.getText().toString().trim());
            request.setCity(editCity.getText().toString().trim());
            request.setState(tvState.getText().toString().trim());
            request.setZipCode(editZipCode.getText().toString().trim());
            request.setZipCodePlus("");
            request.setLast4digit(profileResponse.getLast4Digits());
        }
        request.setMiddleName("");
        viewModel.addPlanPayment(request);
    }

    /**
     * Same as the add-plan request, but it carries the renewed plan's id, name and renewal amount.
     * renewPlan must have been passed in the RENEW_PLAN extra, because its getters are called
     * here.
     */
    private void callRenewPaymentApi(ProfileResponse profileResponse) {
        RenewPaymentRequest request = new RenewPaymentRequest();
        request.setPlanUniqueId(renewPlan.getPlanUniqueId());
        request.setPlanName(renewPlan.getPlanName());
        request.setPlanRenewalAmount(renewPlanAmt);
        request.setPaymentRowId("");
        request.setBankRoutingNumber(unmaskedRoutingNumber);
        request.setBankAccountNumber(profileResponse.getProfileId());
        request.setPayType(tvAccountType.getText().toString());
        request.setCardNumber(profileResponse.getProfileId());
        request.setLast4digit(profileResponse.getLast4Digits());
        request.setCardNumber("");
        request.setExpMonth("");
        request.setExpYear("");
        request.setSecurityCode("");
        request.setFirstName(etFirstNameCreditCard.getText().toString().trim());
        request.setLastName(etLastNameCreditCard.getText().toString().trim());
        if (sameMailingAddress.isChecked()) {
            request.setIsExistingAddress("Y");
        } else {
            request.setIsExistingAddress("N");
            request.setAddressLine1(editMailingAddress.getText().toString().trim());
            request.setAddressLine2(editAddressLine2.getText().toString().trim());
            request.setCountry(tvCountry.getText().toString().trim());
            request.setCity(editCity.getText().toString().trim());
            request.setState(tvState.getText().toString().trim());
            request.setZipCode(editZipCode.getText().toString().trim());
            request.setZipCodePlus("");
            request.setLast4digit(profileResponse.getLast4Digits());
        }
        request.setMiddleName("");
        viewModel.renewPlanPayment(request);
    }

    /**
     * Builds the edit request for the stored method. With isEdit true the account number and last
     * four come from the profile response; with false, the case reached from the update button,
     * they come from accountProfileId and unmaskedAccountNumber, and the response is not read.
     * Unlike the plan requests, the address fields are always sent. The result arrives in
     * onEditPrimaryResult or onEditResult.
     */
    private void callUpdateApi(ProfileResponse profileResponse, boolean isEdit) {
        EditPaymentRequestModel dataModel = new EditPaymentRequestModel();
        dataModel.setPaymentrowId(paymentType.getPaymentRowId());
        dataModel.setBankRoutingNumber(unmaskedRoutingNumber);
        dataModel.setAccountType(tvAccountType.getText().toString());
        if (isEdit) {
            dataModel.setAccountNumber(profileResponse.getProfileId());
            dataModel.setLast4digit(profileResponse.getLast4Digits());
        } else {
            dataModel.setAccountNumber(accountProfileId);
            dataModel.setLast4digit(StringUtils.right(unmaskedAccountNumber, 4));
        }
        dataModel.setExpMonth("");
        dataModel.setExpYear("");
        dataModel.setCvv("");
        dataModel.setFirstName(etFirstNameCreditCard.getText().toString().trim());
        dataModel.setLastName(etLastNameCreditCard.getText().toString().trim());
        if (sameMailingAddress.isChecked()) {
            dataModel.setIsExistingAddress("Y");
        } else {
            dataModel.setIsExistingAddress("N");
        }
        dataModel.setAddressLine1(editMailingAddress.getText().toString().trim());
        dataModel.setAddressLine2(editAddressLine2.getText().toString().trim());
        dataModel.setCountry(tvCountry.getText().toString().trim());
        dataModel.setCity(editCity.getText().toString().trim());
        dataModel.setState(tvState.getText().toString().trim());
        dataModel.setZipCode(editZipCode.getText().toString().trim());
        dataModel.setMiddleName("");
        if (isForPrimary) {
            viewModel.editPrimaryPaymentMethods(dataModel);
        } else {
            viewModel.editSecondaryPaymentMethods(dataModel);
        }

    }

    /**
     * Stores the returned profile id before sending, because onPaymentMethodsLoaded later matches
     * on it. This is the only request that sends the account holder's middle initial; the result
     * arrives in onPaymentMethodAdded or onSecondaryPaymentMethodAdded.
     */
    private void callAddApi(ProfileResponse profileResponse) {
        addBankProfileId = profileResponse.getProfileId();
        EditPaymentRequestModel dataModel = new EditPaymentRequestModel();
        dataModel.setPaymentrowId("");
        dataModel.setBankRoutingNumber(unmaskedRoutingNumber);
        dataModel.setAccountType(tvAccountType.getText().toString());
        dataModel.setAccountNumber(profileResponse.getProfileId());
        dataModel.setExpMonth("");
        dataModel.setExpYear("");
        dataModel.setCvv("");
        dataModel.setFirstName(etFirstNameCreditCard.getText().toString().trim());
        dataModel.setLastName(etLastNameCreditCard.getText().toString().trim());
        dataModel.setLast4digit(profileResponse.getLast4Digits());
        if (sameMailingAddress.isChecked()) {
            dataModel.setIsExistingAddress("Y");
        } else {
            dataModel.setIsExistingAddress("N");
        }
        dataModel.setAddressLine1(editMailingAddress.getText().toString().trim());
        dataModel.setAddressLine2(editAddressLine2.getText().toString().trim());
        dataModel.setCountry(tvCountry.getText().toString().trim());
        dataModel.setCity(editCity.getText().toString().trim());
        dataModel.setState(tvState.getText().toString().trim());
        dataModel.setZipCode(editZipCode.getText().toString().trim());
        dataModel.setMiddleName(Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.MIDDLE_INITIAL));
        if (isForPrimary) {
            viewModel.addPrimaryPaymentMethods(dataModel);
        } else {
            viewModel.addSecondaryPaymentMethods(dataModel);
        }
    }

    /**
     * Chooses between verifying a new account through the profile call and updating an existing
     * one directly; the number arguments are used only when isEdit is false.
     */
    private void addressStandardization(String unmaskedAccountNumber, String unmaskedRoutingNumber, boolean isEdit) {
        if (!isEdit) {
            callProfileApi(unmaskedAccountNumber, unmaskedRoutingNumber);
        } else {
            callUpdateApi(null , false);
        }
    }

    /**
     * Builds the profile request from fixed source values, the agency id, the account holder's
     * account number, the typed bank numbers and a profile. When the mailing-address box is
     * checked the address comes from the account details; otherwise it comes from the fields,
     * untrimmed, unlike the later requests. Email and phone always come from the account details.
     */
    private void callProfileApi(String accountNumber, String unmaskedRoutingNumber) {
        ProfileRequest request = new ProfileRequest();
        request.setSourceSystem("MOBILE_APP");
        request.setProcessIdentifier("ONLINE");
        request.setProcessCategory("PREPAID");
        request.setAgencyId(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.AGENCYID));
        request.setAccountNum(accountNumber);
        request.setCcExpMonth("");
        request.setCcExpYear("");
        request.setCustomerAccountType(tvAccountType.getText().toString());
        request.setAccountNumber(Utils.checkAccountInfo(accountDetailsModel, AccountInfo.ACCOUNT_NUMBER));
        request.setJalvafenSessionId(Utils.fetchJalvafenSessionId(this));
        Profile profile = new Profile();
        profile.setCustomerAddress1(sameMailingAddress.isChecked() ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ADDRESSLINE1) : editMailingAddress.getText().toString());
        profile.setCustomerAddress2(sameMailingAddress.isChecked() ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ADDRESSLINE2) : editAddressLine2.getText().toString());
        profile.setCustomerCity(sameMailingAddress.isChecked() ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.CITY) : editCity.getText().toString());
        profile.setCustomerCountryCode(sameMailingAddress.isChecked() ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.COUNTRY) : tvCountry.getText().toString());
        profile.setCustomerEmail(Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.EMAIL_ADDRESS));
        profile.setCustomerPhone(Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.CELL_PHONE));
        profile.setCustomerState(sameMailingAddress.isChecked() ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.STATE) : tvState.getText().toString());
        profile.setCustomerZIP(sameMailingAddress.isChecked() ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ZIPCODE) : editZipCode.getText().toString());
        profile.setFirstName(etFirstNameCreditCard.getText().toString());
        profile.setLastName(etLastNameCreditCard.getText().toString());
        profile.setMiddleInitial("");
        request.setProfile(profile);
        request.setBankRoutingNumber(unmaskedRoutingNumber);
        viewModel.getProfileRequest(request);
    }

    /*uses the cached dynamic cache if present, otherwise fetches it*/
    private void changeCountryAndState(String state) {
        // The cached response is used synchronously. Otherwise, observers that capture the wanted
        // state are registered on an activity-scoped SystemStatusViewModel before the fetch
        // starts, so an early result is not missed.
        DynamicCacheResponse dynamicCacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
        if (dynamicCacheResponse != null) updateUIFromCache(dynamicCacheResponse.getDynamicRes(), state);
        else {
            SystemStatusViewModel systemStatusViewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
            systemStatusViewModel.onUpdateDynamicCache.observe(this,update->{onDynamicCacheUpdated(state, systemStatusViewModel,  update);});
            systemStatusViewModel.errorData.observe(this,errorState -> {onDynamicCacheError(state, errorState);});
            systemStatusViewModel.getDynamicCache();
        }
    }

    /*called when the dynamic cache has been fetched*/
    public void onDynamicCacheUpdated(String state,SystemStatusViewModel systemStatusViewModel,Boolean update) {
        // Reads the response the fetch placed in CacheSingleton, then posts false so a later
        // delivery of the same LiveData is ignored instead of refilling the lists. The handler is
        // called once more with false and does nothing.
        if (update) {
            updateUIFromCache(CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes(), state);
            systemStatusViewModel.onUpdateDynamicCache.postValue(false);
        }
    }

    /*when fetching the dynamic cache fails the lists are filled without it*/
    public void onDynamicCacheError(String state , ErrorState errorState) {
        // Passes null data so the lists are still filled and the preselected state is still
        // applied.
        updateUIFromCache(null, state);
    }

    /*fills the country and state lists from the given cache data*/
    private void updateUIFromCache(DynamicCache data, String selectedState) {
        // Both callbacks are left empty, so this screen adds no handling of its own when the
        // country or state changes.
        CountryStateHelper.updateCountryAndStateLists(
                this,
                tvCountry,
                tvState,
                editZipCode,
                inputLayoutZipCode,
                inputLayoutState,
                data,
                selectedState,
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

    /**
     * Compares the listed method's bank account number with the profile id saved in callAddApi;
     * that number must be non-null because equals is called on it.
     */
    boolean matchesAddedBankProfile(PaymentTypeModel paymentTypeModel) {
        return paymentTypeModel.getBankAccountNumber().equals(addBankProfileId);
    }

    /**
     * The value is the save button's visibility and the spinner takes the opposite. For example
     * View.GONE hides save, disables the delete button and shows the spinner, while View.VISIBLE
     * reverses all three.
     */
    void onSaveProgressChanged(Button button, ProgressBar pbSaveProgressBar, Integer isProgressBarVisible) {
        saveButton.setVisibility(isProgressBarVisible);
        button.setEnabled(isProgressBarVisible == View.VISIBLE);
        pbSaveProgressBar.setVisibility(isProgressBarVisible == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Mirror of onSaveProgressChanged for delete: View.GONE hides delete, disables save and shows
     * the delete spinner.
     */
    void updateDeleteProgressState(Button button, ProgressBar pbDeleteProgressBar, Integer isProgressBarVisible) {
        saveButton.setEnabled(isProgressBarVisible == View.VISIBLE);
        button.setVisibility(isProgressBarVisible);
        pbDeleteProgressBar.setVisibility(isProgressBarVisible == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void onBackClicked(View view) {
        onBackPressed();
    }

    void onRoutingFocusChanged(Boolean isFocusChanged) {
        // On focus gain the stored routing number is shown so it can be edited, with the cursor at
        // the end.
        if (isFocusChanged) {
            routingNumberEditText.setText(unmaskedRoutingNumber);
            routingNumberEditText.setSelection(routingNumberEditText.getText().length());
        } else {
            // On focus loss, text that differs from the masked form of the stored number is saved
            // and marks the field as typed. The masking pattern replaces each word character that
            // has four more after it, so "123456789" becomes five bullets then "6789". The routing
            // field itself is not rewritten with bullets.
            if (!unmaskedRoutingNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE).equals(routingNumberEditText.getText().toString())) {
                isRoutingTyped = true;
                unmaskedRoutingNumber = routingNumberEditText.getText().toString();
                routingNumberEditText.setSelection(routingNumberEditText.getText().length());
            }
        }
    }

    /**
     * On focus gain the stored number replaces the bullets so the user edits the real digits.
     */
    void onAccountFocusChanged(Boolean isFocusChanged) {
        if (isFocusChanged) {
            accountNumberEditText.setText(unmaskedAccountNumber);
            accountNumberEditText.setSelection(accountNumberEditText.getText().length());
        } else {
            // On focus loss, new text is checked for length before it is stored, then stored
            // before the field is masked, because masking replaces the field text; with
            // isAccountTyped already set, a too-short number shows its error at once. Setting the
            // masked text emits a text change, so in add mode the combined validator runs again.
            if (!unmaskedAccountNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE).equals(accountNumberEditText.getText().toString())) {
                isAccountTyped = true;
                saveButton.setEnabled(isAccNumberValid(accountNumberEditText.getText().toString(), accountLayout));
                unmaskedAccountNumber = accountNumberEditText.getText().toString();
                accountNumberEditText.setSelection(accountNumberEditText.getText().length());
                accountNumberEditText.setText(unmaskedAccountNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE));
            }
        }
    }

    /**
     * Same masking as the account field but without changing the save button; it sets the shared
     * isAccountTyped flag, and the stored value is what isFormValidConfirmAccountNumber compares
     * when the field shows bullets.
     */
    void onConfirmAccountFocusChanged(Boolean isFocusChanged) {
        if (isFocusChanged) {
            etConfirmAccountNumber.setText(unmaskedConfirmAccountNumber);
            etConfirmAccountNumber.setSelection(etConfirmAccountNumber.getText().toString().length());
        } else {
            if (!unmaskedConfirmAccountNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE).equals(etConfirmAccountNumber.getText().toString())) {
                isAccountTyped = true;
                unmaskedConfirmAccountNumber = etConfirmAccountNumber.getText().toString();
                etConfirmAccountNumber.setSelection(etConfirmAccountNumber.getText().length());
                etConfirmAccountNumber.setText(unmaskedConfirmAccountNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE));
            }
        }
    }
}
