package com.rentatro.ezpass.forgot_password.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.ActionClickListener;
import com.rentatro.ezpass.activity.LiveDataChangeRouter;
import com.rentatro.ezpass.dialog.FragmentClickListener;
import com.rentatro.ezpass.enums.ResetPasswordTypes;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.forgot_password.view_model.ResetPasswordViewModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.forgot_password.ConfirmationResponseModel;
import com.rentatro.ezpass.model.forgot_password.RequestFPSuccessResponse;
import com.rentatro.ezpass.model.forgot_password.RequestResetModel;
import com.rentatro.ezpass.model.forgot_password.VerifyOTPRequestModel;
import com.rentatro.ezpass.model.forgot_password.VerifyRequestSuccess;
import com.rentatro.ezpass.search_plate.enums.CodeStatus;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.DisableCopyingCallBack;
import com.rentatro.ezpass.utils.ErrorUtils;
import com.google.android.material.button.MaterialButton;

import app.dialog.ObserverDispatcher;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerificationCodeFragment extends Fragment {
    private RequestFPSuccessResponse responseModel;
    private RequestResetModel resetModel = null;
    private ConfirmationResponseModel confirmationModel = null;
    private LocalDateTime end;

    // Static entry points used by the listener and observer classes
    public static void verifyCodeClick(VerificationCodeFragment fragment, EditText text, ResetPasswordViewModel model,
            LinearLayout layout, TextView errorView, View clicked) {
        fragment.onVerifyClicked(text, model, layout, errorView, clicked);
    }

    public static void onVerifySuccess(VerificationCodeFragment fragment, EditText text, LinearLayout layout,
            TextView errorView, VerifyRequestSuccess success) {
        fragment.handleVerifyResult(text, layout, errorView, success);
    }

    public static void dispatchErrorState(VerificationCodeFragment fragment, LinearLayout layout, TextView errorView,
            ErrorState state) {
        fragment.showErrorState(layout, errorView, state);
    }

    public static void dispatchResetStatus(VerificationCodeFragment fragment, LinearLayout layout, TextView errorView,
            HashMap map) {
        fragment.showErrorMap(layout, errorView, map);
    }

    public static void handleResetResponse(VerificationCodeFragment fragment, LinearLayout layout, TextView errorView,
            RequestFPSuccessResponse response, RequestResetModel model) {
        fragment.handleResetResult(layout, errorView, response, model);
    }

    public static void onVerificationCodeClicked(VerificationCodeFragment fragment, LinearLayout layout,
            ResetPasswordViewModel model, View clicked) {
        fragment.onResendClicked(layout, model, clicked);
    }

    public static void updateButtonsState(MaterialButton continueButton, MaterialButton resendButton, EditText text,
            Integer state) {
        setButtonsEnabled(continueButton, resendButton, text, state);
    }

    private void onVerifyClicked(EditText binding, ResetPasswordViewModel resetPasswordViewModel, LinearLayout llResetPasswordErrorBinding, TextView tvErrorMessageLoginBinding, View ignored) {
        String verificationCode = binding.getText().toString().trim();
        CodeStatus codeStatus =
                LocalDateTime.now().isAfter(end) ? CodeStatus.EXPIRED : CodeStatus.VALID;
        switch (codeStatus) {
            case VALID:
                if (verificationCode != null && !verificationCode.isEmpty()) {
                    VerifyOTPRequestModel request = new VerifyOTPRequestModel(verificationCode, responseModel.getAccessToken());
                    resetPasswordViewModel.verifyOTP(request);
                }
                break;
            case INVALID:
                llResetPasswordErrorBinding.setVisibility(View.VISIBLE);
                tvErrorMessageLoginBinding.setText(getString(R.string.the_verification_code_is_incorrect));
                binding.setText("");
                break;
            case EXPIRED:
                llResetPasswordErrorBinding.setVisibility(View.VISIBLE);
                tvErrorMessageLoginBinding.setText(getString(R.string.the_verification_code_has_expired));
                binding.setText("");
                break;
        }
    }

    private void onResendClicked(LinearLayout llResetPasswordErrorBinding, ResetPasswordViewModel resetPasswordViewModel, View ignored) {
        llResetPasswordErrorBinding.setVisibility(View.GONE);
        resetPasswordViewModel.requestReset(resetModel);

        AdobeCalls.trackActionBeforeLogin(
                getString(R.string.login_newppassword),
                getString(R.string.forgotpassword),
            AdobeCalls.getLanguage(),
                getString(R.string.forgotpassword),
                getString(R.string.landing_page), "false", null, null, null, null, null,
                null,"true");
    }

    private void handleResetResult(LinearLayout llResetPasswordErrorBinding, TextView tvErrorMessageLoginBinding, RequestFPSuccessResponse model, RequestResetModel modelRequest) {
        if (model.getMessage().equalsIgnoreCase("SUCCESS")) {
            end = LocalDateTime.now()
                    .plusSeconds(model.getOtpExpiryInSeconds());
        } else {
            llResetPasswordErrorBinding.setVisibility(View.VISIBLE);
            if (modelRequest.getOptionType() == ResetPasswordTypes.email) {
                tvErrorMessageLoginBinding.setText(ErrorUtils.errorToString(Error.RESET_PASS_EMAIL));
            } else {
                tvErrorMessageLoginBinding.setText(ErrorUtils.errorToString(Error.RESET_PASS_SMS));
            }
        }
    }

    private void showErrorMap(LinearLayout llResetPasswordErrorBinding, TextView tvErrorMessageLoginBinding, HashMap error) {
        error.forEach(new ResetRequestBiConsumer(this, llResetPasswordErrorBinding, tvErrorMessageLoginBinding, 3));
    }

    private void handleVerifyResult(EditText binding, LinearLayout llResetPasswordErrorBinding, TextView tvErrorMessageLoginBinding, VerifyRequestSuccess responseModel) {
        if (responseModel.getMessage().equalsIgnoreCase("SUCCESS")) {
            NewPasswordFragment newPasswordFragment = NewPasswordFragment.newInstance(responseModel.getAccessToken(), binding.getText().toString());
            openFragment(newPasswordFragment);
        } else {
            llResetPasswordErrorBinding.setVisibility(View.VISIBLE);
            tvErrorMessageLoginBinding.setText(getString(R.string.ver_code_incorrect));
        }
    }

    private static void setButtonsEnabled(MaterialButton continueButton, MaterialButton resendButton, EditText codeInput, Integer progressState) {
        if (progressState == View.VISIBLE) {
            continueButton.setEnabled(false);
            resendButton.setEnabled(false);
        } else {
            if (codeInput.getText().length() > 0) {
                continueButton.setEnabled(true);
            }
            resendButton.setEnabled(true);
        }
    }

    private void showErrorState(LinearLayout llResetPasswordErrorBinding, TextView tvErrorMessageLoginBinding, ErrorState errorState) {
        llResetPasswordErrorBinding.setVisibility(View.VISIBLE);
        tvErrorMessageLoginBinding.setText(errorState.getErrorMessage());
        AdobeCalls.trackActionBeforeLogin(
                getString(R.string.login_newppassword),
                getString(R.string.forgotpassword),
            AdobeCalls.getLanguage(),
                getString(R.string.forgotpassword),
                getString(R.string.landing_page),
                "false",
                errorState.getErrorMessage(),null,null,null,null,null,"true");
    }

    private String maskData(String emailPhone, ResetPasswordTypes option) {
        if (option == ResetPasswordTypes.email) {
            String[] emailParts = emailPhone.split("@");
            Pattern pattern = Pattern.compile("(.)(.*?)(.?)$");
            Matcher matcher = pattern.matcher(emailParts[0]);
            String maskedEmail = matcher.find() ? matcher.group(1) + new String(new char[matcher.group(2) != null ? matcher.group(2).length() : 0]).replace("\u0000", "*") + matcher.group(3) + "@" : "";
            return maskedEmail + (emailParts.length > 1 ? emailParts[1] : "");
        } else {
            return emailPhone.replaceAll("\\w(?=\\w{4})", "*");
        }
    }

    public static VerificationCodeFragment newInstance(ConfirmationResponseModel confirmationResponseModel, RequestResetModel requestResetModel, String currentDate, int currentMinutes, int otpExpiryInSeconds, RequestFPSuccessResponse requestFPResponseModel) {
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_FORGOT_PASSWORD_TEMP_PWD_MODEL", confirmationResponseModel);
        args.putParcelable("EXTRA_RESET_MODEL", requestResetModel);
        args.putString("CURRENT_DATE", currentDate);
        args.putInt("CURRENT_MINUTES", currentMinutes);
        args.putInt("OtpExpiryInSeconds", otpExpiryInSeconds);
        args.putParcelable("REQUEST_FP_RESPONSE_MODEL", requestFPResponseModel);

        VerificationCodeFragment fragment = new VerificationCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void openFragment(Fragment fragment) {
        // Use the activity's FragmentManager
        if (getActivity() != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            // Add the new fragment on top of the current one
            transaction.setCustomAnimations(R.anim.anim_slide_in_left, // Incoming animation
                    R.anim.anim_slide_out_left,
                    R.anim.anim_slide_in_right,
                    R.anim.anim_slide_out_right);
            transaction.add(R.id.flContainerForgotPassword, fragment);

            // Add the transaction to the back stack
            transaction.addToBackStack(null);

            // Commit the transaction
            transaction.commit();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.password_verification_code, container, false);

        if (getActivity() != null) {
            AccessibilityUtil.setupAccessibilityForFragments(getActivity().getSupportFragmentManager());
        }
        MaterialButton btnContinue = view.findViewById(R.id.btnContinueTemporaryPassword);
        TextView tvTemporaryEmail = view.findViewById(R.id.tvTemporaryEmail);

        View errorInclude = view.findViewById(R.id.includeErrorTemporaryPassword);
        TextView tvErrorMessageLoginBinding = errorInclude.findViewById(R.id.tvErrorMessage);
        LinearLayout llResetPasswordErrorBinding = errorInclude.findViewById(R.id.llErrorMessage);

        if (getArguments() != null) {
            int otpExpiryInSeconds = getArguments().getInt("OtpExpiryInSeconds");
            end = LocalDateTime.now().plusSeconds(otpExpiryInSeconds);
            resetModel = getArguments().getParcelable("EXTRA_RESET_MODEL");
            responseModel = getArguments().getParcelable("REQUEST_FP_RESPONSE_MODEL");
            confirmationModel = getArguments().getParcelable("EXTRA_FORGOT_PASSWORD_TEMP_PWD_MODEL");
        }
        if (resetModel != null && resetModel.getOptionType() == ResetPasswordTypes.email) {

            tvTemporaryEmail.setText(getString(R.string.temporary_account_email_address) + " " + maskData(confirmationModel != null ? confirmationModel.getEmail() : "", resetModel.getOptionType()) + ".");
        } else {
            tvTemporaryEmail.setText(getString(R.string.temporary_account_cell_phone) + " " + maskData(confirmationModel != null ? confirmationModel.getPhone() : "", resetModel != null ? resetModel.getOptionType() : null) + ".");
        }
        EditText etTemporaryPassword = view.findViewById(R.id.etTemporaryPassword);
        etTemporaryPassword.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());
        ResetPasswordViewModel resetPasswordViewModel = new ViewModelProvider(this).get(ResetPasswordViewModel.class);

        etTemporaryPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnContinue.setEnabled(s.length() == 0 ? false : true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnContinue.setOnClickListener(new FragmentClickListener(this, etTemporaryPassword, resetPasswordViewModel,
                llResetPasswordErrorBinding, tvErrorMessageLoginBinding, 4));
        MaterialButton btnResend = view.findViewById(R.id.btnResend);
        if (resetModel != null && resetModel.getOptionType() == ResetPasswordTypes.phone) {
            btnResend.setText(getString(R.string.resend_text));
        }
        btnResend.setOnClickListener(new ActionClickListener(this, 9, llResetPasswordErrorBinding,
                resetPasswordViewModel));

        resetPasswordViewModel.getRequestResetStatus().observe(getViewLifecycleOwner(), new ErrorObserver(this, llResetPasswordErrorBinding, tvErrorMessageLoginBinding, 0));

        resetPasswordViewModel.VerifyOTP.observe(getViewLifecycleOwner(), new ObserverDispatcher(4, this, etTemporaryPassword, llResetPasswordErrorBinding, tvErrorMessageLoginBinding));

        resetPasswordViewModel.getProgressBarState().observe(getViewLifecycleOwner(), new LiveDataChangeRouter(btnContinue, 11, btnResend, etTemporaryPassword));

        resetPasswordViewModel.getErrorData().observe(getViewLifecycleOwner(), new ErrorObserver(this, llResetPasswordErrorBinding, tvErrorMessageLoginBinding, 1));

        return view;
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
        AdobeCalls.trackActionBeforeLogin(
                getString(R.string.login_newppassword),
                getString(R.string.forgotpassword),
            AdobeCalls.getLanguage(),
                getString(R.string.forgotpassword),
                getString(R.string.landing_page), "false", null, null, null, null, null,
                null,"true");
    }

}
