/*
 * Runs the sign-up screen where the user enters a six-digit verification code sent by email or
 * text, and returns the verified address to the caller. The intent extras read in uiInit decide
 * the channel, the title and the reference number. The OTP view's completion callback and a text
 * watcher together control when Continue is enabled. Taps go to SignupVerificationViewModel, whose
 * LiveData streams drive the progress bars, the result, the resend flow and the error banner. A
 * two-minute CountDownTimer keeps Resend disabled after launch and after each resend.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.enums.SignupRequest;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.otptextview.OTPListener;
import com.rentatro.ezpass.otptextview.OtpTextView;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.MobileOtpRequest;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignupOtpRequest;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpResponse;
import com.rentatro.ezpass.signupflow.viewmodels.SignupVerificationViewModel;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.google.android.material.button.MaterialButton;

import java.util.Objects;

public class SignupOtpVerificationActivity extends SignupBaseSessionActivity implements OTPListener {

    private MaterialButton btnContinue, btnResend, btnCancel;
    private ProgressBar progressBar, resendProgressBar;

    private SignupVerificationViewModel signupVerificationViewModel;
    private OtpTextView otpView;
    private TextView otpTimeout, tvError;
    private LinearLayout llError;
    /**
     * Chooses the email or mobile verification calls; it comes from the IS_EMAIL extra and is true
     * when that extra is absent.
     */
    private boolean isEmail = true;
    /**
     * Holds the reference number sent with both verify and mobile resend requests; it is only
     * assigned when the intent carries EMAIL_VERIFICATION_MODEL.
     */
    private SignupOtpResponse signupVerificationResponse;
    /**
     * Holds the EMAIL_OR_PHONE extra, which can be either an email address or a phone number.
     */
    private String email = "";
    /**
     * Holds the last completed code, stored by onOtpEntered and sent by continueWithOtp.
     */
    private String otp = "";
    /**
     * Read from the intent and passed back unchanged in the success result.
     */
    boolean convertToEZPass = false;
    /**
     * Kept as a field so that a new countdown or onDestroy can cancel the running one.
     */
    private CountDownTimer resendTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // uiInit must run first, because observableCall and listener use the views it looks up,
        // and listener starts the timer.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_otp_verification);
        uiInit();
        observableCall();
        listener();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startAdobeLifeCycle in onResume, so analytics lifecycle tracking is paused
        // while the screen is in the background.
        AdobeCalls.pauseAdobeLifeCycle();
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown so its onTick and onFinish callbacks cannot update views after the
        // activity is destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Raises the keyboard on every resume, not only on first launch, so the user can keep
        // typing the code.
        Utils.showKeyboard(this, otpView.otpChildEditText);
        AdobeCalls.startAdobeLifeCycle();
        startAdobe(getResources().getString(R.string.pagename_signup_email_otp), getResources().getString(R.string.direction_signup_email_otp));
    }

    @Override
    public void onCodeComplete(String code) {
        // Hides the keyboard once all digits are in, then defers enabling Continue by 100 ms on
        // the current thread's looper. The text watcher disables Continue on every text change, so
        // the button stays enabled only if no later edit arrives.
        HideKeyboard.hideKeyboard(this);
        otpView.setDigitFilledStrokeColor(1);
        new Handler().postDelayed(() -> onOtpEntered(code), 100);
    }

    private void enableResendButton() {
        btnResend.setEnabled(true);
        btnResend.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
        btnResend.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
        btnResend.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        otpTimeout.setVisibility(View.INVISIBLE);
    }

     /**
      * The progress bar is the inverse of the button. For example, VISIBLE shows the button and
      * hides the bar, while INVISIBLE or GONE hides the button and shows the bar.
      */
     void applyContinueState(int buttonVisibility) {
        btnContinue.setVisibility(buttonVisibility);
        progressBar.setVisibility(buttonVisibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

     /**
      * Same inverse pairing as applyContinueState, applied to the Resend button and its own
      * progress bar.
      */
     void applyResendState(int buttonVisibility) {
        btnResend.setVisibility(buttonVisibility);
        resendProgressBar.setVisibility(buttonVisibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void hideErrorBanner() {
        llError.setVisibility(View.GONE);
    }

     /**
      * Sends the stored reference number and code to the email or mobile verify call depending on
      * isEmail. A stale error banner is cleared first.
      */
     void continueWithOtp(View view) {
        hideErrorBanner();
        SignupOtpRequest request = new SignupOtpRequest();
        request.setReferenceNumber(signupVerificationResponse.getReferenceNumber());
        request.setSecurityCode(otp);
        if (isEmail) {
            signupVerificationViewModel.getOtpEmailVerificationRequest(request);
        } else {
            signupVerificationViewModel.getOtpMobileVerificationRequest(request);
        }

    }

     /**
      * Email resend sends only the address. Mobile resend builds a MobileOtpRequest with the phone
      * number and the reference number from the original response.
      */
     void resendOtp(View view) {
        if (isEmail) {
            signupVerificationViewModel.getEmailVerificationRequest(Objects.requireNonNull(getIntent().getStringExtra("EMAIL_OR_PHONE")));
        } else {
            MobileOtpRequest request = new MobileOtpRequest();
            request.setCellPhoneNumber(Objects.requireNonNull(getIntent().getStringExtra("EMAIL_OR_PHONE")));
            request.setReferenceNumber(signupVerificationResponse.getReferenceNumber());
            signupVerificationViewModel.getMobileVerificationRequest(request);
        }
    }

     /**
      * CLEAR_TOP brings an existing login menu instance forward and drops the activities above it
      * in the task. finish() also removes this screen.
      */
     void returnToLoginMenu(View view) {
        Intent intent = new Intent(this, LoginTypeMenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void onVerificationSucceeded(SignupOtpResponse response) {
        if (Patterns.PHONE.matcher(email).matches()) {
            accountHolderModel.setPhoneVerified(true);
            accountHolderModel.setCellPhone(email);
        } else {
            accountHolderModel.setEmailVerified(true);
            accountHolderModel.setEmail(email);
            accountHolderModel.setReEmail(email);
        }

        Intent intent = new Intent();
        intent.putExtra("EMAIL_VERIFICATION_MODEL", response);
        intent.putExtra("EMAIL_OR_PHONE", email);
        intent.putExtra("CONVERT_TO_EZPASS", convertToEZPass);

        // On-the-go sign-ups report a fixed page direction; other flows report whatever
        // getNavigation returns.
        if (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP)) {
            intent.putExtra("PageDirections", getResources().getString(R.string.otg_otp_verification));
        } else
            intent.putExtra("PageDirections", getNavigation());
        intent.putExtra("PageName", getResources().getString(R.string.pagename_signup_email_otp));

        // Hands the verified value, the response and the analytics page data back to the activity
        // that started this one for a result.
        setResult(RESULT_OK, intent);
        finish();
    }

     /**
      * Both this method and showResendDialog observe verificationResult, so every successful
      * resend clears the entry and restarts the countdown before the dialog appears.
      */
     void onResendResult(SignupOtpResponse response) {
        otpView.otpChildEditText.setText("");
        startTimer();
    }

     void showResendDialog(SignupOtpResponse response) {
        otpView.otpChildEditText.setText("");
        // Tell the user where the new code was sent
        String msg = email;
        if (isEmail) {
            // Emails are shown masked and phone numbers formatted, both through Utils helpers.
            msg = getResources().getString(R.string.otp_resend_email_msg) + " " + Utils.maskEmail(msg) + ".";
        } else {
            msg = getResources().getString(R.string.otp_resend_msg) + " " + Utils.formatMobileNumber(msg) + ".";
        }

        // The dialog's callback is doNothing, so its button only dismisses the dialog.
        CommonSingleButtonDialog commonSingleButtonDialog = new CommonSingleButtonDialog(this, getString(R.string.resend_verification), "", msg, SignupOtpVerificationActivity::doNothing);
        commonSingleButtonDialog.show();
    }

    /**
     * A static no-op used as the dialog's button callback.
     */
    public static void doNothing() {

    }

     void reportVerificationError(ErrorState error) {
        // Logs the failure to analytics, shows the message in the banner, and for on-the-go
        // sign-ups also tracks the error state. The digit boxes then get stroke style -1.
        errorAdobe(getResources().getString(R.string.pagename_signup_email_otp), getResources().getString(R.string.direction_signup_email_otp), error.getErrorMessage(), "");
        showError(error.getErrorMessage());
        if (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP))
            AdobeCalls.trackStateBeforeLogin(getString(R.string.otg_otp_verification), getString(R.string.on_the_go), AdobeCalls.getLanguage(), getString(R.string.on_the_go), getString(R.string.otg_email_verification), error.getErrorMessage(), null);
        otpView.setDigitFilledStrokeColor(-1);
    }

    private void onOtpEntered(String otp) {
        // This runs from the delayed post in onCodeComplete, so both the code and the enabled
        // state are set together.
        btnContinue.setEnabled(true);
        this.otp = otp;
    }

    private void listener() {
        otpView.otpChildEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the error banner and disables Continue until the code is complete
                // again. Stroke style 0 is restored while fewer or more than six characters are
                // present.
                hideErrorBanner();
                if (s != null && s.toString().length() != 6) {
                    otpView.setDigitFilledStrokeColor(0);
                }
                btnContinue.setEnabled(false);
                AccessibilityUtil.OTPDigitByDigitText(otpView);
            }
        });
        btnContinue.setOnClickListener(this::continueWithOtp);
        btnResend.setOnClickListener(this::resendOtp);
        btnCancel.setOnClickListener(this::returnToLoginMenu);
        // The first countdown starts at screen launch, so Resend stays disabled for two minutes
        // before its first use.
        startTimer();
    }

    private void observableCall() {
        // The ViewModel is scoped to this activity, and every observer is tied to its lifecycle.
        signupVerificationViewModel = new ViewModelProvider(this).get(SignupVerificationViewModel.class);
        signupVerificationViewModel.continueBtnProgressBarState.observe(this, this::applyContinueState);
        signupVerificationViewModel.progressBarState.observe(this, this::applyResendState);
        signupVerificationViewModel.otpVerificationResult.observe(this, this::onVerificationSucceeded);
        signupVerificationViewModel.verificationResult.observe(this, this::onResendResult);
        signupVerificationViewModel.verificationResult.observe(this, this::showResendDialog);
        signupVerificationViewModel.errorData.observe(this, this::reportVerificationError);
    }

    private void showTimeRemaining(String currentTime) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        SpannableString boldLightText = new SpannableString(currentTime);
        int length = currentTime.length();
        // Only the time value is bold and black, appended after the localized label.
        // RelativeSizeSpan(1f) leaves its size unchanged.
        boldLightText.setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        boldLightText.setSpan(new RelativeSizeSpan(1f), 0, length, 0);
        boldLightText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black)), 0, length, 0);
        spannable.append(getString(R.string.time_remaining) + " ");
        spannable.append(boldLightText);
        otpTimeout.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    private void showError(String msg) {
        llError.setVisibility(View.VISIBLE);
        tvError.setText(msg);
    }

    private void startTimer() {
        // Greys out and disables Resend for the countdown; enableResendButton restores the accent
        // colour when it ends.
        btnResend.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.grey_500)));
        btnResend.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.grey_500)));
        btnResend.setTextColor(ContextCompat.getColor(this, R.color.grey_500));
        btnResend.setEnabled(false);
        otpTimeout.setVisibility(View.VISIBLE);
        // Cancels a countdown still running from an earlier call, so two timers never update the
        // label or re-enable Resend at different times.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        // Counts down 2 × 60 × 1000 = 120000 ms and ticks once per 1000 ms, passing the remaining
        // milliseconds to Utils.getTimerString for display.
        resendTimer = new CountDownTimer(1000 * 60 * 2, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String date = Utils.getTimerString(millisUntilFinished);
                showTimeRemaining(date);
            }

            @Override
            public void onFinish() {
                enableResendButton();
            }
        }.start();
    }

    private void uiInit() {
        isEmail = getIntent().getBooleanExtra("IS_EMAIL", true);
        boolean isFromContact = getIntent().getBooleanExtra("IS_FROM_CONTACT", false);
        boolean isMobileOrEmail = getIntent().getBooleanExtra("IS_FROM_CONTACT_OR_EMAIL", false);
        // Throws if EMAIL_OR_PHONE is missing, so the screen cannot start without an address or
        // number.
        email = Objects.requireNonNull(getIntent().getStringExtra("EMAIL_OR_PHONE"));

        btnContinue = findViewById(R.id.btnContinue);
        btnResend = findViewById(R.id.btnResend);
        btnCancel = findViewById(R.id.btnCancel);

        progressBar = findViewById(R.id.progressBar);
        resendProgressBar = findViewById(R.id.resendProgressBar);

        otpView = findViewById(R.id.otp_view);
        TextView otpTitle = findViewById(R.id.otpTitle);
        otpTimeout = findViewById(R.id.otpTimeout);
        View errorView = findViewById(R.id.includeOtpError);
        tvError = errorView.findViewById(R.id.tvErrorMessage);
        llError = errorView.findViewById(R.id.llErrorMessage);
        // Resets a flag on the shared sign-up singleton each time this screen is created.
        SignUpBaseRequestModel.getInstance().setAfterVehicleScreen(false);

        otpView.setOnCodeCompleteListener(this);

        setupToolbar(getResources().getString(R.string.otp_header));

        // The title is chosen in priority order. IS_FROM_CONTACT_OR_EMAIL wins over
        // IS_FROM_CONTACT, and when neither is set the masked email is shown.
        if (isMobileOrEmail) {
            otpTitle.setText(getString(R.string.please_enter_the_verification_code_that_was_sent_to_your_mobile_number_or_email_address));
        } else if (isFromContact) {
            otpTitle.setText(getString(R.string.please_enter_the_verification_code_sent_to_your_mobile_device) + " " + Utils.formatMobileNumber(email) + ".");
        } else
            otpTitle.setText(getResources().getString(R.string.please_enter_the_verification_code_sent_to_your_email, Utils.maskEmail(email)));


        convertToEZPass = getIntent().getBooleanExtra("CONVERT_TO_EZPASS", false);
        // On-the-go sign-ups report a custom tracked state; other flows use the standard page
        // analytics.
        if (Utils.checkSignupBaseRequestModelBool(SignUpBaseRequestModel.getInstance(), SignupRequest.FROM_OTG_SIGNUP))
            AdobeCalls.trackStateBeforeLogin(getString(R.string.otg_otp_verification), getString(R.string.on_the_go), AdobeCalls.getLanguage(), getString(R.string.on_the_go), getString(R.string.otg_email_verification), null, null);
        else
            startAdobe(getResources().getString(R.string.pagename_signup_email_otp), getResources().getString(R.string.direction_signup_email_otp));
        if (getIntent().hasExtra("EMAIL_VERIFICATION_MODEL")) {
            signupVerificationResponse = getIntent().getParcelableExtra("EMAIL_VERIFICATION_MODEL");
        }
    }

    // Static entry points for the merged-lambda classes; each forwards to the handler above.
    public static void onVerifyResult(SignupOtpVerificationActivity a, SignupOtpResponse response) { a.onVerificationSucceeded(response); }
}
