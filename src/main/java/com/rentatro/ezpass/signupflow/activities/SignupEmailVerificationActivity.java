/*
 * Collects an email address or a ten-digit mobile number for sign-up, requests a one-time code for
 * it, and moves on to the demographic step once the code screen reports success. onCreate runs
 * uiInit, then observableCall, then listener, so views and the ViewModel observers exist before
 * any listener or result launcher is attached. The ViewModel drives the screen: its progress state
 * swaps the Verify button with the spinner, its verification result opens the OTP screen through
 * the launcher, and its errors are reported to Adobe and passed to the base handler. When the OTP
 * screen returns RESULT_OK, the verified value is written into the shared account holder model and
 * DemographicInformationActivity starts. is_email_bool and convertToEzpass carry state from the
 * click and the launching intent into the intents built later.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import androidx.activity.result.ActivityResult;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.SignupRequest;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpResponse;
import com.rentatro.ezpass.signupflow.viewmodels.SignupVerificationViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Objects;

/**
 * SignupEmailVerificationActivity - Allows the user to verify their email address or phone number.
 * After verification, user can continue to {@link DemographicInformationActivity}.
 * Supports both email and phone verification flows.
 */
public class SignupEmailVerificationActivity extends SignupBaseSessionActivity {

    /**
     * Holds the text-change subscriptions created in initValidation.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    // UI Components
    private TextInputEditText tvEmailId;
    private TextInputLayout tvUserEmailLayout;
    private Button btnVerifyEmail, btnCancel;
    private ProgressBar progressBarpb;

    // ViewModel
    private SignupVerificationViewModel verificationViewModel;

    // Activity Result Launchers
    private ActivityResultLauncher<Intent> otpVerificationLauncher;

    // Flags

    private boolean is_email_bool = false;
    /**
     * Read from the "CONVERT_TO_EZPASS" intent extra; it selects the prefill and analytics strings
     * and is forwarded to both the OTP and demographic intents.
     */
    boolean convertToEzpass = false;

    // Constants
    public static final String EMAIL_VERIFICATION_MODEL = "EMAIL_VERIFICATION_MODEL";
    /**
     * Extra key for is_email_bool, telling the OTP screen which channel the code was sent to.
     */
    public static final String IS_EMAIL = "IS_EMAIL";
    /**
     * Sent as true on every OTP launch from this screen.
     */
    public static final String IS_FROM_CONTACT_OR_EMAIL = "IS_FROM_CONTACT_OR_EMAIL";
    public static final String IS_FROM_CONTACT = "IS_FROM_CONTACT";
    /**
     * Extra key for the trimmed input text sent to the OTP screen.
     */
    public static final String EMAIL_OR_PHONE = "EMAIL_OR_PHONE";
    public static final String DATA_MODEL = "DATA_MODEL";

    /**
     * Called when the activity is starting. Initializes UI components,
     * ViewModel, listeners, and observers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Initialize ViewModel and set UI listeners
        super.onCreate(savedInstanceState);
        // The layout must be set before uiInit, because every findViewById there depends on it.
        setContentView(R.layout.activity_signup_email_verification);
        uiInit();
        observableCall();
        // listener registers the activity result launcher, so it must run during onCreate:
        // AndroidX rejects registration once the activity has reached STARTED.
        listener();
    }

    /**
     * Sets up click listeners and observers for UI interaction
     */
    private void listener() {

        //  Add TextWatcher to enable/disable Verify button based on input
        tvEmailId.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit runs validation again, so the button follows the current text and not
                // only the prefilled value.
                initValidation();
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });

        //  Set click listeners to perform certain task on button click
        btnVerifyEmail.setOnClickListener(v -> verifyEmailClick(this, v));
        //  Cancel button navigates back
        btnCancel.setOnClickListener(v -> {
            onBackPressed();
        });

        // Register for activity result to handle OTP verification
        otpVerificationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onOtpActivityResult(this, result));
    }

    /**
     * Initializes all UI components and views
     */
    private void uiInit() {
        // View References
        TextView tvOpenEzPass = findViewById(R.id.openEzPassTv);
        tvEmailId = findViewById(R.id.tvEmailId);
        tvUserEmailLayout = findViewById(R.id.tvUserEmailLayout);
        btnVerifyEmail = findViewById(R.id.btnVerifyEmail);
        btnCancel = findViewById(R.id.btnCancel);
        progressBarpb = findViewById(R.id.progressBar);

        // Set UI text and toolbar
        tvOpenEzPass.setText(getResources().getString(R.string.please_enter_your_email_title));
        setupToolbar(getString(R.string.sign_up));

        //Reset the after-vehicle-screen flag
        SignUpBaseRequestModel.getInstance().setAfterVehicleScreen(false);

        //Mark the sign-up flow and enable the session popup
        NJZPASSApp.setSignUp(true);
        setShouldShowPopup(true);

        //Track State Before Login Screen
        Intent intent = getIntent();
        if (intent != null) {
            convertToEzpass = intent.getBooleanExtra("CONVERT_TO_EZPASS", false);
            if (convertToEzpass) {
                AdobeCalls.trackStateBeforeLogin(getString(R.string.convert_ez_pass_email_verification), getString(R.string.convert_ez_pass), AdobeCalls.getLanguage(), getString(R.string.convert_ez_pass), getString(R.string.convert_ez_pass), null, null);
                // Prefill the email or phone if available
                String prefillEmail = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getEmail();
                String prefillPhone = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel().getCellPhone();
                if (prefillEmail != null && !prefillEmail.isEmpty()) {
                    // uiInit runs before listener, so no TextWatcher is attached yet and this
                    // setText triggers no validation; that is why the button state is set
                    // explicitly just below.
                    tvEmailId.setText(prefillEmail);
                    // Validate the email and enable/disable button
                    boolean isValid = isFormValidEmail(prefillEmail);
                    btnVerifyEmail.setEnabled(isValid);
                } else if (prefillPhone != null && !prefillPhone.isEmpty()) {
                    // Phone is prefilled only when no email is stored, so a stored email takes
                    // priority.
                    tvEmailId.setText(prefillPhone);
                    // Validate the phone and enable/disable button
                    boolean isValid = isFormValidPhone(prefillPhone);
                    btnVerifyEmail.setEnabled(isValid);
                } else {
                    // With neither value stored, the field is cleared and the button keeps its
                    // layout default.
                    tvEmailId.setText("");

                }
            }
        }
        // On-the-go sign-ups get their own tracked state; every other path starts the standard
        // sign-up Adobe session. In the convert flow that call follows the convert-specific
        // tracking above.
        if (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP)) {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.otg_email_verification), getString(R.string.on_the_go), AdobeCalls.getLanguage(), getString(R.string.on_the_go), getString(R.string.otg_to_be_register_tag), null, null);
        } else {
            //StartAdobe tracking session
            startAdobe(getString(R.string.pagename_signup_email), getString(R.string.direction_signup_email));
        }
    }

    /**
     * Sets up ViewModel and its observers
     */
    private void observableCall() {
        // ViewModel initialization and observers

        verificationViewModel = new ViewModelProvider(this).get(SignupVerificationViewModel.class);

        //progressbar visibility observer
        verificationViewModel.progressBarState
                .observe(this, this::handleVerifyBtnStates);

        // Observe verification result and navigate to OTP screen
        verificationViewModel.verificationResult
                .observe(this, this::openOtpVerificationScreen);

        //  Observer for error alerts
        verificationViewModel.errorData
                .observe(this, this::handleErrorState);
    }

    /**
     * Handles progress bar and button visibility states
     */
    private void handleVerifyBtnStates(int state) {
        btnVerifyEmail.setVisibility(state);
        // The spinner always takes the opposite of VISIBLE: state VISIBLE shows the button and
        // hides the spinner, while GONE or INVISIBLE gives the button that state and shows the
        // spinner.
        progressBarpb.setVisibility(state == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Adds real-time input validation using RxBinding
     */
    private void initValidation() {
        // RxTextView.textChanges emits the current text on subscription and then each later
        // change, so the button is re-evaluated immediately.
        Observable<CharSequence> emailChangeObservable = RxTextView
                .textChanges(tvEmailId);
        disposable.add(emailChangeObservable
                .subscribe(this::updateVerifyButtonState));
    }


    private boolean isFormValid(CharSequence value) {
        return isFormValidEmail(value) || isFormValidPhone(value);
    }

    //Validation for email
    private boolean isFormValidEmail(CharSequence value) {
        // Besides returning the match, this sets or clears the layout error as a side effect,
        // including when called for the prefilled email.
        boolean isValid = Patterns.EMAIL_ADDRESS.matcher(value).matches();
        if (!isValid) {
            Utils.setTextInputError(tvUserEmailLayout, getString(R.string.please_enter_a_valid_email_or_mobile_number));
        } else {
            tvUserEmailLayout.setError(null);
        }
        return Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }

    //Validation for contact
    private boolean isFormValidPhone(CharSequence value) {
        // The error clears and the return value below is true at exactly 10 characters.
        boolean isValid = Patterns.PHONE.matcher(value).matches() && (value.length() == 10);
        // Both failure cases, a pattern mismatch and a wrong length, show the same combined
        // email-or-mobile message.
        if (!isValid) {
            Utils.setTextInputError(tvUserEmailLayout, getString(R.string.please_enter_a_valid_email_or_mobile_number));
        } else {
            tvUserEmailLayout.setError(null);
        }
        return isValid;
    }

    //  Enables/disables Verify button dynamically
    private void updateVerifyButtonState(CharSequence invoke) throws Exception {
        // Invoked from the Rx subscription; the button is enabled only when the text is a valid
        // email or a ten-character phone number.
        btnVerifyEmail.setEnabled(isFormValid(invoke));
    }

    //  Launches OTP flow
    private void openOtpVerificationScreen(SignupOtpResponse model) {

            Intent intent = new Intent(SignupEmailVerificationActivity.this, SignupOtpVerificationActivity.class);
            intent.putExtra(EMAIL_VERIFICATION_MODEL, model);
            // requireNonNull throws if the field returns null text; the value is trimmed before it
            // is sent.
            intent.putExtra(EMAIL_OR_PHONE,Objects.requireNonNull(tvEmailId.getText()).toString().trim());
            intent.putExtra(IS_FROM_CONTACT_OR_EMAIL, true);
            intent.putExtra("CONVERT_TO_EZPASS", convertToEzpass);
            intent.putExtra(IS_EMAIL, is_email_bool);
            intent.putExtra("PageName", getResources().getString(R.string.pagename_signup_email));
            // PageDirections precedence: on-the-go sign-up first, then the convert flow, otherwise
            // the base class's getNavigation().
            if(Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP)){
                intent.putExtra("PageDirections", getString(R.string.otg_email_verification));
            } else if (convertToEzpass) {
                intent.putExtra("PageDirections", getString(R.string.convert_ez_pass_otp_verification));
            }else {
                intent.putExtra("PageDirections", getNavigation());
            }
            //  Launch with result (so we can comeback after verification)
            otpVerificationLauncher.launch(intent);

    }

    /**
     * Handles error states from the ViewModel
     */
    private void handleErrorState(ErrorState errorState) {
        // The error message is logged with this page's name and direction before the shared base
        // handling runs.
        errorAdobe(getString(R.string.pagename_signup_email), getString(R.string.direction_signup_email), errorState.getErrorMessage(), "");
        handleError(errorState);
    }

    /**
     * Lifecycle override to track Adobe analytics when page is paused
     */
    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }

    /**
     * Lifecycle override to track Adobe analytics when page is resumed
     */
    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
    }

    private void onVerifyEmailClicked(View v) {
            // Email is tested first on the untrimmed text, and a null text is treated as empty.
            // The trimmed value is what gets sent.
            if (Patterns.EMAIL_ADDRESS.matcher(tvEmailId.getText() != null ? tvEmailId.getText().toString() : "").matches()) {
                is_email_bool = true;
                verificationViewModel.getEmailVerificationRequest(tvEmailId.getText().toString().trim());
            } else {
                // This phone check has no length rule; the button itself is only enabled for ten
                // characters. If neither pattern matches, no request is made and is_email_bool
                // keeps its earlier value.
                if (Patterns.PHONE.matcher(tvEmailId.getText().toString()).matches()) {
                    is_email_bool = false;
                    verificationViewModel.getPhoneVerificationRequest(tvEmailId.getText().toString().trim());
                }
            }
        }

    private void onOtpVerificationResult(ActivityResult result) {
            // Any result code other than RESULT_OK leaves the user on this screen with the entry
            // unchanged.
            if (result.getResultCode() == RESULT_OK) {
                // PageName and PageDirections returned by the OTP screen replace the inherited
                // previousPage and previousPageDirection, which feed the default direction string
                // below.
                if(result.getData() != null && result.getData().hasExtra("PageName")){
                    previousPage = result.getData().getStringExtra("PageName");
                }
                if(result.getData()!= null && result.getData().hasExtra("PageDirections")){
                    previousPageDirection = result.getData().getStringExtra("PageDirections");
                }
                // The verified flag and value are written into the shared account holder model,
                // matching the channel that the click handler chose.
                if(Patterns.PHONE.matcher(tvEmailId.getText().toString()).matches()){
                    accountHolderModel.setPhoneVerified(true);
                    accountHolderModel.setCellPhone(tvEmailId.getText().toString().trim());
                }
                if(Patterns.EMAIL_ADDRESS.matcher(tvEmailId.getText().toString()).matches()){
                    accountHolderModel.setEmailVerified(true);
                    accountHolderModel.setEmail(tvEmailId.getText().toString());
                }
                // The model is read back under the same EMAIL_VERIFICATION_MODEL key used to send
                // it, then forwarded to the next screen.
                SignupOtpResponse model = result.getData().getParcelableExtra(EMAIL_VERIFICATION_MODEL);
                Intent intent = new Intent(SignupEmailVerificationActivity.this, DemographicInformationActivity.class);
                intent.putExtra(EMAIL_VERIFICATION_MODEL, model);
                intent.putExtra("CONVERT_TO_EZPASS", convertToEzpass);
                // Same precedence as the OTP launch: on-the-go first, then convert, and otherwise
                // a chained direction. For example, a previousPageDirection of "A" and a direction
                // string of "B" give "A:B".
                if(Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP)){
                    intent.putExtra("PageDirections", getResources().getString(R.string.otg_otp_verification));
                } else if (convertToEzpass) {
                    intent.putExtra("PageDirections", getResources().getString(R.string.convert_ez_pass_otp_verification));
                }else {
                    intent.putExtra("PageDirections", previousPageDirection + ":" + getResources().getString(R.string.direction_signup_email));
                }
                // PageName is always this screen's page name, whichever direction branch ran.
                intent.putExtra("PageName" , getResources().getString(R.string.pagename_signup_email));
                startActivity(intent);
            }
        }

    // Static entry points for the merged-lambda classes; each forwards to the handler above.
    public static void verifyEmailClick(SignupEmailVerificationActivity a, View v) { a.onVerifyEmailClicked(v); }
    /**
     * Same action as the inline cancel listener in listener(), which calls onBackPressed directly.
     */
    public static void onCancelClick(SignupEmailVerificationActivity a, View v) { a.onBackPressed(); }
    public static void onOtpActivityResult(SignupEmailVerificationActivity a, ActivityResult result) { a.onOtpVerificationResult(result); }
    public static void applyVerifyButtonState(SignupEmailVerificationActivity a, int state) { a.handleVerifyBtnStates(state); }
    public static void launchOtpVerification(SignupEmailVerificationActivity a, SignupOtpResponse model) { a.openOtpVerificationScreen(model); }
    public static void onErrorState(SignupEmailVerificationActivity a, ErrorState errorState) { a.handleErrorState(errorState); }
    /**
     * Declares throws Exception because updateVerifyButtonState does, which matches the signature
     * Rx uses for subscriber callbacks.
     */
    public static void validateInputText(SignupEmailVerificationActivity a, CharSequence text) throws Exception { a.updateVerifyButtonState(text); }
}
