/*
 * Shows a screen where the user picks whether a password-reset code goes to the email or the phone
 * held in a ConfirmationResponseModel taken from the fragment arguments. onCreateView reads that
 * model and the first-time-login flag. onViewCreated then takes one of two paths: with neither
 * contact present it shows a support message whose OK button finishes the activity; otherwise it
 * wires the email and SMS rows, the Continue and Cancel buttons, and the ResetPasswordViewModel
 * observers. The radio listeners record the chosen channel in isText, which requestReset reads to
 * build a RequestResetModel. A SUCCESS result pushes TemporaryPasswordFragment, while failures,
 * error states and progress changes update the inline error block and swap the Continue button
 * with a progress bar.
 */
package com.rentatro.ezpass.forgot_password.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.ResetPasswordTypes;
import com.rentatro.ezpass.errors.Error;
import com.rentatro.ezpass.forgot_password.view_model.ResetPasswordViewModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.forgot_password.ConfirmationResponseModel;
import com.rentatro.ezpass.model.forgot_password.RequestFPSuccessResponse;
import com.rentatro.ezpass.model.forgot_password.RequestResetModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.DateFormatter;
import com.rentatro.ezpass.utils.ErrorUtils;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.InternalLinkMovementMethod;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.google.android.material.button.MaterialButton;

import java.time.LocalDateTime;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class ResetPasswordFragment extends Fragment {
    /**
     * Set in onCreateView from the arguments; onViewCreated and requestReset read its email, phone
     * and access token, so the fragment must be built through newInstance with a non-null model.
     */
    ConfirmationResponseModel response;
    /**
     * Request code passed to requestPermissions in handlePhoneLink and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PHONE_CALL = 913;
    private static final String NUMBER_CALL = "1-800-555-0100";
    /**
     * Channel that Continue sends: true for SMS, false for email. It starts false, so email is
     * used until the SMS radio is checked; only selectTextOption and selectEmailOption change it.
     */
    private boolean isText = false;
    /**
     * Chooses requestResetFirstTimeLogin over requestReset, is forwarded to
     * TemporaryPasswordFragment, and stops onDestroy from resetting the host title.
     */
    private boolean isFirstTimeLogin = false;

    /**
     * Empty public constructor so the framework can recreate the fragment; all input comes from
     * the arguments set by newInstance.
     */
    public ResetPasswordFragment() {
    }

    /**
     * Stores both values in the arguments Bundle under the same keys onCreateView reads back, so
     * they survive fragment recreation.
     */
    public static ResetPasswordFragment newInstance(ConfirmationResponseModel confirmationResponse, boolean isFirstTimeLoginFlow) {
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_CONFIRMATION_RESPONSE", confirmationResponse);
        args.putBoolean("isFirstTimeLoginFlowKey", isFirstTimeLoginFlow);
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds rather than replaces, so this screen stays underneath and comes back on back press
     * because the transaction is put on the back stack. Returns without doing anything when the
     * fragment has no activity.
     */
    private void openFragment(Fragment fragment) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        //Setting animation
        transaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left,
                R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        transaction.add(R.id.flContainerForgotPassword, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        // Dials only for the phone-call request code with a granted first result; a denial,
        // another code or an empty result array shows the not-allowed toast.
        if (requestCode == REQUEST_PHONE_CALL && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            phoneCall();
        } else {
            Toast.makeText(requireActivity(), R.string.you_do_not_allow_permission, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Places a call to the support number if the call phone permission is granted.
     */
    private void phoneCall() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + NUMBER_CALL));
        String permission = Manifest.permission.CALL_PHONE;
        // ACTION_CALL needs CALL_PHONE, so permission is checked again here; without it the method
        // returns silently.
        if (ContextCompat.checkSelfPermission(requireActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    /**
     * Sets the HTML text of the given string resource into the TextView and handles taps on its links
     * @param view
     * @param resourceId
     */
    private void textLinkForPTB(TextView view, int resourceId) {
        // handlePhoneLink ignores the link value it receives, so whichever link reaches this
        // callback starts the support call flow.
        view.setMovementMethod(new InternalLinkMovementMethod(link -> handlePhoneLink(view, link)));
        view.setText(ParceHTMLCode.parseHTMLCode(getString(resourceId)));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);

        // Without arguments, response stays null and isFirstTimeLogin stays false.
        if (getArguments() != null) {
            response = getArguments().getParcelable("EXTRA_CONFIRMATION_RESPONSE");
            isFirstTimeLogin = getArguments().getBoolean("isFirstTimeLoginFlowKey", false);
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
        if (getActivity() == null || getActivity().getWindow() == null) {
            return;
        }
        // FLAG_SECURE is set on the window while the fragment is paused, which keeps its content
        // out of screenshots and the recent-apps preview; onResume clears it again.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only in the forgot-password flow, and only when hosted by ForgotPasswordActivity, is the
        // host title set back to the forgot-password string as this screen goes away.
        if (!isFirstTimeLogin && getActivity() != null && getActivity() instanceof ForgotPasswordActivity) {
            ((ForgotPasswordActivity) getActivity()).updateTitle(getString(R.string.forgot_password));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        HideKeyboard.hideKeyboard(getActivity());
        if (getActivity() == null || getActivity().getWindow() == null) {
            return;
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MaterialButton btnContinue = view.findViewById(R.id.btnContinueResetPassword);
        MaterialButton btnCancel = view.findViewById(R.id.btnCancel);
        View errorInclude = view.findViewById(R.id.includeErrorResetPassword);
        TextView tvError = errorInclude.findViewById(R.id.tvErrorMessage);
        LinearLayout llError = errorInclude.findViewById(R.id.llErrorMessage);
        ProgressBar pbRP = view.findViewById(R.id.pbRP);
        TextView tvResetPassDesc = view.findViewById(R.id.tvResetPassDesc);
        TextView tvDevicveVeiEmail = view.findViewById(R.id.tvDevVerEmail);
        TextView tvDevicveVeiText = view.findViewById(R.id.tvDevVerText);
        ActionBarStatusesViewModel mActionBarStatusViewModel = new ViewModelProvider(this).get(ActionBarStatusesViewModel.class);
        ResetPasswordViewModel mResetPasswordViewModel = new ViewModelProvider(this).get(ResetPasswordViewModel.class);
        LinearLayout llResetOption = view.findViewById(R.id.rgResetType);
        // A contact counts as present only when it is non-null and non-empty; the two flags below
        // decide which layout is built.
        String mEmail = response.getEmail();
        String mPhone = response.getPhone();
        boolean isEmailExists = mEmail != null && !mEmail.isEmpty();
        boolean isPhoneExists = mPhone != null && !mPhone.isEmpty();

        // With neither contact (for example email "" and phone null) the screen becomes a support
        // message: Continue becomes an enabled OK that finishes the activity, and the options are
        // hidden. The early return skips the Cancel listener and every observer.
        if (!isEmailExists & !isPhoneExists) {
            tvResetPassDesc.setText(ParceHTMLCode.parseHTMLCode(getString(R.string.please_contact_e_zpass)));
            btnContinue.setEnabled(true);
            btnContinue.setText(R.string.ok);
            btnContinue.setOnClickListener(v -> finishHostActivity(v));
            llResetOption.setVisibility(View.GONE);
            // Sets the same text again with the link-aware movement method attached, making the
            // link in the message tappable.
            textLinkForPTB(tvResetPassDesc, R.string.please_contact_e_zpass);
            return;
        }

        btnCancel.setOnClickListener(v -> openLandingScreen(v));

        // The lambda reads isText at click time rather than at registration, so the latest radio
        // choice is sent.
        btnContinue.setOnClickListener((View v) -> requestReset(mActionBarStatusViewModel, mResetPasswordViewModel, mPhone, mEmail, v));

        // Observing with the view lifecycle owner stops delivery when the view is destroyed; the
        // observer is registered again each time the view is recreated.
        mResetPasswordViewModel.getRequestResetStatus().observe(getViewLifecycleOwner(), statusMap -> handleResetStatus(llError, tvError, statusMap));

        RadioButton rbEmail = view.findViewById(R.id.rbEmail);
        RadioButton rbText = view.findViewById(R.id.rbSMS);
        LinearLayout llEmail = view.findViewById(R.id.llEmail);
        LinearLayout llText = view.findViewById(R.id.llText);
        // A present channel gets its masked number or address in the description; a missing one
        // only has its radio button hidden.
        if (mPhone != null && !mPhone.isEmpty()) {
            String maskNumber = Utils.formatMobileNumber(mPhone);
            String confirmationType = getString(R.string.reset_sms, maskNumber);
            tvDevicveVeiText.setText(confirmationType);
        } else {
            rbText.setVisibility(View.GONE);
        }
        if (mEmail != null && !mEmail.isEmpty()) {
            String maskEmail = Utils.maskEmail(mEmail);
            tvDevicveVeiEmail.setText(getString(R.string.reset_email, maskEmail));
        } else {
            rbEmail.setVisibility(View.GONE);
        }

        // Row taps check one radio and uncheck the other; the checked-change listeners below then
        // do the styling and record the choice.
        llEmail.setOnClickListener((View v) -> selectFirstRadioButton(rbEmail, rbText, v));

        llText.setOnClickListener((View v) -> selectSecondRadioButton(rbText, rbEmail, v));

        // Each listener unchecks the other radio, so the two buttons behave as a single choice
        // without a RadioGroup.
        rbText.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> selectTextOption(llEmail, llText, rbEmail, btnContinue, buttonView, isChecked));

        rbEmail.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> selectEmailOption(llEmail, llText, rbText, btnContinue, buttonView, isChecked));

        mResetPasswordViewModel.getErrorData().observe(getViewLifecycleOwner(), response -> showError(llError, tvError, response));

        mResetPasswordViewModel.getProgressBarState().observe(getViewLifecycleOwner(), progress -> setProgressVisibility(btnContinue, pbRP, progress));

    }

    /**
     * When user click the continue button which is set by the onClickListener,
     * this method is responsible to make the api call
     *
     * @param mActionBarStatusViewModel
     * @param mResetPasswordViewModel
     * @param mPhone
     * @param mEmail
     */
    private void requestReset(ActionBarStatusesViewModel mActionBarStatusViewModel, ResetPasswordViewModel mResetPasswordViewModel, String mPhone, String mEmail, View v) {
        // The title is posted before the request is made, whatever its outcome.
        mActionBarStatusViewModel.title.postValue(getString(R.string.temporary_password));

        // Four cases, all carrying the access token from response: isText picks the phone type and
        // number or the email type and address, and isFirstTimeLogin picks the call. For example,
        // SMS chosen during first-time login calls requestResetFirstTimeLogin with the phone type
        // and mPhone.
        if (isText) {
            if (isFirstTimeLogin)
                mResetPasswordViewModel.requestResetFirstTimeLogin(new RequestResetModel(ResetPasswordTypes.phone, mPhone, response.getAccessToken()));
            else
                mResetPasswordViewModel.requestReset(new RequestResetModel(ResetPasswordTypes.phone, mPhone, response.getAccessToken()));
        } else {
            if (isFirstTimeLogin)
                mResetPasswordViewModel.requestResetFirstTimeLogin(new RequestResetModel(ResetPasswordTypes.email, mEmail, response.getAccessToken()));
            else
                mResetPasswordViewModel.requestReset(new RequestResetModel(ResetPasswordTypes.email, mEmail, response.getAccessToken()));
        }
    }

    /**
     * This method is responsible to check the {@code message} which is received in the
     * response of the post request, if message is success
     * then {@link TemporaryPasswordFragment} is opened, otherwise an error is shown
     *
     * @param response
     * @param model
     */
    void handleResetResponse(LinearLayout llError, TextView tvError, RequestFPSuccessResponse response, RequestResetModel model) {
        // The comparison ignores case, so "Success" or "success" also counts as success.
        if (response.getMessage().equalsIgnoreCase("SUCCESS")) {
            // this.response is the confirmation model, because the parameter of the same name
            // hides the field. The current minute of the hour (0 to 59), the date from
            // DateFormatter and the OTP expiry seconds go along with the request.
            openFragment(TemporaryPasswordFragment.newInstance(this.response, model, DateFormatter.getDate(), LocalDateTime.now().getMinute(), response.getOtpExpiryInSeconds(), response, isFirstTimeLogin));
        } else {
            llError.setVisibility(View.VISIBLE);
            // The error text follows the channel that was requested, and the same string is passed
            // to AdobeCalls.trackStateBeforeLogin.
            if (model.getOptionType() == ResetPasswordTypes.email) {
                tvError.setText(ErrorUtils.errorToString(Error.RESET_PASS_EMAIL));
                AdobeCalls.trackStateBeforeLogin(getString(R.string.forgotpassword), getString(R.string.forgotpassword), AdobeCalls.getLanguage(), getString(R.string.forgotpassword), getString(R.string.forgotpassword), ErrorUtils.errorToString(Error.RESET_PASS_EMAIL), null);
            } else {
                tvError.setText(ErrorUtils.errorToString(Error.RESET_PASS_SMS));
                AdobeCalls.trackStateBeforeLogin(getString(R.string.forgotpassword), getString(R.string.forgotpassword), AdobeCalls.getLanguage(), getString(R.string.forgotpassword), getString(R.string.forgotpassword), ErrorUtils.errorToString(Error.RESET_PASS_SMS), null);
            }
        }
    }

    /**
     * Handles every reset response together with the request it belongs to
     *
     * @param llError
     * @param tvError
     * @param statusMap
     */
    private void handleResetStatus(LinearLayout llError, TextView tvError, HashMap<RequestFPSuccessResponse, RequestResetModel> statusMap) {
        // Each map entry pairs one response with the request that produced it and is handled on
        // its own; HashMap iteration order is unspecified.
        statusMap.forEach((resetResponse, resetModel) -> handleResetResponse(llError, tvError, resetResponse, resetModel));
    }

    private void finishHostActivity(View v) {
        // Used by the OK button in the no-contact case to close the whole host activity.
        requireActivity().finish();
    }

    private void openLandingScreen(View v) {
        // Cancel passes the possibly null activity to Utils.openLandingScreen.
        Utils.openLandingScreen(getActivity());
    }

    private static void selectFirstRadioButton(RadioButton rbEmail, RadioButton rbText, View v) {
        // Checking rbEmail fires selectEmailOption, which styles the rows and sets isText to
        // false.
        rbEmail.setChecked(true);
        rbText.setChecked(false);
    }

    private static void selectSecondRadioButton(RadioButton rbText, RadioButton rbEmail, View v) {
        // Checking rbText fires selectTextOption, which styles the rows and sets isText to true.
        rbText.setChecked(true);
        rbEmail.setChecked(false);
    }

    private void selectTextOption(LinearLayout llEmail, LinearLayout llText, RadioButton rbEmail, MaterialButton btnContinue, CompoundButton buttonView, boolean isChecked) {
        // Acts only on a check. Unchecking rbEmail here fires its listener with isChecked false,
        // which does nothing, so the two listeners do not loop.
        if (isChecked) {
            llText.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.device_verification_selector, null));
            FragmentActivity activity = getActivity();
            // The color lookup needs a context, so the email row is only cleared while an activity
            // is attached.
            if (activity != null) {
                llEmail.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));
            }
            rbEmail.setChecked(false);
            btnContinue.setEnabled(true);
            isText = true;
        }
    }

    private void selectEmailOption(LinearLayout llEmail, LinearLayout llText, RadioButton rbText, MaterialButton btnContinue, CompoundButton buttonView, boolean isChecked) {
        // Mirror of selectTextOption: highlights the email row, clears the SMS row, unchecks
        // rbText, enables Continue and selects email.
        if (isChecked) {
            llEmail.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.device_verification_selector, null));
            FragmentActivity activity = getActivity();
            if (activity != null) {
                llText.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));
            }
            rbText.setChecked(false);
            btnContinue.setEnabled(true);
            isText = false;
        }
    }

    private void showError(LinearLayout llError, TextView tvError, ErrorState errorState) {
        // The same message text is both reported and shown in the inline error block.
        String errorStr = errorState.getErrorMessage();
        AdobeCalls.trackStateBeforeLogin(getString(R.string.forgotpassword), getString(R.string.forgotpassword), AdobeCalls.getLanguage(), getString(R.string.forgotpassword), getString(R.string.forgotpassword), errorStr, null);
        llError.setVisibility(View.VISIBLE);
        tvError.setText(errorStr);
    }

    private static void setProgressVisibility(MaterialButton btnContinue, ProgressBar pbRP, Integer visibility) {
        // A VISIBLE bar hides the button (GONE); any other value, including INVISIBLE, shows the
        // button. For example, progress GONE gives a visible button and a gone bar.
        int buttonVisibility = visibility == View.VISIBLE ? View.GONE : View.VISIBLE; // invert visibility for button
        btnContinue.setVisibility(buttonVisibility);
        pbRP.setVisibility(visibility);
    }

    private boolean handlePhoneLink(TextView tvResetPassDesc, String link) {
        // Dials at once when CALL_PHONE is already granted; otherwise it requests the permission,
        // and onRequestPermissionsResult dials after a grant. The method always returns true.
        if (ContextCompat.checkSelfPermission(tvResetPassDesc.getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
            phoneCall();
        else
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALL);
        return true;
    }

    // Entry points of the merged-lambda classes
    public static void showProgressState(MaterialButton btnContinue, ProgressBar pbRP, Integer visibility) {
        // Public static wrapper that applies the same button and progress-bar swap as
        // setProgressVisibility.
        setProgressVisibility(btnContinue, pbRP, visibility);
    }

    public static void submitResetRequest(ResetPasswordFragment fragment, ActionBarStatusesViewModel actionBarStatusViewModel,
                                          ResetPasswordViewModel resetPasswordViewModel, String phone, String email, View v) {
        // Public static wrapper that runs the same reset request that Continue triggers, on the
        // given fragment.
        fragment.requestReset(actionBarStatusViewModel, resetPasswordViewModel, phone, email, v);
    }
}
