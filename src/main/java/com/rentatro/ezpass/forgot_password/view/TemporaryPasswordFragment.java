/*
 * Drives the screen where the user enters the temporary password sent by email or SMS, in either
 * the forgot-password flow or the first-time-login flow. onCreateView reads the reset option, the
 * earlier request response and an expiry length from the arguments, turns the expiry into a
 * deadline, and wires the buttons to a fragment-scoped ResetPasswordViewModel. Continue checks the
 * deadline locally and then asks the view model to verify the code with the stored access token.
 * Resend asks for a new code and restarts the deadline on success. Four LiveData observers turn
 * results, progress and errors into view changes. A successful verification pushes the next step
 * on top of this fragment.
 */
package com.rentatro.ezpass.forgot_password.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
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
import com.google.android.material.textfield.TextInputLayout;

import java.time.LocalDateTime;
import java.util.HashMap;

/**
 * Several handlers read and write the instance fields: end is set at creation and again by a
 * successful resend, and responseModel supplies the access token for every verify call.
 */
public class TemporaryPasswordFragment extends Fragment {
    /**
     * Request response from the arguments; only its access token is used, inside the verify
     * request models built by onContinueClicked.
     */
    RequestFPSuccessResponse responseModel;
    private ProgressBar progressBar;
    /**
     * Deadline for the current code, compared against the clock on each Continue press.
     */
    private LocalDateTime end;
    /**
     * Chooses email or phone wording and is sent unchanged to requestReset when the user asks for
     * a resend.
     */
    RequestResetModel resetModel;
    /**
     * Selects the analytics state, which verify call is made and which fragment follows a
     * successful verification.
     */
    private boolean isFirstTimeLogin;
    private LinearLayout mainLayoutTempPassword;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_temporary_password, container, false);
        if (getActivity() != null)
            AccessibilityUtil.setupAccessibilityForFragments(getActivity().getSupportFragmentManager());

        // views
        MaterialButton btnContinue, btnResend;
        TextView tvTempEmail, tvErrMsg;
        EditText etTempPassword;
        ConfirmationResponseModel confirmationModel = null;
        btnContinue = view.findViewById(R.id.btnContinueTemporaryPassword);
        tvTempEmail = view.findViewById(R.id.tvTemporaryEmail);
        ConstraintLayout baseLayout = view.findViewById(R.id.tempPasswordBaseLayout);
        if (getContext() != null) {
            AccessibilityUtil.setPersonalInfoAnnouncement(baseLayout, getContext());
        }

        TextInputLayout tempPasswordInputLayout = view.findViewById(R.id.tilTemporaryPassword);
        tempPasswordInputLayout.setEndIconContentDescription(getString(R.string.acc_show_temporary_password_eye_icon_desc));

        View errorTemporaryPassword = view.findViewById(R.id.includeErrorTemporaryPassword);
        tvErrMsg = errorTemporaryPassword.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrorMessage = errorTemporaryPassword.findViewById(R.id.llErrorMessage);
        progressBar = view.findViewById(R.id.progressBar);

        if (getArguments() != null) {
            // getInt yields 0 when the key is absent, which puts the deadline at the current
            // instant. Example: 300 seconds read at 10:00:00 gives end 10:05:00.
            int totalSecondsDuration = getArguments().getInt("OtpExpiryInSeconds");
            end = LocalDateTime.now().plusSeconds(totalSecondsDuration);
            resetModel = getArguments().getParcelable("EXTRA_RESET_MODEL");
            responseModel = getArguments().getParcelable("REQUEST_FP_RESPONSE_MODEL");
            isFirstTimeLogin = getArguments().getBoolean("isFirstTimeLoginFlowKey", false);
            confirmationModel =
                    getArguments().getParcelable("EXTRA_FORGOT_PASSWORD_TEMP_PWD_MODEL");
        }
        // Empty-string fallback so the masking and formatting below get non-null values when no
        // confirmation model was passed.
        if (confirmationModel == null) confirmationModel = new ConfirmationResponseModel("", "", "");
        // The email option shows a masked email; every other option type shows a formatted phone
        // number from the same model.
        if (resetModel.getOptionType() == ResetPasswordTypes.email) {
            tvTempEmail.setText(getString(R.string.temporary_account_email_address) +
                    " " + Utils.maskEmail(confirmationModel.getEmail()) + ".");
        } else {
            tvTempEmail.setText(getString(R.string.temporary_account_cell_phone) +
                    " " + Utils.formatMobileNumber(confirmationModel.getPhone()) + ".");
        }

        etTempPassword = view.findViewById(R.id.etTemporaryPassword);
        // Installs DisableCopyingCallBack as the field's text-selection action-mode callback.
        etTempPassword.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());
        btnResend = view.findViewById(R.id.btnResend);
        View btnBackToLanding = view.findViewById(R.id.btnCancel);
        // Scoping the provider to this fragment ties the view model to this fragment instance, and
        // it survives configuration changes.
        ResetPasswordViewModel viewModel = new ViewModelProvider(this).get(ResetPasswordViewModel.class);
        if (isFirstTimeLogin) {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.firsttimelogin_temp), getString(R.string.first_time_login), AdobeCalls.getLanguage(), getString(R.string.first_time_login), getString(R.string.first_time_login), null, null);
        } else {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.login_temppassword), getString(R.string.forgotpassword), AdobeCalls.getLanguage(), getString(R.string.forgotpassword), getString(R.string.forgotpassword), null, null);
        }
        etTempPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Continue is enabled for any non-empty text, whitespace included;
                // onContinueClicked trims and ignores an empty result.
                btnContinue.setEnabled(s.length() != 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Views are local variables, so the lambdas capture them and pass them on as parameters to
        // the handlers.
        btnContinue.setOnClickListener(v -> onContinueClicked(etTempPassword, viewModel, llErrorMessage, tvErrMsg, v));
        btnResend.setOnClickListener(v -> resendTemporaryPassword(llErrorMessage, viewModel, btnResend, v));
        btnBackToLanding.setOnClickListener(this::onBackToLanding);

        // Each observer is bound to the view lifecycle owner, so updates stop once the view is
        // destroyed and are not delivered to stale views.
        viewModel.getRequestResetStatus().observe(getViewLifecycleOwner(), responses -> onResetResponses(btnResend, llErrorMessage, tvErrMsg, responses));

        viewModel.VerifyOTP.observe(getViewLifecycleOwner(), verifyResponseModels -> onVerifySuccess(etTempPassword, llErrorMessage, tvErrMsg, verifyResponseModels));

        viewModel.getProgressBarState().observe(getViewLifecycleOwner(), progressState -> onProgressStateChanged(btnContinue, btnResend, etTempPassword, progressState));

        viewModel.getErrorData().observe(getViewLifecycleOwner(), errorData -> onErrorState(llErrorMessage, tvErrMsg, errorData));
        return view;
    }

    void onContinueClicked(EditText etTempPassword, ResetPasswordViewModel viewModel, LinearLayout llErrorMessage, TextView tvErrMsg, View view) {
        String tempPassword = etTempPassword.getText().toString().trim();
        // Status comes only from the clock. Example: end 10:05:00 and a press at 10:05:01 gives
        // EXPIRED, which shows the expired message and clears the field without contacting the
        // server.
        CodeStatus status = LocalDateTime.now().isAfter(end) ? CodeStatus.EXPIRED : CodeStatus.VALID;
        switch (status) {
            case VALID:
                // A trimmed empty entry sends no request and shows nothing.
                if (!tempPassword.isEmpty()) {
                    if (isFirstTimeLogin) {
                        // Both verify calls carry the trimmed code and the access token from the
                        // request response; they differ only in which view model method is used.
                        viewModel.verifyOTPFirstTimeLogin(new VerifyOTPRequestModel(tempPassword, responseModel.getAccessToken()));
                    } else {
                        viewModel.verifyOTP(new VerifyOTPRequestModel(tempPassword, responseModel.getAccessToken()));
                    }
                }
                break;
            case INVALID: {
                llErrorMessage.setVisibility(View.VISIBLE);
                tvErrMsg.setText(getString(R.string.the_temporary_password_is_incorrect));
                etTempPassword.setText("");
                break;
            }
            case EXPIRED: {
                llErrorMessage.setVisibility(View.VISIBLE);
                tvErrMsg.setText(getString(R.string.the_temporary_password_has_expired));
                etTempPassword.setText("");
                break;
            }
        }
    }

    void resendTemporaryPassword(LinearLayout llErrorMessage, ResetPasswordViewModel viewModel, MaterialButton btnResend, View view) {
        // Clears any earlier error first. The button stays disabled until the success dialog's
        // button or the next non-loading progress state turns it back on.
        llErrorMessage.setVisibility(View.GONE);
        viewModel.requestReset(resetModel);
        btnResend.setEnabled(false);
    }

    private void onBackToLanding(View view) {
        Utils.openLandingScreen(getActivity());
    }


    /**
     * Static so the dialog callback can re-enable the button from the captured reference.
     */
    private static void setButtonEnabled(MaterialButton btnResend) {
        btnResend.setEnabled(true);
    }

    void onResetResponses(MaterialButton btnResend, LinearLayout llErrorMessage, TextView tvErrMsg, HashMap<RequestFPSuccessResponse, RequestResetModel> responses) {
            // Each map entry is handled on its own. Only an exact "SUCCESS" message counts as
            // success, and anything else takes the error branch.
            responses.forEach((responseModel, model) -> {
            if (responseModel.getMessage().equals("SUCCESS")) {
                // Restarts the countdown from the new response's expiry, so later Continue presses
                // check the fresh code's deadline and not the first one.
                end = LocalDateTime.now().plusSeconds(responseModel.getOtpExpiryInSeconds());
                // The success wording uses this fragment's resetModel, while the failure branch
                // below checks the option type of the map entry's model.
                String message = resetModel.getOptionType() == ResetPasswordTypes.phone ?
                        getString(R.string.we_ve_sent_a_temporary_password_link_to_the_device)
                                + Utils.formatMobileNumber(
                                resetModel.getOptionValue()) + "." :
                        getString(R.string.we_ve_sent_a_temporary_password_link_to_the_email)
                                + Utils.maskEmail(
                                resetModel.getOptionValue() + ".");
                if (getActivity() != null) {
                    // The dialog needs a live activity and is skipped when the fragment is
                    // detached; its single button re-enables Resend.
                    new CommonSingleButtonDialog(getActivity(), getResources().getString(R.string.resend_temporary_password), "",
                            message,
                            (CommonSingleButtonDialog.OnButtonClicked) () -> setButtonEnabled(btnResend)).show();
                }
            } else {
                // Failure shows the email or SMS reset error by option type and records the same
                // text with analytics.
                llErrorMessage.setVisibility(View.VISIBLE);
                if (model.getOptionType() == ResetPasswordTypes.email) {
                    tvErrMsg.setText(ErrorUtils.errorToString(Error.RESET_PASS_EMAIL));
                    AdobeCalls.trackStateBeforeLogin(getString(R.string.login_temppassword), getString(R.string.forgotpassword), AdobeCalls.getLanguage(), getString(R.string.forgotpassword), getString(R.string.forgotpassword), ErrorUtils.errorToString(Error.RESET_PASS_EMAIL), null);
                } else {
                    AdobeCalls.trackStateBeforeLogin(getString(R.string.login_temppassword), getString(R.string.forgotpassword), AdobeCalls.getLanguage(), getString(R.string.forgotpassword), getString(R.string.forgotpassword), ErrorUtils.errorToString(Error.RESET_PASS_SMS), null);
                    tvErrMsg.setText(ErrorUtils.errorToString(Error.RESET_PASS_SMS));
                }
            }
        });
    }



    void onVerifySuccess(EditText etTempPassword, LinearLayout llErrorMessage, TextView tvErrMsg, VerifyRequestSuccess responseModel) {

        // An exact "SUCCESS" moves on to the next step. Any other message shows and tracks the
        // incorrect-code text and leaves the user on this screen.
        if (responseModel.getMessage().equals("SUCCESS")) {
            if (isFirstTimeLogin) {
                // The title is updated only when the host is ForgotPasswordActivity, and the cast
                // needs that check.
                if(getActivity()!=null && getActivity() instanceof ForgotPasswordActivity)
                {
                    ((ForgotPasswordActivity)getActivity()).updateTitle(getResources().getString(R.string.create_username_password));
                }
                // The next fragment gets the access token from the verify response and the typed
                // text as entered, untrimmed.
                openFragment(UserNamePasswordFirstTimeFragment.newInstance(responseModel.getAccessToken(), etTempPassword.getText().toString()));
            } else {
                if(getActivity()!=null && getActivity() instanceof ForgotPasswordActivity)
                {
                    ((ForgotPasswordActivity)getActivity()).updateTitle(getResources().getString(R.string.new_password_hint));
                }
                openFragment(NewPasswordFragment.newInstance(responseModel.getAccessToken(),
                        etTempPassword.getText().toString()));
            }
        } else {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.login_temppassword), getString(R.string.forgotpassword), AdobeCalls.getLanguage(), getString(R.string.forgotpassword), getString(R.string.forgotpassword), getString(R.string.ver_code_incorrect), null);
            llErrorMessage.setVisibility(View.VISIBLE);
            tvErrMsg.setText(getString(R.string.ver_code_incorrect));
        }
    }



    void onProgressStateChanged(MaterialButton btnContinue, MaterialButton btnResend, EditText etTempPassword, Integer progressState) {
        // While loading, both buttons are hidden and the progress bar is shown; any other state
        // restores them.
        if (progressState == View.VISIBLE) {
            btnContinue.setVisibility(View.GONE);
            btnResend.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            // Continue is re-enabled only when text is present, matching the text watcher's rule.
            // Resend is always re-enabled here.
            if(etTempPassword.getText().length()>0) {
                btnContinue.setEnabled(true);
            }
            btnResend.setEnabled(true);
            btnResend.setVisibility(View.VISIBLE);
            btnContinue.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    void onErrorState(LinearLayout llErrorMessage, TextView tvErrMsg, ErrorState errorData) {
        // Every error is tracked under the forgot-password state, whichever flow is active, before
        // the message is shown.
        AdobeCalls.trackStateBeforeLogin(getString(R.string.login_temppassword), getString(R.string.forgotpassword), AdobeCalls.getLanguage(), getString(R.string.forgotpassword), getString(R.string.forgotpassword), errorData.getErrorMessage(), null);
        llErrorMessage.setVisibility(View.VISIBLE);
        tvErrMsg.setText(errorData.getErrorMessage());
    }

    /**
     * Argument keys must match those read in onCreateView. The date and minutes are stored as well
     * but are not read in this class.
     */
    public static TemporaryPasswordFragment newInstance(ConfirmationResponseModel responseModel, RequestResetModel resetModel, String date, int minutes, int seconds, RequestFPSuccessResponse forgotPasswordResponseModel, boolean isFirstTimeLogin) {
        TemporaryPasswordFragment fragment = new TemporaryPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirstTimeLoginFlowKey", isFirstTimeLogin);
        bundle.putParcelable("EXTRA_FORGOT_PASSWORD_TEMP_PWD_MODEL", responseModel);
        bundle.putParcelable("EXTRA_RESET_MODEL", resetModel);
        bundle.putString("CURRENT_DATE", date);
        bundle.putInt("CURRENT_MINUTES", minutes);
        bundle.putInt("OtpExpiryInSeconds", seconds);
        bundle.putParcelable("REQUEST_FP_RESPONSE_MODEL", forgotPasswordResponseModel);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * The new fragment is added on top rather than replacing this one, so this view stays
     * underneath. It is hidden from accessibility services, and the back-stack entry lets Back
     * return here.
     */
    private void openFragment(Fragment fragment) {
        if (getActivity() != null) {
            AccessibilityUtil.updateAccessibilityStatus(mainLayoutTempPassword,
                    AccessibilityUtil.AccessibilityStatus.HIDDEN);
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The four animations are enter, exit, pop-enter and pop-exit, in that order.
            ft.setCustomAnimations(
                    R.anim.anim_slide_in_left,
                    R.anim.anim_slide_out_left,
                    R.anim.anim_slide_in_right,
                    R.anim.anim_slide_out_right
            );
            ft.add(R.id.flContainerForgotPassword, fragment);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @Override
    public void onPause() {
        // Analytics lifecycle tracking is paused before the superclass call and restarted in
        // onResume.
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
        if (getActivity() != null) {
            // FLAG_SECURE marks the window as secure, which blocks screenshots and hides its
            // content in the recent-apps view; onResume clears it.
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            );
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_SECURE
            );
        }
    }

    /**
     * Static forwarders that run the matching handler on target. onMapResult calls
     * onResetResponses and onNumberChanged calls onProgressStateChanged; the rest keep their
     * handler's name.
     */
    public static void onContinueClicked(TemporaryPasswordFragment target, EditText etTempPassword, ResetPasswordViewModel viewModel, LinearLayout llErrorMessage, TextView tvErrMsg, View view) {
        target.onContinueClicked(etTempPassword, viewModel, llErrorMessage, tvErrMsg, view);
    }

    public static void onErrorState(TemporaryPasswordFragment target, LinearLayout llErrorMessage, TextView tvErrMsg, ErrorState errorData) {
        target.onErrorState(llErrorMessage, tvErrMsg, errorData);
    }

    public static void resendTemporaryPassword(TemporaryPasswordFragment target, LinearLayout llErrorMessage, ResetPasswordViewModel viewModel, MaterialButton btnResend, View view) {
        target.resendTemporaryPassword(llErrorMessage, viewModel, btnResend, view);
    }

    public static void onVerifySuccess(TemporaryPasswordFragment target, EditText etTempPassword, LinearLayout llErrorMessage, TextView tvErrMsg, VerifyRequestSuccess responseModel) {
        target.onVerifySuccess(etTempPassword, llErrorMessage, tvErrMsg, responseModel);
    }

    public static void onMapResult(TemporaryPasswordFragment target, MaterialButton btnResend, LinearLayout llErrorMessage, TextView tvErrMsg, HashMap<RequestFPSuccessResponse, RequestResetModel> responses) {
        target.onResetResponses(btnResend, llErrorMessage, tvErrMsg, responses);
    }

    public static void onNumberChanged(TemporaryPasswordFragment target, MaterialButton btnContinue, MaterialButton btnResend, EditText etTempPassword, Integer progressState) {
        target.onProgressStateChanged(btnContinue, btnResend, etTempPassword, progressState);
    }
}
