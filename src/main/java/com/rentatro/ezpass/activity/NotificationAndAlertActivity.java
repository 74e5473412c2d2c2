package com.rentatro.ezpass.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.adapter.NotificationPreferencesAdapter;
import com.rentatro.ezpass.callbacks.PreferencesClickListener;
import com.rentatro.ezpass.common.OverviewSingleton;
import com.rentatro.ezpass.common.StatusCallSingleton;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.FinancialInfo;
import com.rentatro.ezpass.enums.PersonalInfo;
import com.rentatro.ezpass.enums.ResetPasswordTypes;
import com.rentatro.ezpass.enums.StatusCall;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.PushServiceRequestModel;
import com.rentatro.ezpass.model.PushServiceResponseModel;
import com.rentatro.ezpass.model.UpdatePushNotificationModel;
import com.rentatro.ezpass.model.info.Communication;
import com.rentatro.ezpass.model.info.PersonalInfoModel;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.notification.model.CorrespondenceList;
import com.rentatro.ezpass.notification.model.CustomerPreference;
import com.rentatro.ezpass.notification.model.CustomerPreferencesRequestModel;
import com.rentatro.ezpass.notification.model.EmailNumberModel;
import com.rentatro.ezpass.notification.model.NotificationResponse;
import com.rentatro.ezpass.notification.view_model.AlertNNotificationViewModel;
import com.rentatro.ezpass.ptb.model.OtpModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpValidationResponse;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.NotificationUtils;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.utils.TwoFactorAuthStorageUtils;
import com.rentatro.ezpass.view.MobileEmailVerify;
import com.rentatro.ezpass.view_model.UserAgreementViewModel;
import com.rentatro.ezpass.view_more_ezpass_info.view.MobileAlertsTermsFragment;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * An Activity using the MVVM pattern which manages the presentation,
 * selection, and state of notification and alert preferences for the ezPass
 * application.
 * <p>
 * The NotificationAndAlertActivity class handles the management of notification
 * and alert preferences for the ezPass application.
 * It allows users to enable or disable device notifications, email notifications, and SMS notifications.
 * </p>
 * <p>
 * This class is responsible for:
 * <ul>
 * <li>Initializing the notification and alert preferences UI.</li>
 * <li>Handling updates to notification and alert preferences.</li>
 * <li>Validating input fields (e.g., phone number and email).</li>
 * <li>Updating the user's notification preferences on the server.</li>
 * </ul>
 * </p>
 * <p>
 * Design Pattern:
 * This class uses the Model-View-ViewModel (MVVM) design pattern to separate
 * the UI from the business logic.
 * It interacts with ViewModels to manage state and respond to user actions.
 * </p>
 * <p>
 * The activity includes various UI elements such as toggle switches, text
 * input fields, and buttons,
 * as well as RecyclerView for displaying a list of notification preferences.
 * It also handles OTP verification and displays success or error messages
 * based on the API responses.
 * </p>
 */
public class NotificationAndAlertActivity extends SignupBaseSessionActivity implements PreferencesClickListener {
    /**
     * Must stay distinct from 1 and 2, the request codes used for email and phone verification.
     */
    private static final int REQUEST_CODE_SUCCESS_SCREEN = 15;

    private final List<CorrespondenceList> oldCorrespondenceList = new ArrayList<>();
    /**
     * Registered as a field initializer so the launcher exists before the activity is started, as
     * ActivityResult registration requires.
     */
    private final ActivityResultLauncher<String> notificationPermissionLauncher = registerForActivityResult(
        new ActivityResultContracts.RequestPermission(),
        this::onNotificationPermissionResult
    );
    /**
     * Matches exactly 10 bare digits. With PHONE_REPLACE_PATTERN, "1234567890" becomes "(123)
     * 456-7890".
     */
    final String PHONE_PATTERN = "^(\\d{3})(\\d{3})(\\d{4})$";
    final String PHONE_REPLACE_PATTERN = "($1) $2-$3";
    /**
     * Accepts 10 digits with optional parentheses around the area code and an optional "-", "." or
     * whitespace separator. Examples: "(123) 456-7890", "123.456.7890", "1234567890".
     */
    private String regex = "^\\(?([0-9]{3})\\)?[-.\\s]?([0-9]{3})[-.\\s]?([0-9]{4})$";
    Handler handler;
    private TextInputEditText textInput, emailInput;
    private TextInputLayout textLayout, emailLayout;
    private ProgressBar saveButtonProgressBar;
    private TextView errorView;
    private LinearLayout mainLayout;
    private UserAgreementViewModel userAgreementViewModel;
    private AuthViewModel authViewModel;
    private AlertNNotificationViewModel alertViewModel;
    private Dialog progressBar;
    private MobileEmailVerify notVerifiedLayoutEmail, notVerifiedLayoutMobile, verifiedLayoutEmail,
            verifiedLayoutMobile;
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Empty rather than null so the text watchers can call equals before account details arrive.
     * They hold the account's stored contact values, which count as already verified.
     */
    private String mMobile = "", mEmail = "";
    private boolean isPhoneVerified = false, isEmailVerified = false;
    /**
     * Start true and are only ever cleared in onAccountDetailsLoaded. Nothing in this class sets
     * them back to true.
     */
    boolean allSMSTrue = true, allEmailTrue = true, allDeviceTrue = true;
    private MaterialToolbar toolbar;
    private MaterialCheckBox cbDeviceAll, cbEmailAll, cbTextAll, cbSelectAll;
    private List<CorrespondenceList> list;
    private SwitchMaterial smEmailNotification, smPushNotification, smText;
    private MaterialButton saveButton;
    private OtpModel otpModel;
    private StatusCallResponse statusCallResponse;
    private NestedScrollView nsvNotificationAndAlertRootLayout;
    private TextView tvTitleNotification;
    private LinearLayout bottomLl;
    private TextView tvTextNotification;
    private boolean isCollection;
    private NotificationPreferencesAdapter adapter;
    private CustomerPreference preferenceModel;
    public TextView tvEmailNotification, tvToolbarText;
    private TextView tvAppNotification;
    private RecyclerView rvPreferences;
    FrameLayout layout_2;
    private EmailNumberModel oldModel;

    /**
     * Sets up the toolbar as the action bar with a back navigation button.
     *
     * @param toolbar the toolbar of this screen.
     */
    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        toolbar.setNavigationContentDescription(getResources().getString(R.string.acc_back));
        toolbar.setNavigationOnClickListener(this::onToolbarNavigationClicked);
    }

    /**
     * Disables the contact input fields and the text notification label.
     */
    private void disableFields() {
        textLayout.setEnabled(false);
        emailLayout.setEnabled(false);
        textLayout.setAlpha(0.5f);
        emailLayout.setAlpha(0.5f);
        tvTextNotification.setEnabled(false);
    }

    /**
     * Fill Data initially on activity began
     */
    private void fillData() {
        authViewModel.executeStatusCall();
        authViewModel.statusCallResult.observe(this, this::onStatusCallResponse);
        authViewModel.progressBarState.observe(this, this::onMainLayoutVisibility);
        authViewModel.getNotifStatus.observe(this, this::onPushUpdate);
        authViewModel.accountDetailsResult.observe(this, this::onAccountDetailsLoaded);

        alertViewModel.deviceCheck.observe(this, this::onDeviceEnabledChanged);
        alertViewModel.emailCheck.observe(this, this::onEmailEnabledChanged);
        alertViewModel.textCheck.observe(this, this::onTextEnabledChanged);
        alertViewModel.selectAll.observe(this, this::onSelectAllChanged);
        alertViewModel.prefrencesResponse.observe(this, this::onNotificationResponse);
        alertViewModel.progressBarState.observe(this, this::onProgressChanged);
        alertViewModel.errorData.observe(this, this::onErrorState);
        alertViewModel.numberEmailResponse.observe(this, this::onCustomerPreferencesResponse);
    }

    /**
     * Registers an {@link OnBackPressedCallback} to manage custom back press behavior.
     * <p>
     * This method adds a callback to the {@code OnBackPressedDispatcher} of the hosting
     * {@code Activity}, which allows you to intercept the back button press and handle it
     * with custom logic. In this implementation, it triggers a slide-out animation
     * and updates the toolbar's title to show the text "alert preferences".
     * </p>
     *
     * @see OnBackPressedCallback
     */
    private void handlingBackEvent() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                Utils.setToolbarTitle(NotificationAndAlertActivity.this, getString(R.string.text_alert_preferences), tvTitleNotification, layout_2);
            }
        });
    }

    /**
     * Hides the progress bar and shows the save button.
     */
    private void hideProgress() {
        saveButton.setVisibility(View.VISIBLE);
        saveButtonProgressBar.setVisibility(View.GONE);
    }

    private void initElements() {
        nsvNotificationAndAlertRootLayout = findViewById(R.id.nsvNotificationAndAlertRootLayout);
        smEmailNotification = findViewById(R.id.smEmailNotification);
        smText = findViewById(R.id.smTextNotification);
        cbDeviceAll = findViewById(R.id.cbDeviceAll);
        cbEmailAll = findViewById(R.id.cbEmailAll);
        cbTextAll = findViewById(R.id.cbTextAll);
        tvTextNotification = findViewById(R.id.tvTextNotification);
        smPushNotification = findViewById(R.id.smPushNotification);
        textInput = findViewById(R.id.tietCellPhoneNumber);
        emailInput = findViewById(R.id.tietEmailAddress);
        saveButton = findViewById(R.id.mbSaveNotifyAlert);
        textLayout = findViewById(R.id.tilCellPhoneNumber);
        emailLayout = findViewById(R.id.tilEmailAddress);
        notVerifiedLayoutMobile = findViewById(R.id.notVerifiedLayoutMobile);
        notVerifiedLayoutEmail = findViewById(R.id.notVerifiedLayoutEmail);
        verifiedLayoutEmail = findViewById(R.id.verifiedLayoutEmail);
        verifiedLayoutMobile = findViewById(R.id.verifiedLayoutMobile);

        errorView = findViewById(R.id.tvNotificationAndAlertsError);
        saveButtonProgressBar = findViewById(R.id.pbSaveButton);
        mainLayout = findViewById(R.id.llNotificationAndAlertMain);
        tvTitleNotification = findViewById(R.id.tv_toolbar_title);
        cbSelectAll = findViewById(R.id.cbSelectAll);
        rvPreferences = findViewById(R.id.rvPreferences);
        layout_2 = findViewById(R.id.flContainerLegal);

        progressBar = Utils.createProgressBarDialog(this);

        textInput.addTextChangedListener(new TextWatcher() {
            // Guards against re-entry. isValidPhone rewrites the Editable, which fires
            // afterTextChanged again on this same watcher. Without the flag the formatting would
            // recurse.
            private boolean isFormatting = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // remove spaces, brackets & dashes before comparing
                if (!charSequence.toString().isEmpty() && mMobile.equals(
                        charSequence.toString().trim().replaceAll("[()\\-\\s]", ""))) {
                    verifiedLayoutMobile.updateVerificationStatus(true, false);
                    verifiedLayoutMobile.setVisibility(View.VISIBLE);
                    notVerifiedLayoutMobile.setVisibility(View.GONE);
                    isPhoneVerified = true;
                } else {
                    verifiedLayoutMobile.setVisibility(View.GONE);
                    isPhoneVerified = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isFormatting) return;
                isFormatting = true;
                // Only parentheses, dashes and plain spaces are removed. An already formatted
                // number therefore reduces back to 10 digits and is re-formatted to the same text.
                String input = s.toString().replaceAll("[()\\- ]", "");
                boolean error = s.length() > 0;
                if (error) {
                    isValidPhone(input, s);
                } else if (!emailInput.getText().toString().isEmpty())
                    textLayout.setError(null);
                isFormatting = false;
            }
        });

        notVerifiedLayoutEmail.setOnClickListener(this::onEmailOtpClicked);
        notVerifiedLayoutMobile.setOnClickListener(this::onSmsOtpClicked);

        authViewModel.otpValidationResponse.observe(this, this::onOtpValidationResponse);

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exact comparison with no trimming or case folding, so a differently cased
                // address counts as unverified.
                if (!s.toString().isEmpty() && mEmail.equals(s.toString())) {
                    verifiedLayoutEmail.updateVerificationStatus(true, false);
                    verifiedLayoutEmail.setVisibility(View.VISIBLE);
                    notVerifiedLayoutEmail.setVisibility(View.GONE);
                    isEmailVerified = true;
                } else {
                    verifiedLayoutEmail.setVisibility(View.GONE);
                    isEmailVerified = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        authViewModel.progressBarState.observe(this, this::showProgress);

        cbSelectAll.setOnClickListener(this::selectAllPreferences);
        cbDeviceAll.setOnClickListener(this::onDeviceAllClicked);
        cbEmailAll.setOnClickListener(this::onEmailAllClicked);
        cbTextAll.setOnClickListener(this::onTextAllClicked);
    }

    /**
     * Initializes input validation by observing changes in the phone number and
     * email fields.
     * <p>
     * Uses {@code RxBinding} to reactively observe the text changes of the input
     * fields and the state change of the push notification switch.
     * <p>
     * The validation logic checks whether any field contains valid data and
     * updates the save button state accordingly.
     *
     * <p>
     * If the phone or email fields change, the save button's enabled state is
     * re-evaluated.
     *
     * @see RxTextView#textChanges RxTextView.textChanges()
     * @see RxCompoundButton#checkedChanges RxCompoundButton.checkedChanges()
     */
    private void initValidation() {
        // A disposed CompositeDisposable also disposes anything added to it later, so a new one is
        // created after clearing the old subscriptions. This runs again after a phone is
        // formatted, after an OTP result and after account details load. Each call drops the
        // earlier streams, so only one set of listeners drives the save button.
        if (disposable != null) {
            disposable.dispose();
            disposable = new CompositeDisposable();
        }
        Observable<String> textChangeStream = RxTextView.textChanges(textInput).map(CharSequence::toString);
        Observable<String> emailChangeStream = RxTextView.textChanges(emailInput).map(CharSequence::toString);
        Observable<Boolean> pushChecked = RxCompoundButton.checkedChanges(smPushNotification);
        disposable.add(pushChecked.subscribe(this::onDeviceValidationChanged));
        // combineLatest needs one value from each stream. textChanges emits the current text on
        // subscribe, so isFormValid runs immediately on every subscription. isFormValid changes
        // switches and errors as a side effect, and its result sets the save button.
        disposable.add(Observable.combineLatest(
                        textChangeStream,
                        emailChangeStream,
                        this::isFormValid)
                .subscribe(saveButton::setEnabled));
    }

    /**
     * Validates the mobile number and email address entered by the user.
     * <p>
     * This method checks the provided mobile number and email address against
     * predefined patterns and general format validation. It updates the UI to
     * reflect any errors and to control the enabling/disabling of various
     * switches and text input fields based on the validation results.
     * </p>
     * <p>
     * The validation performs the following checks:
     * <ul>
     *     <li>Ensures at least one contact method (email or mobile number) is provided and verified.</li>
     *     <li>Checks if the mobile number and email address match the expected formats and values.</li>
     *     <li>Sets error messages for invalid inputs.</li>
     *     <li>Updates the checked states and enabling states of switches based on the validation results.</li>
     * </ul>
     * </p>
     *
     * @param phone the mobile number entered by the user.
     * @param email the email address entered by the user.
     * @return {@code false} if both fields are empty, otherwise whether the save
     * button is enabled after the validation.
     */
    private boolean isFormValid(String phone, String email) {
        // An empty field switches its channel off and locks it before the checks below run.
        if (email.isEmpty()) {
            smEmailNotification.setEnabled(false);
            smEmailNotification.setChecked(false);
        }
        if (phone.isEmpty()) {
            smText.setEnabled(false);
            smText.setChecked(false);
        }
        if (email.isEmpty() && phone.isEmpty()) {
            Utils.setTextInputError(emailLayout, getResources().getString(R.string.please_provide_and_verify_at_least_one_contact_method_email_or_mobile_number));
            Utils.setTextInputError(textLayout, getResources().getString(R.string.please_provide_and_verify_at_least_one_contact_method_email_or_mobile_number));
            notVerifiedLayoutEmail.setVisibility(View.GONE);
            setEmailEnable(smEmailNotification.isChecked() && isEmailVerified);
            setTextEnable(smText.isChecked() && isPhoneVerified);
            return false;
        }

        // Only the "at least one contact method" message is cleared here. Format errors are
        // recomputed further down.
        if (emailLayout.getError() != null && emailLayout.getError().toString().equals((getResources().getString(R.string.please_provide_and_verify_at_least_one_contact_method_email_or_mobile_number)))) {
            emailLayout.setError(null);
        }
        if (textLayout.getError() != null && textLayout.getError().toString().equals((getResources().getString(R.string.please_provide_and_verify_at_least_one_contact_method_email_or_mobile_number)))) {
            textLayout.setError(null);
        }
        // Re-entering the stored email restores the switch from the account's email opt-in flag. A
        // different, still unverified address keeps the switch off and locked.
        if (!email.isEmpty() && email.equals(mEmail)) {
            smEmailNotification.setChecked(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.EMAIL_OPT_FLAG).equals("Y"));
            smEmailNotification.setEnabled(true);
        } else {
            if (!isEmailVerified) {
                smEmailNotification.setEnabled(false);
                smEmailNotification.setChecked(false);
            } else {
                smEmailNotification.setEnabled(true);
            }
        }
        if (!phone.isEmpty() && phone.replace("(", "").replace(" ", "").replace(")", "").replace("-", "").equals(mMobile)) {
            smText.setChecked(Utils.checkStatusCallInfo(statusCallResponse, StatusCall.SMS_OPTIONS).equals("Y"));
            smText.setEnabled(true);
        } else {
            if (!isPhoneVerified) {
                smText.setEnabled(false);
                smText.setChecked(false);
            } else {
                smText.setEnabled(true);
            }
        }
        // True when the phone matches regex. The invalid-phone error is therefore set only for
        // non-empty text that fails it.
        boolean phoneError = Pattern.matches(regex, phone);
        boolean emailError = !email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches();
        Utils.setTextInputError(textLayout, !phone.isEmpty() && !phoneError ? getString(R.string.cell_phone_invalid) : null);
        boolean isError = Utils.setTextInputErrorReturn(emailLayout, !email.isEmpty() && !emailError ? getString(R.string.email_address_invalid) : null);
        // The "not verified" badge for email appears only for a non-empty, unverified address
        // whose format check returned false.
        if (!isEmailVerified && !email.isEmpty() && !isError) {
            notVerifiedLayoutEmail.updateVerificationStatus(false, true);
            notVerifiedLayoutEmail.setVisibility(View.VISIBLE);
        } else {
            notVerifiedLayoutEmail.setVisibility(View.GONE);
        }
        // Runs last so the channel lists and select-all checkboxes follow the switch states
        // settled above.
        setEmailEnable(smEmailNotification.isChecked() && isEmailVerified);
        setTextEnable(smText.isChecked() && isPhoneVerified);

        return saveButtonEnableDisable();
    }

    /**
     * Validates the provided phone number and formats it if necessary.
     * <p>
     * The method checks if the phone number meets the required pattern, formats
     * it, and updates the input field. It also manages error messages and the
     * visibility of the verification status layout.
     *
     * @param phone    The phone number to validate, expected as a string of
     *                 digits.
     * @param editable The editable field where the phone number is input, used
     *                 to update text and manage error messages.
     */
    private void isValidPhone(String phone, Editable editable) {
        if (editable != null && !editable.toString().isEmpty()) {
            // Only 10 bare digits are formatted. 9 or 11 digits, or any other character, show the
            // invalid-phone error, hide the verify badge and disable save.
            if (phone.matches(PHONE_PATTERN)) {
                // If it matches the pattern, format it
                String formattedPhone = phone.replaceAll(PHONE_PATTERN, PHONE_REPLACE_PATTERN);
                editable.replace(0, editable.length(), formattedPhone);
                textLayout.setError(null); // Clear error if any

                // Re-subscribing replays the formatted text into isFormValid, so the save state
                // reflects it.
                initValidation();
                if (!isPhoneVerified) {
                    notVerifiedLayoutMobile.updateVerificationStatus(false, true);
                    notVerifiedLayoutMobile.setVisibility(View.VISIBLE);
                }
            } else {
                // If not, show error
                textInput.requestFocus();
                Utils.setTextInputError(textLayout, getString(R.string.phone_invalid));
                saveButton.setEnabled(false);
                notVerifiedLayoutMobile.setVisibility(View.GONE);
            }
        } else {
            textLayout.setError(null);
            notVerifiedLayoutMobile.setVisibility(View.GONE);
        }
    }

    /**
     * The registered status is stored only when the response reports success; a failed call leaves
     * the earlier status.
     */
    private static void onRegisterSuccess(PushServiceResponseModel pushServiceResponseModel) {
        if (pushServiceResponseModel.isSuccess()) {
            TwoFactorAuthStorageUtils.saveRegisteredStatus(true);
        }
    }

    private static void onDeregisterSuccess(PushServiceResponseModel pushServiceResponseModel) {
        if (pushServiceResponseModel.isSuccess()) {
            TwoFactorAuthStorageUtils.saveRegisteredStatus(false);
        }
    }

    static void onRegisterError(ErrorState item) {
    }

    /**
     * Updates a {@link CorrespondenceList} item with the current state of the
     * toggles (SMS, Email, Push Notifications).
     * <p>
     * Each flag of the given {@code obj} stays "true" only if it was "true" and
     * the matching toggle ({@code smText}, {@code smEmailNotification},
     * {@code smPushNotification}) is checked; otherwise it becomes "false".
     *
     * @param obj The {@link CorrespondenceList} object to update with current
     *            notification preferences.
     */
    private void applyCurrentFlagsToList(CorrespondenceList obj) {
        if (obj != null) {
            // A flag stays "true" only if it already was, compared case-insensitively, and its
            // channel's switch is on. Null counts as not "true". Example: sms "TRUE" with smText
            // off becomes "false".
            obj.setSms(String.valueOf(smText.isChecked() && (obj.getSms() != null ? obj.getSms() : "").equalsIgnoreCase("true")));
            obj.setEmail(String.valueOf(smEmailNotification.isChecked() && (obj.getEmail() != null ? obj.getEmail() : "").equalsIgnoreCase("true")));
            obj.setPushnotifications(String.valueOf(smPushNotification.isChecked() && (obj.getPushnotifications() != null ? obj.getPushnotifications() : "").equalsIgnoreCase("true")));
        }
    }

    /**
     * Updates the toolbar title to show the notification text and
     * accessibility status of the layout.
     *
     * @param item the View that was clicked, typically used for performing the back action.
     */
    private void onToolbarNavigationClicked(View item) {
        Utils.setToolbarTitle(
                this,
                getString(R.string.text_alert_preferences),
                tvTitleNotification,
                layout_2
        );
        AccessibilityUtil.updateAccessibilityStatus(nsvNotificationAndAlertRootLayout, AccessibilityUtil.AccessibilityStatus.ENABLED);
    }

    private void onStatusCallResponse(StatusCallResponse item) {
        // The field is refreshed from the singleton rather than from item.
        // pushNotificationValidation reads the field, so it must be set first. Account details are
        // requested only after the status call answers, so onAccountDetailsLoaded can rely on
        // statusCallResponse.
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();
        smEmailNotification.setChecked(Utils.checkStatusCallInfo(item, StatusCall.EMAIL_OPT_FLAG).equals("Y"));
        pushNotificationValidation();
        smText.setChecked(Utils.checkStatusCallInfo(item, StatusCall.SMS_OPTIONS).equals("Y"));
        authViewModel.getAccountDetailsRequest();
    }

    private void onMainLayoutVisibility(Integer item) {
        mainLayout.setVisibility(item);
        // The blocking progress dialog is shown exactly while the main layout is hidden.
        Utils.handleProgressBar(item == View.VISIBLE ? View.INVISIBLE : View.VISIBLE, progressBar);
    }

    private void onPushUpdate(UpdatePushNotificationModel item) {
        smPushNotification.setChecked(item.isEnabled());

    }

    /**
     * Handles the response when account details are loaded.
     * Updates UI elements, validation flags, and preferences based on the account details.
     *
     * @param item Response containing account details.
     */
    private void onAccountDetailsLoaded(AccountDetailsModel item) {
        if (item != null) {
            list = new ArrayList<>();

            if (item.getPersonalInformation() != null && item.getPersonalInformation().getCommunicationList() != null) {

                for (int i = 0; i < item.getPersonalInformation().getCommunicationList().size(); i++) {
                    CorrespondenceList correspondenceList = new CorrespondenceList();
                    correspondenceList.setBulletin(item.getPersonalInformation().getCommunicationList().get(i).getBulletin());
                    correspondenceList.setEmail(item.getPersonalInformation().getCommunicationList().get(i).getEmail());
                    correspondenceList.setGroupName(item.getPersonalInformation().getCommunicationList().get(i).getGroupName());
                    correspondenceList.setMail(item.getPersonalInformation().getCommunicationList().get(i).getMail());
                    correspondenceList
                            .setOutbounddialer(item.getPersonalInformation().getCommunicationList().get(i).getOutbounddialer());
                    correspondenceList
                            .setPushnotifications(item.getPersonalInformation().getCommunicationList().get(i).getPushnotifications());
                    correspondenceList.setSms(item.getPersonalInformation().getCommunicationList().get(i).getSms());

                    list.add(correspondenceList);

                    String emailAll = item.getPersonalInformation().getCommunicationList().get(i).getEmail();
                    String deviceAll = item.getPersonalInformation().getCommunicationList().get(i).getPushnotifications();
                    String textAll = item.getPersonalInformation().getCommunicationList().get(i).getSms();
                    // Each communication entry must carry non-null email, push and sms flags. They
                    // are compared case-sensitively with "true", and one mismatch unchecks that
                    // channel's select-all.
                    if (!emailAll.equals("true")) {
                        allEmailTrue = false;
                    }
                    if (!deviceAll.equals("true")) {
                        allDeviceTrue = false;
                    }
                    if (!textAll.equals("true")) {
                        allSMSTrue = false;
                    }
                }
            } else {
                Utils.sendCrashlyticsLog("personalinformation or communicaionlist is null");
            }
            preferenceModel.setCorrespondenceList(list);

            adapter = new NotificationPreferencesAdapter(list, this, smText.isChecked(), smPushNotification.isChecked(), smEmailNotification.isChecked());
            rvPreferences.setAdapter(adapter);
            cbSelectAll.setChecked(adapter.areAllEmailCheckboxesChecked() && adapter.areAllDeviceCheckboxesChecked() && adapter.areAllTextCheckboxesChecked());

            // Personal information must be present here even when its communication list is null.
            // Cell phone and email must be non-null, since isEmpty is called on both.
            mMobile = item.getPersonalInformation().getCellPhone();
            mEmail = item.getPersonalInformation().getEmailAddress();

            // mMobile and mEmail are assigned before setText because setText fires the watchers,
            // which compare the field text against these values to mark the contact as verified.
            // Setting the phone also runs afterTextChanged, which reformats 10 bare digits, e.g.
            // "1234567890" into "(123) 456-7890".
            emailInput.setText(mEmail);
            textInput.setText(mMobile);
            if (!mMobile.isEmpty()) {
                verifiedLayoutMobile.updateVerificationStatus(true, false);
                verifiedLayoutMobile.setVisibility(View.VISIBLE);
                notVerifiedLayoutMobile.setVisibility(View.GONE);
                isPhoneVerified = true;
            } else {
                verifiedLayoutMobile.setVisibility(View.GONE);
                notVerifiedLayoutMobile.setVisibility(View.GONE);
            }

            if (!mEmail.isEmpty()) {
                verifiedLayoutEmail.updateVerificationStatus(true, false);
                verifiedLayoutEmail.setVisibility(View.VISIBLE);
                notVerifiedLayoutEmail.setVisibility(View.GONE);
                isEmailVerified = true;
            } else {
                notVerifiedLayoutEmail.updateVerificationStatus(false, false);
                verifiedLayoutEmail.setVisibility(View.GONE);
                notVerifiedLayoutEmail.setVisibility(View.GONE);
            }

            // A channel's select-all is checked only when the account has that channel opted in
            // ("Y") and every row has it "true".
            cbEmailAll.setChecked(((Utils.checkStatusCallInfo(statusCallResponse, StatusCall.EMAIL_OPT_FLAG).equals("Y")) && allEmailTrue));
            cbTextAll.setChecked(((Utils.checkStatusCallInfo(statusCallResponse, StatusCall.SMS_OPTIONS).equals("Y")) && allSMSTrue));
            cbDeviceAll.setChecked(((Utils.checkStatusCallInfo(statusCallResponse, StatusCall.PUSH_NOTIFICATIONS).equals("Y")) && allDeviceTrue));
            // Save starts disabled, the baseline is recaptured, and then initValidation
            // re-subscribes. RxBinding emits the current text on subscribe, so the save state is
            // recomputed against the new baseline at once.
            saveButton.setEnabled(false);
            saveDataToModel();
            initValidation();
        }
    }

    private void onDeviceEnabledChanged(Boolean item) {
        // Every row's enabled state changes, hence the full rebind.
        if (adapter != null) {
            adapter.setDeviceEnabled(item);
            adapter.notifyDataSetChanged();
        }
    }

    private void onEmailEnabledChanged(Boolean item) {
        if (adapter != null) {
            adapter.setEmailEnabled(item);
            adapter.notifyDataSetChanged();
        }
    }

    private void onTextEnabledChanged(Boolean item) {
        if (adapter != null) {
            adapter.setTextEnabled(item);
            adapter.notifyDataSetChanged();
        }
    }

    private void onSelectAllChanged(Boolean item) {
        cbSelectAll.setChecked(item);
    }

    private void onNotificationResponse(NotificationResponse item) {
        // Push registration follows the final switch state, and only after both save steps have
        // answered.
        callRegisterDeregisterOnAppToggle();
        showSuccessScreen();
    }

    private void onProgressChanged(Integer item) {
        Utils.handleProgressBar(item, progressBar);
    }

    private void onErrorState(ErrorState item) {
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(item.getErrorMessage());
        // Re-enabled so the user can retry after a failed save.
        saveButton.setEnabled(true);
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_notification),
                getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen), getString(R.string.account_settings),
                AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",
                AdobeCallsUtils.getLoginMethodType(), "false", null, item.getErrorMessage());
    }


    /**
     * Applies the current notification preference states to a
     * {@link CorrespondenceList} object.
     * <p>
     * This method keeps each of the SMS, Email, and Push notification flags in
     * the given {@code CorrespondenceList} object only if the corresponding
     * toggle is checked.
     * </p>
     *
     * @param cdn the {@link CorrespondenceList} object to update with the
     *            current notification preference states.
     */
    private void applyFlagsToList(CorrespondenceList cdn) {
        if (cdn != null) {
            // Same rule as applyCurrentFlagsToList: switched-off channels become "false" before
            // the preferences are sent.
            cdn.setSms(String.valueOf((smText.isChecked() && (cdn.getSms() != null ? cdn.getSms() : "").equalsIgnoreCase("true") && smText.isChecked())));
            cdn.setEmail(String.valueOf(smEmailNotification.isChecked() && (cdn.getEmail() != null ? cdn.getEmail() : "").equalsIgnoreCase("true") && smEmailNotification.isChecked()));
            cdn.setPushnotifications(String.valueOf(smPushNotification.isChecked() && (cdn.getPushnotifications() != null ? cdn.getPushnotifications() : "").equalsIgnoreCase("true") && smPushNotification.isChecked()));
        }
    }

    /**
     * This is the second step of saving and fires after the contact update from updateEmailNumber
     * answers. The rows are trimmed to the switched-on channels and then the preferences are sent.
     * Their response, in onNotificationResponse, starts push registration and the success screen.
     */
    private void onCustomerPreferencesResponse(NotificationResponse item) {
        Iterable<CorrespondenceList> correspondenceList = preferenceModel.getCorrespondenceList();
        if (correspondenceList != null) {
            correspondenceList.forEach(this::applyFlagsToList);
        }
        alertViewModel.updateCustomerPrefrences(new CustomerPreferencesRequestModel(preferenceModel));
    }


    /**
     * Sets the status of a notification preference item based on current UI states.
     * <p>
     * This method updates the properties of the provided {@code item} object under the following conditions:
     * <ul>
     *     <li>If {@code smText} is checked, {@code item.setSms} will be set to the current state of {@code cbSelectAll}.</li>
     *     <li>If {@code smEmailNotification} is checked, {@code item.setEmail} will be set to the current state of {@code cbSelectAll}.</li>
     *     <li>If {@code smPushNotification} is checked, {@code item.setPushnotifications} will be set to the current state of {@code cbSelectAll}.</li>
     * </ul>
     * The values are stored as string representations of boolean values ("true" or "false").
     * </p>
     *
     * @param item The {@link CorrespondenceList} object to be updated with the notification preference states.
     */
    private void applyTextAllToList(CorrespondenceList item) {
        // A switched-off channel keeps its current value, while switched-on channels take
        // cbSelectAll's state. The ternary mixes a boolean and a String, so a null flag on a
        // switched-off channel is written as the text "null".
        item.setSms(String.valueOf(((smText.isChecked()) ? cbSelectAll.isChecked() : item.getSms())));
        item.setEmail(String.valueOf(((smEmailNotification.isChecked()) ? cbSelectAll.isChecked() : item.getEmail())));
        item.setPushnotifications(
                String.valueOf((smPushNotification.isChecked()) ? cbSelectAll.isChecked() : item.getPushnotifications()));
    }

    /**
     * Handles the selection of all preferences in the current CorrespondenceList.
     * <p>
     * This method iterates over each item in the list of correspondence preferences managed by the {@code preferenceModel}.
     * For each item, it invokes the {@code applyTextAllToList} method to apply the "Select All" state to the enabled channels,
     * and then notifies the adapter to reflect changes in the UI.
     * </p>
     *
     * @param view The {@link View} that triggered this method.
     */
    private void selectAllPreferences(View view) {
        Iterable<CorrespondenceList> correspondenceList = preferenceModel.getCorrespondenceList();
        if (correspondenceList != null) {
            correspondenceList.forEach(this::applyTextAllToList); // Loop to update each item
            adapter.notifyDataSetChanged(); // Notify the adapter that the data set has changed
        }
    }

    /**
     * Applies the device "Select All" checkbox state to a {@link CorrespondenceList} item.
     * <p>
     * This method updates the push notification preference for the given item based on the
     * checked state of {@code cbDeviceAll}.
     * </p>
     *
     * @param item The {@link CorrespondenceList} object to update with the "Select All" state.
     */
    private void applyDeviceAllToList(CorrespondenceList item) {
        // Overwrites every row's push flag, whatever its previous value.
        item.setPushnotifications(String.valueOf(cbDeviceAll.isChecked()));
    }

    /**
     * Handles the event when the "Select All" checkbox for device preferences is clicked.
     * <p>
     * This method iterates through the current preferences in the {@code preferenceModel},
     * applying the "Select All" state to each item and then notifies the adapter
     * of any data changes to update the UI accordingly.
     * </p>
     *
     * @param view The {@link View} component that was clicked.
     */
    private void onDeviceAllClicked(View view) {
        Iterable<CorrespondenceList> correspondenceList = preferenceModel.getCorrespondenceList();
        if (correspondenceList != null) {
            correspondenceList.forEach(this::applyDeviceAllToList); // Loop through each item
            adapter.notifyDataSetChanged(); // Notify adapter about data changes
        }
    }

    /**
     * Applies the current state of the "cbEmailAll" checkbox to the given
     * {@link CorrespondenceList} item.
     * <p>
     * This method updates the email preference of the {@code item} based on
     * whether the "cbEmailAll" checkbox is checked or not.
     * </p>
     *
     * @param item the {@link CorrespondenceList} object to update with the
     *             current checkbox state.
     */
    private void applyEmailAllToList(CorrespondenceList item) {
        // Overwrites every row's email flag, whatever its previous value.
        item.setEmail(String.valueOf(cbEmailAll.isChecked()));
    }

    /**
     * Handles the click event for the "Select All Emails" checkbox.
     * <p>
     * This method iterates over each email preference item in the
     * {@code preferenceModel} and updates the checkbox state accordingly. It
     * then notifies the adapter to refresh the UI to reflect the changes in the
     * list.
     * </p>
     *
     * @param view the view that was clicked, which triggers the select-all
     *             functionality.
     */
    private void onEmailAllClicked(View view) {
        Iterable<CorrespondenceList> correspondenceList = preferenceModel.getCorrespondenceList();
        if (correspondenceList != null) {
            correspondenceList.forEach(this::applyEmailAllToList); // Loop through each item
            adapter.notifyDataSetChanged(); // Notify adapter about data changes
        }
    }

    /**
     * Applies the current state of the "Select All" checkbox for text
     * notifications to the given {@link CorrespondenceList} item.
     * <p>
     * This method updates the SMS notification preference for the given item
     * based on whether the "Select All" checkbox is checked.
     * </p>
     *
     * @param item the {@link CorrespondenceList} item to update with the current
     *             state of the "Select All" checkbox.
     */
    private void applyTextAllCheckToList(CorrespondenceList item) {
        // Overwrites every row's SMS flag, whatever its previous value.
        item.setSms(
                String.valueOf(cbTextAll.isChecked()));
    }

    /**
     * Handles the click event for the "Text All" checkbox.
     * <p>
     * When the "Select All" checkbox is clicked, this method iterates over all
     * items in the preference list and updates each one to reflect the new
     * selection state. It also updates the adapter to ensure that the UI
     * reflects the changes.
     * </p>
     *
     * @param view the view that was clicked, which is typically the checkbox for
     *             selecting all notifications for text messages.
     */
    private void onTextAllClicked(View view) {
        Iterable<CorrespondenceList> correspondenceList = preferenceModel.getCorrespondenceList();
        if (correspondenceList != null) {
            correspondenceList.forEach(this::applyTextAllCheckToList); // Loop through each item
            adapter.notifyDataSetChanged(); // Notify adapter about data changes
        }
    }

    /**
     * Initiates the OTP validation for the email address.
     * <p>
     * This method creates an {@code OtpModel} instance, sets the option type to
     * 'email,' and extracts the email address from the input field. It then
     * triggers the OTP validation process in the {@code authViewModel}.
     * </p>
     *
     * @param view The {@link View} that was clicked to initiate the OTP
     *             validation.
     */
    private void onEmailOtpClicked(View view) {
        otpModel = new OtpModel();
        otpModel.setOptionType(ResetPasswordTypes.email.name()); // Setting the option type as email
        otpModel.setOptionValue(
                (emailInput.getText() != null) ? // Checking if the email input field is not null
                        emailInput.getText().toString() // When not null - extracting email text
                        : "" // Handling null condition - assigning an empty String
        );
        authViewModel.OtpValidationAfterLogin(otpModel); // Initiating OTP validation with the OtpModel instance
    }

    /**
     * Initiates the SMS OTP validation process.
     * <p>
     * This method is triggered when the SMS OTP is requested. It prepares the
     * {@code OtpModel} with the necessary parameters such as the option type
     * (sms) and the option value (phone number), and then calls the view model
     * to perform the OTP validation.
     * </p>
     *
     * @param view the view that was clicked, which is typically the button
     *             initiating the OTP request.
     */
    private void onSmsOtpClicked(View view) {
        otpModel = new OtpModel();
        otpModel.setOptionType(ResetPasswordTypes.sms.name());
        otpModel.setOptionValue(
                (textInput.getText() != null) ? // Checking if the phone input field is not null
                        textInput.getText().toString().trim().replaceAll("[()\\-\\s]", "")
                        : "" // When null, using empty value
        );
        authViewModel.OtpValidationAfterLogin(otpModel);
    }

    private void onOtpValidationResponse(SignupOtpValidationResponse item) {
        if (item != null && otpModel != null && otpModel.getOptionType() != null) {
            Intent intent = new Intent(
                    NotificationAndAlertActivity.this,
                    VerificationCodeActivity.class
            );
            intent.putExtra("REQUEST_MODEL", otpModel);
            // Any option type other than email is treated as the phone flow.
            intent.putExtra("isPhoneKey",
                    !otpModel.getOptionType().equals(
                            ResetPasswordTypes.email.name()
                    )
            );
            intent.putExtra("REFERENCE_NUMBER", item.getReferenceNumber());
            // The email is passed as entered; parentheses, dashes and whitespace are stripped from
            // the phone, so it is passed as bare digits.
            intent.putExtra("OPTION_VALUE",
                    otpModel.getOptionType().equals(ResetPasswordTypes.email.name()) ?
                            (emailInput.getText() != null) ?
                                    emailInput.getText().toString() :
                                    "" :
                            (textInput.getText() != null) ?
                                    textInput.getText().toString().trim().replaceAll("[()\\-\\s]", "") :
                                    ""
            );
            // Request code 2 marks phone verification and 1 marks email verification.
            // onActivityResult relies on these values and on REQUEST_CODE_SUCCESS_SCREEN differing
            // from both.
            startActivityForResult(
                    intent,
                    !otpModel.getOptionType().equals(
                            ResetPasswordTypes.email.name()
                    ) ? 2 : 1
            );
        }
    }

    private void showProgress(Integer item) {
        Utils.handleProgressBar(item, progressBar);
    }

    /**
     * Declared to throw because it is used as an RxJava Consumer.
     */
    private void onDeviceValidationChanged(Boolean aBoolean) throws Exception {
        setDeviceEnable(aBoolean);
        saveButtonEnableDisable();
    }


    private void onNotificationPermissionResult(Boolean isGranted) {
        EZPassActivity.hasNotificationPermissionGranted = isGranted;
        if (!isGranted) {
            smPushNotification.setChecked(false); // Permission denied
            // The launcher is only started on API 33 and above. There, the rationale is shown when
            // the system allows it; otherwise the settings dialog is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    showNotificationPermissionRationale();
                } else {
                    showSettingDialog();
                }
            }
        } else {
            smPushNotification.setChecked(true);
        }
    }

    private void onUpdateDialogClicked(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Proceed with the update
            dialog.dismiss();
            saveButton.setEnabled(false);
            // The phone is sent as bare digits and the switches as "true"/"false", the same form
            // oldModel and newModel use.
            alertViewModel.updateEmailNumber(new EmailNumberModel(
                    (textInput.getText() != null ? textInput.getText().toString().replace("(", "").replace(" ",
                            "").replace(")", "").replace("-", "") : ""),
                    (emailInput.getText() != null ? emailInput.getText().toString() : ""),
                    String.valueOf(smPushNotification.isChecked()),
                    String.valueOf(smText.isChecked()),
                    String.valueOf(smEmailNotification.isChecked())));

        } else if (which == DialogInterface.BUTTON_NEGATIVE) {

            dialog.dismiss();
        }
    }

    private void onSaveClicked(View item) {
        errorView.setVisibility(View.GONE);
        // The confirmation appears only when the account has an email, the field is now empty and
        // statements go by email. Otherwise the update is sent straight away.
        if (!Utils.checkPersonalInfo(OverviewSingleton.getInstance().getOverviewModel(),
                PersonalInfo.EMAIL_ADDRESS).isEmpty()
                && emailInput.getText().toString().isEmpty() && Utils
                .checkFinancialInfo(OverviewSingleton.getInstance().getOverviewModel(),
                        FinancialInfo.STATEMENT_DELIVERY_METHOD)
                .contains("EMAIL")) {
            // Removing the email switches email statements to paper, so ask first
            Utils.showNativeDialog(NotificationAndAlertActivity.this,
                    getResources().getString(R.string.tollsNY),
                    getResources().getString(R.string.your_account_is_set_to_receive_monthly_email_statements_by_removing_the_email_your_statement_delivery_will_change_to_bi_monthly_paper_statements_are_you_sure_you_want_to_proceed),
                    getString(R.string.continue_btn), getString(R.string.cancel),
                    this::onUpdateDialogClicked);
        } else {
            // Stays disabled until the save answers; onErrorState re-enables it.
            saveButton.setEnabled(false);
            alertViewModel.updateEmailNumber(new EmailNumberModel(
                    (textInput.getText() != null ? textInput.getText().toString().replace("(", "").replace(" ",
                            "").replace(")", "").replace("-", "") : ""),
                    (emailInput.getText() != null ? emailInput.getText().toString() : ""),
                    String.valueOf(smPushNotification.isChecked()),
                    String.valueOf(smText.isChecked()),
                    String.valueOf(smEmailNotification.isChecked())));
        }
    }

    private void onPushSwitchClicked(View item) {
        // Permission is requested only when push is turned on while system notifications are off.
        // The result callback may turn the switch back off.
        if (smPushNotification.isChecked()) {
            if (!NotificationUtils.areNotificationsEnabled(this)) {
                requestPermissionsForPushNotification();
            }
        }
    }

    private void onTextSwitchClicked(View item) {
        // handle the switch changes
        setTextEnable(smText.isChecked());
        // A switched-off channel counts as valid. && binds tighter than ||, so this reads as
        // (phone valid and verified) or (email valid and verified), and the form must also have
        // changed.
        boolean isPhoneValid = !smText.isChecked() || Pattern.matches(regex, textInput.getText().toString());
        boolean isEmailValid = !smEmailNotification.isChecked() || !emailInput.getText().toString().isEmpty() && Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches();
        saveButton.setEnabled((isPhoneValid && isPhoneVerified || isEmailValid && isEmailVerified) && saveButtonEnableDisable());
    }

    private void onEmailSwitchClicked(View item) {
        setEmailEnable(smEmailNotification.isChecked());
        boolean isPhoneValid = !smText.isChecked() || Pattern.matches(regex, textInput.getText().toString());
        boolean isEmailValid = !smEmailNotification.isChecked() || !emailInput.getText().toString().isEmpty() && Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches();
        saveButton.setEnabled((isPhoneValid && isPhoneVerified || isEmailValid && isEmailVerified) && saveButtonEnableDisable());
    }

    /**
     * Counts the number of enabled notification flags (SMS, Email, Push) for a given item
     * and updates the provided AtomicInteger.
     *
     * @param allChecks       AtomicInteger to update with the count.
     * @param preferenceItem Notification preference item to check.
     */
    private static void countEnabledFlags(AtomicInteger allChecks, CorrespondenceList preferenceItem) {
        // AtomicInteger is used as a counter the lambda in setCbSelectAll can update; each row
        // adds 0 to 3. All three flags must be non-null.
        allChecks.set(preferenceItem.getEmail().equals(
                "true") ? allChecks.get() + 1 : allChecks.get());
        allChecks.set(preferenceItem.getSms().equals("true") ? allChecks.get() + 1 : allChecks.get());
        allChecks.set(preferenceItem.getPushnotifications().equals("true") ? allChecks.get() + 1 : allChecks.get());
    }

    private void pushNotificationValidation() {
        // Push shows as on only when the account flag is "Y" and the system allows notifications.
        // Called again from onResume, so returning from system settings updates the switch.
        // statusCallResponse must be non-null here.
        boolean status = statusCallResponse.getPushNotifications() != null && statusCallResponse.getPushNotifications().equals("Y");
        boolean isPermissionGranted = NotificationUtils.areNotificationsEnabled(this);
        smPushNotification.setChecked(status && isPermissionGranted);
    }

    private boolean saveButtonEnableDisable() {
        var isFormValid = false;
        var areOldAndNewDataDifferent = false;
        // The bottom check runs only when the contact fields and switches are unchanged. It has a
        // side effect: it rewrites each preference row so that channels whose switch is off become
        // "false".
        isFormValid = checkTopOldAndNewData();
        if (!isFormValid) {
            areOldAndNewDataDifferent = checkBottomOldAndNewData();
        }
        saveButton.setEnabled(isFormValid || areOldAndNewDataDifferent);
        return saveButton.isEnabled();

    }

    private void saveDataToModel() {
        PersonalInfoModel myInfo = null;
        List<Communication> arrCommunicationList = new ArrayList<>();
        // The baseline comes from the overview singleton, not from the account details response.
        if (OverviewSingleton.getInstance().getOverviewModel() != null && OverviewSingleton.getInstance().getOverviewModel().getPersonalInformation() != null) {
            myInfo = OverviewSingleton.getInstance().getOverviewModel().getPersonalInformation();
            if (myInfo.getCommunicationList() != null) {
                arrCommunicationList = myInfo.getCommunicationList();
            }
            String pushNtf = Utils.checkStatusCallInfo(statusCallResponse, StatusCall.PUSH_NOTIFICATIONS);
            String smsNtf = Utils.checkStatusCallInfo(statusCallResponse, StatusCall.SMS_OPTIONS);
            String emailNtf = Utils.checkStatusCallInfo(statusCallResponse, StatusCall.EMAIL_OPT_FLAG);
            oldCorrespondenceList.clear();
            // The phone is stored without punctuation and the flags as "true"/"false", matching
            // the form newModel is built in. Cell phone and email must be non-null.
            oldModel = new EmailNumberModel(
                    myInfo.getCellPhone().replace("(", "").replace(" ", "").replace(")", "").replace("-", ""),
                    myInfo.getEmailAddress(),
                    String.valueOf(pushNtf.equals("Y")),
                    String.valueOf(smsNtf.equals("Y")),
                    String.valueOf(emailNtf.equals("Y")));

            for (int i = 0; i < arrCommunicationList.size(); i++) {
                CorrespondenceList correspondenceList = new CorrespondenceList();
                correspondenceList.setBulletin(arrCommunicationList.get(i).getBulletin());
                correspondenceList.setEmail(arrCommunicationList.get(i).getEmail());
                correspondenceList.setGroupName(arrCommunicationList.get(i).getGroupName());
                correspondenceList.setMail(arrCommunicationList.get(i).getMail());
                correspondenceList
                        .setOutbounddialer(arrCommunicationList.get(i).getOutbounddialer());
                correspondenceList
                        .setPushnotifications(arrCommunicationList.get(i).getPushnotifications());
                correspondenceList.setSms(arrCommunicationList.get(i).getSms());
                oldCorrespondenceList.add(correspondenceList);
            }
        } else {
            Utils.sendCrashlyticsLog("Personalinformation is null");
        }
        // The per-item preference section is hidden when the account has no communication entries.
        if (oldCorrespondenceList.isEmpty()) {
            bottomLl.setVisibility(View.GONE);
        } else {
            bottomLl.setVisibility(View.VISIBLE);
        }

    }

    private void selectAllEnable() {
        // Select-all is usable only while at least one channel switch is on; the tint follows that
        // enabled state.
        cbSelectAll.setEnabled(smEmailNotification.isChecked() || smPushNotification.isChecked() || smText.isChecked());
        cbSelectAll.setButtonTintList(ColorStateList.valueOf(getResources().getColor(cbSelectAll.isEnabled() ? R.color.colorAccent : R.color.colorAccentAlpha, null)));
    }

    private void selectDeviceAllEnable() {
        cbDeviceAll.setEnabled(smPushNotification.isChecked());
        cbDeviceAll.setButtonTintList(ColorStateList.valueOf(getResources().getColor(cbDeviceAll.isEnabled() ? R.color.colorAccent : R.color.colorAccentAlpha, null)));
    }

    private void selectEmailAllEnable() {
        cbEmailAll.setEnabled(smEmailNotification.isChecked());
        cbEmailAll.setButtonTintList(ColorStateList.valueOf(getResources().getColor(cbEmailAll.isEnabled() ? R.color.colorAccent : R.color.colorAccentAlpha, null)));
    }

    private void selectTextAllEnable() {
        cbTextAll.setEnabled(smText.isChecked());
        cbTextAll.setButtonTintList(ColorStateList.valueOf(getResources().getColor(cbTextAll.isEnabled() ? R.color.colorAccent : R.color.colorAccentAlpha, null)));
    }


    private void setCbSelectAll() {
        if (list != null) {
            AtomicInteger allChecks = new AtomicInteger(0);
            list.forEach(preferenceItem -> countEnabledFlags(allChecks, preferenceItem));
            // number of enabled channels each item must have checked
            int lm = (smEmailNotification.isChecked() && smPushNotification.isChecked() && smText.isChecked()) ? 3 : (smEmailNotification.isChecked() && smText.isChecked() || smEmailNotification.isChecked() && smPushNotification.isChecked() || smPushNotification.isChecked() && smText.isChecked()) ? 2 : 1;
            cbSelectAll.setChecked((allChecks.get() >= (list.size() * lm)));
        }
    }

    private void setDeviceEnable(boolean isEnable) {
        alertViewModel.setDeviceCheck(isEnable);
        alertViewModel.setDeviceState(isEnable);
        selectAllEnable();
        selectDeviceAllEnable();
        setCbSelectAll();
    }

    private void setEmailEnable(boolean isEnable) {
        // CLOSE_ACCOUNT_FLAG "N", in any case, keeps the contact field locked and dimmed, the same
        // as disableFields in onCreate.
        if (Utils.checkStatusCallInfo(statusCallResponse, StatusCall.CLOSE_ACCOUNT_FLAG).equalsIgnoreCase("N")) {
            emailLayout.setEnabled(false);
            emailLayout.setAlpha(0.5f);
        } else {
            emailLayout.setEnabled(true);
            emailLayout.setAlpha(1f);
        }
        alertViewModel.setEmailState(isEnable);
        selectAllEnable();
        selectEmailAllEnable();
        setCbSelectAll();
    }

    private void setTextEnable(boolean isEnable) {
        if (Utils.checkStatusCallInfo(statusCallResponse, StatusCall.CLOSE_ACCOUNT_FLAG).equalsIgnoreCase("N")) {
            textLayout.setEnabled(false);
            textLayout.setAlpha(0.5f);
        } else {
            textLayout.setEnabled(true);
            textLayout.setAlpha(1f);
        }
        alertViewModel.setTextState(isEnable);
        selectAllEnable();
        selectTextAllEnable();
        setCbSelectAll();
    }

    private void setUIForLink() {
        String fullText = getString(R.string.mobile_terms_and_conditions_text);
        SpannableString ss = new SpannableString(fullText);
        String clickable = getString(R.string.mobile_terms_and_conditions_text2);
        // The clickable text must occur inside the full text. Otherwise indexOf returns -1 and
        // setSpan throws for the negative start.
        int startIndex = fullText.indexOf(clickable);
        int endIndex = startIndex + clickable.length();
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String contentType = getString(R.string.legal_mobile_alerts_conditions);
                MobileAlertsTermsFragment fragment = MobileAlertsTermsFragment
                        .newInstance(contentType);
                layout_2.setVisibility(View.VISIBLE);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.flContainerLegal, fragment);
                // Added to the back stack so back removes the terms fragment.
                fragmentTransaction.addToBackStack(fragment.getClass().getName());
                fragmentTransaction.commit();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTextNotification.setText(ss);
        tvTextNotification.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showSuccessScreen() {
        AdobeCalls.trackStateAccountInfo(
                getString(R.string.myaccount_notification) + getString(R.string.success_screen),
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
        hideProgress();
        Intent intent = new Intent(NotificationAndAlertActivity.this, SuccessScreenActivity.class);
        intent.putExtra("EXTRA_TITLE", getString(R.string.settings_saved));
        intent.putExtra("EXTRA_DESCRIPTION", getString(R.string.settings_saved_msg));
        startActivityForResult(intent, REQUEST_CODE_SUCCESS_SCREEN);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Handles the toggle state changes for device, email, and text notifications.
     *
     * <p>
     * This method is triggered when the state of a notification toggle (device, email, or text)
     * changes. It updates the corresponding correspondence list item's flag and adjusts
     * the "select all" checkbox states accordingly.
     *
     * @param toggleSwitch the identifier of the toggle switch that triggered the event.
     *                     It could be "device", "text", or "email".
     * @param item  the correspondence list item whose notification preference has
     *             changed.
     * @param isChecked    the new state of the toggle switch (true if checked, false if unchecked).
     */
    @Override
    public void checkClick(String toggleSwitch, CorrespondenceList item, boolean isChecked) {
        // Each row toggle writes its flag and then recomputes that channel's select-all from the
        // adapter.
        switch (toggleSwitch) {
            case "device" -> {
                item.setPushnotifications(String.valueOf(isChecked));
                boolean areAllDeviceCheckboxesChecked = adapter.areAllDeviceCheckboxesChecked();
                cbDeviceAll.setChecked(areAllDeviceCheckboxesChecked);
                if (!isChecked || !areAllDeviceCheckboxesChecked) {
                    cbDeviceAll.setChecked(false);
                    cbSelectAll.setChecked(false);
                }
            }
            case "text" -> {
                item.setSms(String.valueOf(isChecked));
                boolean areAllTextCheckboxesChecked = adapter.areAllTextCheckboxesChecked();
                cbTextAll.setChecked(areAllTextCheckboxesChecked);
                if (!isChecked || !areAllTextCheckboxesChecked) {
                    cbTextAll.setChecked(false);
                    cbSelectAll.setChecked(false);
                }
            }
            case "email" -> {
                item.setEmail(String.valueOf(isChecked));
                boolean areAllEmailCheckboxesChecked = adapter.areAllEmailCheckboxesChecked();
                if (isChecked && areAllEmailCheckboxesChecked) {
                    cbEmailAll.setChecked(true);
                } else {
                    cbEmailAll.setChecked(false);
                    cbSelectAll.setChecked(false);
                }
            }
        }
        cbSelectAll.setChecked(adapter.areAllDeviceCheckboxesChecked() && adapter.areAllTextCheckboxesChecked() && adapter.areAllEmailCheckboxesChecked());
        // Trigger a method to update the checkbox states
        setCbSelectAll();
        saveButtonEnableDisable();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                verifiedLayoutMobile.updateVerificationStatus(true, false);
                notVerifiedLayoutMobile.setVisibility(View.GONE);
                verifiedLayoutMobile.setVisibility(View.VISIBLE);
                isPhoneVerified = true;
                // Re-subscribing re-runs isFormValid with the new verified state.
                initValidation();
            } else if (requestCode == 1) {
                verifiedLayoutEmail.updateVerificationStatus(true, false);
                notVerifiedLayoutEmail.setVisibility(View.GONE);
                verifiedLayoutEmail.setVisibility(View.VISIBLE);
                isEmailVerified = true;
                // Verifying an email also turns its switch on; phone verification leaves smText as
                // it was.
                smEmailNotification.setChecked(true);
                initValidation();
            }

            if (requestCode == REQUEST_CODE_SUCCESS_SCREEN) {
                // Without the "collection" extra, this returns to MainActivity and clears the
                // screens above it. With the extra, it hands the entered email and phone back to
                // the caller, with the phone still formatted.
                if (!isCollection) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("EmailKey", (emailInput.getText() != null) ? emailInput.getText().toString() : "");
                    intent.putExtra("PhoneKey", (textInput.getText() != null) ? textInput.getText().toString() : "");
                    setResult(RESULT_OK, intent);
                }
                finish();

            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_and_alert);

        // Read before any view setup because setEmailEnable, setTextEnable and
        // pushNotificationValidation use it, as does the CLOSE_ACCOUNT_FLAG check below.
        statusCallResponse = StatusCallSingleton.getInstance().getStatusCallResponse();

        toolbar = findViewById(R.id.toolbar);
        bottomLl = findViewById(R.id.bottomLl);
        tvEmailNotification = findViewById(R.id.tvEmailNotification);
        tvAppNotification = findViewById(R.id.tvAppNotification);
        connectToolbar(findViewById(R.id.toolbar));
        tvToolbarText = toolbar.findViewById(R.id.tv_toolbar_title);
        tvToolbarText.setText(getResources().getString(R.string.text_alert_preferences));
        tvToolbarText.setMaxLines(1);
        tvToolbarText.setEllipsize(TextUtils.TruncateAt.END);
        tvEmailNotification.setText(getResources().getString(R.string.email_notification));
        tvAppNotification
                .setText(ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.app_notification)));
        isCollection = getIntent().getBooleanExtra("collection", false);

        userAgreementViewModel = new ViewModelProvider(this).get(UserAgreementViewModel.class);
        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        alertViewModel = new ViewModelProvider(this).get(AlertNNotificationViewModel.class);
        preferenceModel = new CustomerPreference();
        handler = new Handler(Looper.getMainLooper());
        // Views must exist before fillData registers observers that touch them.
        initElements();

        fillData();

        setUIForLink();// Setting UI for link
        handlingBackEvent();// back press handling

        // Captures a baseline from cached data right away; onAccountDetailsLoaded captures it
        // again. bottomLl is looked up above because this needs it.
        saveDataToModel();// save data initially

        saveButton.setOnClickListener(this::onSaveClicked);
        smPushNotification.setOnClickListener(this::onPushSwitchClicked);
        smText.setOnClickListener(this::onTextSwitchClicked);
        smEmailNotification.setOnClickListener(this::onEmailSwitchClicked);

        if (Utils.checkStatusCallInfo(statusCallResponse, StatusCall.CLOSE_ACCOUNT_FLAG).equalsIgnoreCase("N")) {
            disableFields();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the RxBinding streams attached to the views.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        pushNotificationValidation();
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_notification),
                getString(R.string.home_myaccount_screen), AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen), getString(R.string.account_settings),
                AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",
                AdobeCallsUtils.getLoginMethodType(), "false", null, null);
    }

    @Override
    public void requestPermissionsForPushNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            // Below API 33 notifications need no runtime permission, so the permission is treated
            // as granted.
            EZPassActivity.hasNotificationPermissionGranted = true;
        }
    }

    private void callRegisterDeregisterOnAppToggle() {
        // Registers or deregisters push using the final switch state after a successful save.
        PushServiceRequestModel model = Utils.createRegisterDeregisterModel(smPushNotification.isChecked());
        if (smPushNotification.isChecked()) {
            model.setOperationType(Consts.REGISTER);
            userAgreementViewModel.makeRegisterCall(model);
            userAgreementViewModel._registerResult
                    .observe(this, NotificationAndAlertActivity::onRegisterSuccess);
        } else {
            model.setOperationType(Consts.DEREGISTER);
            userAgreementViewModel.makeDeRegisterCall(model);
            userAgreementViewModel.getDeRegisterResult()
                    .observe(this, NotificationAndAlertActivity::onDeregisterSuccess);
        }
        userAgreementViewModel.getErrorData()
                .observe(this, NotificationAndAlertActivity::onRegisterError);
    }

    /**
     * Checks if there are differences between the old value of the bottom data and
     * the new data.
     * <p>
     * This method first applies the current switch states to the preference list,
     * then compares {@code oldCorrespondenceList} with the current list of
     * {@code preferenceModel} and determines whether they are different.
     * It also checks if the phone and email inputs are valid (i.e., empty or
     * verified).
     * </p>
     *
     * @return `true` if the data has changed and the phone and email inputs are
     * valid, `false` otherwise.
     */
    private boolean checkBottomOldAndNewData() {
        var list = preferenceModel.getCorrespondenceList();
        if (list != null) {
            // Clears each row's flag for every channel whose switch is off before comparing. Flags
            // only move from "true" to "false" here, never back.
            list.forEach(this::applyCurrentFlagsToList);
        }

        var newList = preferenceModel.getCorrespondenceList();
        // Same verification rule as checkTopOldAndNewData. An empty baseline never counts as
        // changed.
        return (!oldCorrespondenceList.isEmpty()
                && !oldCorrespondenceList.equals(newList)
                && (textInput.getText().toString().isEmpty() || isPhoneVerified)
                && (emailInput.getText().toString().isEmpty() || isEmailVerified));
    }

    private EmailNumberModel newModel;

    /**
     * Old and new data comparing method
     * this method checking old data and new data. If any change found returns true
     *
     * @return {@code true} if the contact data or switches changed and the phone
     * and email inputs are empty or verified
     */
    private boolean checkTopOldAndNewData() {
        newModel = new EmailNumberModel(
                (textInput.getText() != null) ? textInput.getText().toString().replace("(", "").replace(" ",
                        "").replace(")", "").replace("-", "") : "",
                (emailInput.getText() != null) ? emailInput.getText().toString() : "",
                String.valueOf(smPushNotification.isChecked()),
                String.valueOf(smText.isChecked()),
                String.valueOf(smEmailNotification.isChecked()));

        // Counts as changed only if the baseline exists, differs, and each non-empty contact field
        // is verified. An edited but unverified number keeps save off.
        return (oldModel != null
                && !oldModel.equals(newModel)
                && (textInput.getText().toString().isEmpty() || isPhoneVerified)
                && (emailInput.getText().toString().isEmpty() || isEmailVerified));
    }

    // Static entry points named by the merged-lambda classes (NotificationAndAlertObserver,
    // NotificationClickListener, CorrespondenceListConsumer, NotificationCallbackAdapter,
    // PushResultObserver, UiActionConsumer, ConsumerDispatcher, ActivityDialogClickListener). Each
    // forwards to the handler this screen registers for the same event.
    static void onDeviceEnabledChanged(NotificationAndAlertActivity a, Boolean v) { a.onDeviceEnabledChanged(v); }
    static void onEmailEnabledChanged(NotificationAndAlertActivity a, Boolean v) { a.onEmailEnabledChanged(v); }
    static void onTextEnabledChanged(NotificationAndAlertActivity a, Boolean v) { a.onTextEnabledChanged(v); }
    static void onSelectAllChanged(NotificationAndAlertActivity a, Boolean v) { a.onSelectAllChanged(v); }
    static void onNotificationsLoaded(NotificationAndAlertActivity a, NotificationResponse v) { a.onNotificationResponse(v); }
    static void onMainLayoutVisibility(NotificationAndAlertActivity a, Integer v) { a.onMainLayoutVisibility(v); }
    static void onOtpValidated(NotificationAndAlertActivity a, SignupOtpValidationResponse v) { a.onOtpValidationResponse(v); }
    static void onProgressChanged(NotificationAndAlertActivity a, Integer v) { a.onProgressChanged(v); }
    static void onStatusCallResponse(NotificationAndAlertActivity a, StatusCallResponse v) { a.onStatusCallResponse(v); }
    static void onErrorState(NotificationAndAlertActivity a, ErrorState v) { a.onErrorState(v); }
    static void onCustomerPreferencesResponse(NotificationAndAlertActivity a, NotificationResponse v) { a.onCustomerPreferencesResponse(v); }
    static void onUpdateStatusChanged(NotificationAndAlertActivity a, Integer v) { a.showProgress(v); }
    static void onPushNotificationUpdated(NotificationAndAlertActivity a, UpdatePushNotificationModel v) { a.onPushUpdate(v); }
    static void onAccountDetailsLoaded(NotificationAndAlertActivity a, AccountDetailsModel v) { a.onAccountDetailsLoaded(v); }

    static void onTextSwitchClicked(NotificationAndAlertActivity a, View v) { a.onTextSwitchClicked(v); }
    static void onEmailOtpClicked(NotificationAndAlertActivity a, View v) { a.onEmailOtpClicked(v); }
    static void onTextAllClicked(NotificationAndAlertActivity a, View v) { a.onTextAllClicked(v); }
    static void onDeviceAllClicked(NotificationAndAlertActivity a, View v) { a.onDeviceAllClicked(v); }
    static void onSelectAllClicked(NotificationAndAlertActivity a, View v) { a.selectAllPreferences(v); }
    static void onEmailAllClicked(NotificationAndAlertActivity a, View v) { a.onEmailAllClicked(v); }
    static void onEmailSwitchClicked(NotificationAndAlertActivity a, View v) { a.onEmailSwitchClicked(v); }
    static void onSmsOtpClicked(NotificationAndAlertActivity a, View v) { a.onSmsOtpClicked(v); }
    static void onPushSwitchClicked(NotificationAndAlertActivity a, View v) { a.onPushSwitchClicked(v); }
    static void onBackClicked(NotificationAndAlertActivity a, View v) { a.onToolbarNavigationClicked(v); }
    static void onSaveClicked(NotificationAndAlertActivity a, View v) { a.onSaveClicked(v); }

    static void applyCurrentFlagsToList(NotificationAndAlertActivity a, CorrespondenceList v) { a.applyCurrentFlagsToList(v); }
    static void applyFlagsToList(NotificationAndAlertActivity a, CorrespondenceList v) { a.applyFlagsToList(v); }
    static void applyTextAllToList(NotificationAndAlertActivity a, CorrespondenceList v) { a.applyTextAllToList(v); }
    static void applyDeviceAllToList(NotificationAndAlertActivity a, CorrespondenceList v) { a.applyDeviceAllToList(v); }
    static void applyEmailAllToList(NotificationAndAlertActivity a, CorrespondenceList v) { a.applyEmailAllToList(v); }
    static void applyTextAllCheckToList(NotificationAndAlertActivity a, CorrespondenceList v) { a.applyTextAllCheckToList(v); }

    static Boolean isFormValid(NotificationAndAlertActivity a, String phone, String email) { return a.isFormValid(phone, email); }
    static void onPermissionResult(NotificationAndAlertActivity a, Boolean isGranted) { a.onNotificationPermissionResult(isGranted); }

    static void onPushRegistered(PushServiceResponseModel v) { onRegisterSuccess(v); }
    static void onPushUnregistered(PushServiceResponseModel v) { onDeregisterSuccess(v); }

    static void setRefreshEnabled(NotificationAndAlertActivity a, Boolean enabled) {
        a.setDeviceEnable(enabled);
        a.saveButtonEnableDisable();
    }

    static void onCorrespondenceLoaded(AtomicInteger allChecks, CorrespondenceList v) { countEnabledFlags(allChecks, v); }

    public static void handleDialogClick(NotificationAndAlertActivity a, DialogInterface dialog, int which) { a.onUpdateDialogClicked(dialog, which); }
}
