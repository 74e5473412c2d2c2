/*
 * Collects the account holder's email, cell phone, other phone and statement delivery choice
 * during signup, and drives email or phone OTP checks before moving on. Text watchers format
 * ten-digit phone input as "(123) 456-7890" and enable the SMS opt-in switch only for a valid cell
 * phone. An RxJava combineLatest over the four inputs enables Continue. Delivery options come from
 * the cached dynamic response, or are fetched through SystemStatusViewModel first. On Continue,
 * setModelAndCallApi writes into the shared accountHolderModel and asks for a phone OTP before an
 * email OTP; results come back through the view model's LiveData and the activity result launcher
 * into handleOtpResult.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DrawableMarginSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.MobileOptInCallback;
import com.rentatro.ezpass.common.CacheSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.MobileOptInPromptDialog;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.EmailVerificationSignUpRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.MobileOtpRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCacheResponse;
import com.rentatro.ezpass.signupflow.viewmodels.SignupVerificationViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.ResponseUtils;
import com.rentatro.ezpass.view_model.SystemStatusViewModel;
import com.rentatro.ezpass.view_more_ezpass_info.view.MobileAlertsTermsFragment;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * This class responsible for accepting user contact information such as email, cell phone, other phone number
 * It also displays various options that can be selected by the user.
 */

public class ContactInformationActivity extends SignupBaseSessionActivity implements MobileOptInCallback {
    private ProgressBar progressBar;
    private MaterialButton btnContinue;
    private TextView textConditions;
    private SignupVerificationViewModel signupVerificationViewModel;
    private ActivityResultLauncher<Intent> otpVerificationLauncher;
    /**
     * Holds the combined form-validation subscriptions. Each initValidation call adds one, and all
     * are disposed together in onDestroy.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    private TextView toolbarTitle;
    private FrameLayout legalContainer;
    /**
     * Matches exactly ten digits in groups of 3-3-4, so the text must already have parentheses,
     * dashes and spaces stripped. With PHONE_REPLACE_PATTERN, "1234567890" becomes "(123)
     * 456-7890".
     */
    final String PHONE_PATTERN = "^(\\d{3})(\\d{3})(\\d{4})$";
    final String PHONE_REPLACE_PATTERN = "($1) $2-$3";
    private TextInputEditText editEmail, editOtherPhoneNumber, editPhoneNumber;
    private MaterialAutoCompleteTextView tvStatementMode;
    private TextInputLayout inputLayoutStatementMode, inputLayoutEmail;
    private SwitchMaterial smOpt;
    private TextInputLayout inputLayoutOtherPhoneNumber, inputLayoutPhone;
    /**
     * Read from the "isCameForEdit" extra. When true, a completed step resubmits the signup
     * through doAccountSignup instead of opening UsernamePassActivity, and the button shows the
     * update label.
     */
    private boolean isForEdit = false;
    /**
     * Read from the "CONVERT_TO_EZPASS" extra. When true, onCreate prefills email and phones from
     * the shared signup model.
     */
    private boolean isConvertToEZPass = false;

    /**
     * Extra key sent to SignupOtpVerificationActivity; openOtpVerification sets it true for email
     * checks and false for phone checks.
     */
    public static final String CALL_V1_EMAIL_VERIFICATION = "call_v1_email_verification";
    /**
     * Stops a second opt-in dialog from opening while one is visible. It is set after show() and
     * cleared only by dismissListener.
     */
    private boolean dialogIsBeingShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_contact_information);

        // Both flags default to false when the activity is started without extras.
        if (getIntent().getExtras() != null) {
            isForEdit = getIntent().getExtras().getBoolean("isCameForEdit");
            isConvertToEZPass  = getIntent().getExtras().getBoolean("CONVERT_TO_EZPASS");
        }
        Toolbar toolbar = findViewById(R.id.toolbarProfile);
        setSupportActionBar(toolbar);

        View stepViewGroup = findViewById(R.id.includeStepView);
        View imgStep = stepViewGroup.findViewById(R.id.imgStep0);

        // Marks the first step of the step indicator with the step-end drawable.
        imgStep.setForeground(AppCompatResources.getDrawable(ContactInformationActivity.this, R.drawable.ic_ellipseend_2));

        toolbarTitle = findViewById(R.id.toolbarTitle);
        textConditions = findViewById(R.id.textConditions);
        smOpt = findViewById(R.id.smOpt);
        btnContinue = findViewById(R.id.btnContinue);
        MaterialButton btnCancel = findViewById(R.id.btnCancel);
        progressBar = findViewById(R.id.progressBar);
        inputLayoutEmail = findViewById(R.id.inputLayoutEmail);
        inputLayoutOtherPhoneNumber = findViewById(R.id.inputLayoutOtherPhoneNumber);
        inputLayoutPhone = findViewById(R.id.inputLayoutPhoneNumber);
        inputLayoutStatementMode = findViewById(R.id.inputLayoutStatementMode);
        legalContainer = findViewById(R.id.flContainerLegal);
        tvStatementMode = findViewById(R.id.tvStatementDeliveryMode);
        // Resets this flag on the shared signup singleton each time the screen is created.
        SignUpBaseRequestModel.getInstance().setAfterVehicleScreen(false);
        editEmail = findViewById(R.id.editEmail);
        editOtherPhoneNumber = findViewById(R.id.editOtherPhoneNumber);
        editPhoneNumber = findViewById(R.id.editPhoneNumber);
        setupToolbar(getResources().getString(R.string.contact_info));
        setUIForLink();
        handlingBackEvent();
        // Prefills only non-empty values, so fields with no stored value keep their hints. Setting
        // text here already fires the phone watchers added below? No: the watchers are attached
        // after this block, so prefilled text is not formatted until it is edited or reset.
        if (isConvertToEZPass) {
            String email = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getEmail();
            String phoneNumber = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getCellPhone();
            String otherPhone = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getDayTimePhone();
            if (phoneNumber != null && !phoneNumber.isEmpty()) {
                editPhoneNumber.setText(phoneNumber);
            }
            if (email != null && !email.isEmpty()) {
                editEmail.setText(email);
            }
            if (otherPhone != null && !otherPhone.isEmpty()) {
                editOtherPhoneNumber.setText(otherPhone);
            }
        }
        editPhoneNumber.addTextChangedListener(new TextWatcher() {
            // Guards against re-entry, because editable.replace inside isValidPhone fires
            // afterTextChanged again on the same watcher.
            private boolean isFormatting = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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
                // Strips formatting so "(123) 456-7890" is checked as "1234567890".
                String input = editable.toString().replaceAll("[()\\- ]", "");
                // Tests the raw editable rather than the stripped input, so text made only of
                // separators, such as "()", still goes through isValidPhone and is treated as
                // empty there.
                if (editable.length() > 0) {
                    isValidPhone(input, editable);
                } else {
                    inputLayoutPhone.setError(null);
                    // With no cell phone there is nothing to send SMS to, so the opt-in is turned
                    // off and locked.
                    smOpt.setEnabled(false);
                    smOpt.setChecked(false);
                }
                isFormatting = false;
            }
        });

        editOtherPhoneNumber.addTextChangedListener(new TextWatcher() {
            // Separate guard from the cell phone watcher, since each watcher re-enters only
            // through its own field.
            private boolean isFormatting = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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
                String input = editable.toString().replaceAll("[()\\- ]", "");
                // Apply pattern only if input matches the pattern after cleaning
                if (input.matches(PHONE_PATTERN)) {
                    // Same replacement as PHONE_REPLACE_PATTERN. Formatting happens here, so
                    // isValidPhoneOptional only sets or clears the error.
                    String formattedInput = input.replaceAll(PHONE_PATTERN, "($1) $2-$3");
                    editable.replace(0, editable.length(), formattedInput);
                }
                // Validation uses the stripped input, while the emptiness test uses the possibly
                // reformatted editable.
                if (editable.length() > 0) {
                    isValidPhoneOptional(input);
                } else {
                    inputLayoutOtherPhoneNumber.setError(null);
                }
                isFormatting = false;
            }
        });

        btnContinue.setOnClickListener(v -> onContinueClick(v));

        btnCancel.setOnClickListener(this::navigateToLoginMenu);
        // Registered in onCreate because the Activity Result API rejects registration once the
        // activity has reached STARTED. The callback routes every OTP screen result to
        // handleOtpResult.
        otpVerificationLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::handleOtpResult
        );
        setContentDescription();
        // Runs before initValidation so the view model exists when isFormValidEmail reads the
        // selected statement delivery.
        observableCall();
        // RxBinding's textChanges emits each field's current text on subscribe, so Continue's
        // enabled state is computed at once, not only after the first edit.
        initValidation();

    }

    @Override
    public void onDestroy() {
        // Disposing stops the combined subscription from calling setEnabled on a button whose
        // activity is gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        HideKeyboard.hideKeyboard(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        startAdobe(getResources().getString(R.string.pagename_signup_contactinformation), getResources().getString(R.string.direction_signup_contactinformation));
        // Builds one helper text, a bold green verified label with a check icon, that is shared by
        // both the phone and email layouts below.
        SpannableStringBuilder helperText = new SpannableStringBuilder();
        String label = getString(R.string.verifiedLabel);
        helperText.append(label);
        helperText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helperText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.verified_green)), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Drawable checkDrawable = ContextCompat.getDrawable(this, R.drawable.baseline_verified_check_24);
        int margin = 4;
        helperText.setSpan(new DrawableMarginSpan(checkDrawable, margin), 0, helperText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Converts 7dp to pixels with rounding. At density 2.0, 7 * 2.0 + 0.5 = 14.5, which
        // truncates to 14px, and is applied as a negative bottom margin.
        int marginBottomPx = (int) (7 * getResources().getDisplayMetrics().density + 0.5f); // Convert DP to PX
        // Runs on every resume, so after returning from a successful OTP the verified field is
        // locked. It becomes non-focusable, loses its box stroke and background, and has error
        // display turned off.
        if (accountHolderModel.isPhoneVerified()) {
            editPhoneNumber.setText(accountHolderModel.getCellPhone());
            inputLayoutPhone.setHelperText(helperText);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) editPhoneNumber.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, -marginBottomPx);
            editPhoneNumber.setBackgroundResource(android.R.color.transparent);
            editPhoneNumber.setFocusable(false);
            editPhoneNumber.setFocusableInTouchMode(false);
            inputLayoutPhone.setBoxStrokeWidth(0);
            inputLayoutPhone.setErrorEnabled(false);
        }

        // Same locking as the phone block, applied to the email field once the email is marked
        // verified.
        if (accountHolderModel.isEmailVerified()) {
            editEmail.setText(accountHolderModel.getEmail());
            inputLayoutEmail.setHelperText(helperText);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) editEmail.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, -marginBottomPx);
            editEmail.setBackgroundResource(android.R.color.transparent);
            editEmail.setFocusable(false);
            editEmail.setFocusableInTouchMode(false);
            inputLayoutEmail.setBoxStrokeWidth(0);
            inputLayoutEmail.setErrorEnabled(false);

        }
    }

    /**
     * setting toolbarTitle and back button
     *
     * @param title - String
     */
    @Override

    public void setupToolbar(String title) {
        // Replaces the action bar set in onCreate with the signup toolbar. The action bar's own
        // title is blanked because toolbarTitle shows the text.
        MaterialToolbar topAppBar = findViewById(R.id.signupToolbar);
        setSupportActionBar(topAppBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("");
            topAppBar.setNavigationContentDescription(getString(R.string.acc_back));
        }
        toolbarTitle.setText(title);
        topAppBar.setNavigationOnClickListener(this::onSetupToolbarClick);

    }

    /**
     * Observes different states returned by ViewModel
     */
    private void observableCall() {
        signupVerificationViewModel = new ViewModelProvider(ContactInformationActivity.this).get(SignupVerificationViewModel.class);
        // The two progress LiveDatas feed handleContinueBtnStates with opposite flags, which
        // changes how the emitted visibility is split between the button and the progress bar.
        signupVerificationViewModel.progressBarState.observe(this, visibility -> handleContinueBtnStates(false, visibility));
        signupVerificationViewModel.accountHolderSignupProgressBarState.observe(this, visibility -> handleContinueBtnStates(true, visibility));
        // Any signup result finishes this screen; this follows doAccountSignup in the edit paths.
        signupVerificationViewModel.accountHolderSignupResult.observe(this, this::finishActivity);

        // A successful OTP request from setModelAndCallApi arrives here and opens the OTP screen.
        signupVerificationViewModel.verificationResult.observe(this, this::openOtpVerification);

        signupVerificationViewModel.errorData.observe(this, this::handleErrorState);
        checkDropDownStatementModeAndFrequency();
    }

    private void checkDropDownStatementModeAndFrequency() {
        DynamicCacheResponse dynamicCacheResponse = CacheSingleton.getInstance().getDynamicCacheResponse();
        DynamicCache dynamicCache = (dynamicCacheResponse != null) ? dynamicCacheResponse.getDynamicRes() : null;

        // With no cached options, the observer is registered before getDynamicCache is called, and
        // the drop-down is filled later in onDynamicCacheChanged.
        if (dynamicCache == null) {
            SystemStatusViewModel systemStatusViewModel = new ViewModelProvider(ContactInformationActivity.this).get(SystemStatusViewModel.class);

            systemStatusViewModel.onUpdateDynamicCache.observe(ContactInformationActivity.this, val -> onSystemStatusChanged(this, systemStatusViewModel, val));
            systemStatusViewModel.getDynamicCache();
        } else {
            // The cache is already present, so the options, saved values and drop-down are set up
            // at once, in that order.
            signupVerificationViewModel.setStatementDeliveryList(ResponseUtils.getKeyValue(dynamicCache.getMobileStmtDeliveryOptionList()));
            updateDataIfExist();
            dropDownStatementModeAndFrequency();
        }
    }

    private void dropDownStatementModeAndFrequency() {
        // Clears any click handling on the end icon.
        inputLayoutStatementMode.setEndIconOnClickListener(null);
        // Copies the keys so the adapter and item listener work on one stable list.
        List<String> keyStatementList = new ArrayList<>(signupVerificationViewModel.getStatementDeliveryKey());
        ArrayAdapter<String> statementDropdownAdapter = new ArrayAdapter<>(tvStatementMode.getContext(), R.layout.item_default_spinner, keyStatementList);
        tvStatementMode.setAdapter(statementDropdownAdapter);
        // Selects the first option only when there are options and nothing is shown yet. Inside
        // this branch the field is empty, so both ternaries pick item 0. Passing false to setText
        // stops the auto-complete from filtering the list.
        if (!keyStatementList.isEmpty() && tvStatementMode.getText().length() == 0) {
            tvStatementMode.setText(tvStatementMode.getText().length() == 0 ? statementDropdownAdapter.getItem(0) : tvStatementMode.getText(), false);
            signupVerificationViewModel.setSelectedStatementDelivery(tvStatementMode.getText().length() == 0 ? statementDropdownAdapter.getItem(0) : tvStatementMode.getText().toString());
        }
        // The selection is taken by position from the same list given to the adapter.
        tvStatementMode.setOnItemClickListener((adapterView, view, i, l) -> onStatementModeSelected(keyStatementList, adapterView, view, i, l));
    }
    private void onStatementModeSelected(List keyStatementList, AdapterView adapterView, View view, int i, long l) {
        signupVerificationViewModel.setSelectedStatementDelivery((String) keyStatementList.get(i));
        // Calls initValidation again, which adds one more combined subscription to disposable.
        initValidation();
    }

    private void setModelAndCallApi(String statementMode, String frequency) {
        accountHolderModel.setSmsOptin(smOpt.isChecked());
        String refNumber = getReferenceNumberSingleton();

        accountHolderModel.setSmsOptin(smOpt.isChecked());
        accountHolderModel.setStatementDelivery(statementMode);
        accountHolderModel.setStatementFrequency(frequency);
        // Other phone is stored as digits only in both the evening and daytime fields. Null text
        // stores an empty string.
        accountHolderModel.setEveningPhone(editOtherPhoneNumber.getText() != null ? editOtherPhoneNumber.getText().toString().trim().replaceAll("[()\\-\\s]", "") : "");
        accountHolderModel.setDayTimePhone(editOtherPhoneNumber.getText() != null ? editOtherPhoneNumber.getText().toString().trim().replaceAll("[()\\-\\s]", "") : "");
        if (isForEdit) {
            accountHolderModel.setStatementDelivery(statementMode);
            accountHolderModel.setSmsOptin(smOpt.isChecked());
            accountHolderModel.setStatementFrequency(frequency);
            accountHolderModel.setDayTimePhone(editOtherPhoneNumber.getText().toString().trim().replaceAll("[()\\-\\s]", ""));
            accountHolderModel.setEveningPhone(editOtherPhoneNumber.getText().toString().trim().replaceAll("[()\\-\\s]", ""));
        }
        // Both verified: no OTP is needed, so the flow moves to UsernamePassActivity, or resubmits
        // the signup when editing.
        if (accountHolderModel.isEmailVerified() && accountHolderModel.isPhoneVerified()) {
            if (!goBackToVerifyAccountCreation()) {
                Intent intent = new Intent(ContactInformationActivity.this, UsernamePassActivity.class);
                intent.putExtra("EMAIL_OR_PHONE", editEmail.getText() != null ? editEmail.getText().toString().trim() : "");
                intent.putExtra("PageName", getResources().getString(R.string.pagename_signup_contactinformation));
                intent.putExtra("PageDirections", getNavigation());
                startActivity(intent);
            }
        }
        else if (!accountHolderModel.isPhoneVerified() && !editPhoneNumber.getText().toString().trim().isEmpty()) {
            accountHolderModel.setCellPhone(editPhoneNumber.getText().toString().trim().replaceAll("[()\\-\\s]", ""));
            accountHolderModel.setStatementDelivery(statementMode);
            accountHolderModel.setSmsOptin(smOpt.isChecked());
            accountHolderModel.setStatementFrequency(frequency);
            accountHolderModel.setEveningPhone(editOtherPhoneNumber.getText().toString().trim().replaceAll("[()\\-\\s]", ""));
            accountHolderModel.setDayTimePhone(editOtherPhoneNumber.getText().toString().trim().replaceAll("[()\\-\\s]", ""));
            // The response reaches openOtpVerification through the verificationResult observer,
            // not through a return value here.
            MobileOtpRequest data = new MobileOtpRequest();
            data.setCellPhoneNumber(editPhoneNumber.getText().toString().trim().replaceAll("[()\\-\\s]", ""));
            data.setReferenceNumber(refNumber);
            signupVerificationViewModel.getMobileVerificationRequest(data);
        }
        else if (!accountHolderModel.isEmailVerified() && Patterns.EMAIL_ADDRESS.matcher(editEmail.getText().toString()).matches() && !editEmail.getText().toString().trim().isEmpty()) {
            accountHolderModel.setCellPhone(editPhoneNumber.getText() != null ? editPhoneNumber.getText().toString().trim().trim().replaceAll("[()\\-\\s]", "") : "");
            accountHolderModel.setStatementDelivery(statementMode);
            accountHolderModel.setSmsOptin(smOpt.isChecked());
            accountHolderModel.setEmail(editEmail.getText().toString());
            accountHolderModel.setStatementFrequency(frequency);
            accountHolderModel.setEveningPhone(editOtherPhoneNumber.getText().toString().trim().replaceAll("[()\\-\\s]", ""));
            accountHolderModel.setDayTimePhone(editOtherPhoneNumber.getText().toString().trim().replaceAll("[()\\-\\s]", ""));
            EmailVerificationSignUpRequestModel emailVerificationSignUpRequestModel = new EmailVerificationSignUpRequestModel();
            emailVerificationSignUpRequestModel.setEmailAddress(editEmail.getText().toString().trim());
            emailVerificationSignUpRequestModel.setReferenceNumber(refNumber);
            signupVerificationViewModel.getEmailVerificationRequest(emailVerificationSignUpRequestModel);
        }
        else {
            if (!goBackToVerifyAccountCreation()) {
                Intent intent = new Intent(ContactInformationActivity.this, UsernamePassActivity.class);
                intent.putExtra("PageName", getResources().getString(R.string.pagename_signup_contactinformation));
                intent.putExtra("PageDirections", getNavigation());
                startActivity(intent);
            }
        }
    }

    /**
     * Prefers the reference number from the EMAIL_VERIFICATION_MODEL extra. It falls back to the
     * shared signup model when the extra is absent or null, and returns "" when neither gives one.
     */
    private String getReferenceNumberSingleton() {
        String refNumber = "";
        if (getIntent().hasExtra("EMAIL_VERIFICATION_MODEL")) {
            SignupOtpResponse signupOtpResponse = getIntent().getParcelableExtra("EMAIL_VERIFICATION_MODEL");
            if (signupOtpResponse != null) {
                refNumber = signupOtpResponse.getReferenceNumber();
            }
            else {
                AccountHolderSignUpModel accountHolderSignUpModel = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
                if (accountHolderSignUpModel != null) {
                    refNumber = accountHolderSignUpModel.getReferenceNumber();
                }
            }
        }
        else {
            AccountHolderSignUpModel accountHolderSignUpModel = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
            if (accountHolderSignUpModel != null) {
                refNumber = accountHolderSignUpModel.getReferenceNumber();
            }
        }
        return refNumber;
    }

    /**
     * When editing an existing account, submits the account signup again and returns true.
     */
    private boolean goBackToVerifyAccountCreation() {
        // A false return tells callers to move forward to UsernamePassActivity.
        if (isForEdit) {
            signupVerificationViewModel.doAccountSignup();
            return true;
        }
        return false;
    }

    private void updateDataIfExist() {
        if (accountHolderModel != null) {
            // Setting the phone fires its watcher, which formats a valid number and enables or
            // locks the opt-in switch.
            editPhoneNumber.setText((accountHolderModel.getCellPhone() != null ? accountHolderModel.getCellPhone() : ""));

            // Runs after the phone text is set, so the stored choice overrides the watcher's
            // uncheck on an empty phone.
            if (accountHolderModel.getSmsOptin() != null) {
                smOpt.setChecked(accountHolderModel.getSmsOptin());
            }
            if (accountHolderModel.getStatementDelivery() != null || accountHolderModel.getStatementFrequency() != null) {
                // Looks up the label by the key "delivery-frequency", for example "A-B". A missing
                // part is joined as the text "null".
                tvStatementMode.setText(signupVerificationViewModel.getStatementDelivery(accountHolderModel.getStatementDelivery() + "-" + accountHolderModel.getStatementFrequency()));
                signupVerificationViewModel.setSelectedStatementDelivery(tvStatementMode.getText().toString());

            }
            // Other phone is restored from the daytime field, which setModelAndCallApi fills with
            // the same value as the evening field.
            editOtherPhoneNumber.setText(accountHolderModel.getDayTimePhone());
        }
        if (isForEdit) {
            btnContinue.setText(getString(R.string.update_label));
        }
    }

    private void initValidation() {
        Observable<CharSequence> email1ChangeObservable = RxTextView.textChanges(editEmail);
        Observable<CharSequence> tvStatementModeChangeObservable = RxTextView.textChanges(tvStatementMode);
        Observable<CharSequence> phoneNumberObservable = RxTextView.textChanges(editPhoneNumber);
        Observable<CharSequence> otherPhoneNumberObservable = RxTextView.textChanges(editOtherPhoneNumber);
        //Filter by latest changes from any input/dropdown changes
        disposable.add(Observable.combineLatest(phoneNumberObservable, email1ChangeObservable, tvStatementModeChangeObservable, otherPhoneNumberObservable, (phoneNumber, email1, tvStatementMode, otherPhoneNumber) -> isFormValid(phoneNumber, email1, tvStatementMode, otherPhoneNumber)).subscribe(btnContinue::setEnabled));
    }


    // Method that returns Boolean values after performing email validation.
     boolean isFormValid(CharSequence phoneNumber, CharSequence emailAddress, CharSequence statementMode, CharSequence otherPhoneNumber) {
        // Once the email is verified, only the phone formats matter. The cell phone must be empty
        // or ten digits, and the statement mode is not checked.
        if (accountHolderModel.isEmailVerified()) {
            boolean bPhone = phoneNumber.toString().isEmpty() || phoneNumber.toString().replaceAll("[()\\- ]", "").matches(PHONE_PATTERN);
            return bPhone && checkPhoneNumberOptional(otherPhoneNumber.toString());
        }
        // isFormValidEmail also sets or clears the email field error as a side effect. Each phone
        // is optional but must be ten digits when given.
        boolean bEmailValid = isFormValidEmail(emailAddress);
        return ((bEmailValid) & (statementMode.length() > 0)) && checkPhoneNumberOptional(phoneNumber.toString()) && checkPhoneNumberOptional(otherPhoneNumber.toString());
    }

    private boolean isFormValidEmail(CharSequence emailAddress) {
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        String[] result = new String[]{};
        if (signupVerificationViewModel != null && signupVerificationViewModel.getSelectedStatementDelivery() != null && !signupVerificationViewModel.getSelectedStatementDelivery().isEmpty()) {
            result = signupVerificationViewModel.getSelectedStatementDelivery().split("-");
        }
        // Both non-empty branches give result[0], so the mode is the first dash-separated part,
        // such as "A" from "A-B-C".
        String statementMode = result.length > 2 ? result[0] : result.length > 0 ? result[0] : "";
        // An empty email is rejected only when it is unverified and the selected delivery mode
        // contains "EMAIL".
        if (!accountHolderModel.isEmailVerified() && emailAddress.toString().isEmpty()) {
            if (statementMode != null && statementMode.contains("EMAIL")) {
                Utils.setTextInputError(inputLayoutEmail, getString(R.string.email_address_invalid));
                return false;
            }
        }
        // Otherwise an empty email is allowed, and any stale error is cleared.
        if (emailAddress.toString().isEmpty()) {
            inputLayoutEmail.setError(null);
            return true;
        }
        boolean isValidReturn;
        // isValidReturn is true when the address does not match the pattern, so the method returns
        // its negation.
        isValidReturn = !pattern.matcher(emailAddress).matches();
        if (isValidReturn) {
            Utils.setTextInputError(inputLayoutEmail, getString(R.string.email_address_invalid));
        } else {
            inputLayoutEmail.setError(null);
        }
        return !isValidReturn;
    }

    private boolean checkPhoneNumberOptional(String phoneNumber) {
        // Null or empty counts as valid. For example, "(123) 456-789" strips to nine digits and
        // fails.
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            return phoneNumber.replaceAll("[()\\- ]", "").matches(PHONE_PATTERN);
        }
        return true;
    }

    private void isValidPhone(String phoneNumber, Editable editable) {
        // Gets input that is already stripped, so an empty string here means the field held only
        // separators.
        if (phoneNumber.isEmpty()) {
            inputLayoutPhone.setError(null); // Phone number is valid
            smOpt.setEnabled(false);
            smOpt.setChecked(false);
        } else if (phoneNumber.matches(PHONE_PATTERN)) {
            String formattedInput = phoneNumber.replaceAll(PHONE_PATTERN, PHONE_REPLACE_PATTERN);
            editable.replace(0, editable.length(), formattedInput);
            inputLayoutPhone.setError(null); // Phone number is valid
            smOpt.setEnabled(true);
        } else {
            editPhoneNumber.requestFocus();
            Utils.setTextInputError(inputLayoutPhone, getString(R.string.phone_invalid));
            smOpt.setEnabled(false);
            smOpt.setChecked(false);
        }
    }

    private void isValidPhoneOptional(String phoneNumber) {
        // Same checks as isValidPhone, but without formatting or the opt-in, because the other
        // phone watcher formats the field itself.
        if (phoneNumber.isEmpty()) {
            inputLayoutOtherPhoneNumber.setError(null); // Phone number is valid
        } else if (phoneNumber.matches(PHONE_PATTERN)) {
            inputLayoutOtherPhoneNumber.setError(null); // Phone number is valid
        } else {
            editOtherPhoneNumber.requestFocus();
            Utils.setTextInputError(inputLayoutOtherPhoneNumber, getString(R.string.phone_invalid));
        }
    }

    private void handlingBackEvent() {
        // Because this callback is enabled, the dispatcher's default back handling does not run.
        // The outcome depends on Utils.setToolbarTitle with the legal container, and the
        // transition override applies only to the next activity change.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                Utils.setToolbarTitle(ContactInformationActivity.this, getString(R.string.contact_info), toolbarTitle, legalContainer);
            }
        });
    }

    private void setUIForLink() {
        // Text parts
        String stringName = getString(R.string.mobile_terms_and_conditions_text);
        SpannableString ss = new SpannableString(stringName);
        String text = getString(R.string.mobile_terms_and_conditions_text2);
        // The link text must occur inside the full text. Otherwise start is -1 and setSpan rejects
        // the range.
        int start = stringName.indexOf(text);
        int end = start + text.length();
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                MobileAlertsTermsFragment fragment = new MobileAlertsTermsFragment();
                fragment = MobileAlertsTermsFragment.newInstance(getString(R.string.legal_mobile_alerts_conditions));
                legalContainer.setVisibility(View.VISIBLE);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.flContainerLegal, fragment);
                // Adding to the back stack lets the terms fragment be popped, leaving this form
                // underneath.
                transaction.addToBackStack(fragment.getClass().getName());
                transaction.commit();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textpaint) {
                super.updateDrawState(textpaint);
                textpaint.setUnderlineText(true);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textConditions.setText(ss);
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpan.
        textConditions.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Closes this screen when the account holder signup result arrives.
     *
     */

    @SuppressWarnings("unused")
    private void finishActivity(Boolean b) {
        // The emitted value is ignored, so any result, true or false, closes the screen.
        finish();
    }

    /**
     * This method will handle click event of continue button.
     *
     * @param view :- Continue button
     */
     void onContinueClick(View view) {
        HideKeyboard.hideKeyboard(ContactInformationActivity.this);
        String[] result = new String[]{};
        if (signupVerificationViewModel.getSelectedStatementDelivery() != null && !signupVerificationViewModel.getSelectedStatementDelivery().isEmpty()) {
            result = signupVerificationViewModel.getSelectedStatementDelivery().split("-");
        } else {
            // Only logs when nothing is selected. Parsing continues with an empty array, so mode
            // and frequency are both "".
            Utils.sendCrashlyticsLog("statementDeliveryList list not contains selectedStatementDelivery ");
        }
        // Splits the selected key on dashes. "A-B-C" gives mode "A" and frequency "B-C", "A-B"
        // gives "A" and "B", and "A" gives "A" and "".
        String statementMode = result.length > 2 ? result[0] : result.length > 0 ? result[0] : "";
        String frequency = result.length > 2 ? (result[1] + "-" + result[2]) : result.length > 1 ? result[1] : "";
        if (editPhoneNumber.getText() != null && !editPhoneNumber.getText().toString().trim().isEmpty()) {
            // A cell phone without opt-in asks first. The dialog's isMobileOptIn callback
            // continues the flow, so it is not called here.
            if (!smOpt.isChecked()) {
                if (dialogIsBeingShown) return;
                new MobileOptInPromptDialog(this, dismissListener, this).show();
                dialogIsBeingShown = true;

            } else {
                setModelAndCallApi(statementMode, frequency);
            }
        } else {
            setModelAndCallApi(statementMode, frequency);
        }
    }

    /**
     * This method will handle click event of cancel button.
     *
     * @param view :- Cancel button
     */
    private void navigateToLoginMenu(View view) {
        Intent intent = new Intent(this, LoginTypeMenuActivity.class);
        // CLEAR_TOP reuses an existing login menu instance and removes activities above it. This
        // screen is then finished as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Handles the result returned by the OTP verification screen.
     */
     void handleOtpResult(ActivityResult result) {
        // Only a successful OTP result changes state. The contact that was checked is marked
        // verified, and the entered email and digits-only phone are stored.
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (result.getData() != null && result.getData().hasExtra("PageName")) {
                // Stores page details from the OTP screen in the inherited previousPage and
                // previousPageDirection, which feed the next screen's directions.
                previousPage = result.getData().getStringExtra("PageName");
            }
            if (result.getData() != null && result.getData().hasExtra("PageDirections")) {
                previousPageDirection = result.getData().getStringExtra("PageDirections");
            }
            accountHolderModel.setEmail(editEmail.getText() != null ? editEmail.getText().toString().trim() : "");
            accountHolderModel.setReEmail(editEmail.getText() != null ? editEmail.getText().toString().trim() : "");
            // Read before the phone flag is set. After a phone OTP, the email stays unverified
            // unless it already was; after an email OTP, isPhoneOtpPending is false, so the email
            // becomes verified.
            accountHolderModel.setEmailVerified(accountHolderModel.isEmailVerified() || !isPhoneOtpPending());
            // The phone is marked verified after either kind of OTP.
            accountHolderModel.setPhoneVerified(true);
            accountHolderModel.setCellPhone(editPhoneNumber.getText().toString().trim().replaceAll("[()\\-\\s]", ""));
            if (isForEdit) {
                signupVerificationViewModel.doAccountSignup();
                return;
            }
            // isForEdit is false here because the edit case returned above, so this check always
            // returns false and the username screen opens.
            if (!goBackToVerifyAccountCreation()) {
                Intent intent = new Intent(this, UsernamePassActivity.class);
                intent.putExtra("PageName", getResources().getString(R.string.pagename_signup_contactinformation));
                // Directions are chained as "previous:current" from the value returned by the OTP
                // screen.
                intent.putExtra("PageDirections", previousPageDirection + ":" + getResources().getString(R.string.direction_signup_contactinformation));
                startActivity(intent);
            }
        }
    }

    /**
     * Content Description for Screen Reader
     */
    private void setContentDescription() {
        View view = findViewById(R.id.includeStepView);
        // Announces this as step 1 of 5 to screen readers.
        view.setContentDescription((new StringBuilder()).append(getString(R.string.acc_step1)).append(getString(R.string.acc_step_of)).append(5));

    }

    /**
     * This method set ui as based on loading
     *
     * @param state :- loading boolean value
     */
    private void handleContinueBtnStates(boolean state, int btnVisibility) {
        // With state true, VISIBLE hides the button and shows progress. With state false, VISIBLE
        // shows the button and hides progress.
        if (state) {
            btnContinue.setVisibility(btnVisibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            progressBar.setVisibility(btnVisibility);
        } else {
            btnContinue.setVisibility(btnVisibility);
            progressBar.setVisibility(btnVisibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * This method will handle display of error message.
     *
     * @param errorState :- Error state data
     */
    private void handleErrorState(ErrorState errorState) {
        // Reports the error with this page's name and direction strings before passing it to the
        // inherited handleError.
        errorAdobe(getResources().getString(R.string.pagename_signup_contactinformation), getResources().getString(R.string.direction_signup_contactinformation), "", errorState.getErrorMessage());
        handleError(errorState);
    }

    /**
     * Handles the toolbar navigation click.
     */
    private void onSetupToolbarClick(View v) {
        // Same handling as the system back callback.
        Utils.setToolbarTitle(ContactInformationActivity.this, getString(R.string.contact_info), toolbarTitle, legalContainer);
    }

    /**
     * Opens the OTP verification screen for the pending email or phone verification.
     */

    private void openOtpVerification(SignupOtpResponse signupOtpRespModel) {
        Intent otpIntent = new Intent(ContactInformationActivity.this, SignupOtpVerificationActivity.class);
        // Passes the OTP response on, so the OTP screen gets its reference number.
        otpIntent.putExtra("EMAIL_VERIFICATION_MODEL", signupOtpRespModel);
        // All channel extras depend on which check was requested. For a mobile check, the phone
        // is passed. Otherwise the email is passed and flagged as an email check.
        boolean isPhoneOtp = isPhoneOtpPending();
        // Sends the trimmed phone for a phone check or the trimmed email otherwise. Null text
        // becomes "".
        otpIntent.putExtra("EMAIL_OR_PHONE", isPhoneOtp ? editPhoneNumber.getText() != null ? editPhoneNumber.getText().toString().trim() : "" : editEmail.getText() != null ? editEmail.getText().toString().trim() : "");
        otpIntent.putExtra("IS_EMAIL", !isPhoneOtp);
        otpIntent.putExtra(CALL_V1_EMAIL_VERIFICATION, !isPhoneOtp);
        // Set true only for phone checks.
        otpIntent.putExtra("IS_FROM_CONTACT", isPhoneOtp);
        otpIntent.putExtra("PageName", getResources().getString(R.string.pagename_signup_contactinformation));
        otpIntent.putExtra("PageDirections", getNavigation());
        otpVerificationLauncher.launch(otpIntent);
    }

    /**
     * True when the pending check is the mobile one, matching the order used by setModelAndCallApi.
     */
    private boolean isPhoneOtpPending() {
        // Evaluated at call time, so it reflects phone verification as it stands then.
        // handleOtpResult depends on reading it before marking the phone verified.
        return !accountHolderModel.isPhoneVerified() && editPhoneNumber.getText() != null && !editPhoneNumber.getText().toString().trim().isEmpty();
    }

    @Override
    public void isMobileOptIn(boolean mOptIn) {
        // Applies the dialog choice and then continues whether or not the user opted in.
        smOpt.setChecked(mOptIn);
        String[] result = new String[]{};
        if (signupVerificationViewModel.getSelectedStatementDelivery() != null && !signupVerificationViewModel.getSelectedStatementDelivery().isEmpty()) {
            result = signupVerificationViewModel.getSelectedStatementDelivery().split("-");
        } else {
            Utils.sendCrashlyticsLog("statementDeliveryList list not contains selectedStatementDelivery ");
        }
        String statementMode = result.length > 2 ? result[0] : result.length > 0 ? result[0] : "";
        // Same key parsing as onContinueClick, for example "A-B-C" gives mode "A" and frequency
        // "B-C".
        String frequency = result.length > 2 ? (result[1] + "-" + result[2]) : result.length > 1 ? result[1] : "";
        setModelAndCallApi(statementMode, frequency);
    }

    @Override
    public void termsClick() {
        // Opens the same terms fragment as the in-page link, but is reached from the opt-in
        // dialog.
        MobileAlertsTermsFragment fragment = new MobileAlertsTermsFragment();
        fragment = MobileAlertsTermsFragment.newInstance(getString(R.string.legal_mobile_alerts_conditions));
        legalContainer.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flContainerLegal, fragment);
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }

    /**
     * Given to MobileOptInPromptDialog so that closing it in any way allows the dialog to be shown
     * again.
     */
    private final DialogInterface.OnDismissListener dismissListener = this::onDialogDismissed;

    private void onDialogDismissed(DialogInterface dialogInterface) {
        dialogIsBeingShown = false;
    }

    private void onDynamicCacheChanged(SystemStatusViewModel systemStatusViewModel, Boolean val) {
                // Reacts only to true and assumes the singleton now holds the dynamic response.
                if (val) {
                    DynamicCache dynamicCache = CacheSingleton.getInstance().getDynamicCacheResponse().getDynamicRes();

                    signupVerificationViewModel.setStatementDeliveryList(ResponseUtils.getKeyValue(dynamicCache.getMobileStmtDeliveryOptionList()));
                    updateDataIfExist();
                    dropDownStatementModeAndFrequency();

                    // Resets the flag to false so a later observer, which LiveData gives the
                    // latest value, does not fill the drop-down again.
                    systemStatusViewModel.onUpdateDynamicCache.postValue(false);
                }
            }

    // Static entry points for the merged-lambda classes; each forwards to the handler above.
    public static void onBackClick(ContactInformationActivity a, View v) { a.navigateToLoginMenu(v); }
    public static void onToolbarNavigationClick(ContactInformationActivity a, View v) { a.onSetupToolbarClick(v); }
    /**
     * Passes true, matching the accountHolderSignupProgressBarState observer. onOtpStateChanged
     * below passes false, matching progressBarState.
     */
    public static void onLoadingStateChanged(ContactInformationActivity a, Integer visibility) { a.handleContinueBtnStates(true, visibility); }
    public static void onOtpStateChanged(ContactInformationActivity a, Integer visibility) { a.handleContinueBtnStates(false, visibility); }
    public static void onAccountHolderSignupResult(ContactInformationActivity a, Boolean b) { a.finishActivity(b); }
    public static void onSignupOtpResponse(ContactInformationActivity a, SignupOtpResponse r) { a.openOtpVerification(r); }
    public static void onError(ContactInformationActivity a, ErrorState errorState) { a.handleErrorState(errorState); }
    /**
     * Same routing as the observer registered in checkDropDownStatementModeAndFrequency when the
     * cache was empty.
     */
    public static void onSystemStatusChanged(ContactInformationActivity a, SystemStatusViewModel viewModel, Boolean val) { a.onDynamicCacheChanged(viewModel, val); }
    /**
     * Takes an ArrayList and forwards it to onStatementModeSelected, which reads the selected key
     * by position.
     */
    public static void callOnStatementModeSelected(ContactInformationActivity a, java.util.ArrayList keyStatementList, AdapterView adapterView, View view, int i, long l) { a.onStatementModeSelected(keyStatementList, adapterView, view, i, l); }
}
