/*
 * Collects a one-time code to verify an email address or phone number during signup, or to verify
 * a login, with the mode chosen by intent extras. onCreate reads those extras, ties the progress,
 * error, resend and verify LiveData of two view models to handlers here, then builds the views and
 * starts a two-minute countdown that keeps Resend locked. Continue sends the stored code through
 * the signup or login view model; Resend asks for a new code, and the reply clears the input and
 * shows an alert whose OK button restarts the countdown. A signup success either closes the
 * screen, opens this screen again for the phone, or goes on to payment.
 */
package com.rentatro.ezpass.stva.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.ResetPasswordTypes;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.otptextview.OTPListener;
import com.rentatro.ezpass.otptextview.OtpTextView;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.stva.StvaHomeViewModel;
import com.rentatro.ezpass.stva.StvaSignupViewModel;
import com.rentatro.ezpass.stva.datamodels.StvaLoginOtpValidationRequest;
import com.rentatro.ezpass.stva.datamodels.StvaSignupOtpValidationRequest;
import com.rentatro.ezpass.stva.datamodels.StvaSignupOtpValidationResponse;
import com.rentatro.ezpass.stva.datamodels.StvaSignupOtpVerificationRequest;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.google.android.material.button.MaterialButton;

/**
 * Registered in uiInit as the OtpTextView's code-complete listener, so onCodeComplete arrives
 * here.
 */
public class StvaOtpVerificationActivity extends SignupBaseSessionActivity implements OTPListener {
  private OtpTextView otpView;
  private StvaSignupViewModel viewModel;
  private StvaHomeViewModel loginViewModel;


  private MaterialButton btnContinue;
  private MaterialButton btnResend;
  private MaterialButton btnCancel;
  /**
   * Set from the IS_EMAIL and IS_PHONE extras; isEmail picks the email wording and reference
   * number, while isPhone only decides where a signup success navigates.
   */
  private boolean isEmail = false;
  private boolean isPhone = false;
  private String email = "";
  private String phone = "";
  /**
   * Filled by onOtpEntered and sent as the security code by verifyOtp; it is not cleared when the
   * input is emptied.
   */
  private String otp = "";
  private CountDownTimer mCountDownTimer;
  private TextView otpTimeout;
  /**
   * Read from the EMAIL_VERIFICATION_MODEL extra, if present; in login mode it supplies the
   * reference number, and it is passed on when this screen reopens itself.
   */
  private StvaSignupOtpValidationResponse stvaSignupOtpValidationResponse;
  private TextView tvError;
  private LinearLayout llError;

  /**
   * From the IS_LOGIN extra; it routes verify and resend calls to loginViewModel instead of
   * viewModel.
   */
  private boolean isLoginVerification = false;


  /**
   * The dialog cannot be cancelled, so OK is the only way out; that runs onAlertDismissed, so the
   * countdown restarts only after the user acknowledges the resend.
   */
  @Override public void showAlert(String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getString(R.string.resend_verification));
    builder.setMessage(message);
    builder.setPositiveButton(getString(R.string.ok), this::onAlertDismissed);
    builder.setCancelable(false);
    AlertDialog dialog = builder.create();
    dialog.show();
  }


  /**
   * Runs from the countdown's onFinish, reversing the grey, disabled state that startTimer gives
   * Resend.
   */
  private void enableButton() {
    btnResend.setEnabled(true);
    btnResend.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
    btnResend.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
    btnResend.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    otpTimeout.setVisibility(View.INVISIBLE);
  }

  private void clearErrorView() {
    llError.setVisibility(View.GONE);
  }

  /**
   * Runs 100 ms after onCodeComplete; the text watcher disables Continue on every edit, so this is
   * the only place Continue becomes enabled.
   */
  private void onOtpEntered(String otp) {
    btnContinue.setEnabled(true);
    this.otp = otp;
  }

  void showLoginProgress(Integer visibility) {
    findViewById(R.id.progressBar).setVisibility(visibility);
  }

  /**
   * Handles signup errors; the shown message may be HTML, which showError parses.
   */
  void showErrorState(ErrorState errorState) {
    showError(errorState.getErrorMessage());
    otpView.setDigitFilledStrokeColor(Color.WHITE);
  }


  void showSignupProgress(Integer visibility) {
    findViewById(R.id.progressBar).setVisibility(visibility);
  }

  /**
   * Handles login errors; besides showing the message it records the analytics state with the
   * error text attached.
   */
  void showErrorAndTrack(ErrorState errorState) {

    showError(errorState.getErrorMessage());
    otpView.setDigitFilledStrokeColor(Color.WHITE);
    AdobeCalls.trackStateBeforeLogin(getString(R.string.tta_otp_verification),getString(R.string.login_page_type), AdobeCalls.getLanguage(), getString(R.string.login_page_type), getString(R.string.tta_account_details), errorState.getErrorMessage(), null);

  }


  /**
   * isEdit comes from the isCameForEdit extra. Editing simply closes. With isPhone set, the screen
   * reopens with both flags false and the phone number, so the new instance uses the phone wording
   * and reference and, on success, goes to payment. Otherwise payment opens directly.
   */
  private void navigateAfterVerify(boolean isEdit, StvaSignupOtpValidationResponse myStvaVerificationModel) {
    if (isEdit) {
      finish();
    } else if (isPhone) {

      Intent intent = new Intent(this, StvaOtpVerificationActivity.class);
      intent.putExtra("EMAIL_VERIFICATION_MODEL", stvaSignupOtpValidationResponse);
      intent.putExtra("IS_EMAIL", false);
      intent.putExtra("IS_PHONE", false);
      intent.putExtra("PHONE", phone);
      startActivity(intent);
      finish();

    } else {
      startActivity(new Intent(this, StvaPaymentActivity.class));
      finish();

    }
  }


  void onOtpResent(StvaSignupOtpValidationResponse response) {

    // Emptying the input fires the text watcher, which clears any error and disables Continue
    // until a new full code arrives.
    otpView.otpChildEditText.setText("");
    showAlert(isEmail ? getResources().getString(R.string.otp_resend_email_msg) + " " + Utils.maskEmail(email) + "." : getResources().getString(R.string.otp_resend_msg) + " " + Utils.formatMobileNumber(phone) + ".");


  }

  private void onAlertDismissed(DialogInterface dialog, int which) {
    startTimer();
    dialog.dismiss();
    HideKeyboard.hideKeyboard(this);
  }

  /**
   * Picks the reference number by mode: login uses the passed-in response (empty string if it or
   * its number is missing), signup email and phone use the matching number from the shared
   * SignUpBaseRequestModel instance. Both view models receive the same request type.
   */
  void verifyOtp(View view) {
    clearErrorView();
    StvaSignupOtpVerificationRequest requestModel = new StvaSignupOtpVerificationRequest();
    if (isLoginVerification) {
      requestModel.setReferenceNumber(stvaSignupOtpValidationResponse != null && stvaSignupOtpValidationResponse.getReferenceNumber() != null ? stvaSignupOtpValidationResponse.getReferenceNumber() : "");
    } else if (isEmail) {
      requestModel.setReferenceNumber(SignUpBaseRequestModel.getInstance().getStvaDataModel().getEmailReferenceNumber());
    } else {
      requestModel.setReferenceNumber(SignUpBaseRequestModel.getInstance().getStvaDataModel().getPhoneReferenceNumber());

    }
    requestModel.setSecurityCode(otp);
    if (isLoginVerification) {
      loginViewModel.otpVerification(requestModel);

    } else {
      viewModel.otpVerification(requestModel);

    }
  }

  /**
   * Login resend names a channel by type and value; signup resend sends only the email or only the
   * phone, leaving the other blank, along with the matching reference number.
   */
  void resendOtp(View view) {
    if (isLoginVerification) {
      StvaLoginOtpValidationRequest requestModel = new StvaLoginOtpValidationRequest();
      if (isEmail) {
        requestModel.setOptionType(ResetPasswordTypes.email.getValue());
        requestModel.setOptionValue(email);

      } else {
        requestModel.setOptionType(ResetPasswordTypes.sms.getValue());
        requestModel.setOptionValue(phone);
      }
      loginViewModel.stvaOtpValidation(requestModel);

    } else {
      StvaSignupOtpValidationRequest requestModel = new StvaSignupOtpValidationRequest();
      if (isEmail) {
        requestModel.setCellPhone("");
        requestModel.setEmail(email);
        requestModel.setReferenceNumber(SignUpBaseRequestModel.getInstance().getStvaDataModel().getEmailReferenceNumber());
      } else {
        requestModel.setCellPhone(phone);
        requestModel.setEmail("");
        requestModel.setReferenceNumber(SignUpBaseRequestModel.getInstance().getStvaDataModel().getPhoneReferenceNumber());
      }
      viewModel.stvaOtpValidation(requestModel);
    }
  }

  /**
   * In signup mode it returns to account setup, and FLAG_ACTIVITY_CLEAR_TOP drops activities above
   * an existing instance; in login mode it only closes this screen.
   */
  void cancelVerification(View view) {
    if (!isLoginVerification) {
      Intent intent = new Intent(this, StvaAccountSetupActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    }
    finish();
  }


  private void listener() {
    otpView.otpChildEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

        clearErrorView();
        if (s != null) {
          // Any length other than 6 resets the filled-digit stroke to transparent, so partial or
          // cleared input loses the completed look.
          if (s.toString().length() != 6) {
            otpView.setDigitFilledStrokeColor(Color.TRANSPARENT);
          }
        }

        // Every edit disables Continue, including the edit that completes the code; only the
        // delayed onOtpEntered turns it back on.
        btnContinue.setEnabled(false);
        AccessibilityUtil.OTPDigitByDigitText(otpView);

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });


    // Starts the first countdown as soon as the screen is built, so Resend is locked from the
    // start.
    startTimer();
  }


  /**
   * Reports success through the base class, then closes, with no further navigation in login mode.
   */
  void onLoginVerified(StvaSignupOtpValidationResponse response) {
    addResultSuccess();
    finish();
  }


  void onLoginOtpResent(StvaSignupOtpValidationResponse response) {
    otpView.otpChildEditText.setText("");
    showAlert(isEmail ? getResources().getString(R.string.otp_resend_email_msg) + " " + Utils.maskEmail(email) + "." : getResources().getString(R.string.otp_resend_msg) + " " + Utils.formatMobileNumber(phone) + ".");

  }

  /**
   * Registered in every mode, but this screen sends login requests only when isLoginVerification
   * is true.
   */
  private void setObserversForLoginVerification() {

    loginViewModel.stvaOtpVerificationResponse.observe(this, this::onLoginVerified);


    loginViewModel.stvaOtpValidationResponse.observe(this, this::onLoginOtpResent);


  }


  /**
   * Builds the label, then a space, then the time string in bold black at unchanged size
   * (RelativeSizeSpan of 1); the spans cover only the time string, so the label keeps its default
   * style.
   */
  private void updateTimerText(String timerString) {

    int spanTxtLen = timerString.length();


    final SpannableStringBuilder ssb = new SpannableStringBuilder();


    final SpannableString spanTxt1 = new SpannableString(timerString);
    spanTxt1.setSpan(new StyleSpan(Typeface.BOLD), 0, spanTxtLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spanTxt1.setSpan(new RelativeSizeSpan(1), 0, spanTxtLen, 0);
    spanTxt1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black)), 0, spanTxtLen, 0);


    ssb.append(getString(R.string.time_remaining) + " ");
    ssb.append(spanTxt1);

    otpTimeout.setText(ssb, TextView.BufferType.SPANNABLE);


  }

  /**
   * Messages that Utils.containsHtml flags are rendered through parseHTMLCode; other messages are
   * set as plain text.
   */
  private void showError(String errorMessage) {
    llError.setVisibility(View.VISIBLE);
    if (Utils.containsHtml(errorMessage)) {
      tvError.setText(ParceHTMLCode.parseHTMLCode(errorMessage));
    } else {
      tvError.setText(errorMessage);
    }
  }

  private void startTimer() {
    btnResend.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.grey_500)));
    btnResend.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.grey_500)));
    btnResend.setTextColor(ContextCompat.getColor(this, R.color.grey_500));
    btnResend.setEnabled(false);
    otpTimeout.setVisibility(View.VISIBLE);
    // Cancelling the old timer matters on resend: without it, two timers would update the text,
    // and the older one's onFinish would unlock Resend early.
    if (mCountDownTimer != null) {
      mCountDownTimer.cancel();
    }

    // 120000 ms total with a tick every 1000 ms, so the label updates about once a second for two
    // minutes before onFinish enables Resend.
    mCountDownTimer = new CountDownTimer(120000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        String timerString = Utils.getTimerString(millisUntilFinished);
        updateTimerText(timerString);

      }

      @Override
      public void onFinish() {
        enableButton();

      }
    }.start();
  }

  private void uiInit() {
    btnContinue = findViewById(R.id.btnContinue);
    btnResend = findViewById(R.id.btnResend);
    btnCancel = findViewById(R.id.btnCancel);
    otpView = findViewById(R.id.otp_view);
    TextView otpTitle = findViewById(R.id.otpTitle);
    otpTimeout = findViewById(R.id.otpTimeout);

    // The error views live inside an included layout, so they are looked up through that include
    // rather than through the activity.
    View inc = findViewById(R.id.includeOtpError);
    tvError = inc.findViewById(R.id.tvErrorMessage);
    llError = inc.findViewById(R.id.llErrorMessage);


    otpView.setOnCodeCompleteListener(this);


    // Depends on isEmail, email and phone, so it must run after onCreate reads the extras.
    String txt = "";
    if (isEmail) {
      setupToolbar(getResources().getString(R.string.verify_email_address));
      txt = getResources().getString(R.string.otp_email_title, Utils.maskEmail(email));
    } else {
      setupToolbar(getResources().getString(R.string.mobile_number));
      txt = getResources().getString(R.string.otp_mobile_title, Utils.formatMobileNumber(phone));
    }
    otpTitle.setText(txt);
  }

  @Override
  public void onCodeComplete(String otp) {
    HideKeyboard.hideKeyboard(this);
    final Handler handler = new Handler();
    // Enabling is posted on the main thread with a 100 ms delay rather than done inline, so it
    // comes after the text watcher's handling of the same edit.
    handler.postDelayed(() -> onOtpEntered(otp), 100);
    otpView.setDigitFilledStrokeColor(1);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_stva_otp_signup);
    // Both view models are always created and observed; the mode only decides which one this
    // screen sends requests to.
    viewModel = new ViewModelProvider(this).get(StvaSignupViewModel.class);
    loginViewModel = new ViewModelProvider(this).get(StvaHomeViewModel.class);

    viewModel.progressBarState.observe(this, this::showSignupProgress);
    viewModel.errorData.observe(this, this::showErrorState);

    loginViewModel.progressBarState.observe(this, this::showLoginProgress);
    loginViewModel.errorData.observe(this, this::showErrorAndTrack);
    isEmail = getIntent().getBooleanExtra("IS_EMAIL", false);
    isPhone = getIntent().getBooleanExtra("IS_PHONE", false);
    email = getIntent().getStringExtra("EMAIL");
    phone = getIntent().getStringExtra("PHONE");
    isLoginVerification = getIntent().getBooleanExtra("IS_LOGIN", false);
    // getIntent() is already used above without a null check; this branch only guards the
    // missing-extra case, so without the extra the response field stays null.
    if (getIntent() != null && getIntent().hasExtra("EMAIL_VERIFICATION_MODEL")) {
      stvaSignupOtpValidationResponse = getIntent().getParcelableExtra("EMAIL_VERIFICATION_MODEL");

    }
    uiInit();
    listener();


    if (!isLoginVerification) {
      AdobeCalls.trackStateBeforeLogin(getString(R.string.tta_otp_verification),getString(R.string.login_page_type), AdobeCalls.getLanguage(), getString(R.string.login_page_type), getString(R.string.tta_account_details), null, null);
    } else {
      AdobeCalls.trackStateAccountInfo(getString(R.string.tta_otp_verification), getString(R.string.tta_home),
              AdobeCalls.getLanguage(), getString(R.string.tta_account_details), getString(R.string.tta_home), AdobeCallsUtils.getUserType(),
              AdobeCallsUtils.getFinancialStatus(), AdobeCallsUtils.getPaymentType(), AdobeCallsUtils.getAccStatus(), "true",
              AdobeCallsUtils.getLoginMethodType(), "false", null,null);

    }


    boolean isCameForEdit = getIntent().getBooleanExtra("isCameForEdit", false);
    // isCameForEdit is captured by the lambda when it is created, so the edit decision stays fixed
    // for this screen instance.
    viewModel.stvaOtpVerificationResponse.observe(this, response -> navigateAfterVerify(isCameForEdit, response));


    // Gives the OTP widget the same title text shown in the heading, so screen readers announce
    // which address or number the code was sent to.
    otpView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
      @Override
      public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setText(isEmail ? getResources().getString(R.string.otp_email_title, Utils.maskEmail(email)) : getResources().getString(R.string.otp_mobile_title, Utils.formatMobileNumber(phone)));
      }
    });

    viewModel.stvaOtpValidationResponse.observe(this, this::onOtpResent);

    btnContinue.setOnClickListener(this::verifyOtp);
    btnResend.setOnClickListener(this::resendOtp);
    btnCancel.setOnClickListener(this::cancelVerification);

    setObserversForLoginVerification();

  }


  @Override
  public void onPause() {
    super.onPause();
    AdobeCalls.pauseAdobeLifeCycle();
  }

  @Override
  public void onDestroy() {
    // Cancelling stops later ticks and onFinish from updating views after the activity is gone.
    if (mCountDownTimer != null) {
      mCountDownTimer.cancel();
    }
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so the keyboard comes back on the code input after returning from
    // elsewhere.
    Utils.showKeyboard(this, otpView.otpChildEditText);
    AdobeCalls.startAdobeLifeCycle();

  }

    /**
     * A static entry point that runs the same steps as the alert's OK button: restart the
     * countdown, dismiss the dialog and hide the keyboard.
     */
    public static void handleDialogClick(StvaOtpVerificationActivity activity, DialogInterface dialog, int which) {
        activity.onAlertDismissed(dialog, which);
    }
}
