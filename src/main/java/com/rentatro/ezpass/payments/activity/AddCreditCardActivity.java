/*
 * Drives a screen that collects a credit card and its billing address, and uses it to add a
 * payment method, edit an existing one, or pay for new or renewed plans. onCreate reads the intent
 * extras to pick the mode: a CREDIT_CARD extra means edit, PLAN_PAYMENT means plan payment, and
 * otherwise a card is added. In add and plan modes, Save runs onSaveClicked, then callProfileApi,
 * and PaymentViewModel posts profileVerificationResult, which onProfileResponse routes to the add,
 * plan-payment, renew or update request builder. Each outcome comes back through a LiveData
 * observer that shows a dialog, sets RESULT_OK and finishes. Every text watcher calls
 * checkSaveButtonEnabled, which recomputes whether Save is enabled from all the fields.
 */
package com.rentatro.ezpass.payments.activity;

import com.rentatro.ezpass.plans.datamodels.response.RenewPlanPaymentResponse;
import com.rentatro.ezpass.plans.datamodels.response.AddPlanPaymentResponse;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.model.ErrorState;
import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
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
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.paybill.model.PayBillModel;
import com.rentatro.ezpass.paybill.model.PayViolationModel;
import com.rentatro.ezpass.payments.PaymentViewModel;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.payments.model.EditPaymentRequestModel;
import com.rentatro.ezpass.payments.model.PaymentTypeModel;
import com.rentatro.ezpass.payments.model.SwapMethodRequest;
import com.rentatro.ezpass.plans.datamodels.RenewPaymentRequest;
import com.rentatro.ezpass.plans.datamodels.addplanpaymentrequest.AddPlan;
import com.rentatro.ezpass.plans.datamodels.addplanpaymentrequest.AddPlanPaymentRequest;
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

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class AddCreditCardActivity extends SignupBaseSessionActivity implements CreditCardInputView.CardNumberListener {
    /**
     * Intent extra key holding the PaymentTypeModel to edit; its presence in the extras is what
     * switches onCreate into edit mode.
     */
    public static final String CREDIT_CARD = "CREDIT_CARD";

    /**
     * Intent extra key for an already existing payment method; onSaveClicked checks its account
     * type to decide whether to ask for confirmation before adding the card.
     */
    public static final String PAYMENT_TYPE = "PAYMENT_TYPE";
    public static final String HIDE_PRIMARY_CHECK_BOX = "hidePrimaryCheckBox";

    public static final String IS_EDIT = "IS_EDIT";
    public static final String IS_FOR_PRIMARY = "IS_FOR_PRIMARY";
    public static final String IS_PRIMARY_CC = "IS_PRIMARY_CC";
    /**
     * Request codes checked in onActivityResult; any of them with RESULT_OK closes this screen
     * through onBackPressed.
     */
    public static final int REQUEST_CREATE_CREDIT_CARD = 912;
    public static final int REQUEST_CHANGE_CREDIT_CARD = 817;
    public static final int REQUEST_PLAN_PAYMENT = 818;
    private MaterialAutoCompleteTextView tvCountry, tvState;
    private TextInputEditText editMailingAddress, editAddressLine2, editCity, editZipCode, cvv, etFirstNameCreditCard, etLastNameCreditCard;
    private TextInputLayout inputLayoutCountry, inputLayoutState, inputLayoutMailingAddress, inputLayoutAddressLine2,
            inputLayoutCity, inputLayoutZipCode, tilCvvCreditCard, tilFirstNameCreditCard, tilLastNameCreditCard;
    private TextView copyMailingAddress;

    private PayBillModel model;
    private PayViolationModel payViolationModel;
    /**
     * Normalized card type sent to the profile and add/payment requests, set by onSaveClicked or
     * onConfirmClicked: "AMEX" for the AMEX full name, otherwise the view's type name upper-cased.
     */
    private String cardType = "";
    private MaterialCheckBox primaryCheckBox;

    private MaterialCheckBox sameMailingAddress;
    private boolean isForPrimary = false;
    /**
     * Whether the card should become primary after saving; starts as the IS_FOR_PRIMARY extra in
     * edit mode and then follows the primary checkbox.
     */
    private boolean isPrimaryChecked = false;
    private CreditCardInputView creditCardInputView;
    /**
     * Profile id returned by the verification call in callAddApi; onPaymentMethodsLoaded later
     * matches it against card numbers to find the newly added card.
     */
    private String addCardProfileId = "";
    private PaymentViewModel viewModel;
    private final CompositeDisposable disposable = new CompositeDisposable();
    private Button saveButton, deleteButton;
    private MonthYearPickerNY txtInputDate;
    private PaymentTypeModel paymentType;
    /**
     * Snapshot of the loaded card taken by getOldData in edit mode; checkOldAndNewData compares
     * the current form against it to decide whether there is anything to save.
     */
    private EditPaymentRequestModel oldDataModel;
    private boolean isEdit;
    private boolean isPlanPayment = false;
    private StatusCallResponse statusCallResponse;
    private boolean isRenewPayment = false;
    private Plan renewPlan;
    private String addPlansAmt = "", renewPlanAmt = "";
    /**
     * Starts as an empty list so callAddPlanPaymentApi has a list even when no
     * SELECTED_ADD_PLANS_LIST extra is read.
     */
    private List<AddPlan> addPlanList = new ArrayList<>();
    private AccountDetailsModel accountDetailsModel = null;
    /**
     * Tells onSecondaryAsPrimaryResult which flow started the shared swap call: true after editing
     * a secondary card, false after adding one.
     */
    private boolean editSecondary = false;

    /**
     * Binds the billing-address views and the two checkboxes, and attaches their listeners;
     * onCreate must call it before changeCountryAndState, which fills tvCountry, tvState and the
     * zip views bound here.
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
        sameMailingAddress.setOnCheckedChangeListener(this::onSameAddressChecked);
        primaryCheckBox = findViewById(R.id.make_primary);
        primaryCheckBox.setOnCheckedChangeListener(this::onPrimaryCheckedChanged);
    }

    /**
     * Shows or hides all six manual address inputs together, used when the same-as-mailing-address
     * checkbox toggles.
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
     * Runs one enablement check right away, then makes every input re-run it on each change.
     * Because onCreate calls this after loading names and edit data, those programmatic setText
     * calls never reach these watchers.
     */
    private void initValidation() {
        checkSaveButtonEnabled();
        creditCardInputView.cardNumberInput.addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                checkSaveButtonEnabled();
            }
        });

        // CommonTextWatcher gets the layout, pattern and message for per-field error display; the
        // pattern allows zero to 49 characters from its set, so an empty value passes it, and
        // checkOthers tests for emptiness separately.
        editMailingAddress.addTextChangedListener(new CommonTextWatcher(inputLayoutMailingAddress, "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_mailing_address)) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                checkSaveButtonEnabled();
            }
        });
        editAddressLine2.addTextChangedListener(new CommonTextWatcher(inputLayoutAddressLine2, "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.please_enter_a_valid_address_line_2)) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                checkSaveButtonEnabled();
            }
        });
        editCity.addTextChangedListener(new CommonTextWatcher(inputLayoutCity, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc\\s'./-]{0,49}$", getString(R.string.please_enter_a_city_name)) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                checkSaveButtonEnabled();
            }
        });
        etFirstNameCreditCard.addTextChangedListener(new CommonTextWatcher(tilFirstNameCreditCard, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_first_name)) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                checkSaveButtonEnabled();
            }
        });
        etLastNameCreditCard.addTextChangedListener(new CommonTextWatcher(tilLastNameCreditCard, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_last_name)) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                checkSaveButtonEnabled();
            }
        });

        // Zip, expiry and CVV only re-check Save here; zip validity is tested in checkOthers
        // through ValidationUtils.isValidZipCode against the selected country.
        editZipCode.addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkSaveButtonEnabled();
            }
        });

        txtInputDate.getTextInputEditText().addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkSaveButtonEnabled();
            }
        });


        cvv.addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-applies the length filter on each change because the card type can change
                // after the CVV is typed; an InputFilter only limits later edits, so it does not
                // shorten text already in the field.
                int validCvvLength = getValidCvvLength();
                cvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(validCvvLength)});
                checkSaveButtonEnabled();

            }
        });

    }

    /**
     * AMEX cards take a 4-digit CVV and every other type takes 3, so a Visa card number limits the
     * field to 3 digits.
     */
    private int getValidCvvLength() {
        return PaymentType.AMEX.getFullName().equals(creditCardInputView.cardTypeName) ? 4 : 3;
    }

    /**
     * Checks the billing address part of the form. When the same-address box is checked it returns
     * true at once, skipping the address, zip and CVV-length tests here, while CVV is still
     * checked by isCvvValid in checkSaveButtonEnabled.
     */
    private boolean checkOthers() {
        if (sameMailingAddress.isChecked()) {
            return true;
        } else {
            // Each operand short-circuits, so once a field fails, the fields after it are not
            // validated and show no error on this pass; the last test needs a CVV of at least 3
            // characters.
            return !editMailingAddress.getText().toString().trim().isEmpty() && InputValidator.validateField(inputLayoutMailingAddress, "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_mailing_address)) &&
                    InputValidator.validateField(inputLayoutAddressLine2, "^[A-Za-z0-9\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.please_enter_a_valid_address_line_2)) &&
                    !editCity.getText().toString().trim().isEmpty() && InputValidator.validateField(inputLayoutCity, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc\\s'./-]{0,49}$", getString(R.string.please_enter_a_city_name)) &&
                    ValidationUtils.isValidZipCode(editZipCode.getText().toString(), tvCountry.getText().toString(), inputLayoutZipCode, this)
                    && cvv.getText().toString().length() > 2;
        }

    }

    /**
     * Decides whether Save is enabled. The CVV check runs first and unconditionally, so its error
     * state updates even when a later branch does not use it.
     */
    private void checkSaveButtonEnabled() {
        boolean isCvvValid = ValidationUtils.isFormValidCvvShowError(cvv, tilCvvCreditCard, creditCardInputView);
        // A null paymentType means add mode with no CREDIT_CARD extra; a non-null one means the
        // screen was opened with an existing card.
        if (paymentType != null) {
            if (isEdit) {
                // Edit mode: for a non-primary card, checking the primary box alone enables Save,
                // otherwise the form must differ from the snapshot and have a valid date; a
                // primary card also needs a valid card number.
                saveButton.setEnabled(!paymentType.isPrimary() ? primaryCheckBox.isChecked() || (checkOldAndNewData() && txtInputDate.isValidDate()) : (checkOldAndNewData() && txtInputDate.isValidDate() && creditCardInputView.isValidCard()));
            } else {
                // With a card loaded but not in edit mode, the add-mode rules apply, and the form
                // must also differ from the loaded card.
                saveButton.setEnabled(!etFirstNameCreditCard.getText().toString().trim().isEmpty() && InputValidator.validateField(tilFirstNameCreditCard, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_first_name)) &&
                        !etLastNameCreditCard.getText().toString().trim().isEmpty() && InputValidator.validateField(tilLastNameCreditCard, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_last_name)) &&
                        checkOldAndNewData() && checkOthers() && isCvvValid && txtInputDate.isValidDate() && creditCardInputView.isValidCard());
            }
        } else {
            // Plain add mode: both names non-empty and matching the pattern, address valid, CVV
            // valid, a valid expiry date and a valid card number.
            saveButton.setEnabled(!etFirstNameCreditCard.getText().toString().trim().isEmpty() && InputValidator.validateField(tilFirstNameCreditCard, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_first_name)) &&
                    !etLastNameCreditCard.getText().toString().trim().isEmpty() && InputValidator.validateField(tilLastNameCreditCard, "^[A-Za-z\u00e1\u00e9\u00ed\u00f1\u00f3\u00fa\u00fc\u00c1\u00c9\u00cd\u00d1\u00d3\u00da\u00dc&,-.@:;_/()#$!\\s']{0,49}$", getString(R.string.enter_last_name)) &&
                    checkOthers() && isCvvValid && txtInputDate.isValidDate() && creditCardInputView.isValidCard());
        }

    }

    /**
     * Returns true when the current form differs from oldDataModel, as judged by
     * EditPaymentRequestModel.equals. It relies on getOldData having run, and since
     * fieldsNotUpdated returns false, only the second branch runs.
     */
    private boolean checkOldAndNewData() {
        boolean isDataSame;
        if (fieldsNotUpdated()) {
            isDataSame = oldDataModel.equals(getNewData(paymentType, true));
        } else {
            isDataSame = oldDataModel.equals(getNewData(paymentType, false));
        }
        return !isDataSame;
    }

    /**
     * Always returns false, which sends checkOldAndNewData and onConfirmClicked down their
     * non-profile branches.
     */
    private boolean fieldsNotUpdated() {
        return false;
    }

    /**
     * Captures the card as loaded. The expiry and address come from the views rather than the
     * model, so this must run after setSelectedMonthYear and setBillingDetails; the CVV is
     * whatever the field holds then, which setCvvMaxLength has cleared.
     */
    private void getOldData(PaymentTypeModel paymentType) {
        oldDataModel = new EditPaymentRequestModel();
        oldDataModel.setPaymentrowId(paymentType.getPaymentRowId());
        // Takes the last four characters of the masked number, so a masked value ending in 1234
        // stores "1234".
        oldDataModel.setLast4digit(org.apache.commons.lang3.StringUtils.right(paymentType.getMaskedCardNumber(), 4));
        oldDataModel.setBankRoutingNumber("");
        oldDataModel.setAccountType(paymentType.getAccountType().getFullName().toUpperCase());
        oldDataModel.setAccountNumber(paymentType.getCardNumber());
        oldDataModel.setExpMonth(txtInputDate.getMonth());
        oldDataModel.setExpYear(txtInputDate.getYear());
        oldDataModel.setFirstName(paymentType.getFirstName());
        oldDataModel.setLastName(paymentType.getLastName());
        // With the same-address box checked only the "Y" flag is stored and the address fields
        // stay unset, so old and new models must be built the same way to compare equal.
        if (sameMailingAddress.isChecked()) {
            oldDataModel.setIsExistingAddress("Y");
        } else {
            oldDataModel.setIsExistingAddress("N");
            oldDataModel.setAddressLine1(editMailingAddress.getText().toString().trim());
            oldDataModel.setAddressLine2(editAddressLine2.getText().toString().trim());
            oldDataModel.setCountry(tvCountry.getText().toString().trim());
            oldDataModel.setCity(editCity.getText().toString().trim());
            oldDataModel.setState(tvState.getText().toString().trim());
            oldDataModel.setZipCode(editZipCode.getText().toString().trim());
        }
        oldDataModel.setCvv(cvv.getText().toString());
        oldDataModel.setMiddleName("");
    }

    /**
     * Builds a model from the current form in the same shape as getOldData. isChanged picks
     * whether the last four digits come from the unmasked input or from the stored masked number.
     */
    private EditPaymentRequestModel getNewData(PaymentTypeModel paymentType, boolean isChanged) {
        EditPaymentRequestModel requestModel = new EditPaymentRequestModel();
        requestModel.setPaymentrowId(paymentType.getPaymentRowId());
        requestModel.setBankRoutingNumber("");
        // Reads the account type from the field rather than the parameter, so it assumes the field
        // is non-null, as it is in every caller here.
        requestModel.setAccountType(this.paymentType.getAccountType().getFullName().toUpperCase());
        if (isChanged) {
            requestModel.setAccountNumber(paymentType.getCardNumber());
            requestModel.setLast4digit(org.apache.commons.lang3.StringUtils.right(creditCardInputView.unmaskedCardNumber, 4));
        } else {
            requestModel.setLast4digit(org.apache.commons.lang3.StringUtils.right(paymentType.getMaskedCardNumber(), 4));
            requestModel.setAccountNumber(paymentType.getCardNumber());
        }
        requestModel.setExpMonth(txtInputDate.getMonth());
        requestModel.setExpYear(txtInputDate.getYear());
        requestModel.setFirstName(etFirstNameCreditCard.getText().toString().trim());
        requestModel.setLastName(etLastNameCreditCard.getText().toString().trim());
        if (sameMailingAddress.isChecked()) {
            requestModel.setIsExistingAddress("Y");
        } else {
            requestModel.setIsExistingAddress("N");
            requestModel.setAddressLine1(editMailingAddress.getText().toString().trim());
            requestModel.setAddressLine2(editAddressLine2.getText().toString().trim());
            requestModel.setCountry(tvCountry.getText().toString().trim());
            requestModel.setCity(editCity.getText().toString().trim());
            requestModel.setState(tvState.getText().toString().trim());
            requestModel.setZipCode(editZipCode.getText().toString().trim());
        }
        requestModel.setCvv(cvv.getText().toString());
        requestModel.setMiddleName("");
        return requestModel;
    }

    /**
     * Installs the toolbar as the action bar with a back arrow and no title; tapping the arrow
     * goes through onBackClicked to onBackPressed.
     */
    private void connectToolbar(MaterialToolbar myToolbar) {
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_arrow_purple);
        getSupportActionBar().setHomeButtonEnabled(true);
        myToolbar.setNavigationOnClickListener(this::onBackClicked);
        myToolbar.setNavigationContentDescription(getString(R.string.acc_back));
    }

    /**
     * Reads shared account and status data, binds views and picks the mode. setCvvMaxLength clears
     * the date, so it must run before the edit branch restores the stored expiry. Observers are
     * registered here so ViewModel results reach the handlers below.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_credit_card);
        this.accountDetailsModel = OverviewSingleton.getInstance().getOverviewModel();
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
        uiInit();
        // Loads the country and state lists with "NY" preselected; edit mode later calls
        // changeCountryAndState again with the stored card's state.
        changeCountryAndState("NY");
        cvv = findViewById(R.id.tvCvvCreditCard);
        creditCardInputView = findViewById(R.id.creditCardInputView);
        creditCardInputView.setCardNumberListener(this);
        saveButton = findViewById(R.id.bSaveCreditCard);
        deleteButton = findViewById(R.id.bDeleteCreditCard);

        txtInputDate = findViewById(R.id.txtInputDate);
        tilCvvCreditCard = findViewById(R.id.tilCvvCreditCard);
        tilFirstNameCreditCard = findViewById(R.id.tilFirstNameCreditCard);
        tilLastNameCreditCard = findViewById(R.id.tilLastNameCreditCard);
        etFirstNameCreditCard = findViewById(R.id.etFirstNameCreditCard);
        etLastNameCreditCard = findViewById(R.id.etLastNameCreditCard);
        AccessibilityUtil.setPersonalInfoAnnouncement(findViewById(R.id.addCreditCardRootLayout), this);
        AccessibilityUtil.accessibilityForMonthYearPicker(txtInputDate, getBaseContext());
        Bundle bundle = getIntent().getExtras();
        isEdit = getIntent().getBooleanExtra(IS_EDIT, false);
        // These locals shadow the fields; isForPrimary is copied to the field just below so later
        // request builders can read it.
        boolean isForPrimary = getIntent().getBooleanExtra(IS_FOR_PRIMARY, false);
        boolean isPrimaryCc = getIntent().getBooleanExtra(IS_PRIMARY_CC, false);
        boolean hidePrimaryCheckBox = getIntent().getBooleanExtra(HIDE_PRIMARY_CHECK_BOX, false);
        this.isPlanPayment = getIntent().getBooleanExtra("PLAN_PAYMENT", false);
        this.isForPrimary = isForPrimary;
        if (hidePrimaryCheckBox) {
            primaryCheckBox.setVisibility(View.GONE);
        }
        // Without IS_FOR_PRIMARY but with IS_PRIMARY_CC, the screen is titled for adding a
        // secondary card.
        if (!isForPrimary && isPrimaryCc) {
            ((TextView) findViewById(R.id.tvAddCreditCardTitle)).setText(R.string.add_secondary_credit_card);
        }
        Bundle b = getIntent().getExtras();
        // PAY_SELECTED goes into payViolationModel when IS_SEARCH_VIOLATION_NUMBER is set, and
        // into model otherwise; either one being present turns Save into a pay action and hides
        // the checkboxes and Delete.
        if (b != null) {
            if (b.getBoolean("IS_SEARCH_VIOLATION_NUMBER")) {
                payViolationModel = b.getParcelable("PAY_SELECTED");
            } else {
                model = b.getParcelable("PAY_SELECTED");
            }
            if (model != null || payViolationModel != null) {
                sameMailingAddress.setVisibility(View.GONE);
                primaryCheckBox.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                saveButton.setText(getString(R.string.pay_now));
            }
        }
        // Shift the CVV end icon down once the layout is ready
        tilCvvCreditCard.post(() -> {
            // The end icon is looked up inside the Material layout after it has laid out; the null
            // check covers a layout with no end icon, and the shift is 20 pixels.
            View endIconView = tilCvvCreditCard.findViewById(com.google.android.material.R.id.text_input_end_icon);
                if (endIconView != null) {
                endIconView.setTranslationY(20);
                }
        });
        connectToolbar(findViewById(R.id.toolbarAddCreditCard));
        // Prefills the names from the account overview; edit mode overwrites them with the stored
        // card's names.
        etFirstNameCreditCard.setText(Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.FIRST_NAME));
        etLastNameCreditCard.setText(Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.LAST_NAME));
        setCvvMaxLength();
        EditTextUtils.disableCopy(cvv, true);
        // The CVV field is blocked from copying and secured like a password field.
        EditTextUtils.securePasswordFields(cvv);

        viewModel = new ViewModelProvider(this).get(PaymentViewModel.class);

        ProgressBar saveProgressBar = findViewById(R.id.pbSaveProgressBar);

        // Progress visibility, errors and the profile result are observed before the mode
        // branches, so every mode can show errors and receive verification results.
        viewModel.saveProgressBarState.observe(this, visibility -> onSaveProgressChanged(saveProgressBar, visibility));
        ProgressBar deleteProgressBar = findViewById(R.id.pbDeleteProgressBar);

        viewModel.deleteProgressBarState.observe(this, visibility -> onDeleteProgressChanged(deleteProgressBar, visibility));
        viewModel.errorData.observe(this, this::onErrorState);
        // The lambda captures the original extras so onProfileResponse can tell edit from add by
        // the CREDIT_CARD key.
        viewModel.profileVerificationResult.observe(this, profileResponse -> onProfileResponse(bundle, profileResponse));
        viewModel.deletePrimaryResult.observe(this, this::onDeletePrimaryResult);

        viewModel.deleteSecondaryResult.observe(this, this::onDeleteSecondaryResult);

        viewModel.secondaryAsPrimaryResult.observe(this, this::onSecondaryAsPrimaryResult);
        // Add mode when there are no extras or no CREDIT_CARD key; Save then goes through
        // onSaveClicked and profile verification.
        if (bundle == null || !bundle.containsKey(CREDIT_CARD)) {
            Log.e("TAG", "onCreate: else");
            saveButton.setOnClickListener(view -> onSaveClicked(bundle, view, isPrimaryCc));

        } else {
            Log.e("TAG", "onCreate: if");
            // This early enable is overwritten by initValidation and, in edit mode, by the check
            // further down.
            saveButton.setEnabled(true);
            paymentType = bundle.getParcelable(CREDIT_CARD);
            if (paymentType != null) {
                // A primary card hides the make-primary checkbox and shows the primary label
                // instead.
                primaryCheckBox.setVisibility(paymentType.isPrimary() ? View.GONE : View.VISIBLE);
                isPrimaryChecked = isForPrimary;
                if (paymentType.isPrimary()) {
                    findViewById(R.id.primary_text).setVisibility(View.VISIBLE);
                }
                setBillingDetails(paymentType);
                String cardType = paymentType.getAccountType().getValue();
                // Caps the card number input at 17 characters for AMEX and 19 for other types
                // before the masked number is set.
                setMaxLengthToCreditNumber(PaymentType.AMEX.getFullName().equals(cardType) ? 17 : 19);
                creditCardInputView.cardNumberInput.setText(Utils.getMaskedCardNumber(paymentType.getMaskedCardNumber(), cardType));
                creditCardInputView.setCardTypeImage(cardType);
                etFirstNameCreditCard.setText(paymentType.getFirstName());
                etLastNameCreditCard.setText(paymentType.getLastName());
                // The expiry is restored only when both month and year are non-empty integers;
                // otherwise a crash log is sent and the date stays empty.
                if (!paymentType.getExpirationMonth().isEmpty() && Utils.isInteger(paymentType.getExpirationMonth()) && !paymentType.getExpirationYear().isEmpty() && Utils.isInteger(paymentType.getExpirationYear()))
                    txtInputDate.setSelectedMonthYear(Integer.parseInt(paymentType.getExpirationMonth()), Integer.parseInt(paymentType.getExpirationYear()));
                else Utils.sendCrashlyticsLog("expiration month or year is empty or null");
                ((TextView) findViewById(R.id.tvAddCreditCardTitle)).setText(R.string.edit_credit_card);
                // The restored expiry is marked valid so the Save check does not reject the
                // unchanged stored date.
                txtInputDate.setValidDate(true);
                getOldData(paymentType);
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setOnClickListener(view -> onDeleteClicked(bundle, view));
            }
            // In edit mode Save goes to onConfirmClicked, which sends the update directly without
            // profile verification.
            saveButton.setOnClickListener(this::onConfirmClicked);
        }
        // Runs after all prefills, so the first enablement check sees the final field values.
        initValidation();
        viewModel.addPrimaryResult.observe(this, this::onAddPrimaryResult);

        viewModel.addSecondaryResult.observe(this, this::onAddSecondaryResult);

        viewModel.paymentsModelResult.observe(this, this::onPaymentMethodsLoaded);

        viewModel.editPrimaryResult.observe(this, this::onEditPrimaryResult);

        viewModel.editSecondaryResult.observe(this, success -> onEditSecondaryResult(bundle, success));

        if (isPlanPayment) {
            ((TextView) findViewById(R.id.tvAddCreditCardTitle)).setText(getString(R.string.pay_with_new_credit_card));
            // Plan payment relabels Save and hides the primary checkbox; RENEW_PAYMENT picks
            // whether the renew plan and amount or the add-plans list and amount are read.
            saveButton.setText(getString(R.string.pay_now));
            primaryCheckBox.setVisibility(View.GONE);

            isRenewPayment = getIntent().getBooleanExtra("RENEW_PAYMENT", false);
            if (isRenewPayment) {
                renewPlanAmt = getIntent().getStringExtra("RENEW_PLAN_AMOUNT");
                renewPlan = getIntent().getParcelableExtra("RENEW_PLAN");
            } else {
                addPlansAmt = getIntent().getStringExtra("ADD_PLANS_AMOUNT");
                addPlanList = getIntent().getParcelableArrayListExtra("SELECTED_ADD_PLANS_LIST");
            }
            // The payment result observers are registered only in plan payment mode, which is the
            // only mode that sends those requests.
            viewModel.addPlanPaymentSuccess.observe(this, this::onAddPlanPaymentResponse);
            viewModel.renewPlanPaymentSuccess.observe(this, this::onRenewPlanPaymentResponse);
        }
        // Edit mode locks names, card number and address, and hides CVV and the same-address box,
        // leaving the expiry date (and the primary checkbox on secondary cards) as the only
        // editable inputs.
        if (isEdit) {
            // Save starts enabled only if the form already differs from the snapshot, which is
            // false right after loading.
            saveButton.setEnabled(checkOldAndNewData());
            creditCardInputView.cardNumberLayout.setEndIconDrawable(null);
            creditCardInputView.cardNumberLayout.setEndIconOnClickListener(null);
            Utils.disableEditFields(this, etFirstNameCreditCard, true);
            Utils.disableEditFields(this, etLastNameCreditCard, true);
            Utils.disableEditFields(this, creditCardInputView.cardNumberInput, true);
            tilCvvCreditCard.setVisibility(View.GONE);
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
     * Builds the add request from the verified profile: the account number is the returned profile
     * id rather than the typed card number. It saves that id so a later primary swap can find the
     * new card.
     */
    private void callAddApi(ProfileResponse profileResponse) {
        addCardProfileId = profileResponse.getProfileId();
        EditPaymentRequestModel addPaymentRequestModel = new EditPaymentRequestModel();
        addPaymentRequestModel.setPaymentrowId("");
        addPaymentRequestModel.setBankRoutingNumber("");
        addPaymentRequestModel.setAccountType(this.cardType.toUpperCase());
        addPaymentRequestModel.setAccountNumber(profileResponse.getProfileId());
        addPaymentRequestModel.setLast4digit(profileResponse.getLast4Digits());
        addPaymentRequestModel.setExpMonth(txtInputDate.getMonth());
        addPaymentRequestModel.setExpYear(txtInputDate.getYear());
        addPaymentRequestModel.setFirstName(etFirstNameCreditCard.getText().toString().trim());
        addPaymentRequestModel.setLastName(etLastNameCreditCard.getText().toString().trim());
        if (sameMailingAddress.isChecked()) {
            addPaymentRequestModel.setIsExistingAddress("Y");
        } else {
            addPaymentRequestModel.setIsExistingAddress("N");
            addPaymentRequestModel.setAddressLine1(editMailingAddress.getText().toString().trim());
            addPaymentRequestModel.setAddressLine2(editAddressLine2.getText().toString().trim());
            addPaymentRequestModel.setCountry(tvCountry.getText().toString().trim());
            addPaymentRequestModel.setCity(editCity.getText().toString().trim());
            addPaymentRequestModel.setState(tvState.getText().toString().trim());
            addPaymentRequestModel.setZipCode(editZipCode.getText().toString().trim());
            addPaymentRequestModel.setLast4digit(profileResponse.getLast4Digits());
        }
        addPaymentRequestModel.setCvv(cvv.getText().toString());
        addPaymentRequestModel.setMiddleName("");
        // isForPrimary decides which add endpoint is used; the result arrives at
        // onAddPrimaryResult or onAddSecondaryResult.
        if (isForPrimary) {
            viewModel.addPrimaryPaymentMethods(addPaymentRequestModel);
        } else {
            viewModel.addSecondaryPaymentMethods(addPaymentRequestModel);
        }
    }

    /**
     * Builds the plan purchase request from the selected plans, their total, the verified profile
     * id and the form. The CVV is sent as the security code, and the address is filled only when
     * the same-address box is unchecked.
     */
    private void callAddPlanPaymentApi(ProfileResponse profileResponse) {
        AddPlanPaymentRequest request = new AddPlanPaymentRequest();
        request.setAddPlanlist(addPlanList);
        request.setTotalamount(addPlansAmt);
        request.setPaymentRowId("");
        request.setBankRoutingNumber("");
        request.setBankAccountNumber("");
        request.setPayType(this.cardType.toUpperCase());
        request.setCardNumber(profileResponse.getProfileId());
        request.setLast4digit(profileResponse.getLast4Digits());
        request.setExpMonth(txtInputDate.getMonth());
        request.setExpYear(txtInputDate.getYear());
        request.setSecurityCode(cvv.getText().toString());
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
     * Builds the edit request. canChangeCardNumber true swaps in the profile id and its last four
     * digits. onConfirmClicked passes a null profile with false, so the profile is never
     * dereferenced on that path.
     */
    private void callUpdateApi(ProfileResponse profileResponse, PaymentTypeModel paymentType, boolean canChangeCardNumber) {
        Log.e("TAG", "callUpdateApi() called with: profileResponse = [" + profileResponse + "], paymentTypeModel = [" + paymentType + "], isAccountCardNumberChanged = [" + canChangeCardNumber + "]");
        EditPaymentRequestModel editPaymentRequestModel = new EditPaymentRequestModel();
        editPaymentRequestModel.setPaymentrowId(paymentType.getPaymentRowId());
        // Last four digits default to the stored masked number, for example a masked value ending
        // in 9876 gives "9876"; the profile branch below replaces it.
        editPaymentRequestModel.setLast4digit(StringUtils.right(paymentType.getMaskedCardNumber(), 4));
        editPaymentRequestModel.setBankRoutingNumber("");
        editPaymentRequestModel.setAccountType(this.paymentType.getAccountType().getFullName().toUpperCase());
        if (canChangeCardNumber) {
            editPaymentRequestModel.setAccountNumber(profileResponse.getProfileId());
            editPaymentRequestModel.setLast4digit(profileResponse.getLast4Digits());
        } else editPaymentRequestModel.setAccountNumber(paymentType.getCardNumber());
        editPaymentRequestModel.setExpMonth(txtInputDate.getMonth());
        editPaymentRequestModel.setExpYear(txtInputDate.getYear());
        editPaymentRequestModel.setFirstName(etFirstNameCreditCard.getText().toString().trim());
        editPaymentRequestModel.setLastName(etLastNameCreditCard.getText().toString().trim());
        if (sameMailingAddress.isChecked()) {
            editPaymentRequestModel.setIsExistingAddress("Y");
        } else {
            editPaymentRequestModel.setIsExistingAddress("N");
            editPaymentRequestModel.setAddressLine1(editMailingAddress.getText().toString().trim());
            editPaymentRequestModel.setAddressLine2(editAddressLine2.getText().toString().trim());
            editPaymentRequestModel.setCountry(tvCountry.getText().toString().trim());
            editPaymentRequestModel.setCity(editCity.getText().toString().trim());
            editPaymentRequestModel.setState(tvState.getText().toString().trim());
            editPaymentRequestModel.setZipCode(editZipCode.getText().toString().trim());
        }
        editPaymentRequestModel.setCvv(cvv.getText().toString());
        editPaymentRequestModel.setMiddleName("");
        if (isForPrimary) {
            viewModel.editPrimaryPaymentMethods(editPaymentRequestModel);
        } else {
            viewModel.editSecondaryPaymentMethods(editPaymentRequestModel);
        }
    }

    /**
     * Builds the renewal request for the plan from the extras, using the verified profile id and
     * the form. Unlike the add-plan request it sends an empty security code.
     */
    private void callRenewPaymentApi(ProfileResponse profileResponse) {
        RenewPaymentRequest request = new RenewPaymentRequest();
        request.setPlanUniqueId(renewPlan.getPlanUniqueId());
        request.setPlanName(renewPlan.getPlanName());
        request.setPlanRenewalAmount(renewPlanAmt);
        request.setPaymentRowId("");
        request.setBankRoutingNumber("");
        request.setBankAccountNumber("");
        request.setPayType(this.cardType.toUpperCase());
        request.setCardNumber(profileResponse.getProfileId());
        request.setLast4digit(profileResponse.getLast4Digits());
        request.setExpMonth(txtInputDate.getMonth());
        request.setExpYear(txtInputDate.getYear());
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
     * Only the card type and last four digits are logged; the card type is not used further, and
     * the full number goes on to callProfileApi.
     */
    private void addressStandardization(String cardType, String unmaskedCardNumber) {
        Log.e("TAG", "addressStandardization() called with: cardType = [" + cardType + "], cardNumberLast4 = [" + StringUtils.right(unmaskedCardNumber, 4) + "]");
        callProfileApi(unmaskedCardNumber);
    }

    /**
     * Sends the raw card number, expiry and billing profile for verification, and the result
     * arrives at onProfileResponse. With the same-address box checked the address comes from the
     * account overview, and email and phone always do.
     */
    private void callProfileApi(String unmaskedCardNumber) {
        ProfileRequest profileRequest = new ProfileRequest();
        profileRequest.setSourceSystem("MOBILE_APP");
        profileRequest.setProcessIdentifier("ONLINE");
        profileRequest.setProcessCategory("PREPAID");
        profileRequest.setAgencyId(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.AGENCYID));
        profileRequest.setAccountNum(unmaskedCardNumber);
        profileRequest.setCcExpMonth(txtInputDate.getMonth());
        profileRequest.setCcExpYear(txtInputDate.getYear());
        profileRequest.setCustomerAccountType(cardType);
        profileRequest.setAccountNumber(Utils.checkAccountInfo(accountDetailsModel, AccountInfo.ACCOUNT_NUMBER));
        // The session id is read through Utils.fetchJalvafenSessionId and passed as-is.
        profileRequest.setJalvafenSessionId(Utils.fetchJalvafenSessionId(this));
        Profile profile = new Profile();
        profile.setCustomerAddress1(sameMailingAddress.isChecked() ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ADDRESSLINE1) : editMailingAddress.getText().toString().trim());
        profile.setCustomerAddress2(sameMailingAddress.isChecked() ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ADDRESSLINE2) : editAddressLine2.getText().toString().trim());
        profile.setCustomerCity(sameMailingAddress.isChecked() ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.CITY) : editCity.getText().toString());
        profile.setCustomerCountryCode(sameMailingAddress.isChecked() ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.COUNTRY) : tvCountry.getText().toString());
        profile.setCustomerEmail(Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.EMAIL_ADDRESS));
        profile.setCustomerPhone(Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.CELL_PHONE));
        profile.setCustomerState(sameMailingAddress.isChecked() ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.STATE) : tvState.getText().toString());
        profile.setCustomerZIP(sameMailingAddress.isChecked() ? Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.ZIPCODE) : editZipCode.getText().toString());
        profile.setFirstName(etFirstNameCreditCard.getText().toString());
        profile.setLastName(etLastNameCreditCard.getText().toString());
        profile.setMiddleInitial("");
        profileRequest.setProfile(profile);
        profileRequest.setBankRoutingNumber("");
        viewModel.getProfileRequest(profileRequest);
    }

    /**
     * Hides both progress bars and shows a single-button dialog; confirming it runs
     * onSuccessScreenConfirmed, which sets RESULT_OK and finishes. The resultCode parameter is not
     * read here.
     */
    private void startSuccessScreen(String title, String message, int resultCode) {
        findViewById(R.id.pbSaveProgressBar).setVisibility(View.GONE);
        findViewById(R.id.pbDeleteProgressBar).setVisibility(View.GONE);
        CommonSingleButtonDialog singleButtonDialog = new CommonSingleButtonDialog(this, title, "", message, this::onSuccessScreenConfirmed);
        singleButtonDialog.show();
    }

    /**
     * Fills the billing fields from a stored card. The country is shown as Canada when the stored
     * value contains "can" in any case, for example "Canada", and as the USA string otherwise.
     */
    private void setBillingDetails(PaymentTypeModel paymentType) {
        editMailingAddress.setText(paymentType.getAddressLine1());
        editAddressLine2.setText(paymentType.getAddressLine2());
        boolean canada = Pattern.compile(Pattern.quote("can"), Pattern.CASE_INSENSITIVE).matcher(paymentType.getCountry().toLowerCase()).find();
        tvCountry.setText(getString(canada ? R.string.canada : R.string.usa), false);
        // The state is preselected by reloading the country and state lists after the country text
        // is set.
        changeCountryAndState(paymentType.getState());
        editCity.setText(paymentType.getCity());
        editZipCode.setText(paymentType.getZipCode());
    }

    /**
     * Uses the dynamic cache from CacheSingleton when it is present. Otherwise it fetches the
     * cache through SystemStatusViewModel and fills the lists when the load succeeds, or with a
     * null cache on error.
     */
    private void changeCountryAndState(String state) {
        DynamicCacheResponse localCache = CacheSingleton.getInstance().getDynamicCacheResponse();
        if (localCache != null) {
            updateUIFromCache(localCache.getDynamicRes(), state);
            return;
        }
        SystemStatusViewModel systemStatusViewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);
        systemStatusViewModel.onUpdateDynamicCache.observe(this, data -> onDynamicCacheLoaded(this, state, systemStatusViewModel, data));
        systemStatusViewModel.errorData.observe(this, errorState -> onDynamicCacheError(state, errorState));
        systemStatusViewModel.getDynamicCache();

    }


    /**
     * Delegates list population and zip and state rules to CountryStateHelper; the country and
     * state change callbacks do nothing here.
     */
    private void updateUIFromCache(DynamicCache dynamicCache, String state) {
        CountryStateHelper.updateCountryAndStateLists(this, tvCountry, tvState, editZipCode, inputLayoutZipCode, inputLayoutState, dynamicCache, state, new CountryStateHelper.OnCountryChangedListener() {
            @Override
            public void onCountryChanged(boolean isUSA) {

            }

            @Override
            public void onStateChanged() {

            }
        });

    }

    /**
     * Clears the CVV, its error and the expiry date, then sizes the CVV filter from the current
     * card type (4 for AMEX, 3 otherwise).
     */
    private void setCvvMaxLength() {
        cvv.setText("");
        tilCvvCreditCard.setError(null);
        txtInputDate.setText("");
        txtInputDate.setValidDate(false);
        cvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PaymentType.AMEX.getFullName().equals(creditCardInputView.cardTypeName) ? 4 : 3)});
    }

    /**
     * Sets the card number filter and trims existing text that is too long, for example a
     * 20-character value with a limit of 19 keeps its first 19 characters.
     */
    private void setMaxLengthToCreditNumber(int maxLength) {
        creditCardInputView.cardNumberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        int cardLength = creditCardInputView.cardNumberInput.getText().length();
        creditCardInputView.cardNumberInput.setText(cardLength > maxLength ? creditCardInputView.cardNumberInput.getText().toString().substring(0, maxLength) : creditCardInputView.cardNumberInput.getText().toString());

    }

    /**
     * A touch down outside the focused text field clears its focus and hides the keyboard; the
     * event is always passed on to the default dispatch afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof TextInputEditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Outside debug mode, FLAG_SECURE keeps the window, with its card data, out of screenshots and
     * non-secure displays.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!AppConstants.isDebugMode) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        }
    }

    /**
     * Pauses the AdobeCalls lifecycle tracking after the default pause handling.
     */
    @Override
    public void onPause() {
        restrictCopyPaste();
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    /**
     * Restarts AdobeCalls lifecycle tracking and records a state view for the add-credit-card
     * screen each time the screen resumes.
     */
    @Override
    public void onResume() {
        restrictCopyPaste();
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_addcreditcard), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    @Override
    public void onCardNumberEntered(String cardNumber) {

    }

    /**
     * Clearing the card number also clears the expiry and CVV, so they must be entered again for
     * the next card.
     */
    @Override
    public void onCardNumberCleared() {
        txtInputDate.setValidDate(false);
        txtInputDate.setText("");
        cvv.setText("");
    }

    /**
     * A successful result from any of the three request codes closes this screen with the back
     * animation.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_CREATE_CREDIT_CARD && resultCode == Activity.RESULT_OK) || (requestCode == REQUEST_CHANGE_CREDIT_CARD && resultCode == Activity.RESULT_OK)) {
            onBackPressed();
        }
        if (requestCode == REQUEST_PLAN_PAYMENT && resultCode == Activity.RESULT_OK) {
            onBackPressed();
        }

    }

    /**
     * Marks this screen's result as RESULT_OK before a success dialog is shown, so the caller sees
     * success even if the dialog is dismissed by going back.
     */
    private void addIntent() {
        // The empty intent carries no extras.
        setResult(Activity.RESULT_OK, new Intent());
    }

    /**
     * Applies the slide-out-right transition after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }
    /**
     * Disposes the shared CompositeDisposable before the default teardown.
     */
    @Override
    public void onDestroy() {
      if (disposable != null && !disposable.isDisposed()){
          disposable.dispose();
      }
        super.onDestroy();
    }

    // ---- static entry points for the merged-lambda dispatchers
    public static void onDynamicCacheLoaded(AddCreditCardActivity activity, String state, SystemStatusViewModel systemStatusViewModel, Boolean data) {
        // Runs only when the cache-updated flag is true; it reads the cache from CacheSingleton,
        // then posts false so a later delivery of the same LiveData does not refill the lists.
        if (data) {
            activity.updateUIFromCache(CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes(), state);
            systemStatusViewModel.onUpdateDynamicCache.postValue(false);
        }
    }

    /**
     * Checked shows the account's full mailing address as text and hides the manual fields;
     * unchecked restores them. Either way Save is re-evaluated, since checkOthers returns true
     * while the box is checked.
     */
    void onSameAddressChecked(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            copyMailingAddress.setVisibility(View.VISIBLE);
            Utils.setSpanString(Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.COMPLETE_MAILING_ADDRESS), this, copyMailingAddress);
            hideShowView(View.GONE);
        } else {
            copyMailingAddress.setVisibility(View.GONE);
            hideShowView(View.VISIBLE);
        }
        checkSaveButtonEnabled();
    }

    /**
     * Stores the choice for onAddSecondaryResult and onEditSecondaryResult, which swap the card to
     * primary when it is set, and re-checks Save because it alone can enable Save for a
     * non-primary card in edit mode.
     */
    void onPrimaryCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        isPrimaryChecked = isChecked;
        checkSaveButtonEnabled();
    }

    void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * VISIBLE means idle: Save shown, Delete enabled, progress hidden. Any other value, for
     * example GONE, hides Save, disables Delete and shows the progress bar.
     */
    void onSaveProgressChanged(ProgressBar saveProgressBar, Integer visibility) {
        saveButton.setVisibility(visibility);
        deleteButton.setEnabled(visibility == View.VISIBLE);
        saveProgressBar.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Mirror of the save handler: VISIBLE shows Delete and enables Save; any other value hides
     * Delete, disables Save and shows the delete progress bar.
     */
    void onDeleteProgressChanged(ProgressBar deleteProgressBar, Integer visibility) {
        saveButton.setEnabled(visibility == View.VISIBLE);
        deleteButton.setVisibility(visibility);
        deleteProgressBar.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the error message in a native dialog and records the same screen state with that
     * message attached.
     */
    void onErrorState(ErrorState errorState) {
        Utils.showNativeDialog(this, errorState.getErrorMessage());
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_addcreditcard), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, errorState.getErrorMessage());
    }

    /**
     * A null response is ignored. A CREDIT_CARD extra sends an update carrying the new profile id.
     * Otherwise plan payment chooses renewal or plan purchase, and plain add mode adds the card.
     */
    void onProfileResponse(Bundle bundle, ProfileResponse profileResponse) {
        if (profileResponse != null) {
            if (bundle != null && bundle.containsKey(CREDIT_CARD)) {
                Log.e("TAG", "onCreate: response if");
                callUpdateApi(profileResponse, paymentType, true);
            } else {
                Log.e("TAG", "onCreate: isPlanPayment " + isPlanPayment + " isRenewPayment -> " + isRenewPayment);
                if (isPlanPayment) {
                    if (isRenewPayment) {
                        callRenewPaymentApi(profileResponse);
                        return;
                    }
                    callAddPlanPaymentApi(profileResponse);
                } else
                    callAddApi(profileResponse);
            }
        }
    }

    /**
     * On success, sets the OK result and shows the deletion success dialog.
     */
    void onDeletePrimaryResult(Boolean success) {
        if (success) {
            addIntent();
            startSuccessScreen(getString(R.string.credit_card_delete_success_screen_title), getString(R.string.credit_card_delete_success_screen_desc), REQUEST_CHANGE_CREDIT_CARD);
        }
    }

    void onDeleteSecondaryResult(Boolean success) {
        if (success) {
            addIntent();
            startSuccessScreen(getString(R.string.credit_card_delete_success_screen_title), getString(R.string.credit_card_delete_success_screen_desc), REQUEST_CHANGE_CREDIT_CARD);
        }
    }

    /**
     * Both edit and add flows end in the swap call, so editSecondary picks the message: update
     * success after an edit, card added after an add; a failed swap shows nothing.
     */
    void onSecondaryAsPrimaryResult(Boolean success) {

        if (editSecondary) {
            if (success) {
                addIntent();
                startSuccessScreen(getString(R.string.update_successful), "", REQUEST_CHANGE_CREDIT_CARD);
            }
        } else if (success) {
            addIntent();
            startSuccessScreen(getString(R.string.credit_card_added), getString(R.string.credit_card_information_success), REQUEST_CREATE_CREDIT_CARD);
        }
    }

    /**
     * Continues the add flow after the user accepts the dialog in onSaveClicked.
     */
    void onAddCardConfirmed(DialogInterface dialog, int which) {
        addressStandardization(cardType, creditCardInputView.getUnmaskedCardNumber());
    }

    /**
     * Normalizes the card type, then either verifies directly or first shows a confirmation when
     * the existing PAYMENT_TYPE is ACHPPT or ACHCPPT; both paths end in addressStandardization.
     */
    void onSaveClicked(Bundle bundle, View view, boolean isPrimaryCc) {
        Log.e("TAG", "onCreate: else save click -> " + isPrimaryCc);
        cardType = creditCardInputView.cardTypeName;
        // Only the AMEX full name is mapped to "AMEX"; any other name is upper-cased, so "visa"
        // would become "VISA".
        cardType = cardType.equals(PaymentType.AMEX.getFullName()) ? "AMEX" : cardType.toUpperCase();
        if (isPrimaryCc) {
            Log.e("TAG", "onCreate: else if -> ");
            addressStandardization(cardType, creditCardInputView.getUnmaskedCardNumber());
        } else {
            PaymentTypeModel paymentTypeModel = bundle.getParcelable(PAYMENT_TYPE);
            if (paymentTypeModel != null && (paymentTypeModel.getAccountType().equals(PaymentType.ACHPPT) || paymentTypeModel.getAccountType().equals(PaymentType.ACHCPPT))) {
                Log.e("TAG", "onCreate: else if if-> ");
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setMessage(getString(R.string.credit_card_add_message)).setTitle(getString(R.string.credit_card_add_title));
                dialogBuilder.setPositiveButton(R.string.ok, this::onAddCardConfirmed);
                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();

            } else {
                Log.e("TAG", "onCreate: else if else-> ");
                addressStandardization(cardType, creditCardInputView.getUnmaskedCardNumber());
            }
        }
    }

    void onDeleteConfirmed() {
        handleButtonClicked(this, isForPrimary);
    }

    /**
     * Deletes the loaded card by its payment row id through the primary or secondary endpoint,
     * depending on isForPrimary.
     */
    public static void handleButtonClicked(AddCreditCardActivity activity, boolean isForPrimary) {
        if (isForPrimary)
            activity.viewModel.deletePrimaryPaymentMethods(activity.paymentType.getPaymentRowId());
        else {
            activity.viewModel.deleteSecondaryPaymentMethods(activity.paymentType.getPaymentRowId());
        }
    }

    /**
     * Shows a confirmation dialog before deleting; only confirming it runs onDeleteConfirmed.
     */
    void onDeleteClicked(Bundle bundle, View view) {
        String msg = getString(R.string.card_primary_with_secondary_delete_message);
        PaymentTypeModel paymentType = bundle.getParcelable(PAYMENT_TYPE);
        CommonSingleButtonDialog singleButtonDialog = new CommonSingleButtonDialog(this, getString(R.string.card_account_delete_title), msg, this::onDeleteConfirmed);
        singleButtonDialog.show();
    }

    /**
     * Because fieldsNotUpdated returns false, this always calls callUpdateApi with a null profile
     * and keeps the stored card number.
     */
    void onConfirmClicked(View view) {
        Log.e("TAG", "onCreate: if save click");
        cardType = creditCardInputView.cardTypeName;
        cardType = cardType.equals(PaymentType.AMEX.getFullName()) ? "AMEX" : cardType.toUpperCase();
        if (fieldsNotUpdated()) {
            callProfileApi(creditCardInputView.getUnmaskedCardNumber());
        } else {
            callUpdateApi(null, paymentType, false);
        }
    }

    void onAddPrimaryResult(Boolean success) {
        if (success) {
            addIntent();
            startSuccessScreen(getString(R.string.credit_card_added), getString(R.string.credit_card_information_success), REQUEST_CREATE_CREDIT_CARD);
        }
    }

    /**
     * If the primary box was checked, a successful add is followed by reloading the payment
     * methods, so the new card can be found and made primary; otherwise the success dialog shows
     * right away.
     */
    void onAddSecondaryResult(Boolean success) {
        if (success) {
            if (isPrimaryChecked) {
                viewModel.getPaymentMethod();
            } else {
                addIntent();
                startSuccessScreen(getString(R.string.credit_card_added), getString(R.string.credit_card_information_success), REQUEST_CREATE_CREDIT_CARD);
            }
        }
    }

    /**
     * Matches a listed method whose card number equals the profile id saved by callAddApi.
     */
    boolean isCardPaymentType(PaymentTypeModel paymentTypeModel1) {
        return paymentTypeModel1.getCardNumber().equals(addCardProfileId);
    }

    /**
     * Finds the newly added card in the reloaded list and requests the swap to primary. If no
     * entry matches, it stops with no dialog.
     */
    void onPaymentMethodsLoaded(PaymentMethodsModel paymentMethodsModel) {
        PaymentTypeModel paymentTypeModel = paymentMethodsModel.getPaymentTypeList().stream().filter(this::isCardPaymentType).findFirst().orElse(null);

        if (paymentTypeModel == null) return;

        SwapMethodRequest request = new SwapMethodRequest();
        request.setRowId(paymentTypeModel.getPaymentRowId());
        editSecondary = false;
        viewModel.secondaryAsPrimary(request);
    }

    /**
     * On success, records the success state, sets the OK result and shows the update dialog.
     */
    void onEditPrimaryResult(Boolean success) {
        if (success) {
            AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_addcreditcard) + getString(R.string.success_screen), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
            addIntent();
            startSuccessScreen(getString(R.string.update_successful), "", REQUEST_CREATE_CREDIT_CARD);
        }
    }

    /**
     * After a successful secondary edit with the primary box checked, it swaps the card to primary
     * using the row id from the CREDIT_CARD extra, and onSecondaryAsPrimaryResult shows the
     * dialog; otherwise the update dialog shows here.
     */
    void onEditSecondaryResult(Bundle bundle, Boolean success) {
        if (success) {
            AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_addcreditcard) + getString(R.string.success_screen), getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(), getString(R.string.home_myaccount_screen), getString(R.string.home_myaccount_screen), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);
            if (isPrimaryChecked) {
                PaymentTypeModel paymentTypeModel = bundle.getParcelable(CREDIT_CARD);
                SwapMethodRequest request = new SwapMethodRequest();
                request.setRowId(paymentTypeModel.getPaymentRowId());
                editSecondary = true;
                viewModel.secondaryAsPrimary(request);
            } else {
                addIntent();
                startSuccessScreen(getString(R.string.update_successful), "", REQUEST_CHANGE_CREDIT_CARD);
            }
        }
    }

    /**
     * Last step of both plan flows: it sets the success result through addResultSuccess and closes
     * the screen.
     */
    void onPlanDialogDismissed() {
        addResultSuccess();
        finish();
    }

    /**
     * Second dialog of the plan purchase flow; dismissing it finishes the screen.
     */
    void onPaymentSuccessAcknowledged() {
        new CommonSingleButtonDialog(this, getString(R.string.plans_added_successfully), "", "", this::onPlanDialogDismissed).show();
    }

    /**
     * Sets the OK result and shows the payment dialog with the confirmation number from
     * getCompositieId; acknowledging it leads to the plans-added dialog.
     */
    void onAddPlanPaymentResponse(AddPlanPaymentResponse response) {
        addIntent();
        new CommonSingleButtonDialog(this, getString(R.string.payment_successful), "", getString(R.string.confirmation_hash).concat(response.getCompositieId()), this::onPaymentSuccessAcknowledged).show();
    }

    /**
     * Second dialog of the renewal flow; dismissing it finishes the screen.
     */
    void onRenewSuccessAcknowledged() {
        new CommonSingleButtonDialog(this, getString(R.string.plan_renewed_successfully), "", "", this::onPlanDialogDismissed).show();
    }

    /**
     * Sets the OK result and shows the payment dialog; acknowledging it shows the renewal dialog
     * and then closes the screen.
     */
    void onRenewPlanPaymentResponse(RenewPlanPaymentResponse response) {
        addIntent();
        new CommonSingleButtonDialog(this, getString(R.string.payment_successful), "", "", this::onRenewSuccessAcknowledged).show();
    }

    /**
     * Confirming a success dialog sets RESULT_OK again and closes the screen.
     */
    void onSuccessScreenConfirmed() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * On a cache load error the lists are filled with a null cache, still passing the wanted
     * state; the error itself is not shown.
     */
    void onDynamicCacheError(String state, ErrorState errorState) {
        updateUIFromCache(null, state);
    }
}
