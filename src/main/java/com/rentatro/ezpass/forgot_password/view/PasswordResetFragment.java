/*
 * Shows the screen where a user picks email or text message to receive a password-reset code, then
 * asks the view model to send it. onCreateView reads the contact details and first-time-login flag
 * passed to newInstance, wires the two option rows and radio buttons, and observes the view
 * model's result, error and progress data. A successful result pushes VerificationCodeFragment on
 * top of this one; a failed result shows an inline error for the chosen channel. When neither
 * email nor phone is on record, the screen only offers a tappable phone link and an OK button that
 * closes the activity.
 */
package com.rentatro.ezpass.forgot_password.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.ResetPasswordTypes;
import com.rentatro.ezpass.forgot_password.view_model.ResetPasswordViewModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.forgot_password.ConfirmationResponseModel;
import com.rentatro.ezpass.model.forgot_password.RequestFPSuccessResponse;
import com.rentatro.ezpass.model.forgot_password.RequestResetModel;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.DateFormatter;
import com.rentatro.ezpass.utils.ErrorUtils;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.InternalLinkMovementMethod;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.google.android.material.button.MaterialButton;

import java.time.LocalDateTime;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class PasswordResetFragment extends Fragment {

    /**
     * Bundle key for the contact model; newInstance writes it and onCreateView reads it back.
     */
    private static final String EXTRA_CONFIRMATION_RESPONSE = "EXTRA_CONFIRMATION_RESPONSE";
    /**
     * Picks which view model request onContinueClicked sends: requestResetFirstTimeLogin when
     * true, requestReset otherwise.
     */
    private boolean isFirstTimeLogin;

    /**
     * Starts with empty strings, but onCreateView replaces it with the bundle value, which can be
     * null if that key is missing; hence the null checks before each getter.
     */
    ConfirmationResponseModel response = new ConfirmationResponseModel("","","");
    /**
     * Request code passed to requestPermissions so that onRequestPermissionsResult can tell the
     * phone-call permission reply apart.
     */
    private static final int REQUEST_PHONE_CALL = 913;
    /**
     * The views are held in fields rather than locals because the static handlers below reach them
     * through the fragment reference.
     */
    private LinearLayout llEmail;
    private LinearLayout llText;
    private RadioButton rbSMS;
    private RadioButton rbEmail;
    private TextView tvEmail;
    private TextView tvText;

    /**
     * The literal "isFirstTimeLoginFlowKey" must match the key read in onCreateView, or the flag
     * silently falls back to false.
     */
    public static PasswordResetFragment newInstance(ConfirmationResponseModel response, boolean isFirstTimeLogin) {
        Bundle extras = new Bundle();
        extras.putParcelable(EXTRA_CONFIRMATION_RESPONSE, response);
        extras.putBoolean("isFirstTimeLoginFlowKey", isFirstTimeLogin);
        PasswordResetFragment fragment = new PasswordResetFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);
        // Only runs while attached to an activity, since it needs that activity's fragment
        // manager.
        if (getActivity() != null)
        AccessibilityUtil.setupAccessibilityForFragments(getActivity().getSupportFragmentManager());

        if (getArguments() != null) {
            response = getArguments().getParcelable(EXTRA_CONFIRMATION_RESPONSE);
            isFirstTimeLogin = getArguments().getBoolean("isFirstTimeLoginFlowKey", false);
        }

        MaterialButton btnContinue = view.findViewById(R.id.btnContinueResetPassword);
        View includeErrorResetPassword = view.findViewById(R.id.includeErrorResetPassword);
        TextView inlineErrorMessage = includeErrorResetPassword.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrorMessage = includeErrorResetPassword.findViewById(R.id.llErrorMessage);
        ProgressBar pbRP = view.findViewById(R.id.pbRP);
        TextView tvResetPassDesc = view.findViewById(R.id.tvResetPassDesc);
        rbEmail = view.findViewById(R.id.rbEmail);
        rbSMS = view.findViewById(R.id.rbSMS);
        tvText = view.findViewById(R.id.tvDevVerText);
        tvEmail = view.findViewById(R.id.tvDevVerEmail);
        llText = view.findViewById(R.id.llText);
        llEmail = view.findViewById(R.id.llEmail);

        // Scoped to this fragment, so the view model and its pending request outlive a view
        // rebuild such as rotation.
        ResetPasswordViewModel resetPasswordVM = new ViewModelProvider(this)
                .get(ResetPasswordViewModel.class);

        // Empty strings stand in for a missing model, so the no-contact check below treats both
        // cases alike.
        String email = response != null ? response.getEmail() : "";
        String phone = response != null ? response.getPhone() : "";
        // No email and no phone on record: only offer contacting customer service
        if ((email == null || email.isEmpty()) & (phone == null || phone.isEmpty())) {
            tvResetPassDesc.setText(ParceHTMLCode.parseHTMLCode(getString(R.string.please_contact_e_zpass)));
            btnContinue.setEnabled(true);
            btnContinue.setText(R.string.ok);
            // OK closes the whole host activity, not just this fragment.
            btnContinue.setOnClickListener(view14 -> requireActivity().finish());
            // Turns the customer-service text into clickable links that start the phone-call flow.
            textLinkForPTB(tvResetPassDesc, R.string.please_contact_e_zpass);
        }
        else {
            String accessToken = response != null ? response.getAccessToken() : "";
            // The token is read once here and sent with every request this button makes.
            btnContinue.setOnClickListener(v -> onContinueClicked(this, resetPasswordVM, email, phone, accessToken, v));

            // Observers use the view lifecycle owner, so they are removed when the view is
            // destroyed and are not added twice after the view is recreated.
            resetPasswordVM.getRequestResetStatus().observe(getViewLifecycleOwner(), resetStatus ->
                    onResetStatusChanged(llErrorMessage, inlineErrorMessage, resetStatus));
            resetPasswordVM.getErrorData().observe(getViewLifecycleOwner(), errorState -> showErrorState(llErrorMessage, inlineErrorMessage, errorState));
            resetPasswordVM.getProgressBarState().observe(getViewLifecycleOwner(), integer -> showProgressState(btnContinue, pbRP, integer));
        }


        // Tapping anywhere on a row counts as choosing its radio button.
        llEmail.setOnClickListener(v -> selectEmailOption(PasswordResetFragment.this, v));
        llText.setOnClickListener(v -> selectSmsOption(PasswordResetFragment.this, v));
        // These listeners must be set before the setChecked(true) call below so that the initial
        // email choice also styles the rows and enables Continue.
        rbSMS.setOnCheckedChangeListener((compoundButton, isChecked) -> onSmsOptionChecked(this, btnContinue, phone, email, compoundButton, isChecked));
        rbEmail.setOnCheckedChangeListener((compoundButton, isChecked) -> onEmailOptionChecked(this, btnContinue, phone, email, compoundButton, isChecked));
        // Email is the default channel. This fires onEmailOptionChecked, which also clears the SMS
        // button.
        rbEmail.setChecked(true);
        // Sets the same two labels again, after the checked-change handler has already set them.
        populateElements(phone, email);
        return view;
    }

    /**
     * Sends the chosen channel with the matching contact value. If neither button is checked, no
     * request is made.
     */
    public static void onContinueClicked(PasswordResetFragment passwordResetFragment, ResetPasswordViewModel resetPasswordVM, String email, String phone, String accessToken, View view) {
        if (passwordResetFragment.rbEmail.isChecked()) {
            if(passwordResetFragment.isFirstTimeLogin){
                resetPasswordVM.requestResetFirstTimeLogin(new RequestResetModel(ResetPasswordTypes.email, email, accessToken));
            }else{
                resetPasswordVM.requestReset(new RequestResetModel(ResetPasswordTypes.email, email, accessToken));
            }

        } else if (passwordResetFragment.rbSMS.isChecked()) {
            if(passwordResetFragment.isFirstTimeLogin){
                resetPasswordVM.requestResetFirstTimeLogin(new RequestResetModel(ResetPasswordTypes.phone, phone, accessToken));
            }else{
                resetPasswordVM.requestReset(new RequestResetModel(ResetPasswordTypes.phone, phone, accessToken));
            }
        }
    }

    /**
     * Each map entry pairs a server reply with the request that produced it, and each entry is
     * handled on its own; more than one successful entry would open more than one verification
     * screen.
     */
    private void onResetStatusChanged(LinearLayout llErrorMessage, TextView inlineErrorMessage, HashMap<RequestFPSuccessResponse, RequestResetModel> resetStatus) {
        resetStatus.forEach((requestFPSuccessResponse, requestResetModel) ->
                onResetRequestResult(this, llErrorMessage, inlineErrorMessage, requestFPSuccessResponse, requestResetModel));
    }

    /**
     * Leaves the error row visible; nothing here hides it again.
     */
    public static void showErrorState(LinearLayout llErrorMessage, TextView inlineErrorMessage, ErrorState errorState) {
        llErrorMessage.setVisibility(View.VISIBLE);
        inlineErrorMessage.setText(errorState.getErrorMessage());
    }

    private static void selectEmailOption(PasswordResetFragment passwordResetFragment, View view) {
        passwordResetFragment.rbEmail.setChecked(true);
        passwordResetFragment.rbSMS.setChecked(false);
    }

    /**
     * With permission already granted the call starts at once; otherwise the system asks and
     * onRequestPermissionsResult continues the flow. Returning true reports the link tap as
     * handled.
     */
    private static boolean onPhoneLinkClicked(PasswordResetFragment passwordResetFragment, TextView tv, String span) {
        if (ContextCompat.checkSelfPermission(tv.getContext(), Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            passwordResetFragment.phoneCall();
        } else {
            //If phone call permission is denied
            passwordResetFragment.requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    REQUEST_PHONE_CALL);
        }
        return true;
    }

    private static void selectSmsOption(PasswordResetFragment passwordResetFragment, View view) {
        passwordResetFragment.rbSMS.setChecked(true);
        passwordResetFragment.rbEmail.setChecked(false);
    }

    /**
     * Unchecking SMS re-enters onSmsOptionChecked with isChecked false, which does nothing, so the
     * two handlers never loop on each other.
     */
    private static void onEmailOptionChecked(PasswordResetFragment passwordResetFragment, MaterialButton btnContinue, String phone, String email, CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            Drawable backgroundSrc = ResourcesCompat.getDrawable(passwordResetFragment.getResources(), R.drawable.device_verification_selector, null);
            passwordResetFragment.llEmail.setBackground(backgroundSrc);
            if (passwordResetFragment.getActivity() != null) {
                // Clears the other row's highlight so only the chosen row shows the selector
                // background.
                passwordResetFragment.llText.setBackgroundColor(ContextCompat.getColor(passwordResetFragment.getActivity(), android.R.color.transparent));
            }
            passwordResetFragment.rbSMS.setChecked(false);
            btnContinue.setEnabled(true);
            // Both labels are rewritten whichever channel is picked, so they always show the
            // formatted phone number and masked email.
            passwordResetFragment.tvText.setText(passwordResetFragment.getString(R.string.dev_verification_text_above, Utils.formatMobileNumber(phone)));
            passwordResetFragment.tvEmail.setText(passwordResetFragment.getString(R.string.dev_verification_email, Utils.maskEmail(email)));
        }
    }

    /**
     * Mirrors onEmailOptionChecked with the rows and buttons swapped.
     */
    private static void onSmsOptionChecked(PasswordResetFragment passwordResetFragment, MaterialButton btnContinue, String phone, String email, CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            Drawable backgroundSrc = ResourcesCompat.getDrawable(passwordResetFragment.getResources(), R.drawable.device_verification_selector, null);
            passwordResetFragment.llText.setBackground(backgroundSrc);
            if (passwordResetFragment.getActivity() != null) {
                passwordResetFragment.llEmail.setBackgroundColor(ContextCompat.getColor(passwordResetFragment.getActivity(), android.R.color.transparent));
            }
            passwordResetFragment.rbEmail.setChecked(false);
            btnContinue.setEnabled(true);
            passwordResetFragment.tvText.setText(passwordResetFragment.getString(R.string.dev_verification_text_above, Utils.formatMobileNumber(phone)));
            passwordResetFragment.tvEmail.setText(passwordResetFragment.getString(R.string.dev_verification_email, Utils.maskEmail(email)));
        }
    }

    /**
     * The button and the spinner are never shown together. Example: VISIBLE (0) hides the button
     * and shows the bar; GONE (8) shows the button and hides the bar.
     */
    public static void showProgressState(MaterialButton btnContinue, ProgressBar pbRP, Integer integer) {
        if (integer == View.VISIBLE) {
            btnContinue.setVisibility(View.GONE);
        } else {
            btnContinue.setVisibility(View.VISIBLE);
        }
        pbRP.setVisibility(integer);
    }

    /**
     * Success is decided only by the reply message matching "SUCCESS" in any case. The
     * verification screen receives the contact model, the request sent, today's date, the current
     * minute and the OTP expiry in seconds so that it can resend and count down.
     */
    static void onResetRequestResult(PasswordResetFragment passwordResetFragment, LinearLayout llErrorMessage, TextView inlineErrorMessage, RequestFPSuccessResponse requestFPSuccessResponse, RequestResetModel requestResetModel) {
        if (requestFPSuccessResponse.getMessage().equalsIgnoreCase("SUCCESS")) {
            passwordResetFragment.openFragment(VerificationCodeFragment.newInstance(
                    passwordResetFragment.response,
                    requestResetModel,
                    DateFormatter.getDate(), LocalDateTime.now().getMinute(),
                    requestFPSuccessResponse.getOtpExpiryInSeconds(), requestFPSuccessResponse));
        } else {
            llErrorMessage.setVisibility(View.VISIBLE);
            // The error text follows the channel of the request that failed, not the radio button
            // currently checked.
            if (requestResetModel.getOptionType() == ResetPasswordTypes.email)
                inlineErrorMessage.setText(ErrorUtils.errorToString(com.rentatro.ezpass.errors.Error.RESET_PASS_EMAIL));
            else
                inlineErrorMessage.setText(ErrorUtils.errorToString(com.rentatro.ezpass.errors.Error.RESET_PASS_SMS));
        }
    }

    /**
     * Does nothing when detached, so a result that arrives after the fragment leaves its activity
     * is dropped.
     */
    private void openFragment(Fragment fragment){
        if (getActivity() != null){
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            // The four animations are, in order, enter, exit, pop enter and pop exit, so going
            // back slides the other way.
            ft.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right,
                    R.anim.anim_slide_out_right);
            // add rather than replace keeps this fragment underneath, and the back stack entry
            // lets Back return to it.
            ft.add(R.id.flContainerForgotPassword,fragment);
            ft.addToBackStack(null);
            ft.commit();
        }

    }

    /**
     * Phone call intent
     */
    private static final String NUMBER_CALL = "1-800-555-0100";
    /**
     * Checks the permission again because ACTION_CALL needs CALL_PHONE; if it is missing, nothing
     * happens and no message is shown.
     */
    private void phoneCall() {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + NUMBER_CALL));
        // Permission check
        if (ContextCompat.checkSelfPermission(requireActivity(),
                Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            //Granted.
            startActivity(callIntent);
        }
    }

    /**
     * Fills both option labels from the values read in onCreateView.
     */
    private void populateElements(String phone, String email) {
        tvText.setText(getString(R.string.dev_verification_text_above, Utils.formatMobileNumber(phone)));
        tvEmail.setText(getString(R.string.dev_verification_email, Utils.maskEmail(email)));
    }

    /**
     * The movement method is set before the text so that link spans in the parsed HTML become
     * clickable.
     */
    private void textLinkForPTB(TextView tv, int string) {
        tv.setMovementMethod(
                new InternalLinkMovementMethod(
                        span -> PasswordResetFragment.onPhoneLinkClicked(PasswordResetFragment.this, tv, span)
                )
        );
        tv.setText(ParceHTMLCode.parseHTMLCode(getString(string)));
    }

    @Override
    public void onPause() {
        // Analytics lifecycle tracking is paused before the fragment itself pauses, and resumed in
        // onResume after it resumes.
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
        if (getActivity() != null && getActivity().getWindow() != null) {
            // While paused, the window is marked secure, which keeps its content out of
            // screenshots and the recent-apps thumbnail; onResume clears the flag.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    // Request permission result.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull @NotNull String[] permissions, @NonNull @NotNull int[] grantResults) {
        // An empty result array means the request was cancelled. It falls into the else branch, as
        // does any other request code, and shows the denial toast.
        if ((requestCode == REQUEST_PHONE_CALL) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            phoneCall();
        } else {
            Toast.makeText(requireActivity(), R.string.you_do_not_allow_permission, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // Hides any keyboard left open from the previous screen.
        HideKeyboard.hideKeyboard(getActivity());
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

    }

    // Entry points of the merged-lambda classes
    public static void showErrorMap(PasswordResetFragment fragment, LinearLayout llErrorMessage, TextView inlineErrorMessage,
                                    HashMap<RequestFPSuccessResponse, RequestResetModel> resetStatus) {
        // Static code outside the instance reaches the private onResetStatusChanged through this
        // method.
        fragment.onResetStatusChanged(llErrorMessage, inlineErrorMessage, resetStatus);
    }
}
