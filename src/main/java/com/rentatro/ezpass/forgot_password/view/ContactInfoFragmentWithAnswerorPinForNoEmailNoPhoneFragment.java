/*
 * Collects an email address, a mobile number or both, verifies each through a one-time code
 * screen, and then saves them in whichever of three flows (first-time login, forgot password,
 * login) the arguments select. Tapping a not-verified badge sends the value to AuthViewModel, and
 * its response observers open VerificationCodeActivity through one of two result launchers. An OK
 * result marks that field verified and stores its normalized value. The field validators and the
 * continue button share these flags and values, so changing a verified field to another value
 * clears its flag. The continue button sends the data to ResetPasswordViewModel, whose observers
 * open the next fragment, the change-password screen, or a push-service update that ends on the
 * dashboard.
 */
package com.rentatro.ezpass.forgot_password.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.ChangePasswordActivity;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.activity.VerificationCodeActivity;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.enums.ResetPasswordTypes;
import com.rentatro.ezpass.forgot_password.view_model.ResetPasswordViewModel;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.PushServiceResponseModel;
import com.rentatro.ezpass.model.forgot_password.ContactInfoResponse;
import com.rentatro.ezpass.model.forgot_password.PasswordContactInfoModel;
import com.rentatro.ezpass.model.forgot_password.RequestResetModel;
import com.rentatro.ezpass.model.forgot_password.UpdateEmailorPhoneModel;
import com.rentatro.ezpass.model.forgot_password.UpdateEmailorPhoneResponse;
import com.rentatro.ezpass.ptb.model.OtpModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpValidationResponse;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.GenerateToken;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.TextWatchAdapter;
import com.rentatro.ezpass.view.MobileEmailVerify;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.regex.Pattern;

/**
 * Validation runs from the text watchers and from the Rx subscription. Each validator call also
 * sets error text and badge visibility, so calling a validator changes the screen as well as
 * returning a result.
 */
public class ContactInfoFragmentWithAnswerorPinForNoEmailNoPhoneFragment extends Fragment {
    private ResetPasswordViewModel resetPasswordViewModel;
    private TextInputEditText etEmailAddress, etPhoneNumber;
    private TextInputLayout tilEmailAddress, tilPhoneNumber;
    /**
     * Matches exactly ten digits in groups of 3, 3 and 4. With PHONE_REPLACE_PATTERN it turns
     * 5551234567 into (555) 123-4567.
     */
    final String PHONE_PATTERN = "^(\\d{3})(\\d{3})(\\d{4})$";
    final String PHONE_REPLACE_PATTERN = "($1) $2-$3";
    private MobileEmailVerify verifiedLayoutMobile, notVerifiedLayoutMobile, verifiedLayoutEmail, notVerifiedLayoutEmail;
    /**
     * Set to true only by the verification result callbacks and cleared by the validators. The
     * continue button can be enabled only while every filled field is verified.
     */
    private boolean emailVerified = false;
    private boolean phoneVerified = false;
    /**
     * Values that passed verification, in the form each validator compares against: the email
     * trimmed, the phone as digits only.
     */
    private String verifiedEmail, verifiedPhone;
    /**
     * Subscription created by initValidation; it is disposed on each re-init and in onDestroyView.
     */
    private Disposable disposable;
    private TextView tvResetPasswordError;
    private LinearLayout llError;
    private MaterialButton btnContinueInfo;
    private Dialog dialog;
    private boolean isFirstTimeLogin;
    private boolean isForgotPassword;
    private AuthViewModel authViewModel;
    /**
     * OTP request from the last badge tap in the non-login flows; onOtpValidationResponse reads
     * its option type to choose a launcher.
     */
    private OtpModel model;
    /**
     * Values sent by the last continue tap, kept so onPushServiceResult can choose its success
     * message.
     */
    private String getEmail, getPhoneno;
    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the fragment is created.
     */
    private final ActivityResultLauncher<Intent> mobileVerificationCodeActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onMobileVerificationResult(result));

    void onMobileVerificationResult(ActivityResult result) {
        // Any other result code, such as RESULT_CANCELED from a back press, leaves the field
        // unverified and the dialog as it is.
        if (result.getResultCode() == Activity.RESULT_OK) {
            verifiedLayoutMobile.updateVerificationStatus(true, true);
            notVerifiedLayoutMobile.setVisibility(View.GONE);
            verifiedLayoutMobile.setVisibility(View.VISIBLE);
            phoneVerified = true;
            // Stored as digits only so that isValidPhoneNumber's comparison with its cleaned
            // number keeps the flag; for example, (555) 123-4567 is stored as 5551234567.
            verifiedPhone = etPhoneNumber.getText() != null ? etPhoneNumber.getText().toString().replaceAll("[^0-9]", "") : "";
            // Resubscribing makes RxTextView emit the current texts at once, so the button picks
            // up the new flag without another edit.
            initValidation(); // Re-validate the form
            Utils.handleProgressBar(View.GONE, dialog);
        }
    }


    private String accessToken;
    private boolean isLogin;
    private RequestResetModel requestResetModel;

    private final ActivityResultLauncher<Intent> emailVerificationCodeActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onEmailVerificationResult(result));

    void onEmailVerificationResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            verifiedLayoutEmail.updateVerificationStatus(true, true);
            notVerifiedLayoutEmail.setVisibility(View.GONE);
            verifiedLayoutEmail.setVisibility(View.VISIBLE);
            emailVerified = true;
            // Trimmed to match the email.trim() comparison in isValidEmail, so trailing spaces do
            // not unverify the address.
            verifiedEmail = etEmailAddress.getText() != null ? etEmailAddress.getText().toString().trim() : "";
            initValidation(); // Re-validate the form
            Utils.handleProgressBar(View.GONE, dialog);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.first_time_login_contact_info_fragment, container, false);
        // Without arguments, all three flow flags stay false and the token stays null, so neither
        // save nor analytics matches any flow.
        if (getArguments() != null) {
            accessToken = getArguments().getString("EXTRA_ACCESS_TOKEN");
            isFirstTimeLogin = getArguments().getBoolean("isFirstTimeLoginFlowKey", false);
            isForgotPassword = getArguments().getBoolean("isForgotPasswordFlowKey", false);
            isLogin = getArguments().getBoolean("isLoginFlowKey", false);

        }
        resetPasswordViewModel = new ViewModelProvider(this).get(ResetPasswordViewModel.class);
        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        btnContinueInfo = rootView.findViewById(R.id.btnContinueInfo);
        verifiedLayoutMobile = rootView.findViewById(R.id.verifiedLayoutMobile);
        notVerifiedLayoutMobile = rootView.findViewById(R.id.notVerifiedLayoutMobile);
        verifiedLayoutEmail = rootView.findViewById(R.id.verifiedLayoutEmail);
        notVerifiedLayoutEmail = rootView.findViewById(R.id.notVerifiedLayoutEmail);
        dialog = Utils.createProgressBarDialog(requireActivity());

        View includeErrorResetPassword = rootView.findViewById(R.id.includeErrorResetPassword);
        tvResetPasswordError = includeErrorResetPassword.findViewById(R.id.tvErrorMessage);
        llError = includeErrorResetPassword.findViewById(R.id.llErrorMessage);
        etEmailAddress = rootView.findViewById(R.id.etEmailAddress);
        etPhoneNumber = rootView.findViewById(R.id.etPhoneNumber);
        tilEmailAddress = rootView.findViewById(R.id.tilEmailAddress);
        tilPhoneNumber = rootView.findViewById(R.id.tilPhoneNumber);

        etPhoneNumber.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        // RxTextView emits the current texts on subscribe, so the empty fields are validated at
        // once and the button starts disabled.
        initValidation();
        notVerifiedLayoutMobile.updateVerificationStatus(false, false);
        notVerifiedLayoutMobile.setVisibility(View.VISIBLE);
        verifiedLayoutMobile.setVisibility(View.GONE);
        notVerifiedLayoutEmail.updateVerificationStatus(false, false);
        notVerifiedLayoutEmail.setVisibility(View.VISIBLE);
        verifiedLayoutEmail.setVisibility(View.GONE);

        // Only one analytics state is sent. First-time login takes precedence over forgot
        // password, and forgot password over login.
        if (isFirstTimeLogin) {
            AdobeCalls.trackStateBeforeLogin(
                    getString(R.string.first_time_login_temporary_reset),
                    getString(R.string.first_time_login),
                    AdobeCalls.getLanguage(),
                    getString(R.string.first_time_login),
                    getString(R.string.login),
                    null, null);
        } else if (isForgotPassword) {
            AdobeCalls.trackStateBeforeLogin(
                    getString(R.string.forgot_password_contact_info),
                    getString(R.string.forgot_password),
                    AdobeCalls.getLanguage(),
                    getString(R.string.forgot_password),
                    getString(R.string.login),
                    null, null);
        } else if (isLogin) {
            AdobeCalls.trackStateBeforeLogin(
                    getString(R.string.login_contact_info),
                    getString(R.string.login),
                    AdobeCalls.getLanguage(),
                    getString(R.string.login),
                    getString(R.string.login),
                    null, null);
        }

        // Each badge tap starts verification of the field's current value through the login or OTP
        // route.
        notVerifiedLayoutMobile.setOnClickListener(view -> onMobileContinueClicked(authViewModel, view));
        notVerifiedLayoutEmail.setOnClickListener(view -> onEmailContinueClicked(authViewModel, view));
        // The login flow's responses arrive through requestResetStatus and the other flows'
        // through otpValidationResponse; both open the code screen.
        authViewModel.requestResetStatus.observe(getViewLifecycleOwner(), this::onRequestResetPair);
        authViewModel.otpValidationResponse.observe(getViewLifecycleOwner(), this::onOtpValidationResponse);
        authViewModel.progressBarState.observe(getViewLifecycleOwner(), this::updateProgressBar);
        btnContinueInfo.setOnClickListener(view -> onSaveClicked(resetPasswordViewModel, view));
        rootView.findViewById(R.id.btnCancel).setOnClickListener(view -> onLandingClicked(view));

        resetPasswordViewModel.getPasswordContactInfo()
                .observe(getViewLifecycleOwner(), this::onContactInfoResponse);

        // Wrapped in a lambda because the handler also needs authViewModel for the follow-up
        // push-service call.
        resetPasswordViewModel.getUpdateEmailorPhoneResponse()
                .observe(getViewLifecycleOwner(),
                        response -> onUpdateEmailOrPhoneResponse(authViewModel, response));


        resetPasswordViewModel.getErrorData().observe(getViewLifecycleOwner(), this::showResetPasswordError);
        resetPasswordViewModel.getProgressBarState().observe(getViewLifecycleOwner(), this::updateContinueButton);
        authViewModel.errorData.observe(getViewLifecycleOwner(), this::showAuthError);
        authViewModel.updatePushServiceResult.observe(getViewLifecycleOwner(), this::onPushServiceResult);

        etEmailAddress.addTextChangedListener(new TextWatchAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skips edits that replace as many characters as they insert. Typing one character
                // (before 0, count 1) validates; swapping one character for one does not.
                if (before != count) {
                    if (!s.toString().isEmpty()) {
                        isValidEmail(etEmailAddress.getText() != null ? etEmailAddress.getText().toString().trim() : "");
                    } else {
                        tilEmailAddress.setError(null);
                    }
                }
            }

        });
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            private boolean isFormatting = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // s.replace below fires afterTextChanged again; the flag stops that nested call
                // from reformatting.
                if (isFormatting) return;

                isFormatting = true;
                // For example, (555) 123-4567 becomes 5551234567 before validation.
                String inputText = s.toString().replaceAll("[()\\- ]", ""); // Strip parentheses, dashes and spaces

                if (s.length() > 0) {
                    isValidPhoneNumber(inputText);
                    // Reformats only when exactly ten digits remain, so partial input is left as
                    // typed.
                    if (inputText.matches(PHONE_PATTERN)) {
                        String formattedText = inputText.replaceAll(PHONE_PATTERN, PHONE_REPLACE_PATTERN);
                        s.replace(0, s.length(), formattedText);
                    }
                } else {
                    tilPhoneNumber.setError(null);
                }

                isFormatting = false;
            }
        });
        return rootView;
    }

    // Validation logic
    private void initValidation() {
        // Each call replaces the subscription to both fields, which decides the button's enabled
        // state.
        if (disposable != null) {
            disposable.dispose();
        }
        // Emits the trimmed email on subscribe and on every later edit.
        Observable<String> emailObservable = RxTextView.textChanges(etEmailAddress)
                .map(charSequence -> charSequence.toString().trim()); // Trim whitespace

        Observable<String> phoneObservable = RxTextView.textChanges(etPhoneNumber)
                .map(charSequence -> charSequence.toString().trim());

        // combineLatest first emits once both fields have emitted, then on each change to either,
        // passing the latest pair to isFormValid.
        disposable = Observable.combineLatest(emailObservable, phoneObservable, (email, phone) -> {
                    return isFormValid(email, phone);
                })
                .subscribe(btnContinueInfo::setEnabled);
    }

    /**
     * Returns true only when every filled field is well-formed and verified, and at least one
     * field is filled. For example, a verified email with an empty phone gives true, while a
     * verified email with an unverified phone gives false.
     */
    boolean isFormValid(String email, String phone) {
        if (!email.isEmpty() && !phone.isEmpty()) {
            return isValidEmail(email) && isValidPhoneNumber(phone);
        } else if (!email.isEmpty()) {
            return isValidEmail(email);
        } else if (!phone.isEmpty()) {
            return isValidPhoneNumber(phone);
        }
        // Reached only when both fields are empty. Neither pattern matches an empty string, so
        // this returns false.
        return isValidEmail(email) || isValidPhoneNumber(phone);
    }

    private boolean isValidEmail(String email) {
        boolean isValid = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
        // An empty field is not flagged as an error; it goes through the else branch and only
        // clears the error.
        if (!isValid && !email.isEmpty()) {
            emailVerified = false;
            Utils.setTextInputError(tilEmailAddress, getString(R.string.email_address_invalid));
            notVerifiedLayoutEmail.updateVerificationStatus(false, false);
            notVerifiedLayoutEmail.setVisibility(View.VISIBLE);
            verifiedLayoutEmail.setVisibility(View.GONE);
        } else {
            tilEmailAddress.setError(null);
            // An address that stays well-formed keeps its verified flag only while it matches the
            // verified address.
            if (emailVerified && !email.trim().equals(verifiedEmail)) {
                emailVerified = false;
            }
            // A well-formed but unverified address shows the not-verified badge with
            // updateVerificationStatus(false, true), while the invalid case passes (false, false).
            if (!emailVerified && !email.isEmpty()) {
                emailVerified = false;
                notVerifiedLayoutEmail.updateVerificationStatus(false, true);
                notVerifiedLayoutEmail.setVisibility(View.VISIBLE);
                verifiedLayoutEmail.setVisibility(View.GONE);
            }
        }

        // Both conditions are needed: a well-formed address that has not been verified still keeps
        // the button disabled.
        return isValid && emailVerified;
    }

    private boolean isValidPhoneNumber(String phoneNumber) {
        String cleanedNumber = phoneNumber.trim().replaceAll("[^0-9]", ""); // Remove non-numeric characters
        // After cleaning, only digits remain, so the optional separators in the regex never apply
        // and exactly ten digits are required. For example, 555.123.4567 passes, while +1 555 123
        // 4567 becomes 15551234567 (eleven digits) and fails.
        boolean isValid = Pattern.matches("^\\(?([0-9]{3})\\)?[-.\\s]?([0-9]{3})[-.\\s]?([0-9]{4})$", cleanedNumber);

        if (!isValid && !phoneNumber.isEmpty()) {
            phoneVerified = false;
            Utils.setTextInputError(tilPhoneNumber, getString(R.string.invalid_cell_phone_number));
            notVerifiedLayoutMobile.updateVerificationStatus(false, false);
            notVerifiedLayoutMobile.setVisibility(View.VISIBLE);
            verifiedLayoutMobile.setVisibility(View.GONE);
        } else {
            tilPhoneNumber.setError(null);
            // A number that stays well-formed keeps its verified flag only while it matches the
            // verified number.
            if (phoneVerified && !cleanedNumber.equals(verifiedPhone)) {
                phoneVerified = false;
            }
            if (!phoneVerified && !phoneNumber.isEmpty()) {
                phoneVerified = false;
                notVerifiedLayoutMobile.updateVerificationStatus(false, true);
                notVerifiedLayoutMobile.setVisibility(View.VISIBLE);
                verifiedLayoutMobile.setVisibility(View.GONE);
            }
        }

        return isValid && phoneVerified;
    }

    void onMobileContinueClicked(AuthViewModel authViewModel, View view) {
        if (isLogin) {
            // In the login flow the phone goes in the first argument and the email is left empty;
            // onRequestResetPair then takes the phone route. The regex removes parentheses, dashes
            // and whitespace, so (555) 123-4567 is sent as 5551234567.
            requestResetModel = new RequestResetModel(etPhoneNumber.getText() != null ? etPhoneNumber.getText().toString().trim().replaceAll("[()\\-\\s]", "") : "", "");
            authViewModel.deviceVerifyWithNoEmailNoMobile(requestResetModel, "Bearer " + accessToken);
        } else {
            // The other flows send an OTP request tagged as SMS, and this model is kept in the
            // field for the response handler.
            model = new OtpModel();
            model.setOptionType(ResetPasswordTypes.sms.name());
            model.setOptionValue(etPhoneNumber.getText() != null ? etPhoneNumber.getText().toString().trim().replaceAll("[()\\-\\s]", "") : "");
            authViewModel.noEmailNoMobileOtpValidationAfterLogin(model, "Bearer " + accessToken);
        }
    }

    void onEmailContinueClicked(AuthViewModel authViewModel, View view) {
        if (isLogin) {
            // The email goes in the second argument; onRequestResetPair chooses the email route
            // only when getEmail is non-empty.
            requestResetModel = new RequestResetModel("", etEmailAddress.getText() != null ? etEmailAddress.getText().toString().trim() : "");
            authViewModel.deviceVerifyWithNoEmailNoMobile(requestResetModel, "Bearer " + accessToken);
        } else {
            model = new OtpModel();
            model.setOptionType(ResetPasswordTypes.email.name());
            model.setOptionValue(etEmailAddress.getText() != null ? etEmailAddress.getText().toString().trim() : "");
            authViewModel.noEmailNoMobileOtpValidationAfterLogin(model, "Bearer " + accessToken);
        }
    }


    private void onLandingClicked(View view) {
        Utils.openLandingScreen(getActivity());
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
        HideKeyboard.hideKeyboard(getActivity());
    }

    @Override
    public void onDestroyView() {
        // Disposed here so that the subscription stops updating views that are being destroyed; it
        // is nulled so that initValidation does not dispose it again.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroyView();
    }

    void onOtpValidationResponse(SignupOtpValidationResponse response) {
        // Clears any earlier error before acting on the new response.
        hideError();
        if (response != null) {
            Intent intent = new Intent(getActivity(), VerificationCodeActivity.class);
            intent.putExtra("REQUEST_MODEL", model);
            intent.putExtra("REFERENCE_NUMBER", response.getReferenceNumber());
            intent.putExtra("NOEMAIL_NOMOBILE_OTP_RESPONSE", true);
            intent.putExtra("NOEMAIL_NOMOBILE_ACCESS_TOKEN", "Bearer " + accessToken);
            // Uses the option type of the model from the most recent badge tap to choose which
            // launcher, and later which field, receives the result.
            if (model.getOptionType().equals(ResetPasswordTypes.email.name())) {
                intent.putExtra("isPhoneKey", false);
                intent.putExtra("OPTION_VALUE", etEmailAddress.getText() != null ? etEmailAddress.getText().toString().trim() : "");
                emailVerificationCodeActivityResultLauncher.launch(intent);
            } else {
                intent.putExtra("isPhoneKey", true);
                intent.putExtra("OPTION_VALUE", etPhoneNumber.getText() != null ? etPhoneNumber.getText().toString().trim().replaceAll("[()\\-\\s]", "") : "");
                mobileVerificationCodeActivityResultLauncher.launch(intent);
            }

        }
    }

    /**
     * The Pair's contents are not read; only a non-null response matters.
     */
    void onRequestResetPair(Pair response) {
        hideError();
        if (response != null) {

            Intent intent = new Intent(getActivity(), VerificationCodeActivity.class);

            intent.putExtra("REQUEST_RESET_MODEL", requestResetModel);
            intent.putExtra("isFirstTimeLoginFlowKey", isFirstTimeLogin);
            intent.putExtra("isForgotPasswordFlowKey", isForgotPassword);
            intent.putExtra("isLoginFlowKey", isLogin);
            intent.putExtra("NOEMAIL_NOMOBILE_OTP_RESPONSE", true);
            intent.putExtra("NOEMAIL_NOMOBILE_ACCESS_TOKEN", "Bearer " + accessToken);
            // The email route applies only when the stored request has a non-empty email;
            // otherwise the phone route is used.
            if (requestResetModel != null && requestResetModel.getEmail() != null && Utils.isNotNullOrEmpty(requestResetModel.getEmail())) {
                intent.putExtra("isPhoneKey", false);
                intent.putExtra("OPTION_VALUE", etEmailAddress.getText() != null ? etEmailAddress.getText().toString().trim() : "");
                emailVerificationCodeActivityResultLauncher.launch(intent);
            } else {
                intent.putExtra("isPhoneKey", true);
                intent.putExtra("OPTION_VALUE", etPhoneNumber.getText() != null ? etPhoneNumber.getText().toString().trim().replaceAll("[()\\-\\s]", "") : "");
                mobileVerificationCodeActivityResultLauncher.launch(intent);
            }
        }
    }

    void updateProgressBar(Integer progressVisibility) {
        // Any value but VISIBLE shows the progress dialog; VISIBLE hides it.
        Utils.handleProgressBar(progressVisibility != View.VISIBLE ? View.VISIBLE : View.GONE, dialog);
    }

    private void hideError() {
        llError.setVisibility(View.GONE);
        tvResetPasswordError.setText("");
    }

    void showResetPasswordError(ErrorState errorState) {
        // Shows errors published by ResetPasswordViewModel in the shared error row.
        llError.setVisibility(View.VISIBLE);
        tvResetPasswordError.setText(errorState.getErrorMessage());
    }

    private void onSaveClicked(ResetPasswordViewModel resetPasswordViewModel, View view) {
        // The email is sent untrimmed and the phone with parentheses, dashes and whitespace
        // removed. Both values stay in fields for onPushServiceResult.
        getEmail = etEmailAddress.getText() != null ? etEmailAddress.getText().toString() : "";
        getPhoneno = etPhoneNumber.getText() != null ? etPhoneNumber.getText().toString().replaceAll("[()\\-\\s]", "") : "";
        // The flags are checked in order, so first-time login wins. If no flag is set, nothing is
        // sent.
        if (isFirstTimeLogin) {
            resetPasswordViewModel.saveContactInformationFirstTimeLogin(
                    new PasswordContactInfoModel(getEmail, getPhoneno, accessToken));
        } else if (isForgotPassword) {
            resetPasswordViewModel.saveContactInformation(
                    new PasswordContactInfoModel(getEmail, getPhoneno, accessToken));
        } else if (isLogin) {
            resetPasswordViewModel.updateEmailorPhone(accessToken,
                    new UpdateEmailorPhoneModel(getEmail, getPhoneno));
        }
    }

    void onContactInfoResponse(ContactInfoResponse response) {
        // SUCCESS is compared case-insensitively; any other message shows the security-answer
        // error.
        if (response.getMessage().equalsIgnoreCase("SUCCESS")) {
            if (isFirstTimeLogin) {
                if (getActivity() != null && getActivity() instanceof ForgotPasswordActivity)
                    ((ForgotPasswordActivity) getActivity()).updateTitle(getString(R.string.create_username_password));
                // The next screen gets the access token from the response, not the one this
                // fragment received.
                openFragment(UserNamePasswordFirstTimeFragment.newInstance(response.getAccessToken(), "", isFirstTimeLogin));
            } else {
                if (getActivity() != null && getActivity() instanceof ForgotPasswordActivity)
                    ((ForgotPasswordActivity) getActivity()).updateTitle(getString(R.string.new_password_hint));
                openFragment(NewPasswordFragment.newInstance(response.getAccessToken(), ""));
            }
        } else {
            llError.setVisibility(View.VISIBLE);
            tvResetPasswordError.setText(getString(R.string.security_answer_incorrect));
        }
    }

    void onUpdateEmailOrPhoneResponse(AuthViewModel authViewModel, UpdateEmailorPhoneResponse response) {
        // On failure, the server message itself is shown in the error row.
        if (response.getMessage().equalsIgnoreCase("SUCCESS")) {
            // A compliant password continues with the push service update; otherwise the password must be changed first
            if (Consts.isPasswordCompliant) {
                authViewModel.makeUpdatePushServiceCall(Utils.createUserUpdatePushServiceModel());
            } else {
                // Starts the change-password screen only while the fragment is attached, so a late
                // response does not use a missing activity.
                if (isAdded() && getActivity() != null) {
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
            llError.setVisibility(View.VISIBLE);
            tvResetPasswordError.setText(response.getMessage());
        }
    }


    void onPushServiceResult(PushServiceResponseModel pushServiceResponseModel) {
        // Success icon shared by all three dialogs.
        int i = R.drawable.icon_success_16dp;
        // The message depends on which values were saved: both, email only, or phone only. If both
        // are empty, no dialog appears and the dashboard is not opened.
        if (getEmail != null && !getEmail.isEmpty() && getPhoneno != null && !getPhoneno.isEmpty()) {
            new CommonSingleButtonDialog(
                    requireActivity(),
                    getString(R.string.success),
                    "",
                    getString(R.string.your_email_address_and_mobile_number_are_successfully_stored_in_the_account_profile),
                    i, getString(R.string.ok), "",
                    context -> openDashboard()
            ).show();
        } else if (getEmail != null && !getEmail.isEmpty()) {
            new CommonSingleButtonDialog(
                    requireActivity(),
                    getString(R.string.success),
                    "",
                    getString(R.string.your_email_address_is_successfully_stored_in_the_account_profile),
                    i, getString(R.string.ok), "",
                    context -> openDashboard()
            ).show();
        } else if (getPhoneno != null && !getPhoneno.isEmpty()) {
            new CommonSingleButtonDialog(
                    requireActivity(),
                    getString(R.string.success),
                    "",
                    getString(R.string.your_mobile_number_is_successfully_stored_in_the_account_profile),
                    i, getString(R.string.ok), "",
                    context -> openDashboard()
            ).show();
        }

    }

    void showAuthError(ErrorState errorState) {
        llError.setVisibility(View.VISIBLE);
        tvResetPasswordError.setText(errorState.getErrorMessage());
    }


    void updateContinueButton(Integer progressVisibility) {
        // Hides the continue button while progress is visible. The value is passed through
        // unchanged, unlike the inverted mapping in updateProgressBar.
        btnContinueInfo.setVisibility(progressVisibility != View.VISIBLE ? View.VISIBLE : View.GONE);
        Utils.handleProgressBar(progressVisibility, dialog);
    }

    public static ContactInfoFragmentWithAnswerorPinForNoEmailNoPhoneFragment newInstance(String accessToken, boolean isFirstTimeLogin, boolean isForgotPassword, boolean isLogin) {
        // The argument keys must match those read in onCreateView.
        Bundle args = new Bundle();
        args.putString("EXTRA_ACCESS_TOKEN", accessToken);
        args.putBoolean("isFirstTimeLoginFlowKey", isFirstTimeLogin);
        args.putBoolean("isForgotPasswordFlowKey", isForgotPassword);
        args.putBoolean("isLoginFlowKey", isLogin);
        ContactInfoFragmentWithAnswerorPinForNoEmailNoPhoneFragment fragment = new ContactInfoFragmentWithAnswerorPinForNoEmailNoPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void openFragment(Fragment fragment) {
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left,
                R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        // Adds the fragment on top of this one rather than replacing it, and pushes the
        // transaction onto the back stack so that back returns here.
        transaction.add(R.id.flContainerForgotPassword, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    void openDashboard() {
        Intent intent = new Intent(requireActivity(), MainActivity.class);
        // Tells MainActivity to refresh the user. Finishing the host activity keeps back from
        // returning to this flow.
        intent.putExtra("EXTRA_SHOULD_USER_BE_REFRESHED", true);
        startActivity(intent);
        requireActivity().finish();
    }

    // Entry points of the merged-lambda classes
    public static void onContinueClick(ContactInfoFragmentWithAnswerorPinForNoEmailNoPhoneFragment fragment, ResetPasswordViewModel viewModel, View view) {
        // Static delegate to onSaveClicked with the given view model.
        fragment.onSaveClicked(viewModel, view);
    }

    public static void onUpdateEmailOrPhoneResponse(ContactInfoFragmentWithAnswerorPinForNoEmailNoPhoneFragment target, AuthViewModel authViewModel, UpdateEmailorPhoneResponse response) {
        // Static delegate to the instance handler for the update response.
        target.onUpdateEmailOrPhoneResponse(authViewModel, response);
    }
}
