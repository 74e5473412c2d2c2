/*
 * Lets a signed-in user change the security question and answer, e-mail address, statement
 * delivery option and four-digit PIN, and switch biometric sign-in on or off. onCreate binds the
 * views and view models, shows the progress dialog and requests account details. The observer
 * hands the result to loadUserAccountData, which snapshots the current values, fills the fields
 * and loads the statement delivery and question lists from the dynamic cache. An Rx stream then
 * enables Save only while the validators pass and the entered data differs from the snapshot. A
 * changed e-mail counts as verified only after an OTP request and a successful
 * VerificationCodeActivity result; saving goes through AuthViewModel, whose LiveData drives the
 * success dialog, inline errors and progress dialog.
 */
package com.rentatro.ezpass.activity;

import static androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG;
import static androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.activity.result.ActivityResult;
import com.rentatro.ezpass.model.EditProfileResponseModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpValidationResponse;
import androidx.biometric.BiometricManager;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.enums.PersonalInfo;
import com.rentatro.ezpass.enums.ResetPasswordTypes;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.EditSecurityAndEmailModel;
import com.rentatro.ezpass.model.EditSecurityAndEmailModelPin;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.info.AccountInfoModel;
import com.rentatro.ezpass.model.info.FinancialInformation;
import com.rentatro.ezpass.model.info.PersonalInfoModel;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.ptb.model.OtpModel;
import com.rentatro.ezpass.security.editsecurity.EditSecurityAndEmailViewModel_New;
import com.rentatro.ezpass.security.questions.SecurityQuestionResponse;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.signupflow.viewmodels.SecurityViewModel;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.BiometricDataUtils;
import com.rentatro.ezpass.utils.DisableCopyingCallBack;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.ResponseUtils;
import com.rentatro.ezpass.utils.TextWatchAdapter;
import com.rentatro.ezpass.view.MobileEmailVerify;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class EditSecuritySettingsAndEmail_New extends SignupBaseSessionActivity {

    /**
     * Supplies the statement delivery list, the key-to-label lookup and the currently selected
     * delivery string that getNewData, isFormValidEmail and onSaveButtonClicked split on "-".
     */
    private EditSecurityAndEmailViewModel_New viewModel;
    /**
     * Shared source of account details, edit results, OTP responses, errors and progress states;
     * every server call made here goes through it.
     */
    private AuthViewModel authenticationViewModel;
    private StatusCallResponse statusCallResponse;
    private TextInputLayout securityQuestion, securityQuestionAnswer, email, statementDelivery, inputLayoutPin, inputLayoutConfirmPin;
    private MaterialButton btnSave;
    private MaterialAutoCompleteTextView securityQuestionDropdown;
    private TextInputEditText securityQuestionAnswerInput, emailInput;
    private MaterialAutoCompleteTextView statementDeliveryDropdown;
    private TextInputEditText editPin, editConfirmPin;
    /**
     * Interval from the account's financial data; setFinancialInformation joins it with
     * statementDeliveryMode as "mode-interval" to look up the dropdown text.
     */
    @SuppressWarnings("unused")
    private String statementDeliveryFrequency;
    /**
     * questionValue and answerValue hold the last question and answer computed by getNewData or
     * saveData; saveData may blank both before sending.
     */
    private String statementDeliveryMode, questionValue, answerValue;
    /**
     * Reused for every non-PIN save; sendEditRequest overwrites all of its fields before each
     * request, so nothing from an earlier save carries over.
     */
    private EditSecurityAndEmailModel editSecurityAndEmailModel;
    private ConstraintLayout clSecurity;
    private LinearLayout llEditSecurity, llError;
    private TextView tvError;
    private Dialog dialog;
    private AccountInfoModel accountInformation;
    private PersonalInfoModel personalInformation;
    private AccountDetailsModel accountDetailsModel;
    private SwitchMaterial switchSecurity;
    private BiometricManager biometricManager;
    private ActivityResultLauncher<Intent> biometricEnrollLauncher;
    /**
     * Snapshot of the values loaded from the server. isFormValid compares it with getNewData, so
     * Save stays disabled until something differs. Its new and confirm PIN are "" to match empty
     * PIN fields.
     */
    private EditSecurityAndEmailModelPin oldEditSecurityAndEmailData;
    @SuppressWarnings("FieldCanBeLocal")
    private String oldPin;
    private MobileEmailVerify notverifiedLayoutEmail, verifiedLayoutEmail;
    /**
     * True only while the text in emailInput is the stored address or one confirmed through
     * VerificationCodeActivity; every real edit of the field resets it.
     */
    private boolean isEmailVerified;
    /**
     * The OTP request built in handleVerifyEmailClick; handleOtpValidated passes the same object
     * on to VerificationCodeActivity, so the two must run in that order.
     */
    private OtpModel model;
    /**
     * Holds every subscription made by initValidation, which can run several times; all of them
     * are released together in onDestroy.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    private List<String> questions;
    /**
     * Its short description is null until the user picks a question from the dropdown; getNewData
     * and saveData fall back to the stored question while it is null.
     */
    private SecurityQuestionResponse response;
    /**
     * The stored challenge question, set in loadUserAccountData and used to preselect the dropdown
     * and as the fallback question.
     */
    private String shortDescription = "";
    /**
     * The stored challenge answer; saveData compares the typed answer with it, ignoring case, to
     * decide whether the question and answer are sent.
     */
    private String initialAnswer;
    private SecurityViewModel securityViewModel;
    /**
     * Gate for the question dropdown's text watcher: the answer is cleared on a question change
     * only while this reads zero.
     */
    private final AtomicInteger loadingCount = new AtomicInteger(0);
    /**
     * The account's financial data kept for the e-mail checks, which look at whether the stored
     * statement delivery method contains "EMAIL".
     */
    private FinancialInformation financialInformation1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_security_settings_and_email_new);
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
        MaterialToolbar toolbar = findViewById(R.id.toolbarEditSecuritySettingsAndEmail);
        connectToolbar(toolbar);

        biometricManager = BiometricManager.from(EditSecuritySettingsAndEmail_New.this);
        dialog = Utils.createProgressBarDialog(this);
        securityQuestion = findViewById(R.id.securityQuestion);
        securityQuestionAnswer = findViewById(R.id.securityQuestionAnswer);
        email = findViewById(R.id.email);
        statementDelivery = findViewById(R.id.statementDelivery);
        inputLayoutPin = findViewById(R.id.inputLayoutPin);
        inputLayoutConfirmPin = findViewById(R.id.inputLayoutConfirmPin);
        btnSave = findViewById(R.id.btnSave);
        securityQuestionDropdown = findViewById(R.id.securityQuestionDropdown);
        securityQuestionAnswerInput = findViewById(R.id.securityQuestionAnswerInput);
        emailInput = findViewById(R.id.emailInput);
        statementDeliveryDropdown = findViewById(R.id.statementDeliveryDropdown);
        editPin = findViewById(R.id.editPin);
        clSecurity = findViewById(R.id.clSecurity);
        editConfirmPin = findViewById(R.id.editConfirmPin);
        llEditSecurity = findViewById(R.id.llEditSecurity);
        verifiedLayoutEmail = findViewById(R.id.verifiedLayoutEmail);
        notverifiedLayoutEmail = findViewById(R.id.notverifiedLayoutEmail);
        editSecurityAndEmailModel = new EditSecurityAndEmailModel();
        View includeError = findViewById(R.id.includeErrorEditSecurity);
        tvError = includeError.findViewById(R.id.tvErrorMessage);
        llError = includeError.findViewById(R.id.llErrorMessage);
        switchSecurity = findViewById(R.id.switchSecurity);
        setContentDescription();
        response = new SecurityQuestionResponse();
        ViewModelProvider provider = new ViewModelProvider(this);
        viewModel = provider.get(EditSecurityAndEmailViewModel_New.class);
        authenticationViewModel = provider.get(AuthViewModel.class);
        securityViewModel = provider.get(SecurityViewModel.class);
        // The progress dialog stays up until loadUserAccountData has filled the form and hides it.
        Utils.handleProgressBar(View.VISIBLE, dialog);

        // Registered here, during onCreate, because AndroidX accepts result launchers only before
        // the activity is started; promptForBiometricEnrollment launches it later.
        biometricEnrollLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result1 -> onBiometricEnrollResult(this, result1)
        );
        switchSecurity.setOnClickListener(v -> onBiometricSwitchClicked(this, v));
        // The switch starts checked only when the saved biometric flag is exactly "+"; null or any
        // other value leaves it off.
        switchSecurity.setChecked(BiometricDataUtils.getBiometricIsEnabled() != null && BiometricDataUtils.getBiometricIsEnabled().equals("+"));
        authenticationViewModel.accountDetailsResult.observe(this, accountDetailsModel -> loadUserAccountData(accountDetailsModel));

        // The reply arrives through accountDetailsResult above and drives loadUserAccountData,
        // which sets up the rest of the form.
        authenticationViewModel.getAccountDetailsRequest();

        notverifiedLayoutEmail.setOnClickListener(v -> onVerifyEmailClick(this, v));
        authenticationViewModel.editProfileResult.observe(this, editProfileResponse -> onEditProfileResult(this, editProfileResponse));

        authenticationViewModel.errorData.observe(this, errorState -> onEditErrorState(this, errorState));

        securityQuestionAnswerInput.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());
        editPin.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());
        editConfirmPin.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());

        // Picking another question clears the answer so an old answer is never kept under a new
        // question. updateQuestions sets the question text first and the stored answer afterwards,
        // so that order survives this watcher.
        securityQuestionDropdown.addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (loadingCount.get() == 0) {
                    securityQuestionAnswerInput.setText("");
                }
            }
        });

        // Both progress streams use the same logic: Save takes the given visibility and the
        // progress dialog the opposite.
        authenticationViewModel.accountSettingsProgressBarState.observe(this, accountSettingsProgressBarState -> onSaveButtonStateChanged(this, accountSettingsProgressBarState));
        authenticationViewModel.progressBarState.observe(this, progressBarState -> onSaveVisibilityChangedAlt(this, progressBarState));
        authenticationViewModel.otpValidationResponse.observe(this, signupOtpValidationResponse -> onOtpValidated(this, signupOtpValidationResponse));
        // The second argument to disableCopy is false here, while the answer and PIN fields get a
        // DisableCopyingCallBack instead.
        EditTextUtils.disableCopy(emailInput, false);
        AccessibilityUtil.setPersonalInfoAnnouncement(clSecurity, getApplicationContext());
        listener();
        // When the close-account flag from the status call reads "N", every field and the switch
        // are disabled and the form is view-only.
        if (Utils.checkStatusCallInfo(statusCallResponse, StatusCall.CLOSE_ACCOUNT_FLAG).equalsIgnoreCase("N")) {
            disableFields();
        }
    }

    @Override
    public void onDestroy() {
        // Ends the combineLatest subscriptions so they stop touching views after destruction.
        disposable.dispose();
        // A progress dialog still showing when the activity is destroyed would leak its window, so
        // it is dismissed first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        restrictCopyPaste();
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_security_pin),
                getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen),
                getString(R.string.account_settings),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null,
                null);
        // FLAG_SECURE is cleared while the screen is in front and set again in onPause, so the
        // recent-apps thumbnail of this screen stays blank.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The user may have removed enrolled biometrics in system settings while away; if weak
        // biometric authentication is no longer possible, the switch and the saved flag are turned
        // off.
        if (biometricManager.canAuthenticate(BIOMETRIC_WEAK) != BiometricManager.BIOMETRIC_SUCCESS) {
            switchSecurity.setChecked(false);
            Utils.enablingdisablingBiometric("-", false);
        }
    }

    @Override
    public void onPause() {
        restrictCopyPaste();
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * getSupportActionBar returns the toolbar set just before, so actionBar is not null here; the
     * title is hidden and the home button acts as back through onOptionsItemSelected.
     */
    public void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        toolbar.setNavigationContentDescription(getResources().getString(R.string.acc_back));
    }

    /**
     * Runs on each account details result. It snapshots the current values, fills the e-mail field
     * and its verification badge, adds the answer and e-mail watchers, loads the dropdown lists
     * and starts validation.
     */
    private void loadUserAccountData(AccountDetailsModel accountDetailsModel1) {
        accountDetailsModel = accountDetailsModel1;
        accountInformation = accountDetailsModel.getAccountInformation();
        personalInformation = accountDetailsModel.getPersonalInformation();
        FinancialInformation financialInformation = accountDetailsModel.getFinancialInformation();
        financialInformation1 = accountDetailsModel.getFinancialInformation();
        // Snapshot built field by field with the same getters getNewData uses later, so an
        // untouched form compares equal and Save stays disabled.
        oldEditSecurityAndEmailData = new EditSecurityAndEmailModelPin();
        if (accountInformation != null) {
            oldEditSecurityAndEmailData.setOldPin(Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.PIN));
            oldEditSecurityAndEmailData.setNewPin("");
            oldEditSecurityAndEmailData.setConfirmPin("");
            oldEditSecurityAndEmailData.setChallengeQuestion(Utils.checkAccountInfo(accountDetailsModel, AccountInfo.CHALLENGE_QUESTIONS));
            oldEditSecurityAndEmailData.setChallengeAnswer(Utils.checkAccountInfo(accountDetailsModel, AccountInfo.CHALLENGE_ANSWER));

            oldEditSecurityAndEmailData.setEmailAddress(Utils.checkPersonalInfo(accountDetailsModel, PersonalInfo.EMAIL_ADDRESS));
            shortDescription = Utils.checkAccountInfo(accountDetailsModel, AccountInfo.CHALLENGE_QUESTIONS);
            initialAnswer = Utils.checkAccountInfo(accountDetailsModel, AccountInfo.CHALLENGE_ANSWER);
            // The focus listener clears the stored answer when the field gains focus and puts it
            // back when the field is left empty.
            securityQuestionAnswerInput.setOnFocusChangeListener((v, hasFocus) -> onSecurityAnswerFocusChanged(this, accountDetailsModel, v, hasFocus));
            securityQuestionAnswerInput.addTextChangedListener(new TextWatchAdapter() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs validation only when the length changed, e.g. typing one character
                    // (before 0, count 1) or deleting one (before 1, count 0).
                    if (before != count) {
                        isValidSecurityAnswer(securityQuestionAnswerInput.getText() != null ?
                                Objects.requireNonNull(securityQuestionAnswerInput.getText()).toString().trim() : ""
                        );
                        isFormValid(Objects.requireNonNull(securityQuestionAnswerInput.getText()).toString(),
                                emailInput.getText() != null ? emailInput.getText().toString() : "",
                                editPin.getText() != null ? editPin.getText().toString() : "",
                                editConfirmPin.getText() != null ? editConfirmPin.getText().toString() : "");
                    }
                }
            });
        }
        // A non-empty e-mail on file counts as verified from the start; an empty one shows the
        // not-verified badge so the user can verify a new address.
        if (personalInformation != null && personalInformation.getEmailAddress() != null && !personalInformation.getEmailAddress().isEmpty()) {
            isEmailVerified = true;
            verifiedLayoutEmail.updateVerificationStatus(true, false);
            notverifiedLayoutEmail.setVisibility(View.GONE);
            verifiedLayoutEmail.setVisibility(View.VISIBLE);
            emailInput.setText(personalInformation.getEmailAddress());
        } else {
            isEmailVerified = false;
            notverifiedLayoutEmail.updateVerificationStatus(false, false);
            verifiedLayoutEmail.setVisibility(View.GONE);
            notverifiedLayoutEmail.setVisibility(View.VISIBLE);
        }
        // oldPin is what sendEditRequest sends as the old PIN when a new PIN is entered.
        if (personalInformation != null && personalInformation.getPin() != null) {
            oldPin = personalInformation.getPin();
        }

        emailInput.addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any insert or delete means the address changed, so it must be verified again
                // before isFormValid can pass.
                if (before != 0 || count != 0) {
                    isEmailVerified = false;
                    isFormValidEmail(emailInput.getText() != null ? emailInput.getText().toString().trim() : "");
                    isFormValid(securityQuestionAnswerInput.getText() != null ? securityQuestionAnswerInput.getText().toString() : "",
                            emailInput.getText().toString(),
                            editPin.getText() != null ? editPin.getText().toString() : "",
                            editConfirmPin.getText() != null ? editConfirmPin.getText().toString() : ""
                    );
                }
            }
        });
        // Only after this are the statement delivery selection and question list in place, which
        // the validators and getNewData read.
        checkDropDownStatementModeAndQuestions(financialInformation);
        Utils.handleProgressBar(View.GONE, dialog);
        llEditSecurity.setVisibility(View.VISIBLE);
        // Subscribing now, after the fields are filled, makes the first combined emission reflect
        // the loaded values.
        initValidation();
    }

    /**
     * Uses the cached dynamic data when present; otherwise it requests it and repeats the same
     * setup in onDynamicCacheUpdated once the update arrives.
     */
    private void checkDropDownStatementModeAndQuestions(FinancialInformation financialInformation) {
        DynamicCacheResponse dynamicCacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
        DynamicCache dynamicRes = dynamicCacheResponse != null ? dynamicCacheResponse.getDynamicRes() : null;

        if (dynamicRes == null) {
            SystemStatusViewModel systemStatusViewModel = new ViewModelProvider(this).get(SystemStatusViewModel.class);

            systemStatusViewModel.onUpdateDynamicCache.observe(this, aBoolean ->
                    onDynamicCacheUpdated(financialInformation, systemStatusViewModel, aBoolean));

            systemStatusViewModel.errorData.observe(this, EditSecuritySettingsAndEmail_New::onDynamicCacheError);
            systemStatusViewModel.getDynamicCache();
        } else {
            // The delivery list must be set before setFinancialInformation, which looks up the
            // dropdown text in it.
            viewModel.setStatementDeliveryList(ResponseUtils.getKeyValue(dynamicRes.getMobileStmtDeliveryOptionList()));
            setFinancialInformation(financialInformation);
            dropDownStatementModeAndFrequency();
            updateQuestions(dynamicRes);
        }

    }

    /**
     * Shows the account's delivery option in the dropdown and records mode and interval in the
     * snapshot. With null financial data the dropdown text stays as it is.
     */
    private void setFinancialInformation(FinancialInformation financialInformation) {
        if (financialInformation != null) {
            statementDeliveryMode = financialInformation.getStatementDeliveryMethod();
            statementDeliveryFrequency = financialInformation.getStatementDeliveryInterval();
            statementDeliveryDropdown.setText(
                    viewModel.getStatementDelivery(statementDeliveryMode + "-" + statementDeliveryFrequency), false);
            // The selected delivery is whatever text the dropdown now shows; getNewData and the
            // save path split that text on "-".
            viewModel.setSelectedStatementDelivery(statementDeliveryDropdown.getText().toString());
            oldEditSecurityAndEmailData.setStatementDeliveryMode(financialInformation.getStatementDeliveryMethod());
            oldEditSecurityAndEmailData.setStatementDeliveryFrequency(financialInformation.getStatementDeliveryInterval());

        }
    }

    /**
     * The four text streams are combined so each keystroke in any of them re-evaluates the whole
     * form and sets Save's enabled state.
     */
    private void initValidation() {
        // textChanges emits the field's current text on subscription, so combineLatest produces
        // its first result at once without waiting for input.
        InitialValueObservable<CharSequence> observableDrScan = RxTextView.textChanges(securityQuestionAnswerInput);
        InitialValueObservable<CharSequence> observableMedCert = RxTextView.textChanges(emailInput);
        InitialValueObservable<CharSequence> observableBoxDimension = RxTextView.textChanges(editPin);
        InitialValueObservable<CharSequence> observableBoxQuantity = RxTextView.textChanges(editConfirmPin);
        Observable<Boolean> combineBreakAndSeverance = Observable.combineLatest(observableDrScan,
                observableMedCert,
                observableBoxDimension,
                observableBoxQuantity,
                (inputDrScan, inputMedCert, inputBoxDimension, inputBoxQuantity) ->
                        isFormValid(inputDrScan.toString(),
                                inputMedCert.toString(),
                                inputBoxDimension.toString(),
                                inputBoxQuantity.toString()));

        // Each call adds another subscription to disposable; it is called again after a delivery
        // choice and after e-mail verification, since those change state the text streams do not
        // carry.
        disposable.add(combineBreakAndSeverance.subscribe(isBtnEnabled -> btnSave.setEnabled(isBtnEnabled)));
    }

    /**
     * The checks are joined with the non-short-circuit & operator so every validator runs and
     * shows or clears its own error even after an earlier one fails.
     */
    private boolean isFormValid(CharSequence securityQuestionAnswer, CharSequence email,
                                CharSequence editPin, CharSequence confirmPin) {
        // An empty answer fails here even though isValidSecurityAnswer accepts empty text.
        boolean isSecurityAnswerValid = securityQuestionAnswer.length() > 0;

        boolean isFormValid = isSecurityAnswerValid & isValidSecurityAnswer(securityQuestionAnswer) & isPinValid(editPin) & isConfirmPinValid(editPin, confirmPin);
        // With a cell phone on file the e-mail may be left empty, but a non-empty one must be
        // verified; without one, a verified non-empty e-mail is required.
        if (personalInformation != null && (personalInformation.getCellPhone() != null && !personalInformation.getCellPhone().isEmpty())) {
            isFormValid &= email == null || TextUtils.isEmpty(email) || isEmailVerified;
        } else {
            isFormValid &= email != null && !TextUtils.isEmpty(email) && isEmailVerified;
        }
        isFormValid &= isFormValidEmail(email);
        // Uses EditSecurityAndEmailModelPin.equals, so Save is disabled whenever the entered
        // values equal the loaded snapshot.
        isFormValid &= (!oldEditSecurityAndEmailData.equals(getNewData()));

        return isFormValid;
    }

    /**
     * Builds the same kind of record as the snapshot from what is on screen now, so isFormValid
     * can detect any change.
     */
    private EditSecurityAndEmailModelPin getNewData() {
        EditSecurityAndEmailModelPin editSecurityAndEmailModelPin = new EditSecurityAndEmailModelPin();
        String[] strings = new String[0];
        // With no selected delivery the array stays empty, mode and frequency stay "", and a crash
        // log entry is sent.
        if ((viewModel.getSelectedStatementDelivery() != null && !viewModel.getSelectedStatementDelivery().isEmpty())) {
            strings = viewModel.getSelectedStatementDelivery().trim().split("-");
        } else {
            Utils.sendCrashlyticsLog("mobileStmtDeliveryOptionList not contains selectedStatementDelivery");
        }

        String mode = "";
        String frequency = "";
        // Splitting "A-B-C" gives three parts: mode "A", frequency "B-C". "A-B" gives mode "A",
        // frequency "B"; a single "A" gives mode "A" and frequency "".
        if (strings.length > 2) {
            mode = strings[0];
            frequency = strings[1] + "-" + strings[2];
        } else {
            if (strings.length >= 1) {
                mode = strings[0];
            }
            if (strings.length == 2) {
                frequency = strings[1];
            }
        }
        // A question picked from the dropdown wins; otherwise the stored question is used.
        String shortDescription = response.getShortDescription();
        if (shortDescription == null) {
            questionValue = this.shortDescription;
        } else {
            questionValue = shortDescription;
        }

        editSecurityAndEmailModelPin.setOldPin(personalInformation.getPin());
        editSecurityAndEmailModelPin.setNewPin(editPin.getText() != null ? editPin.getText().toString() : "");
        editSecurityAndEmailModelPin.setConfirmPin(editConfirmPin.getText() != null ? editConfirmPin.getText().toString() : "");
        editSecurityAndEmailModelPin.setChallengeQuestion(questionValue);
        editSecurityAndEmailModelPin.setChallengeAnswer(securityQuestionAnswerInput.getText() != null ? securityQuestionAnswerInput.getText().toString() : "");
        editSecurityAndEmailModelPin.setEmailAddress(emailInput.getText() != null ? emailInput.getText().toString() : "");
        editSecurityAndEmailModelPin.setStatementDeliveryMode(mode);
        editSecurityAndEmailModelPin.setStatementDeliveryFrequency(frequency);

        return editSecurityAndEmailModelPin;
    }

    /**
     * Updates the verified and not-verified badges and the e-mail error, may enable or disable
     * Save directly, and returns whether the e-mail part of the form is acceptable.
     */
    private boolean isFormValidEmail(CharSequence emailText) {

        //Used for locating email address patterns in UI.
        Pattern patternEmail = Patterns.EMAIL_ADDRESS;

        // Only the first dash-separated part is used here; the branches below leave mode as that
        // part whenever the split yields at least one part.
        String[] strings = viewModel.getSelectedStatementDelivery().trim().split("-");
        String mode = "";
        if (strings.length > 2) {
            mode = strings[0];
        } else {
            if (strings.length >= 1) {
                mode = strings[0];
            }
        }

        // A well-formed address always returns true through the final match; what changes is the
        // badge: a new, unverified address shows not-verified with the second flag true, while the
        // stored or a verified address shows verified and enables Save.
        if (patternEmail.matcher(emailText).matches()) {
            if (!emailText.toString().equals(personalInformation.getEmailAddress()) && !isEmailVerified) {
                isEmailVerified = false;
                notverifiedLayoutEmail.updateVerificationStatus(false, true);
                verifiedLayoutEmail.setVisibility(View.GONE);
                notverifiedLayoutEmail.setVisibility(View.VISIBLE);
            } else {
                btnSave.setEnabled(true);
                isEmailVerified = true;
                verifiedLayoutEmail.updateVerificationStatus(true, false);
                notverifiedLayoutEmail.setVisibility(View.GONE);
                verifiedLayoutEmail.setVisibility(View.VISIBLE);
            }
            email.setError(null);

        } else {
            // A malformed entry that differs from the stored address disables Save and marks the
            // e-mail unverified, e.g. typing "abc".
            if (!emailText.toString().equals(personalInformation.getEmailAddress())) {
                btnSave.setEnabled(false);
                isEmailVerified = false;
                notverifiedLayoutEmail.updateVerificationStatus(false, false);
                verifiedLayoutEmail.setVisibility(View.GONE);
                notverifiedLayoutEmail.setVisibility(View.VISIBLE);
            }

            // When statements go by e-mail and the text still equals the non-empty stored address,
            // the field passes without an error even though it did not match the pattern.
            if (personalInformation.getEmailAddress() != null && !personalInformation.getEmailAddress().isEmpty()) {
                if (financialInformation1 != null && financialInformation1.getStatementDeliveryMethod() != null) {
                    if (financialInformation1.getStatementDeliveryMethod().contains("EMAIL")) {
                        if (personalInformation.getEmailAddress().equals(emailText.toString())) {
                            email.setError(null);

                            return true;
                        }

                    }
                }
            }

            // This branch needs the stored address to be empty, equal to the empty text, and the
            // selected mode to contain "EMAIL".
            if (personalInformation.getEmailAddress() != null && personalInformation.getEmailAddress().equals(emailText.toString()) && emailText.toString().isEmpty()
                    && mode != null && mode.contains("EMAIL")) {
                Utils.setTextInputError(email, getResources().getString(R.string.email_address_invalid));
            } else if (!emailText.toString().isEmpty()) {
                Utils.setTextInputError(email, getResources().getString(R.string.email_address_invalid));

            } else if (personalInformation != null && personalInformation.getCellPhone() != null && personalInformation.getCellPhone().isEmpty() && emailText.toString().isEmpty()) {
                Utils.setTextInputError(email, getResources().getString(R.string.please_provide_and_verify_at_least_one_contact_method_email_or_mobile_number));
            } else {
                // Empty text in all remaining cases, such as an account with a phone number,
                // clears the error and passes.
                email.setError(null);

                return true;
            }
        }
        return patternEmail.matcher(emailText).matches();
    }

    /**
     * Returns false only for a one-character answer; empty text and any answer of two or more
     * characters pass. The end icon is set as a side effect.
     */
    private boolean isValidSecurityAnswer(CharSequence securityAnswerText) {
        // The field still showing the stored answer under an existing stored question gets no eye
        // toggle; the toggle appears once the text differs and is non-empty.
        if ((securityAnswerText.toString().trim()).equalsIgnoreCase(Utils.checkAccountInfo(accountDetailsModel, AccountInfo.CHALLENGE_ANSWER)) &&
                !Utils.checkAccountInfo(accountDetailsModel, AccountInfo.CHALLENGE_QUESTIONS).isEmpty()) {
            securityQuestionAnswer.setEndIconMode(TextInputLayout.END_ICON_NONE);
        } else {
            if (!TextUtils.isEmpty(securityAnswerText)) {
                securityQuestionAnswer.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
            }
        }
        if (!securityAnswerText.toString().isEmpty() && securityAnswerText.toString().length() < 2) {
            Utils.setTextInputError(securityQuestionAnswer, getString(R.string.security_answer_error));
            return false;
        }
        securityQuestionAnswer.setError(null);
        return true;

    }

    /**
     * An empty PIN passes because the PIN is optional; a non-empty one must match the pattern,
     * e.g. "1357" passes while "1112" (triple digit) and "2345" (run of four) fail.
     */
    private boolean isPinValid(CharSequence pin) {
        if (!TextUtils.isEmpty(pin)) {
            // Four digits, no digit repeated three times in a row and no ascending or descending run of four
            if (Pattern.matches("^(?!.*([0-9])(?:-?\\1){2,})(?!.*(0123|1234|2345|3456|4567|5678|6789|3210|4321|5432|6543|7654|8765|9876))(\\d{4})$", pin.toString())) {
                inputLayoutPin.setError(null);
                return true;
            }
            Utils.setTextInputError(inputLayoutPin, getString(R.string.pin_error_profile));
            return false;
        }
        inputLayoutPin.setError(null);
        return true;
    }

    /**
     * The confirmation is checked only once a PIN was typed; with an empty PIN any confirmation
     * text passes.
     */
    private boolean isConfirmPinValid(CharSequence pin, CharSequence confirmPin) {
        if (!TextUtils.isEmpty(pin)) {
            if (pin.toString().equals(confirmPin.toString())) {
                inputLayoutConfirmPin.setError(null);
                return true;
            }
            Utils.setTextInputError(inputLayoutConfirmPin, getString(R.string.confirm_pin_error));
            return false;
        }
        inputLayoutConfirmPin.setError(null);
        return true;
    }

    /**
     * Fills the delivery dropdown from the view model's keys and keeps any text already set by
     * setFinancialInformation; only an empty field gets the first item.
     */
    private void dropDownStatementModeAndFrequency() {
        statementDelivery.setEndIconOnClickListener(null);
        List<String> items = new ArrayList<>(viewModel.getStatementDeliveryKey());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(statementDelivery.getContext(), R.layout.item_default_spinner, items);
        statementDeliveryDropdown.setAdapter(adapter);
        if (!items.isEmpty()) {
            CharSequence itemText = statementDeliveryDropdown.getText();
            statementDeliveryDropdown.setText(itemText.length() == 0 ? adapter.getItem(0) : itemText, false);
        } else {
            statementDeliveryDropdown.setText("", false);
            statementDeliveryDropdown.setEnabled(false);
            Utils.sendCrashlyticsLog("Statement delivery list was empty");
        }

        statementDeliveryDropdown.setOnItemClickListener((parent, view, position, id) ->
                onStatementDeliveryItemSelected(items, parent, view, position, id));
    }

    /**
     * The bounds check ignores positions outside the list; a valid pick updates the selection and
     * restarts validation, since the text streams do not see dropdown selections.
     */
    private void onStatementDeliveryItemSelected(List<String> items, AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0 && position < items.size()) {
            viewModel.setSelectedStatementDelivery(items.get(position));
            initValidation();
        }
    }

    /**
     * Runs the same setup as the cached branch of checkDropDownStatementModeAndQuestions, but only
     * when the update flag is true.
     */
    private void onDynamicCacheUpdated(FinancialInformation financialInformation,
                                       SystemStatusViewModel systemStatusViewModel,
                                       Boolean aBoolean) {
        if (aBoolean) {
            DynamicCache dynamicRes = CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes();
            viewModel.setStatementDeliveryList(ResponseUtils.getKeyValue(dynamicRes.getMobileStmtDeliveryOptionList()));
            setFinancialInformation(financialInformation);
            dropDownStatementModeAndFrequency();
            // Resets the flag so that a later delivery of the last LiveData value to this
            // observer, such as after re-observing, does nothing.
            systemStatusViewModel.onUpdateDynamicCache.postValue(false);
            updateQuestions(dynamicRes);
        }
    }

    static void onDynamicCacheError(ErrorState errorState) {
        // Errors while loading the dynamic cache are ignored
    }

    /**
     * Loads the question map into securityViewModel, fills the dropdown, preselects the stored
     * question and then restores the stored answer, which the question watcher clears.
     */
    private void updateQuestions(DynamicCache dynamicRes) {
        Map<String, String> mp = ResponseUtils.getKeyValue(dynamicRes.getChallengeQuestionsList());
        securityViewModel.setQuestionsMap(mp);
        questions = securityViewModel.getSecurityQuestions();
        setQuestionToAdapter(questions);
        String question = securityViewModel.getQuestion(shortDescription);
        securityQuestionDropdown.setText(question, false);
        securityQuestionAnswerInput.setText(Utils.checkAccountInfo(accountDetailsModel, AccountInfo.CHALLENGE_ANSWER));
    }

    /**
     * A null list becomes empty so the adapter always gets a list.
     */
    private void setQuestionToAdapter(List<String> questions) {
        if (questions == null) {
            questions = new ArrayList<>();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(securityQuestion.getContext(),
                R.layout.security_spinner_row_item,
                android.R.id.text1,
                questions);

        securityQuestionDropdown.setAdapter(adapter);

        securityQuestionDropdown.setOnItemClickListener((parent, view, position, id) ->
                onSecurityQuestionSelected(parent, view, position, id)
        );
    }

    /**
     * Records the success state for analytics and shows a dialog that can only be closed with OK,
     * which leaves the screen.
     */
    private void startSuccessScreen() {
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_security_pin) + getString(R.string.success_screen),
                getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen),
                getString(R.string.account_settings),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null,
                null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(EditSecuritySettingsAndEmail_New.this);
        View successDialogView = getLayoutInflater().inflate(R.layout.dialog_success, null);
        MaterialButton btnOk = successDialogView.findViewById(R.id.btnOk);
        TextView tvTitle = successDialogView.findViewById(R.id.tvTitle);
        TextView tvDesc = successDialogView.findViewById(R.id.tvDesc);
        tvDesc.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.settings_updated));
        tvDesc.setText(getString(R.string.your_account_settings_were_saved_successfully));
        dialogBuilder.setView(successDialogView);
        dialogBuilder.setCancelable(false);
        AlertDialog dialog = dialogBuilder.create();
        btnOk.setOnClickListener(v -> onSuccessDialogOkClicked(dialog, v));
        dialog.show();
    }

    /**
     * Goes back first and then dismisses the dialog.
     */
    private void onSuccessDialogOkClicked(AlertDialog dialog, View v) {
        onBackPressed();
        dialog.dismiss();
    }

    /**
     * Blocks every input, the switch and Save, and removes the eye icons so hidden values cannot
     * be revealed while fields are disabled.
     */
    private void disableFields() {
        switchSecurity.setEnabled(false);
        securityQuestion.setEnabled(false);
        securityQuestionAnswer.setEnabled(false);
        emailInput.setEnabled(false);
        statementDelivery.setEnabled(false);
        inputLayoutPin.setEnabled(false);
        inputLayoutConfirmPin.setEnabled(false);
        btnSave.setEnabled(false);

        securityQuestionAnswer.setEndIconMode(TextInputLayout.END_ICON_NONE);
        inputLayoutPin.setEndIconMode(TextInputLayout.END_ICON_NONE);
        inputLayoutConfirmPin.setEndIconMode(TextInputLayout.END_ICON_NONE);
    }




    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The picked question is stored in response, which makes getNewData and saveData use it
     * instead of the stored question.
     */
    private void onSecurityQuestionSelected(AdapterView<?> parent, View view, int position, long id) {
        securityViewModel.setSelectedQuestion(questions.get(position));
        response.setShortDescription(securityViewModel.getSelectedQuestion());
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4321 is the request code handleOtpValidated uses for VerificationCodeActivity; only a
        // RESULT_OK from it marks the e-mail verified.
        if (requestCode == 4321 && resultCode == RESULT_OK) {
            isEmailVerified = true;
            verifiedLayoutEmail.updateVerificationStatus(true, false);
            notverifiedLayoutEmail.setVisibility(View.GONE);
            verifiedLayoutEmail.setVisibility(View.VISIBLE);
            // Verification changes isEmailVerified, which the text streams do not carry, so
            // validation is subscribed again to refresh Save.
            initValidation();
            Utils.handleProgressBar(View.GONE, dialog);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-out animation after the default back handling finishes the screen.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    private void setContentDescription() {
        securityQuestionAnswer.setEndIconContentDescription(getString(R.string.acc_show_security_answer_eye_icon_desc));
        inputLayoutPin.setEndIconContentDescription(getString(R.string.acc_show_new_digit_eye_icon_desc));
        inputLayoutConfirmPin.setEndIconContentDescription(getString(R.string.acc_show_confirm_new_digit_eye_icon_desc));
    }

    /**
     * Clears the inline error banner; called before the verification screen opens.
     */
    private void hideError() {
        llError.setVisibility(View.GONE);
        tvError.setText("");
    }


    private void listener() {

        btnSave.setOnClickListener(v -> onSaveButtonClicked(v));
    }

    /**
     * Splits the selected delivery into mode and frequency the same way as getNewData, then either
     * asks for confirmation or validates and saves.
     */
    private void onSaveButtonClicked(View v) {

        String [] strings = viewModel.getSelectedStatementDelivery().trim().split("-");
        String mode = "";
        String frequency = "";
        if (strings.length > 2) {
            mode = strings[0];
            frequency = strings[1] + "-" + strings[2];
        } else {
            if (strings.length >= 1) {
                mode = strings[0];
            }
            if (strings.length == 2) {
                frequency = strings[1];
            }
        }
        // Warn before removing the e-mail of an account with e-mailed statements
        if ((personalInformation.getEmailAddress() != null && !personalInformation.getEmailAddress().isEmpty()) && TextUtils.isEmpty(emailInput.getText())) {
            // The warning appears only when the stored delivery method contains "EMAIL"; otherwise
            // the normal validation path below runs.
            if (financialInformation1 != null && financialInformation1.getStatementDeliveryMethod() != null) {
            if (financialInformation1.getStatementDeliveryMethod().contains("EMAIL")) {
                String finalMode = mode;
                String finalFrequency = frequency;
                Utils.showNativeDialog(EditSecuritySettingsAndEmail_New.this, getResources().getString(R.string.tollsNY), getResources().getString(R.string.your_account_is_set_to_receive_monthly_email_statements_by_removing_the_email_your_statement_delivery_will_change_to_bi_monthly_paper_statements_are_you_sure_you_want_to_proceed),
                        getString(R.string.continue_btn), getString(R.string.cancel), (dialog1, which) -> onSaveConfirmDialogClicked(finalMode, finalFrequency, dialog1, which));
                // The confirmation dialog takes over; choosing continue saves through
                // onSaveConfirmDialogClicked without running isFormValid.
                return;
            }
            }
        }
        // An invalid form is not sent; validation is subscribed again so the field errors and Save
        // state are refreshed.
        if (isFormValid()) {
            saveData(mode, frequency);
        } else {
            initValidation();
        }
    }

    /**
     * Reads the four fields, turning null text into "", and runs the full check.
     */
    private boolean isFormValid() {
        return isFormValid(securityQuestionAnswerInput.getText() != null ? securityQuestionAnswerInput.getText().toString() : "",
                emailInput.getText() != null ? emailInput.getText().toString() : "",
                editPin.getText() != null ? editPin.getText().toString() : "",
                editConfirmPin.getText() != null ? editConfirmPin.getText().toString() : "");
    }

    /**
     * Only the positive button saves; the negative button just closes the dialog and leaves the
     * form as it was.
     */
    private void onSaveConfirmDialogClicked(String mode, String frequency, DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            dialog.dismiss();
            saveData(mode, frequency);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
        }
    }

    /**
     * Works out the question and answer to send, then passes the trimmed e-mail and the raw PIN
     * fields to sendEditRequest.
     */
    private void saveData(String mode, String frequency) {

        // As in getNewData, a question picked from the dropdown takes precedence over the stored
        // one.
        String shortDescription = response.getShortDescription();
        answerValue = securityQuestionAnswerInput.getText() != null ? securityQuestionAnswerInput.getText().toString() : "";
        if (shortDescription == null) {
            questionValue = this.shortDescription;
        } else {
            questionValue =shortDescription;
        }
        // A case-insensitive match with the stored answer under the stored question, for example
        // stored "Blue" and typed "blue", blanks both values. sendEditRequest then sends no
        // question or answer at all.
        if (answerValue.equalsIgnoreCase(initialAnswer) && Objects.equals(questionValue, this.shortDescription)) {
            answerValue = "";
            questionValue = "";
        }
        //  ===========================API For Update Account Details ======================
        sendEditRequest(questionValue, answerValue,
                emailInput.getText() != null ? emailInput.getText().toString().trim() : "",
                mode,
                frequency,
                editPin.getText() != null ? editPin.getText().toString() : "",
                editConfirmPin.getText() != null ? editConfirmPin.getText().toString() : ""
        );
    }

    @SuppressWarnings("RedundantIfStatement")
    private void sendEditRequest(String question, String answer, String emailAddressValue, String mode, String frequency,
                                 String pinValue, String confirmPinValue) {
        // Question and answer are sent only as a pair: if either is null or empty, both go out as
        // null.
        editSecurityAndEmailModel.setChallengeQuestion(question == null || question.isEmpty() || answer == null || answer.isEmpty() ? null : question);
        editSecurityAndEmailModel.setChallengeAnswer(question == null || question.isEmpty() || answer == null || answer.isEmpty() ? null : answer);
        editSecurityAndEmailModel.setEmailAddress(emailAddressValue);
        editSecurityAndEmailModel.setStatementDeliveryMode(mode);
        editSecurityAndEmailModel.setStatementDeliveryFrequency(frequency);
        // Push notifications are true only when the status call value is non-empty and equals "Y",
        // ignoring case; otherwise false.
        editSecurityAndEmailModel.setPushNotifications(Utils.isNotNullOrEmpty(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.PUSH_NOTIFICATIONS)) ? Utils.checkStatusCallInfo(statusCallResponse, StatusCall.PUSH_NOTIFICATIONS).equalsIgnoreCase("Y") : false);

        // A typed PIN selects the PIN request, which also carries oldPin and the confirmation; an
        // empty PIN sends the shared model without PIN data.
        if (!pinValue.isEmpty()) {
            EditSecurityAndEmailModelPin editSecurityAndEmailModelPin = new EditSecurityAndEmailModelPin();
            editSecurityAndEmailModelPin.setOldPin(oldPin);
            editSecurityAndEmailModelPin.setNewPin(pinValue);
            editSecurityAndEmailModelPin.setConfirmPin(confirmPinValue);
            editSecurityAndEmailModelPin.setChallengeQuestion(question == null || question.isEmpty() || answer == null || answer.isEmpty() ? null : question);
            editSecurityAndEmailModelPin.setChallengeAnswer(question == null || question.isEmpty() || answer == null || answer.isEmpty() ? null : answer);
            editSecurityAndEmailModelPin.setEmailAddress(emailAddressValue);
            editSecurityAndEmailModelPin.setStatementDeliveryMode(mode);
            editSecurityAndEmailModelPin.setStatementDeliveryFrequency(frequency);
            editSecurityAndEmailModelPin.setPushNotifications(Utils.isNotNullOrEmpty(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.PUSH_NOTIFICATIONS)) ? Utils.checkStatusCallInfo(statusCallResponse, StatusCall.PUSH_NOTIFICATIONS).equalsIgnoreCase("Y") : false);
            authenticationViewModel.putEditSecurityAndEmailRequestPin(editSecurityAndEmailModelPin);
        } else {
            authenticationViewModel.putEditSecurityAndEmailRequest(editSecurityAndEmailModel);
        }

    }

    /**
     * Syncs the switch first; enrollment is offered only when both strong and weak checks report
     * nothing enrolled. Devices with both face and fingerprint hardware open general settings,
     * others the biometric enrollment screen limited to strong authenticators.
     */
    private void promptForBiometricEnrollment() {
        updateBiometricSwitch();
        boolean hasFingerprint = getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
        boolean hasFace = getPackageManager().hasSystemFeature(PackageManager.FEATURE_FACE);
        if (biometricManager.canAuthenticate(BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED &&
                biometricManager.canAuthenticate(BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
            if (hasFace && hasFingerprint) {
                Intent enrollIntent = new Intent(Settings.ACTION_SETTINGS);
                biometricEnrollLauncher.launch(enrollIntent);
            } else {
                Intent enrollIntent = new Intent(Settings.ACTION_BIOMETRIC_ENROLL);
                enrollIntent.putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED, BIOMETRIC_STRONG);
                biometricEnrollLauncher.launch(enrollIntent);
            }
        }
    }

    /**
     * Weak biometric authentication being available decides both the saved flag, "+" or "-", and
     * the switch position.
     */
    private void updateBiometricSwitch() {
        if (biometricManager.canAuthenticate(BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS) {
            Utils.enablingdisablingBiometric("+", true);
            switchSecurity.setChecked(true);
        } else {
            Utils.enablingdisablingBiometric("-", false);
            switchSecurity.setChecked(false);

        }
    }

    /**
     * Static entry point that forwards the enrollment result to the activity instance.
     */
    static void onBiometricEnrollResult(EditSecuritySettingsAndEmail_New a, ActivityResult result1) {
        a.handleBiometricEnrollResult(result1);
    }

    /**
     * Re-checks after returning from settings because the user may have left without enrolling; in
     * that case the switch and flag are turned off.
     */
    private void handleBiometricEnrollResult(ActivityResult result1) {
                    if (biometricManager.canAuthenticate(BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS) {
                        updateBiometricSwitch();
                    } else {
                        switchSecurity.setChecked(false);
                        Utils.enablingdisablingBiometric("-", false);
                    }
                }

    static void onBiometricSwitchClicked(EditSecuritySettingsAndEmail_New a, View v) {
        a.handleBiometricSwitchClicked(v);
    }

    /**
     * Turning the switch on only tries to enable or enroll; turning it off clears the flag at
     * once.
     */
    private void handleBiometricSwitchClicked(View v) {
            if (switchSecurity.isChecked()) {
                promptForBiometricEnrollment();
            } else {
                Utils.enablingdisablingBiometric("-", false);
            }
        }

    static void onVerifyEmailClick(EditSecuritySettingsAndEmail_New a, View v) {
        a.handleVerifyEmailClick(v);
    }

    /**
     * Asks for an e-mail OTP for the trimmed address in the field; the response arrives in
     * handleOtpValidated.
     */
    private void handleVerifyEmailClick(View v) {
            model = new OtpModel();
            model.setOptionType(ResetPasswordTypes.email.name());
            model.setOptionValue(emailInput.getText() != null ? emailInput.getText().toString().trim() : "");
            authenticationViewModel.OtpValidationAfterLogin(model);
        }

    static void onEditProfileResult(EditSecuritySettingsAndEmail_New a, EditProfileResponseModel editProfileResponse) {
        a.handleEditProfileResult(editProfileResponse);
    }

    /**
     * Only a message equal to "SUCCESS", ignoring case, hides the progress dialog and shows the
     * success dialog; other responses leave the screen as it is.
     */
    private void handleEditProfileResult(EditProfileResponseModel editProfileResponse) {
            if (editProfileResponse != null) {
                if (editProfileResponse.getMessage() != null && editProfileResponse.getMessage().equalsIgnoreCase("SUCCESS")) {
                    Utils.handleProgressBar(View.GONE, dialog);
                    startSuccessScreen();
                }
            }
        }

    static void onEditErrorState(EditSecuritySettingsAndEmail_New a, ErrorState errorState) {
        a.handleEditErrorState(errorState);
    }

    /**
     * Shows the server's message in the inline banner and records it with the analytics state.
     */
    private void handleEditErrorState(ErrorState errorState) {
            Utils.handleProgressBar(View.GONE, dialog);
            llError.setVisibility(View.VISIBLE);
            tvError.setText(errorState.getErrorMessage());
            AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_security_pin),
                    getString(R.string.home_myaccount_screen),
                    AdobeCalls.getLanguage(),
                    getString(R.string.home_myaccount_screen),
                    getString(R.string.home_myaccount_screen),
                    AdobeCallsUtils.getUserType(),
                    AdobeCallsUtils.getFinancialStatus(),
                    AdobeCallsUtils.getPaymentType(),
                    AdobeCallsUtils.getAccStatus(),
                    "true",
                    AdobeCallsUtils.getLoginMethodType(),
                    "false",
                    null,
                    errorState.getErrorMessage());
        }

    static void onSaveButtonStateChanged(EditSecuritySettingsAndEmail_New a, Integer accountSettingsProgressBarState) {
        a.handleSaveButtonStateChanged(accountSettingsProgressBarState);
    }

    /**
     * Save takes the given visibility and the progress dialog the opposite, e.g. GONE hides Save
     * and shows the dialog; the keyboard is hidden either way.
     */
    private void handleSaveButtonStateChanged(Integer accountSettingsProgressBarState) {
            btnSave.setVisibility(accountSettingsProgressBarState);
            HideKeyboard.hideKeyboard(EditSecuritySettingsAndEmail_New.this);
            Utils.handleProgressBar(accountSettingsProgressBarState == View.VISIBLE ? View.GONE : View.VISIBLE, dialog);
        }

    static void onSaveVisibilityChangedAlt(EditSecuritySettingsAndEmail_New a, Integer progressBarState) {
        a.handleSaveVisibilityChanged(progressBarState);
    }

    private void handleSaveVisibilityChanged(Integer progressBarState) {
            btnSave.setVisibility(progressBarState);
            HideKeyboard.hideKeyboard(EditSecuritySettingsAndEmail_New.this);
            Utils.handleProgressBar(progressBarState == View.VISIBLE ? View.GONE : View.VISIBLE, dialog);
        }

    static void onOtpValidated(EditSecuritySettingsAndEmail_New a, SignupOtpValidationResponse signupOtpValidationResponse) {
        a.handleOtpValidated(signupOtpValidationResponse);
    }

    /**
     * A null response does nothing. Otherwise the verification screen gets the OTP model, the
     * reference number and the trimmed address, and reports back through onActivityResult with
     * code 4321.
     */
    private void handleOtpValidated(SignupOtpValidationResponse signupOtpValidationResponse) {
            hideError();
            if (signupOtpValidationResponse != null) {
                Intent intent = new Intent(EditSecuritySettingsAndEmail_New.this, VerificationCodeActivity.class);
                intent.putExtra("REQUEST_MODEL", model);
                intent.putExtra("isPhoneKey", false);
                intent.putExtra("REFERENCE_NUMBER", signupOtpValidationResponse.getReferenceNumber());
                intent.putExtra("OPTION_VALUE", emailInput.getText() != null ? emailInput.getText().toString().trim() : "");
                startActivityForResult(intent, 4321);
            }
        }

    static void onSecurityAnswerFocusChanged(EditSecuritySettingsAndEmail_New a, AccountDetailsModel accountDetailsModel, View v, boolean hasFocus) {
        a.handleSecurityAnswerFocusChanged(accountDetailsModel, v, hasFocus);
    }

    /**
     * On focus, a field still holding the stored answer under a stored question is cleared for a
     * new entry; on losing focus, an empty field gets the stored answer back, which saveData then
     * treats as unchanged.
     */
    private void handleSecurityAnswerFocusChanged(AccountDetailsModel accountDetailsModel, View v, boolean hasFocus) {
                String validAnswer = "";
                if (accountInformation != null) {
                    validAnswer = Utils.checkAccountInfo(accountDetailsModel, AccountInfo.CHALLENGE_ANSWER) != null ? Utils.checkAccountInfo(accountDetailsModel, AccountInfo.CHALLENGE_ANSWER)
                            : "";
                }
                if (hasFocus) {
                    if (Objects.requireNonNull(securityQuestionAnswerInput.getText()).toString().equalsIgnoreCase(validAnswer) &&
                            !Utils.checkAccountInfo(accountDetailsModel, AccountInfo.CHALLENGE_QUESTIONS).isEmpty()) {
                        securityQuestionAnswerInput.setText("");
                    }
                }
                if (!hasFocus) {
                    if (securityQuestionAnswerInput.getText().toString().equalsIgnoreCase("")) {
                        securityQuestionAnswerInput.setText(Utils.checkAccountInfo(accountDetailsModel, AccountInfo.CHALLENGE_ANSWER));
                    }
                }
            }

    // Static entry points named by the merged-lambda classes (EditSecuritySettingsObserver,
    // EditSecuritySettingsClickListener, EditSecuritySettingsCombiner, DialogValueClickListener,
    // DropDownItemClickListener, ViewClickListener, LiveDataChangeRouter, AdapterItemClickRouter).
    static void onAccountDetailsLoaded(EditSecuritySettingsAndEmail_New a, AccountDetailsModel m) { a.loadUserAccountData(m); }
    /**
     * Each of these static methods forwards its arguments unchanged to the instance method of the
     * same purpose on the given activity.
     */
    static void onSaveButtonClicked(EditSecuritySettingsAndEmail_New a, View v) { a.onSaveButtonClicked(v); }
    static Boolean isFormValidWithFields(EditSecuritySettingsAndEmail_New a, CharSequence answer, CharSequence email, CharSequence pin, CharSequence confirmPin) {
        return a.isFormValid(answer, email, pin, confirmPin);
    }
    static void onSaveConfirmed(EditSecuritySettingsAndEmail_New a, String mode, String frequency, DialogInterface dialog, int which) {
        a.onSaveConfirmDialogClicked(mode, frequency, dialog, which);
    }
    static void onStatementDeliveryItemSelected(EditSecuritySettingsAndEmail_New a, List<String> items, AdapterView<?> parent, View view, int position, long id) {
        a.onStatementDeliveryItemSelected(items, parent, view, position, id);
    }
    static void onSuccessDialogOkClicked(EditSecuritySettingsAndEmail_New a, AlertDialog dialog, View v) { a.onSuccessDialogOkClicked(dialog, v); }
    static void onDynamicCacheUpdated(EditSecuritySettingsAndEmail_New a, FinancialInformation financialInformation, SystemStatusViewModel systemStatusViewModel, Boolean aBoolean) {
        a.onDynamicCacheUpdated(financialInformation, systemStatusViewModel, aBoolean);
    }
    static void onSecurityQuestionSelected(EditSecuritySettingsAndEmail_New a, AdapterView<?> parent, View view, int position, long id) {
        a.onSecurityQuestionSelected(parent, view, position, id);
    }
}
