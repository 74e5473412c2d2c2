/*
 * Runs the verification-code step of a plate search: the user enters a six-digit code sent to the
 * phone number passed in the Intent, and an accepted code leads to the toll bill invoices. Typing
 * in the OTP view clears the error banner and disables Continue. A complete code enables Continue,
 * which sends it through SearchByPlateViewModel. The returned access token is stored in
 * PayTollBillService and invoices are then requested from PTBViewModel; loaded invoices open
 * DetailPayTollBillActivity. Resend stays locked behind a countdown that restarts after each
 * successful resend, and errors from both view models share one error banner.
 */
package com.rentatro.ezpass.search_plate;

import android.app.Activity;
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.otptextview.OTPListener;
import com.rentatro.ezpass.otptextview.OtpTextView;
import com.rentatro.ezpass.ptb.DetailPayTollBillActivity;
import com.rentatro.ezpass.ptb.service.PayTollBillService;
import com.rentatro.ezpass.ptb.view_model_ptb.PTBViewModel;
import com.rentatro.ezpass.search_plate.model.LoginAnonymousCellOTP;
import com.rentatro.ezpass.search_plate.model.LoginAnonymousCellPhoneModel;
import com.rentatro.ezpass.search_plate.model.ResponseModel;
import com.rentatro.ezpass.search_plate.model.SearchByPlateModel;
import com.rentatro.ezpass.search_plate.security.SearchByPlateService;
import com.rentatro.ezpass.search_plate.viewmodel.SearchByPlateViewModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpResponse;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.google.android.material.button.MaterialButton;

/**
 * Implements OTPListener so the OTP view can call onCodeComplete once every digit is filled.
 */
public class SearchOtpActivity extends EZPassActivity implements OTPListener {
    private OtpTextView otpView;
    private TextView tvError;
    private TextView tvCode;
    private TextView otpTitle;
    private TextView otpTimeout;
    private LinearLayout llError;
    /**
     * Set only by onOtpCodeComplete; onContinueClicked sends whatever it holds, which is an empty
     * string if no code was ever completed.
     */
    private String otp = "";
    private String referenceNo, addressToken, phoneValue, plateNumber;
    private boolean is_from_acc, isEmail;
    private MaterialButton btnContinue, btnResend, btnCancel;
    private SearchByPlateViewModel viewModel;
    private PTBViewModel ptbViewModel;
    private ProgressBar progressBar, resendProgressBar;
    private SearchByPlateModel searchByPlateModel;
    /**
     * Kept in a field so startTimer can cancel the previous countdown before starting a new one,
     * and onDestroy can stop it.
     */
    private CountDownTimer countDownTimer;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_otp);
        setupToolbar(getString(R.string.tbm_verification_code));
        // Both view models are scoped to this activity through ViewModelProvider(this).
        viewModel = new ViewModelProvider(this).get(SearchByPlateViewModel.class);
        ptbViewModel = new ViewModelProvider(this).get(PTBViewModel.class);
        btnContinue = findViewById(R.id.btnContinue);
        btnResend = findViewById(R.id.btnResend);
        btnCancel = findViewById(R.id.btnCancel);
        progressBar = findViewById(R.id.progressBar);
        resendProgressBar = findViewById(R.id.resendProgressBar);
        otpView = findViewById(R.id.otp_view);
        otpTitle = findViewById(R.id.otpTitle);
        tvCode = findViewById(R.id.tvCode);
        otpTimeout = findViewById(R.id.otpTimeout);
        View include = findViewById(R.id.includeOtpError);
        tvError = include.findViewById(R.id.tvErrorMessage);
        llError = include.findViewById(R.id.llErrorMessage);

        otpView.setOnCodeCompleteListener(this);

        // Extras are read only when the Intent carries any; otherwise the phone, token, reference
        // and plate fields stay null.
        if (getIntent().getExtras() != null) {
            isEmail = getIntent().getBooleanExtra("IS_EMAIL", false);
            phoneValue = getIntent().getStringExtra("phone_number");
            referenceNo = getIntent().getStringExtra("REFERENCE_NO");
            addressToken = getIntent().getStringExtra(Consts.ADDRESS_TOKEN);
            plateNumber = getIntent().getStringExtra("LICENSE_PLATE");
            searchByPlateModel = getIntent().getParcelableExtra(DetailSearchByPlateActivity.SEARCH_BY_PLATE);
        }

        otpTitle.setText(getString(R.string.please_enter_the_verification_code_that_was_sent_to_your_device, Utils.formatMobileNumber(phoneValue)));

        // The watcher is on the inner edit text, so every change fires it: typing, deleting, or
        // the setText("") in onResendOtpSuccess. Each change hides the error and disables
        // Continue, which only onOtpCodeComplete turns back on.
        otpView.otpChildEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                dismissError();
                if (charSequence != null) {
                    // For example, deleting one digit of a full code leaves length 5, so the digit
                    // stroke color is reset to 0. At length 6 the color set by onCodeComplete is
                    // kept.
                    if (charSequence.toString().length() != 6) {
                        otpView.setDigitFilledStrokeColor(0);
                    }
                }
                btnContinue.setEnabled(false);
                AccessibilityUtil.OTPDigitByDigitText(otpView);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        btnContinue.setOnClickListener(this::onContinueClicked);
        btnResend.setOnClickListener(this::onResendClicked);
        viewModel.errorData.observe(this, this::onErrorDataChanged);
        btnCancel.setOnClickListener(this::onCancelClicked);
        startTimer();
        // responseResult carries resend success, responseOTPResult the token from an accepted
        // code, and verificationResult the signup-style verification result.
        viewModel.responseResult.observe(this, this::onResendOtpSuccess);
        viewModel.responseOTPResult.observe(this, this::onPtbTokenReceived);
        ptbViewModel.ptbInvoiceResult.observe(this, this::onInvoicesLoaded);
        // Only the invoice view model's errors mark the digits as failed; viewModel errors go to
        // onErrorDataChanged, which shows the message alone.
        ptbViewModel.errorData.observe(this, this::onVerificationError);
        viewModel.verificationResult.observe(this, this::onSignupOtpVerified);
        viewModel.ptbSecurityCodeProgressBarState.observe(this, this::setProgressVisibility);
    }

    @Override
    public void onCodeComplete(String code) {
        HideKeyboard.hideKeyboard(SearchOtpActivity.this);
        // Posting with a delay of 100 ms runs the enable after the current text-change dispatch,
        // so the watcher's disable of Continue during the same keystroke does not undo it.
        Handler handler = new Handler();
        handler.postDelayed(() -> onOtpCodeComplete(code), 100);
        // This file uses three stroke color values: 1 for a completed code, 0 while the code is
        // incomplete, and -1 after a failed verification.
        otpView.setDigitFilledStrokeColor(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the keyboard on the OTP input each time the screen resumes, including on return
        // from the background.
        Utils.showKeyboard(SearchOtpActivity.this, otpView.otpChildEditText);
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateBeforeLogin(getString(R.string.tollbymail_security),
                getString(R.string.tollsby_mail),
                AdobeCalls.getLanguage(),
                getString(R.string.tollsby_mail),
                getString(R.string.verfication_page), null, null);
    }

    @Override
    public void onPause() {
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onTick and onFinish from updating views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Builds the label, a space, then the time in bold black. RelativeSizeSpan(1f) keeps the time
     * the same size as the label.
     */
    private void updateTimerText(String timeLeft) {
        int length = timeLeft.length();
        SpannableStringBuilder sb = new SpannableStringBuilder();
        SpannableString spanStr = new SpannableString(timeLeft);
        spanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new RelativeSizeSpan(1f), 0, length, 0);
        spanStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black)), 0, length, 0);
        sb.append(getString(R.string.time_remaining) + " ");
        sb.append(spanStr);
        otpTimeout.setText(sb, TextView.BufferType.SPANNABLE);
    }

    /**
     * Called only from the countdown's onFinish. It restores the accent colors that startTimer
     * greyed out and hides the countdown text.
     */
    private void enableResendButton() {
        btnResend.setEnabled(true);
        btnResend.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
        btnResend.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
        btnResend.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        otpTimeout.setVisibility(View.INVISIBLE);
    }

    private void showError(String error) {
        llError.setVisibility(View.VISIBLE);
        tvError.setText(error);
    }

    private void dismissError() {
        llError.setVisibility(View.GONE);
    }


    private void onOtpCodeComplete(String code) {
        btnContinue.setEnabled(true);
        otp = code;
    }


    /**
     * Greys out and disables Resend and shows the countdown before the timer starts, so Resend
     * stays locked from the first moment.
     */
    private void startTimer() {
        btnResend.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.grey_500)));
        btnResend.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.grey_500)));
        btnResend.setTextColor(ContextCompat.getColor(this, R.color.grey_500));
        btnResend.setEnabled(false);
        otpTimeout.setVisibility(View.VISIBLE);
        // Resend stays disabled for two minutes, counting down each second
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // With a 120000 ms total and a 1000 ms interval, onTick fires about once a second and
        // onFinish runs after 120 seconds.
        countDownTimer = new CountDownTimer(120000L, 1000L) {
            public void onTick(long millisUntilFinished) {
                String timeLeft = Utils.getTimerString(millisUntilFinished);
                updateTimerText(timeLeft);
            }

            public void onFinish() {
                enableResendButton();
            }
        }.start();
    }


    /**
     * Any earlier error is hidden before the request. The spinner is driven separately through
     * ptbSecurityCodeProgressBarState.
     */
    void onContinueClicked(View view) {
        dismissError();
        LoginAnonymousCellOTP otpModel = new LoginAnonymousCellOTP();
        otpModel.setSecurityCode(otp);
        viewModel.loginAnonymousCellOTP(otpModel);
    }

    /**
     * The Integer from the live data is applied as is, so it must be one of the View visibility
     * constants.
     */
    void setProgressVisibility(Integer visibility) {
        progressBar.setVisibility(visibility);
    }

    /**
     * Resend reuses the phone number and address token from the Intent; a successful response
     * arrives in onResendOtpSuccess.
     */
    void onResendClicked(View view) {
        LoginAnonymousCellPhoneModel model = new LoginAnonymousCellPhoneModel();
        model.setCellPhone(phoneValue);
        viewModel.loginAnonymousCellPhone(model, addressToken);
    }

    /**
     * CLEAR_TOP removes the activities above an existing SearchByPlateActivity in the stack and
     * returns to it; finish closes this screen either way.
     */
    void onCancelClicked(View view) {
        Intent intent = new Intent(getApplicationContext(), SearchByPlateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Reports the verification page to analytics, then returns RESULT_OK to the caller and closes.
     */
    void onSignupOtpVerified(SignupOtpResponse signupOtpResponse) {
        AdobeCalls.trackStateAccountInfo(getString(R.string.tollsearc_verfication),
                getString(R.string.search_for_toll_bill),
                AdobeCalls.getLanguage(),
                getString(R.string.search_for_toll_bill),
                getString(R.string.verfication_page), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);

        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * The last analytics argument carries the numeric error code as a string; the success paths
     * pass null there.
     */
    void onVerificationError(ErrorState errorState) {
        showError(errorState.getErrorMessage());
        otpView.setDigitFilledStrokeColor(-1);

        AdobeCalls.trackStateAccountInfo(getString(R.string.tollsearc_verfication),
                getString(R.string.search_for_toll_bill),
                AdobeCalls.getLanguage(),
                getString(R.string.search_for_toll_bill),
                getString(R.string.verfication_page),
                AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, String.valueOf(errorState.getError()));

    }


    /**
     * The invoices and the plate number are handed to the detail screen. NEW_TASK with CLEAR_TASK
     * empties the task, so Back cannot return to the search or verification screens.
     */
    void onInvoicesLoaded(PTBInvoices ptbInvoices) {
        AdobeCalls.trackStateAccountInfo(getString(R.string.tollsearc_verfication) + getString(R.string.paytollbill_details),
                getString(R.string.search_for_toll_bill),
                AdobeCalls.getLanguage(),
                getString(R.string.search_for_toll_bill),
                getString(R.string.verfication_page), AdobeCallsUtils.getUserType(), AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true", AdobeCallsUtils.getLoginMethodType(), "false", null, null);

        Bundle bundle = new Bundle();
        bundle.putParcelable("DETAIL_PAY_TOLL_BILL", ptbInvoices);
        bundle.putString("LICENSE_PLATE", plateNumber);
        Intent intent = new Intent(this, DetailPayTollBillActivity.class).putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * A null response is ignored. Otherwise the token is stored before the invoice details are
     * requested with two empty arguments.
     */
    void onPtbTokenReceived(ResponseModel model) {
        if (model != null) {
            PayTollBillService.addToken(model.getAccessToken());
            ptbViewModel.getDetails("", "");
        }
    }

    /**
     * Stores the new token in SearchByPlateService. Clearing the input fires the watcher, which
     * hides the error and disables Continue, and the countdown restarts. The dialog text is the
     * resend message, a space, the formatted number and a period.
     */
    void onResendOtpSuccess(ResponseModel o) {
        SearchByPlateService.addToken(o.getAccessToken());
        otpView.otpChildEditText.setText("");
        startTimer();
        dismissError();
        String msg = getResources().getString(R.string.otp_resend_msg) + " " + Utils.formatMobileNumber(phoneValue) + ".";
        new CommonSingleButtonDialog(SearchOtpActivity.this, true, getString(R.string.resend_verification), "", msg, null).show();
    }

    /**
     * Shows only the message; unlike onVerificationError, it leaves the digit stroke color
     * unchanged and sends no analytics.
     */
    void onErrorDataChanged(ErrorState errorState) {
        showError(errorState.getErrorMessage());
    }


}
