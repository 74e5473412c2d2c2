/*
 * Collects a verification code and sends it for checking, offering a resend after a two-minute
 * countdown. onCreate reads flags and request models from the intent, then wires views, the
 * AuthViewModel observers and the buttons. Continue sends the entered code through one of four
 * view-model calls, and Resend through one of four request calls; both choose by
 * isNoEmailNoMobileOtpResponse, then isLogin or isTBM. Results return through observed LiveData:
 * status "0" finishes with RESULT_OK, other statuses show a popup, and error states show an inline
 * message. A completed code enables Continue, and any later edit disables it again.
 */
package com.rentatro.ezpass.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.forgot_password.RequestResetModel;
import com.rentatro.ezpass.model.forgot_password.VerifyRequestCodeModel;
import com.rentatro.ezpass.model.forgot_password.VerifyRequestSuccess;
import com.rentatro.ezpass.otptextview.OTPListener;
import com.rentatro.ezpass.otptextview.OtpTextView;
import com.rentatro.ezpass.ptb.model.OtpModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignupOtpRequest;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpValidationResponse;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import java.util.Objects;

public class VerificationCodeActivity extends SignupBaseSessionActivity implements OTPListener {

    /**
     * Intent extra key: true means the code went to a phone number, so titles and resend messages
     * use phone formatting instead of email masking.
     */
    public static final String IS_PHONE = "isPhoneKey";
    private AuthViewModel authViewModel;
    private MaterialButton btnContinue;
    private MaterialButton btnResend;
    /**
     * Holds the last completed code. Only handleOtpEntered sets it, and handleContinue sends
     * nothing while it is empty.
     */
    private String otp = "";
    private OtpTextView otpView;
    private TextView otpTimeout;
    private LinearLayout llError;
    private TextView tvError;
    private boolean isTBM;
    public static final String IS_TBM = "IS_TBM";
    private OtpModel requestModel;
    private RequestResetModel requestResetModel;
    public static final String REQUEST_RESET_MODEL = "REQUEST_RESET_MODEL";
    private Dialog dialog;
    private boolean isText = false;
    /**
     * The phone number or email address the code went to, shown formatted or masked in the title
     * and resend messages.
     */
    private String optionValue = "";
    private boolean isLogin;
    private String accessToken;
    private String referenceNumber="";
    /**
     * When true, both verify and resend go through the access-token variants, and isLogin then
     * chooses between them.
     */
    private boolean isNoEmailNoMobileOtpResponse;
    /**
     * At most one countdown is live: startTimer cancels the previous one before replacing it, and
     * onDestroy cancels the last.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verification_code);
        connectToolbar(findViewById(R.id.toolbarVerification));

        this.isTBM = getIntent().getBooleanExtra(IS_TBM, false);
        // getParcelableExtra returns null when an extra is absent, so these models reach the
        // resend calls as null if the caller did not supply them.
        this.requestModel = getIntent().getParcelableExtra("REQUEST_MODEL");
        this.isText = getIntent().getBooleanExtra(IS_PHONE, false);
        this.referenceNumber= getIntent().getStringExtra("REFERENCE_NUMBER");
        this.optionValue = getIntent().getStringExtra("OPTION_VALUE");
        this.isNoEmailNoMobileOtpResponse = getIntent().getBooleanExtra("NOEMAIL_NOMOBILE_OTP_RESPONSE", false);
        this.accessToken = getIntent().getStringExtra("NOEMAIL_NOMOBILE_ACCESS_TOKEN");
        this.requestResetModel = getIntent().getParcelableExtra(REQUEST_RESET_MODEL);
        this.isLogin = getIntent().getBooleanExtra("isLoginFlowKey", false);

        // Order matters: the observers and listeners use views found in initElements, and
        // startTimer styles btnResend and otpTimeout, so the views must exist first.
        initElements();
        initViewModel();
        initActions();
        startTimer();
    }

    /**
     * Shows the up arrow and hides the title. The null check covers themes that provide no support
     * action bar.
     */
    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }


    /**
     * Runs when the countdown ends and undoes startTimer's grey, disabled look so a new code can
     * be requested.
     */
    private void enableButton() {
        btnResend.setEnabled(true);
        btnResend.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
        btnResend.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
        btnResend.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        otpTimeout.setVisibility(View.INVISIBLE);
    }

    private void hideError() {
        llError.setVisibility(View.GONE);
    }

    private void initActions() {
        btnContinue.setOnClickListener(this::handleContinue);
        btnResend.setOnClickListener(this::handleResendClick);
    }

    /**
     * Only the first three of these views are kept as fields. The cancel button and title are used
     * here and then dropped.
     */
    private void initElements() {
        btnContinue = findViewById(R.id.btnContinue);
        btnResend = findViewById(R.id.btnResend);
        MaterialButton btnCancel = findViewById(R.id.btnCancel);
        otpView = findViewById(R.id.otp_view);
        TextView otpTitle = findViewById(R.id.otpTitle);
        otpTimeout = findViewById(R.id.otpTimeout);
        dialog = Utils.createProgressBarDialog(this);
        otpView.setOnCodeCompleteListener(this);
        View view = findViewById(R.id.includeOtpError);
        llError = view.findViewById(R.id.llErrorMessage);
        tvError = view.findViewById(R.id.tvErrorMessage);
        btnCancel.setOnClickListener(v -> handleBackClick(v));
        // The title text depends on the channel. For email, a null optionValue is first replaced
        // with a single space before masking, and that value is kept, so later resend messages use
        // it too.
        if (isText) {
            otpTitle.setText(getResources().getString(R.string.please_enter_the_verification_code_that_was_sent_to_your_device, Utils.formatMobileNumber(this.optionValue)));
        } else {
            if(optionValue == null)
                this.optionValue = " ";
            otpTitle.setText(getResources().getString(R.string.please_enter_the_verification_code_sent_to_your_email, Utils.maskEmail(this.optionValue)));
        }
        // Every edit hides the error and disables Continue. Only onCodeComplete's delayed
        // handleOtpEntered enables it again, so a changed code must be completed again before it
        // can be sent.
        otpView.otpChildEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                hideError();
                // A text of any length other than six resets the digit stroke style with 0.
                // Completion sets it with 1, and errors set it with -1.
                if (charSequence != null && charSequence.toString().length() != 6) {
                    otpView.setDigitFilledStrokeColor(0);
                }
                btnContinue.setEnabled(false);
                AccessibilityUtil.OTPDigitByDigitText(otpView);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * The ViewModel is scoped to this activity. Each observer is bound to the activity's
     * lifecycle, so a result reaches its handler only while the screen is active.
     */
    private void initViewModel() {
        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        authViewModel.requestResetStatus.observe(this, this::handleResendResult);
        authViewModel.otpValidationResponse.observe(this, this::handleOtpValidationResult);
        authViewModel.progressBarState.observe(this, this::handleProgressState);
        authViewModel.VerifyRequest.observe(this, this::handleVerifyRequestResult);
        authViewModel.otpVerificationResponse.observe(this, this::handleSignupOtpResult);
        authViewModel.errorData.observe(this, this::handleErrorState);
    }



    /**
     * Example: with isNoEmailNoMobileOtpResponse true and isLogin true, the code is wrapped as
     * VerifyRequestCodeModel(code, "N") and sent with accessToken. With both flags false, isTBM
     * picks between the TBM and standard after-login verification.
     */
    private void handleContinue(View view) {
        hideError();
        if (otp != null && !otp.isEmpty()) {
            String finalString = otp;
            // Built before the branch, but only three of the four paths send it. It carries the
            // intent's reference number with the code.
            SignupOtpRequest otpRequest = new SignupOtpRequest();
            otpRequest.setReferenceNumber(referenceNumber);
            otpRequest.setSecurityCode(finalString);
            if (isNoEmailNoMobileOtpResponse) {
                if (isLogin) {
                    VerifyRequestCodeModel model = new VerifyRequestCodeModel(finalString, "N");
                    authViewModel.verifyRequestCodeWithNoEmailNoMobile(model, accessToken);
                } else {
                    authViewModel.noEmailNoMobileOtpVerificationAfterLogin(otpRequest, accessToken);
                }
            } else {
                AuthViewModel authViewModel = this.authViewModel;
                if (!this.isTBM)
                    authViewModel.otpVerificationAfterLogin(otpRequest);
                else {
                    authViewModel.tbmOtpVerificationAfterLogin(otpRequest);
                }
            }
        }
    }

    /**
     * Logs the analytics action first, then requests a new code. The branch matches
     * handleContinue: the access-token paths send requestResetModel or requestModel, depending on
     * isLogin, and the others send requestModel to the TBM or standard call.
     */
    private void handleResendClick(View view) {
            AdobeCalls.trackActionBeforeLogin
                    (getString(R.string.verificationcode),getString(R.string.forgotpassword),
                            AdobeCalls.getLanguage(),getString(R.string.forgotpassword),
                            getString(R.string.landing_page),"false",null,null,null,null,null,null,"true");
            if (isNoEmailNoMobileOtpResponse) {
                if (isLogin)
                    authViewModel.deviceVerifyWithNoEmailNoMobile(requestResetModel, accessToken);
                else {
                    authViewModel.noEmailNoMobileOtpValidationAfterLogin(requestModel, accessToken);
                }
            } else {
                if (!isTBM)
                    authViewModel.OtpValidationAfterLogin(requestModel);
                else {
                    authViewModel.tbmOtpValidationAfterLogin(requestModel);
                }
            }
        }


    private void handleBackClick(View view) {
        onBackPressed();
    }

    /**
     * Null results are ignored. Clearing the digits fires the text watcher, so Continue is
     * disabled until a new code is completed, and the countdown restarts before the confirmation
     * dialog opens.
     */
    @SuppressLint("SetTextI18n")
    private void handleResendResult(Pair result) {
        if (result != null) {
            otpView.otpChildEditText.setText("");
            startTimer();
            hideError();
            String message;
            if (isText) {
                message = getResources().getString(R.string.otp_resend_msg) + " " + Utils.formatMobileNumber(optionValue) + ".";
            } else {
                message = getResources().getString(R.string.otp_resend_email_msg) + " " + Utils.maskEmail(optionValue) + ".";
            }
            CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(this, true, getString(R.string.resend_verification), "", message, null);
            dialog.show();
        }
    }



    /**
     * Handles its own result stream in the same way as handleResendResult: it clears the code,
     * restarts the countdown and confirms where the new code was sent.
     */
    @SuppressLint("SetTextI18n")
    private void handleOtpValidationResult(SignupOtpValidationResponse baseResponse) {
        if (baseResponse != null) {
            otpView.otpChildEditText.setText("");
            startTimer();
            hideError();
            String message;
            if (isText) {
                message = getResources().getString(R.string.otp_resend_msg) + " " + Utils.formatMobileNumber(optionValue) + ".";
            } else {
                message = getResources().getString(R.string.otp_resend_email_msg) + " " + Utils.maskEmail(optionValue) + ".";
            }
            CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(this, true, getString(R.string.resend_verification), "", message, null);
            dialog.show();
        }
    }


    /**
     * The state is a View visibility constant, applied in reverse to the progress dialog. With
     * VISIBLE, Continue is enabled, Resend is shown and the dialog is hidden. With GONE (8),
     * Continue is disabled, Resend is gone and the dialog is shown. A null state throws when it is
     * unboxed for the comparison.
     */
    private void handleProgressState(Integer state) {
        btnContinue.setEnabled(state == View.VISIBLE);
        btnResend.setVisibility(state);
        Utils.handleProgressBar(state == View.VISIBLE ? View.GONE : View.VISIBLE, dialog);
    }

    /**
     * Objects.equals compares the status with the string "0", so a null status code takes the
     * failure branch. Success hands RESULT_OK to the launching screen and closes this one.
     */
    private void handleVerifyRequestResult(VerifyRequestSuccess baseResponse) {
        if (Objects.equals(baseResponse.getStatusCode(), "0")) {
            setResult(RESULT_OK);
            finish();
        } else {
            showMessageonPopup(baseResponse.getMessage());
            AdobeCalls.trackStateBeforeLogin(getString(R.string.verificationcode),getString(R.string.verification_code),
                    AdobeCalls.getLanguage(),getString(R.string.verification_code),getString(R.string.login),
                    getString(R.string.ver_code_incorrect),null);
        }
    }

    /**
     * Same success and failure rule as handleVerifyRequestResult, applied to the signup
     * verification response.
     */
    private void handleSignupOtpResult(SignupOtpResponse baseResponse) {
        if (Objects.equals(baseResponse.getStatusCode(), "0")) {
            setResult(RESULT_OK);
            finish();
        } else {
            showMessageonPopup(baseResponse.getMessage());
            AdobeCalls.trackStateBeforeLogin(getString(R.string.verificationcode),getString(R.string.verification_code),
                    AdobeCalls.getLanguage(),getString(R.string.verification_code),getString(R.string.login),
                    getString(R.string.ver_code_incorrect),null);
        }
    }

    /**
     * Unlike a failed status, which opens a popup, errors appear inline above the digits, marked
     * with stroke style -1. The message is also sent to analytics.
     */
    private void handleErrorState(ErrorState errorState) {
        showError(errorState.getErrorMessage());
        otpView.setDigitFilledStrokeColor(-1);
        AdobeCalls.trackStateBeforeLogin(getString(R.string.verificationcode),getString(R.string.verification_code),
                AdobeCalls.getLanguage(),getString(R.string.verification_code),getString(R.string.login),
                errorState.getErrorMessage(),null);
    }

    /**
     * Enables Continue and stores the code that handleContinue will send.
     */
    @SuppressLint("ResourceAsColor")
    private void handleOtpEntered(String otp) {
        btnContinue.setEnabled(true);
        this.otp = otp;
    }

    /**
     * Builds the label text, a space, and then the time. The bold, size and black-color spans
     * cover only the time part, and RelativeSizeSpan(1) keeps it at the normal size.
     */
    @SuppressLint("SetTextI18n")
    private void setSpanString(String timeString) {
        int lengthOfMinutes = timeString.length();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(timeString);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, lengthOfMinutes, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1), 0, lengthOfMinutes, 0);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black)), 0, lengthOfMinutes, 0);
        stringBuilder.append(getString(R.string.time_remaining)).append(" ");
        stringBuilder.append(spannableString);
        otpTimeout.setText(stringBuilder, TextView.BufferType.SPANNABLE);
    }

    private void showError(String message) {
        llError.setVisibility(View.VISIBLE);
        tvError.setText(message);
    }

    private void showMessageonPopup(String errorMessage) {
        showAlert(errorMessage);
    }

    /**
     * Greys out and disables Resend and shows the countdown text.
     */
    private void startTimer() {
        btnResend.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.grey_500)));
        btnResend.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.grey_500)));
        btnResend.setTextColor(ContextCompat.getColor(this, R.color.grey_500));
        btnResend.setEnabled(false);
        otpTimeout.setVisibility(View.VISIBLE);
        // Cancelling first stops two timers from writing to otpTimeout and enabling Resend at
        // different times after repeated resends.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 2 * 60 * 1000 = 120000 ms, ticking every 1000 ms, gives about 120 updates of the
        // remaining time before onFinish re-enables Resend.
        countDownTimer = new CountDownTimer(2 * 60 * 1000L, 1000) {
            public void onTick(long millisUntilFinished) {
                String timeString = Utils.getTimerString(millisUntilFinished);
                setSpanString(timeString);
            }

            public void onFinish() {

                enableButton();
            }

        }.start();
    }

    /**
     * The no-argument Handler posts to this thread's looper. If the text watcher disables Continue
     * in the same edit, the enable still runs about 100 ms later and wins.
     */
    @Override
    public void onCodeComplete(String code) {
        HideKeyboard.hideKeyboard(this);
        Handler handler = new Handler();
        handler.postDelayed(() -> handleOtpEntered(code), 100);
        otpView.setDigitFilledStrokeColor(1);
    }

    /**
     * The keyboard is reopened on the code field and the analytics lifecycle restarted each time
     * the screen returns to the foreground, not only on first launch.
     */
    @Override
    public void onResume() {
        super.onResume();
        Utils.showKeyboard(this, otpView.otpChildEditText);
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateBeforeLogin(getString(R.string.verificationcode),getString(R.string.verification_code),
                                   AdobeCalls.getLanguage(),getString(R.string.verification_code),getString(R.string.login),
                                   null,null);
    }

    @Override
    public void onPause() {
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Cancelling stops later ticks and onFinish from touching the views of a destroyed screen.
     */
    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    // Static entry points named by VerificationCodeClickListener and VerificationCodeObserver.
    static void onContinueClicked(VerificationCodeActivity a, View v) { a.handleContinue(v); }
    static void onResendClicked(VerificationCodeActivity a, View v) { a.handleResendClick(v); }
    static void onBackClicked(VerificationCodeActivity a, View v) { a.handleBackClick(v); }
    /**
     * Each entry calls the matching private handler directly, so the null checks and flag branches
     * inside those handlers still apply.
     */
    static void onResendResult(VerificationCodeActivity a, Pair result) { a.handleResendResult(result); }
    static void onOtpValidationResult(VerificationCodeActivity a, SignupOtpValidationResponse r) { a.handleOtpValidationResult(r); }
    static void onProgressStateChanged(VerificationCodeActivity a, Integer state) { a.handleProgressState(state); }
    static void onVerifyRequestResult(VerificationCodeActivity a, VerifyRequestSuccess r) { a.handleVerifyRequestResult(r); }
    static void onSignupOtpResponse(VerificationCodeActivity a, SignupOtpResponse r) { a.handleSignupOtpResult(r); }
    static void onErrorState(VerificationCodeActivity a, ErrorState e) { a.handleErrorState(e); }
}
