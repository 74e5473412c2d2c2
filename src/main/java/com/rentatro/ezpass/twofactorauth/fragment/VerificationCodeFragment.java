/*
 * Drives the one-time-code step of device verification: the user enters a six-digit code,
 * optionally chooses to trust the device, and the code is sent for verification through
 * AuthViewModel. Results come back through LiveData observers registered in initViewModel, and a
 * successful verification leads to a push-service update, which then either opens MainActivity or
 * finishes the host with RESULT_OK. A password that is not compliant skips the trust dialog and,
 * on success, opens ChangePasswordActivity instead. A two-minute CountDownTimer gates the Resend
 * button, and the host activity supplies and stores the pair that resend requests use.
 */
package com.rentatro.ezpass.twofactorauth.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.ChangePasswordActivity;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.PushServiceRequestModel;
import com.rentatro.ezpass.model.PushServiceResponseModel;
import com.rentatro.ezpass.model.forgot_password.VerifyRequestCodeModel;
import com.rentatro.ezpass.model.forgot_password.VerifyRequestCodeModelMFA;
import com.rentatro.ezpass.model.forgot_password.VerifyRequestSuccess;
import com.rentatro.ezpass.otptextview.OTPListener;
import com.rentatro.ezpass.otptextview.OtpTextView;
import com.rentatro.ezpass.twofactorauth.DeviceVerificationActivity;
import com.rentatro.ezpass.twofactorauth.listener.DeviceVerificationListener;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.BiometricDataUtils;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.TwoFactorAuthStorageUtils;
import com.google.android.material.button.MaterialButton;

import io.reactivex.disposables.Disposable;

import java.util.Objects;

/**
 * The host activity must implement DeviceVerificationListener, as enforced in onAttach. Several
 * lifecycle methods also cast it to DeviceVerificationActivity.
 */
public class VerificationCodeFragment extends Fragment implements OTPListener {

    private TextView otpTimeout;
    private DeviceVerificationListener deviceVerificationListener;
    private MaterialButton btnContinue, btnResend;
    private ProgressBar progressBar, resendProgressBar;
    private OtpTextView otpView;
    private Disposable disposable;
    private CountDownTimer countDownTimer;
    /**
     * otp stays empty until a full code is entered; both verify handlers send nothing while it is
     * empty.
     */
    private String otp = "", maskedEmailOrMobile = "";
    /**
     * Copied from the IS_PHONE argument and used to choose between phone and email wording for the
     * title and resend message.
     */
    private boolean isText = false;
    /**
     * Holds the EMAIL argument, which in phone mode is formatted as a mobile number rather than
     * masked as an email.
     */
    private String email = "";
    private Context context;

    public static final String IS_PHONE = "isPhoneKey";
    public static final String EMAIL = "emailKey";

    private AuthViewModel authViewModel;
    private TextView tvError;
    private LinearLayout llError;

    /**
     * Null until a verification with status "0" arrives for a compliant password;
     * onPushServiceUpdated reads its MFA token.
     */
    private VerifyRequestSuccess verifyRequestSuccess;

    /**
     * Arguments are read back in onCreateView, so the fragment should be created through this
     * factory.
     */
    public static VerificationCodeFragment newInstance(boolean isPhone, String email) {
        VerificationCodeFragment myFragment = new VerificationCodeFragment();

        Bundle args = new Bundle();
        args.putBoolean(IS_PHONE, isPhone);
        args.putString(EMAIL, email);
        myFragment.setArguments(args);

        return myFragment;
    }


    private void initActions() {
        btnContinue.setOnClickListener(this::onContinueClick);
        btnResend.setOnClickListener(this::onResendClick);
    }


    /**
     * A compliant password first goes through the trust-device dialog; otherwise the code is
     * verified directly as untrusted ("N").
     */
    private void onContinueClick(View view) {
        if (Consts.isPasswordCompliant) {
            showAlertDialog();
        } else {
            handleNegativeButtonClick();
        }
    }

    /**
     * The stored pair's second element is sent to request a new code, and nothing is requested if
     * the pair or that element is null. A successful request comes back through requestResetStatus
     * to onResendRequested.
     */
    private void onResendClick(View view) {
        AdobeCalls.trackActionBeforeLogin(getString(R.string.verificationcode), getString(R.string.forgotpassword), AdobeCalls.getLanguage(), getString(R.string.forgotpassword), getString(R.string.landing_page), "false", null, null, null, null, null, null, "true");
        if (deviceVerificationListener.getRequestResetStatus() != null && deviceVerificationListener.getRequestResetStatus().second != null) {
            authViewModel.postRequestCode(deviceVerificationListener.getRequestResetStatus().second);
        }
    }

    private void initElements(View view) {
        btnContinue = view.findViewById(R.id.btnContinue);
        btnResend = view.findViewById(R.id.btnResend);
        MaterialButton btnCancel = view.findViewById(R.id.btnCancel);
        progressBar = view.findViewById(R.id.progressBar);
        resendProgressBar = view.findViewById(R.id.resendProgressBar);
        otpView = view.findViewById(R.id.otp_view);
        TextView otpTitle = view.findViewById(R.id.otpTitle);
        TextView tvCode = view.findViewById(R.id.tvCode);
        otpTimeout = view.findViewById(R.id.otpTimeout);
        // Code completion is reported to onCodeComplete on this fragment.
        otpView.setOnCodeCompleteListener(this);
        View includeOtpError = view.findViewById(R.id.includeOtpError);

        tvError = includeOtpError.findViewById(R.id.tvErrorMessage);
        llError = includeOtpError.findViewById(R.id.llErrorMessage);

        btnCancel.setOnClickListener(this::onBackButtonClick);

        // The title needs isText and email, so onCreateView reads the arguments before calling
        // this method.
        if (isText) {
            otpTitle.setText(getString(R.string.please_enter_the_verification_code_that_was_sent_to_your_device, Utils.formatMobileNumber(email)));
        } else {
            // Only the email branch replaces null with a single space before masking it.
            if (email == null) {
                email = " ";
            }
            otpTitle.setText(getResources().getString(R.string.please_enter_the_verification_code_sent_to_your_email, Utils.maskEmail(email)));
        }

        otpView.otpChildEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Every edit hides the error and disables Continue. The button is enabled again only
            // by onOtpEntered after a full code is entered.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hideError();
                // For any length other than 6, the filled-digit stroke is reset to 0. A complete
                // code keeps the stroke set by onCodeComplete.
                if (s != null && s.toString().length() != 6) {
                    otpView.setDigitFilledStrokeColor(0);
                }
                btnContinue.setEnabled(false);
                AccessibilityUtil.OTPDigitByDigitText(otpView);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void onBackButtonClick(View view) {
        getActivity().onBackPressed();
    }

    private void onOtpEntered(String otp) {
        btnContinue.setEnabled(true);
        this.otp = otp;
    }

    /**
     * The observers are tied to the view lifecycle, so callbacks stop when the view is destroyed
     * and can touch the views bound in initElements.
     */
    private void initViewModel() {
        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);

        authViewModel.requestResetStatus.observe(getViewLifecycleOwner(), this::onResendRequested);
        authViewModel.progressBarState.observe(getViewLifecycleOwner(), this::onProgressStateChanged);
        authViewModel.VerifyRequest.observe(getViewLifecycleOwner(), this::onVerifyRequestResult);
        authViewModel.errorData.observe(getViewLifecycleOwner(), this::onErrorReceived);
        authViewModel.updatePushServiceResult.observe(getViewLifecycleOwner(), this::onPushServiceUpdated);
    }

    /**
     * A present MFA token is saved first. If shouldSkipBiometricAfterTrustDevice is set, it is
     * cleared so that it works once; the first-time biometric flag is set false if empty, and
     * MainActivity is started before this activity finishes. Otherwise the biometric prompt is
     * requested and the caller receives RESULT_OK.
     */
    void onPushServiceUpdated(PushServiceResponseModel pushServiceResponseModel) {

        if (this.verifyRequestSuccess.getMfaToken() != null) {
            TwoFactorAuthStorageUtils.saveMFAToken(this.verifyRequestSuccess.getMfaToken());
        }

        if(Consts.shouldSkipBiometricAfterTrustDevice){
            if(BiometricDataUtils.isFirstTimeFlagEmpty()){
                BiometricDataUtils.setFirstTimeFlagToFalse();
            }
            Consts.shouldSkipBiometricAfterTrustDevice = false;
            Utils.clearNixiePopupData();
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("EXTRA_SHOULD_USER_BE_REFRESHED", false);
            intent.putExtra("ACTIVITY_TYPE", "");
            intent.putExtra("USER_ACCOUNT_NUMBER", "");
            startActivity(intent);
            getActivity().finish();
        }else{
            BiometricDataUtils.setBiometricAskToTrue();

            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();

        }
    }

    /**
     * The error text appears in the inline error row. The filled digits get a white stroke,
     * undoing the stroke set on completion.
     */
    void onErrorReceived(ErrorState errorState) {
        showError(errorState.getErrorMessage());
        otpView.setDigitFilledStrokeColor(Color.WHITE);

        AdobeCalls.trackStateBeforeLogin(getString(R.string.verificationcode), getString(R.string.verification_code), AdobeCalls.getLanguage(), getString(R.string.verification_code), getString(R.string.login), errorState.getErrorMessage(), null);

    }

    /**
     * Status "0" means success. For a compliant password, the push-service update is requested,
     * and its result continues in onPushServiceUpdated. Otherwise ChangePasswordActivity opens
     * with REQUEST_CHANGE_NEW_PASSWORD and the current token, only while the fragment is attached.
     */
    void onVerifyRequestResult(VerifyRequestSuccess verifyRequestSuccess) {

        if (Objects.equals(verifyRequestSuccess.getStatusCode(), "0")) {
            if (Consts.isPasswordCompliant) {

                PushServiceRequestModel pushServiceRequestModel = Utils.createUserUpdatePushServiceModel();
                authViewModel.makeUpdatePushServiceCall(pushServiceRequestModel);

                this.verifyRequestSuccess =  verifyRequestSuccess;
            } else {
                if(isAdded() && getActivity()!=null) {
                    Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_CHANGE_NEW_PASSWORD", true);
                    bundle.putString("TOKEN", GenerateToken.getS_TOKEN());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                }
            }
        } else {
            // Any other status shows the server's message in a native dialog and logs the
            // incorrect-code state.
            showMessageonPopup(verifyRequestSuccess.getMessage());
            AdobeCalls.trackStateBeforeLogin(getString(R.string.verificationcode), getString(R.string.verification_code), AdobeCalls.getLanguage(), getString(R.string.verification_code), getString(R.string.login), getString(R.string.ver_code_incorrect), null);
        }

    }

    private void showMessageonPopup(String message) {
        Utils.showNativeDialog(requireContext(), message);
    }

    /**
     * VISIBLE enables Continue, shows Resend and hides the resend spinner; any other value
     * disables Continue, applies that visibility to Resend and shows the spinner. For example,
     * GONE gives a disabled Continue, a hidden Resend and a visible spinner.
     */
    void onProgressStateChanged(Integer visible) {
        btnContinue.setEnabled(visible == View.VISIBLE);
        btnResend.setVisibility(visible);
        resendProgressBar.setVisibility(visible == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * After a new code is sent, the entry is cleared, the two-minute lock on Resend starts again,
     * and the new pair is stored on the host for the next resend. The confirmation names the
     * masked email or formatted number.
     */
    void onResendRequested(Pair requestResetStatus) {

        otpView.otpChildEditText.setText("");
        // Clearing the field enables the button through the text watcher; disable it again shortly after
        new Handler().postDelayed(() -> runDeferredAction(this), 100L);

        startTimer();
        hideError();
        deviceVerificationListener.setRequestResetStatus(requestResetStatus);
        String message;
        if (isText) {
            message = getResources().getString(R.string.otp_resend_msg) + " " + Utils.formatMobileNumber(email) + ".";
        } else {
            message = getResources().getString(R.string.otp_resend_email_msg) + " " + Utils.maskEmail(email) + ".";
        }
        CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(requireContext(), true, getString(R.string.resend_verification), "", message, null);
        dialog.show();
    }


    /**
     * The shared error row is hidden on every edit and before each verify request.
     */
    private void hideError() {
        llError.setVisibility(View.GONE);
    }

    private void showError(String message) {
        llError.setVisibility(View.VISIBLE);
        tvError.setText(message);
    }

    /**
     * Resend is greyed out and disabled until the timer ends. Any earlier timer is cancelled
     * first, so that two timers never race to update the label.
     */
    private void startTimer() {
        btnResend.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.grey_500)));
        btnResend.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.grey_500)));
        btnResend.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey_500));
        btnResend.setEnabled(false);
        otpTimeout.setVisibility(View.VISIBLE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 120000 ms with 1000 ms ticks gives two minutes of once-per-second label updates.
        countDownTimer = new CountDownTimer(120000, 1000) {

            public void onTick(long millisUntilFinished) {
                // The callbacks may fire after the fragment is detached. The check avoids calling
                // requireContext, which would throw without an activity.
                if (getActivity() != null) {
                    setSpanString(Utils.getTimerString(millisUntilFinished));
                }
            }

            public void onFinish() {
                if (getActivity() != null) {
                    enableButton();
                }
            }
        }.start();
    }

    /**
     * Builds the label text followed by a space and the timer string in bold black. The
     * RelativeSizeSpan of 1f leaves the size unchanged.
     */
    private void setSpanString(String string) {
        int stringLen = string.length();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString timerSpan = new SpannableString(string);

        timerSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, stringLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        timerSpan.setSpan(new RelativeSizeSpan(1f), 0, stringLen, 0);
        timerSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.black)), 0, stringLen, 0);
        builder.append(getString(R.string.time_remaining) + " ");
        builder.append(timerSpan);
        otpTimeout.setText(builder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Restores the accent colour, enables Resend and hides the countdown label, undoing what
     * startTimer set.
     */
    private void enableButton() {
        btnResend.setEnabled(true);
        btnResend.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorAccent)));
        btnResend.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorAccent)));
        btnResend.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent));
        otpTimeout.setVisibility(View.INVISIBLE);
    }

    private void disableContinueButton() {
        btnContinue.setEnabled(false);
    }

    @Override
    public void onDestroy() {
        if (disposable != null && disposable.isDisposed())
            disposable.dispose();
        super.onDestroy();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            deviceVerificationListener = (DeviceVerificationListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement DeviceVerificationListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_verification_code, container, false);

        isText = getArguments().getBoolean(IS_PHONE);
        email = getArguments().getString(EMAIL);

        context = getContext();
        initElements(view);
        initViewModel();
        initActions();
        startTimer();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.showKeyboard(requireActivity(),otpView.otpChildEditText);
        ((DeviceVerificationActivity) getActivity()).setToolBarTitle(getString(R.string.verification_code_label));
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateBeforeLogin(getString(R.string.verificationcode), getString(R.string.verification_code), AdobeCalls.getLanguage(), getString(R.string.verification_code), getString(R.string.login), null, null);
    }

    @Override
    public void onPause() {
        AdobeCalls.pauseAdobeLifeCycle();

        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((DeviceVerificationActivity) getActivity()).setToolBarTitle(getString(R.string.device_verification));
    }

    /**
     * Shows the trust-device choice. Trust and Don't Trust each get a
     * VerificationDialogClickListener built with this fragment and 0 or 1.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_trust_device, null);
        builder.setView(view);

        TextView dialogTitle = view.findViewById(R.id.dialogTitle);
        TextView dialogMessage = view.findViewById(R.id.dialogMessage);

        dialogTitle.setText(getString(R.string.trust_devices_title));
        dialogMessage.setText(getString(R.string.trust_devices_description));

        builder.setPositiveButton(getString(R.string.trust_text), new VerificationDialogClickListener(this, 0));

        builder.setNegativeButton(getString(R.string.dont_trust_text), new VerificationDialogClickListener(this, 1));

        AlertDialog dialog = builder.create();
        dialog.show();

        // AlertDialog buttons exist only once the dialog is shown, so styling follows show() and
        // checks for null.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            positiveButton.setTypeface(positiveButton.getTypeface(), Typeface.BOLD);
        }
    }

    // trustDevice "Y" sends the device id along so the device is remembered
    private VerifyRequestCodeModel createVerifyRequestCodeModel(String otp, String trustDevice) {
        // The device id stays empty if there is no context or the activity is finishing. Only the
        // trusted ("Y") request carries it, while "N" sends just the code.
        String uniqueId = "";
        if (context != null && !((Activity) context).isFinishing()) {
            uniqueId = TwoFactorAuthStorageUtils.getDeviceUniqueId(context);
        }
        if (trustDevice.equals("Y")) {
            return new VerifyRequestCodeModelMFA(otp, "Y", uniqueId);
        } else {
            return new VerifyRequestCodeModel(otp, "N");
        }
    }

    /**
     * The trusted path sends "Y" with the device id. The result arrives through
     * onVerifyRequestResult.
     */
    private void handlePositiveButtonClick() {
        hideError();
        if (otp != null && !otp.isEmpty()) {
            VerifyRequestCodeModel trustDeviceVerifyCodeModel = createVerifyRequestCodeModel(otp, "Y");
            authViewModel.verifyRequestCode(trustDeviceVerifyCodeModel);
        }
    }

    /**
     * Used both by the Don't Trust choice and by Continue when the password is not compliant.
     */
    private void handleNegativeButtonClick() {
        hideError();
        if (otp != null && !otp.isEmpty()) {
            VerifyRequestCodeModel verificationRequestCodeModel = createVerifyRequestCodeModel(otp, "N");
            authViewModel.verifyRequestCode(verificationRequestCodeModel);

        }
    }

    @Override
    public void onCodeComplete(String otpCode) {
        HideKeyboard.hideKeyboard(getActivity());
        otpView.setDigitFilledStrokeColor(1);
        new Handler().postDelayed(() -> {
            onOtpEntered(otpCode);
        }, 100L);
    }


    /**
     * These static handlers take the fragment explicitly. The positive one dismisses before
     * verifying, and the negative one verifies before dismissing.
     */
    static void onTrustDialogPositive(VerificationCodeFragment fragment, DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.handlePositiveButtonClick();
    }

    static void onTrustDialogNegative(VerificationCodeFragment fragment, DialogInterface dialog, int which) {
        fragment.handleNegativeButtonClick();
        dialog.dismiss();
    }

    /**
     * Posted from onResendRequested to disable Continue 100 ms after the entry is cleared.
     */
    public static void runDeferredAction(VerificationCodeFragment fragment) {
        fragment.disableContinueButton();
    }
}
