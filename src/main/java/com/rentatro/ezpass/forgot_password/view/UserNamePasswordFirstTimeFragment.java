/*
 * Collects a username, password and password confirmation for a first-time login and sends them to
 * set new credentials. onCreate reads an access token, a temporary code and a first-time flag from
 * the arguments; onViewCreated binds the views, builds the validation stream, and wires the two
 * view models, the listeners and the result launchers. When the username field loses focus,
 * UsernamePassViewModel checks availability, and its answer updates isUsernameAvailable, which the
 * Continue button's enabled state depends on. Continue sends the credentials through
 * ResetPasswordViewModel. A success opens SuccessScreenActivity, and its result leads to the login
 * menu or the toll bill screen, chosen by the static FirstTimeLoginActivity.isFirstTimeLoginTBM
 * flag.
 */
package com.rentatro.ezpass.forgot_password.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.SuccessScreenActivity;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.forgot_password.view_model.ResetPasswordViewModel;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.forgot_password.RequestFPSuccessResponse;
import com.rentatro.ezpass.model.forgot_password.SetNewPasswordFirstTimeLoginModel;
import com.rentatro.ezpass.ptb.DetailPayTollBillActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.AccountHolderSignUpModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.UsernameAvailableRequest;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.UsernameAvailableResponse;
import com.rentatro.ezpass.signupflow.viewmodels.UsernamePassViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.regex.Pattern;

/**
 * This fragment shows username is available or not and get the Response from Firstime Login
 * If user give valid username and password this Fragment call ResetPasswordViewModel and get the response Success Or Failure
 */

public class UserNamePasswordFirstTimeFragment extends Fragment {
    /**
     * Bundle keys shared by both newInstance overloads and onCreate. PARAM1 carries the access
     * token and PARAM2 the temporary code.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM1_FIRST_TIME_LOGIN  = "isFirstTimeLoginFlowKey";
    /**
     * Progress dialog created in onViewCreated and shown or hidden by both view models' progress
     * observers.
     */
    private Dialog dialog;

    /**
     * Copied from the arguments in onCreate and sent unchanged with the new credentials in
     * handleContinue.
     */
    private String accessToken;
    /**
     * Also decides the back-press path in handlingBackEvent: a non-empty code pops the back stack,
     * otherwise the host activity is finished.
     */
    private String temporaryCode;
    /**
     * Chooses which analytics state names are reported; when it is false, the static TBM flag is
     * checked next. It defaults to false when the key is absent.
     */
    private boolean isFirstTimeLogin;

    private TextView tvErrorMessage;
    private LinearLayout llErrorMessage;

    private MaterialButton btnContinue;
    private MaterialButton btnCancel;
    AppCompatTextView userRequirement;
    LinearLayout usernameAvailable;
    private TextInputLayout inputLayoutUserName;
    private TextInputLayout inputLayoutConfirmPassword;

    private TextInputEditText editUserName;
    private TextInputEditText editPassword;
    private TextInputEditText editConfirmPassword;

    private AppCompatImageView tvBullet;
    private AppCompatImageView tvBulletPass1;
    private AppCompatImageView tvBulletPass2;
    private AppCompatImageView tvBulletPass3;
    private AppCompatImageView tvBulletPass4;
    private AppCompatImageView tvBulletPass5;
    private AppCompatImageView ivPassCheck1;
    private AppCompatImageView ivPassCheck2;
    private AppCompatImageView ivPassCheck3;
    private AppCompatImageView ivPassCheck4;
    private AppCompatImageView ivPassCheck5;
    private AppCompatImageView ivCheck;

    private UsernamePassViewModel viewModel;
    ResetPasswordViewModel resetViewModel;

    /**
     * Holds the single active form-validation subscription. initValidation disposes it before
     * replacing it, and onDestroy disposes it for the last time.
     */
    private Disposable disposable = null;

    /**
     * This starts false and is reset on every username change, so a non-empty username counts as
     * available only after an availability response for it arrives.
     */
    private boolean isUsernameAvailable = false;


    /**
     * Registers against the view lifecycle owner, so the callback is removed when the view is
     * destroyed and is not stacked again when a new view is created. It must therefore run after
     * the view exists, which is why it is called from onViewCreated.
     */
    private void handlingBackEvent() {

        if (getActivity() != null) {
            getActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (Utils.isNotNullOrEmpty(temporaryCode)) {
                        // Execute your custom back press logic
                        if (isAdded()) {
                            // Pops twice in a row, so both this entry and the one beneath it are
                            // removed synchronously before control returns.
                            Objects.requireNonNull(requireActivity()).getSupportFragmentManager().popBackStackImmediate();

                            requireActivity().getSupportFragmentManager().popBackStackImmediate();
                        }
                    } else {
                        // Returns early once the fragment is detached, because requireActivity
                        // would throw.
                        if (!isAdded()){
                            return;
                        }
                        // Finishes the host first, then commits a removal transaction with state
                        // loss allowed, so the commit does not throw if state has already been
                        // saved.
                        requireActivity().finish();
                        FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();

                        ResetPasswordWithAnswerorPinForNoEmailNoPhoneFragment resetPasswordWithAnswerorPinForNoEmailNoPhoneFragment = new ResetPasswordWithAnswerorPinForNoEmailNoPhoneFragment();
                        ft.remove(resetPasswordWithAnswerorPinForNoEmailNoPhoneFragment);
                        ContactInfoFragmentWithAnswerorPinForNoEmailNoPhoneFragment contactInfoFragmentWithAnswerorPinForNoEmailNoPhoneFragment = new ContactInfoFragmentWithAnswerorPinForNoEmailNoPhoneFragment();
                        ft.remove(contactInfoFragmentWithAnswerorPinForNoEmailNoPhoneFragment);

                        ft.commitAllowingStateLoss();
                    }

                }
            });
        }
    }

    /**
     * combineLatest needs one emission from every source, and RxTextView.textChanges emits the
     * current text on subscription. Each call therefore recomputes the button state at once from
     * the present text. That matters because isUsernameAvailable is not one of the observed
     * sources: re-subscribing is how a new availability answer reaches the Continue button. The
     * old subscription is disposed first so that only one stream ever drives setEnabled.
     */
    private void initValidation() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = Observable.combineLatest(
                        RxTextView.textChanges(editPassword),
                        RxTextView.textChanges(editConfirmPassword),
                        RxTextView.textChanges(editUserName),
                        this::isFormValid)
                .subscribe(btnContinue::setEnabled);
    }
    /**
     * Must run before initValidation and before any listener is attached, because those read the
     * fields assigned here. The error banner views are looked up inside the included layout rather
     * than the root view.
     */
    private void initView(View view) {
        View errorView = view.findViewById(R.id.includeErrorFirstTimeLoginUsername);
        tvErrorMessage = errorView.findViewById(R.id.tvErrorMessage);
        llErrorMessage = errorView.findViewById(R.id.llErrorMessage);

        AppCompatTextView textView = view.findViewById(R.id.appCompatTextView);
         btnContinue = view.findViewById(R.id.btnContinue);
         btnCancel = view.findViewById(R.id.btnCancel);
         usernameAvailable = view.findViewById(R.id.usernameAvailable);
         inputLayoutUserName = view.findViewById(R.id.inputLayoutUserName);
         inputLayoutConfirmPassword = view.findViewById(R.id.inputLayoutConfirmPassword);
         editUserName = view.findViewById(R.id.editUserName);
         editPassword = view.findViewById(R.id.editPassword);
         editConfirmPassword = view.findViewById(R.id.editConfirmPassword);
         tvBullet = view.findViewById(R.id.tvBullet);
         tvBulletPass1 = view.findViewById(R.id.tvBulletPass1);
         tvBulletPass2 = view.findViewById(R.id.tvBulletPass2);
         tvBulletPass3 = view.findViewById(R.id.tvBulletPass3);
         tvBulletPass4 = view.findViewById(R.id.tvBulletPass4);
         tvBulletPass5 = view.findViewById(R.id.tvBulletPass5);
         ivCheck = view.findViewById(R.id.ivCheck);
         ivPassCheck1 = view.findViewById(R.id.ivPassCheck1);
         ivPassCheck2 = view.findViewById(R.id.ivPassCheck2);
         ivPassCheck3 = view.findViewById(R.id.ivPassCheck3);
         ivPassCheck4 = view.findViewById(R.id.ivPassCheck4);
         ivPassCheck5 = view.findViewById(R.id.ivPassCheck5);
         userRequirement = view.findViewById(R.id.tvUserRequirement);

        EditTextUtils.disableCopy(editUserName,false);
        EditTextUtils.disableCopy(editPassword,false,false,true);
        EditTextUtils.disableCopy(editConfirmPassword,false,false,true);
        // Masks the characters of both password fields.
        editPassword.setTransformationMethod(new PasswordTransformationMethod());
        editConfirmPassword.setTransformationMethod(new PasswordTransformationMethod());
        // The introductory requirement text is a string resource converted from HTML markup before
        // it is displayed.
        CharSequence requirement = ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.to_be_able_to_login_to_the_system_you_must));
        textView.setText(requirement);

    }

    /**
     * The terms are evaluated left to right and stop at the first failing &&. Because & binds
     * tighter than &&, isPasswordValid and the confirmation-empty check are evaluated together.
     * Also, isValidConfirmPassword, which sets or clears the confirmation error, runs only when
     * every earlier term passes. For example, with an empty password the method returns false
     * without touching the confirmation field's error.
     */
    private boolean isFormValid(CharSequence password, CharSequence confirmPassword, CharSequence username) {
        return validateUsername(username) &&
                !TextUtils.isEmpty(password) &&
                isPasswordValid(password.toString()) &
                        !TextUtils.isEmpty(confirmPassword) &&
                isValidConfirmPassword(password,confirmPassword);
    }


    /**
     * An empty username passes. Any other value must match the 6 to 20 character pattern and
     * have been reported available.
     */
    private boolean  validateUsername(CharSequence username){
        if (TextUtils.isEmpty(username)){
            return true;
        }else {
            return Pattern.matches("^[a-zA-Z0-9]{6,20}$", username.toString()) && isUsernameAvailable;
        }
    }

    /**
     * Updates only the username hints and error, and returns nothing. A value matching the pattern
     * swaps the bullet for a checkmark. For example, "abc12" has 5 characters, so the bullet stays
     * and, if Utils.isValidUsername rejects it, the error appears and the availability indicator
     * is hidden. An empty value clears the error without showing one.
     */
    private void isFormValidUserName(CharSequence n) {
        String emailPattern = "^[a-zA-Z0-9]{6,20}$";
        boolean isValidUsername = Pattern.matches(emailPattern, n.toString());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String checkTitleString = this.getString(R.string.sign_up_username_requirements_title) + "\n";
        String line2String = this.getString(R.string.must_contain_6_20_characters);
        builder.append(checkTitleString);
        StyleSpan heavy = new StyleSpan(Typeface.BOLD);
        builder.setSpan(heavy, 0, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (getContext() !=null) {
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.textCheckColor)), 0, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append(line2String);
        ivCheck.setVisibility(isValidUsername? View.VISIBLE:View.GONE);
        tvBullet.setVisibility(isValidUsername? View.GONE:View.VISIBLE);

        if (n.toString().isEmpty()) {
            inputLayoutUserName.setError(null);
        } else if (!Utils.isValidUsername(n.toString(), emailPattern)) {
            Utils.setTextInputError(inputLayoutUserName, getString(R.string.username_error));

            usernameAvailable.setVisibility(View.GONE);
        } else {
            inputLayoutUserName.setError(null);
        }
    }


    /**
     * Runs on every password edit through the TextWatcher, and also inside isFormValid, so each
     * call re-applies the five checkmark and bullet pairs. The length bound is inclusive at both
     * ends: 8 and 64 characters pass, while 7 and 65 fail.
     */
    private boolean isPasswordValid(String password) {
        boolean isOneUpperCase, isOneLowerCase, isOneDigitNumber, isOne8CharLength, isSpecialCharacterValid;
        isOne8CharLength = password.length() >= 8 && password.length() <= 64;
        isOneUpperCase = password.matches(".*[A-Z].*");
        isOneLowerCase = password.matches(".*[a-z].*");
        isOneDigitNumber = password.matches(".*[0-9].*");
        isSpecialCharacterValid = password.matches(".*[!@#$%*()_+=~;,.-].*");
        String checkTitleString = this.getString(R.string.password_requirements) + "\n";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(checkTitleString);

        ivPassCheck1.setVisibility(isOne8CharLength? View.VISIBLE:View.GONE);
        tvBulletPass1.setVisibility(isOne8CharLength? View.GONE: View.VISIBLE);
        ivPassCheck2.setVisibility(isOneUpperCase? View.VISIBLE:View.GONE);
        tvBulletPass2.setVisibility(isOneUpperCase? View.GONE:View.VISIBLE);
        ivPassCheck3.setVisibility(isOneLowerCase? View.VISIBLE:View.GONE);
        tvBulletPass3.setVisibility(isOneLowerCase? View.GONE:View.VISIBLE);
        ivPassCheck4.setVisibility(isOneDigitNumber? View.VISIBLE:View.GONE);
        tvBulletPass4.setVisibility(isOneDigitNumber? View.GONE:View.VISIBLE);
        ivPassCheck5.setVisibility(isSpecialCharacterValid? View.VISIBLE:View.GONE);
        tvBulletPass5.setVisibility(isSpecialCharacterValid? View.GONE:View.VISIBLE);
       // The length, an uppercase letter, a lowercase letter and a digit decide the result. The
       // special character check only toggles its checkmark. For example "Abcdefg1" passes, while
       // "abcdefg1" fails because it has no uppercase letter.
       return isOne8CharLength && isOneUpperCase && isOneLowerCase && isOneDigitNumber;
    }

    /**
     * Both values must be non-empty and equal as strings, and the confirmation field's error is
     * set or cleared as a side effect. For example, "Abcdefg1" against "Abcdefg2" shows the alert
     * and returns false, while two identical non-empty values clear it.
     */
    private boolean isValidConfirmPassword(CharSequence n, CharSequence e) {
        if (n.length() > 0 && e.length() > 0 && e.toString().equals(n.toString())) {
            inputLayoutConfirmPassword.setError(null);
            return true;
        } else {
            Utils.setTextInputError(inputLayoutConfirmPassword, getString(R.string.sign_up_confirm_password_alert));
            return false;
        }
    }
    /**
     * isValue is true when the username text is empty or null. Only losing focus with a non-empty
     * username sends an availability request. Every other case just re-subscribes validation so
     * the button state is recomputed.
     */
    void handleUsernameFocus(View v, boolean hasFocus) {

       boolean isValue =  TextUtils.isEmpty(editUserName.getText() != null ? editUserName.getText().toString() : "");
        if (!hasFocus && !isValue) {
            initValidation();
            // The response arrives later through verificationResult and is handled by
            // handleUsernameAvailable, which updates the flag and re-subscribes validation.
            viewModel.getUsernameAvailableRequest(new UsernameAvailableRequest(Objects.requireNonNull(editUserName.getText()).toString()));
        }else {
            initValidation();
        }
    }





    /**
     * Re-checks the whole form on click instead of trusting the button state. A null field text is
     * sent as an empty string. When the form is invalid, re-subscribing validation re-emits the
     * current text and refreshes the field errors.
     */
    private void handleContinue(View v) {
        if (isFormValid()) {
            Utils.hideError(llErrorMessage, tvErrorMessage);
            // The model takes the temporary code, password, username and access token in that
            // order. The outcome comes back through getRequestFPSuccessStatus or errorData.
            resetViewModel.setNewPasswordFirstTimeLogin(
                    new SetNewPasswordFirstTimeLoginModel(
                            temporaryCode, editPassword.getText() != null ? editPassword.getText().toString() : "",
                            editUserName.getText() != null ? editUserName.getText().toString() : "",
                            accessToken
                            ));

        } else {
            initValidation();
        }
    }

    /**
     * Reads the three fields in the argument order the four-parameter overload expects: password,
     * confirmation, username.
     */
    private boolean isFormValid() {

        return isFormValid(editPassword.getText(), editConfirmPassword.getText(), editUserName.getText());
    }

    private void openLandingScreen(View v) {
        Utils.openLandingScreen(getActivity());
    }

    /**
     * This and updateResetProgress share the same dialog, so a progress value from either view
     * model drives the one dialog.
     */
    private void updateUsernameProgress(Integer progress) {
        Utils.handleProgressBar(progress, dialog);

    }

    private void updateResetProgress(Integer progress) {
        Utils.handleProgressBar(progress, dialog);
    }

    /**
     * Always shows the message in the error banner. Analytics tracking happens only in the
     * first-time login case or, failing that, the TBM case; otherwise nothing is tracked.
     */
    private void showErrorState(ErrorState error) {
        Utils.showError(llErrorMessage, tvErrorMessage, error.getErrorMessage());
        if (isFirstTimeLogin) {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.first_time_login_username), getString(R.string.first_time_login), AdobeCalls.getLanguage(), getString(R.string.first_time_login), getString(R.string.first_time_login_contact_info), error.getErrorMessage(), null);
        } else if (FirstTimeLoginActivity.isFirstTimeLoginTBM) {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.transfer_ez_pass_first_time_login), getString(R.string.transfer_ez_pass_first_time_login), AdobeCalls.getLanguage(), getString(R.string.first_time_login), getString(R.string.first_time_login), error.getErrorMessage(), null);
        }
    }

    /**
     * A response whose success flag is false is treated as the username being available. The
     * trimmed username, password and confirmation are then written into the shared
     * SignUpBaseRequestModel instance, and the availability indicator is shown. A true flag marks
     * the name as taken and shows the not-available error. In both cases validation is
     * re-subscribed so the button reflects the new flag.
     */
    private void handleUsernameAvailable(UsernameAvailableResponse response) {
        if (!response.getSuccess()) {
            AccountHolderSignUpModel accountHolderSignUpModel = SignUpBaseRequestModel.getInstance().getAccountHolderSignUpModel();
            String username = Objects.requireNonNull(editUserName.getText()).toString().trim();
            String password = Objects.requireNonNull(editPassword.getText()).toString().trim();
            String rePassword = Objects.requireNonNull(editConfirmPassword.getText()).toString().trim();
            accountHolderSignUpModel.setUserName(username);
            accountHolderSignUpModel.setPassword(password);
            accountHolderSignUpModel.setRePassword(rePassword);
            SignUpBaseRequestModel.getInstance().setAccountHolderSignUpModel(accountHolderSignUpModel);
            usernameAvailable.setVisibility(View.VISIBLE);
            isUsernameAvailable = true;
            inputLayoutUserName.setError(null);
        } else {
            isUsernameAvailable = false;
            usernameAvailable.setVisibility(View.GONE);
            Utils.setTextInputError(inputLayoutUserName, getString(R.string.username_not_available));

        }
        initValidation();
    }



    /**
     * Runs when the success screen returns through launcher, and the result itself is ignored.
     * CLEAR_TOP with SINGLE_TOP reuses an existing LoginTypeMenuActivity in the task and removes
     * the activities above it instead of stacking a new one.
     */
    private void navigateToLoginMenu(ActivityResult result) {
        Intent intent = new Intent(requireContext(), LoginTypeMenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }
    /**
     * Clears the static TBM flag before leaving. Later checks of that flag, in this fragment or
     * elsewhere in the process, then take the non-TBM path.
     */
    private void navigateToDetailPayTollBill(ActivityResult result){
        FirstTimeLoginActivity.isFirstTimeLoginTBM=false;
        Intent intent = new Intent(requireContext(), DetailPayTollBillActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }



    public UserNamePasswordFirstTimeFragment() {
        // Required empty public constructor
    }

    /**
     * Leaves the first-time flag out of the arguments, so onCreate falls back to false for it.
     */
    public static UserNamePasswordFirstTimeFragment newInstance(String param1, String param2) {
        UserNamePasswordFirstTimeFragment fragment = new UserNamePasswordFirstTimeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Same as the two-argument factory, but also stores the flag that selects the first-time
     * analytics states.
     */
    public static UserNamePasswordFirstTimeFragment newInstance(String param1, String param2,boolean isFirstTimeLoginFlow) {
        UserNamePasswordFirstTimeFragment fragment = new UserNamePasswordFirstTimeFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1_FIRST_TIME_LOGIN, isFirstTimeLoginFlow);
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both branches build the same intent and differ only in which launcher starts it. That
     * launcher decides where the user lands when the success screen returns.
     */
    private void startSuccessScreen() {
        AdobeCalls.trackStateBeforeLogin(getString(R.string.login_newppassword) + getString(R.string.success_screen), getString(R.string.forgotpassword), AdobeCalls.getLanguage(), getString(R.string.forgotpassword), getString(R.string.forgotpassword), (String) null, null);
        if (FirstTimeLoginActivity.isFirstTimeLoginTBM) {
            Intent intent = new Intent(getActivity(), SuccessScreenActivity.class);
            intent.putExtra("EXTRA_TITLE", getString(R.string.success));
            intent.putExtra("EXTRA_DESCRIPTION", getString(R.string.your_account_was_successfully_updated));
            // Starting through the launcher delivers the success screen's result to
            // navigateToDetailPayTollBill.
            tbmFirstTimeLoginlauncher.launch(intent);
            requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            Intent intent = new Intent(getActivity(), SuccessScreenActivity.class);
            intent.putExtra("EXTRA_TITLE", getString(R.string.success));
            intent.putExtra("EXTRA_DESCRIPTION", getString(R.string.your_account_was_successfully_updated));
            // Starting through this launcher delivers the result to navigateToLoginMenu.
            launcher.launch(intent);
            requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Both launchers are assigned in onViewCreated and used only by startSuccessScreen.
     */
    ActivityResultLauncher<Intent> launcher;
    ActivityResultLauncher<Intent> tbmFirstTimeLoginlauncher;

    /**
     * Without arguments the token and code stay null and the flag stays false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            accessToken = getArguments().getString(ARG_PARAM1);
            temporaryCode = getArguments().getString(ARG_PARAM2);
            isFirstTimeLogin = getArguments().getBoolean(ARG_PARAM1_FIRST_TIME_LOGIN,false);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_user_name_password_first_time, container, false);
    }
    /**
     * Disposes the validation stream so it no longer drives the button, hides the keyboard, and
     * gives the host its previous title back when the host is a ForgotPasswordActivity.
     */
    @Override
    public void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        HideKeyboard.hideKeyboard(getActivity());
        if (getActivity() != null && getActivity() instanceof ForgotPasswordActivity) {

            // Update the title when the fragment is destroyed
            ((ForgotPasswordActivity) getActivity()).updateTitle(getString(R.string.temporary_password));

        }
        super.onDestroy();
    }
    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
    }
    /**
     * Restarts the analytics lifecycle paused in onPause. The title cast requires the host to be a
     * ForgotPasswordActivity; any other host throws ClassCastException.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        ((ForgotPasswordActivity)requireActivity()).updateTitle(getString(R.string.create_username_password));

    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters here: views are bound first, the back callback needs the view
        // lifecycle owner, and the dialog must exist before any progress observer fires.
        initView(view);
        handlingBackEvent();
        dialog = Utils.createProgressBarDialog(requireActivity());
        String checkTitleString = this.getString(R.string.sign_up_username_requirements_title) + "\n";
        String line2String = this.getString(R.string.must_contain_6_20_characters);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(checkTitleString);
        StyleSpan heavy = new StyleSpan(Typeface.BOLD);
        builder.setSpan(heavy, 0, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(line2String);
        builder.setSpan(new BulletSpan(15, Color.BLACK), builder.length() - line2String.length(), builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (getContext() != null) {
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorGray)), builder.length() - line2String.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String checkTitleString1 = this.getString(R.string.password_requirements) + "\n";
        String line21String = this.getString(R.string.must_be_8_64_characters) + "\n";
        String line22String = this.getString(R.string.must_contain_at_least_1_uppercase_letter) + "\n";
        String line23String = this.getString(R.string.must_contain_at_least_1_lowercase_letter) + "\n";
        String line24String = this.getString(R.string.must_contain_at_least_1_number);
        SpannableStringBuilder builder2 = new SpannableStringBuilder();
        builder2.append(checkTitleString1);
        StyleSpan heavy1 = new StyleSpan(Typeface.BOLD);
        builder2.setSpan(heavy1, 0, builder2.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder2.append(line21String);
        builder2.setSpan(new BulletSpan(15, Color.BLACK), builder2.length() - line21String.length(), builder2.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorGray)), builder2.length() - line21String.length(), builder2.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder2.append(line22String);
        builder2.setSpan(new BulletSpan(15, Color.BLACK), builder2.length() - line22String.length(), builder2.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorGray)), builder2.length() - line22String.length(), builder2.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder2.append(line23String);
        builder2.setSpan(new BulletSpan(15, Color.BLACK), builder2.length() - line23String.length(), builder2.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorGray)), builder2.length() - line23String.length(), builder2.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder2.append(line24String);
        builder2.setSpan(new BulletSpan(15, Color.BLACK), builder2.length() - line24String.length(), builder2.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorGray)), builder2.length() - line24String.length(), builder2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Validation starts before the view models are fetched; this works because isFormValid
        // never touches either view model.
        initValidation();
        HideKeyboard.hideKeyboard(getActivity());
        // ViewModelProvider scoped to the fragment returns the same instances for as long as this
        // fragment lives, so repeated view creation does not replace them.
        viewModel = new ViewModelProvider(this).get(UsernamePassViewModel.class);
        resetViewModel = new ViewModelProvider(this).get(ResetPasswordViewModel.class);
        if (isFirstTimeLogin) {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.first_time_login_username), getString(R.string.first_time_login), AdobeCalls.getLanguage(), getString(R.string.first_time_login), getString(R.string.first_time_login_contact_info), null, null);
        } else if (FirstTimeLoginActivity.isFirstTimeLoginTBM) {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.transfer_ez_pass_first_time_login), getString(R.string.transfer_ez_pass_first_time_login), AdobeCalls.getLanguage(), getString(R.string.first_time_login), getString(R.string.first_time_login), null, null);
        }
        // Attached only after viewModel is assigned, because handleUsernameFocus calls it.
        editUserName.setOnFocusChangeListener(this::handleUsernameFocus);

        btnContinue.setOnClickListener(this::handleContinue);
        btnCancel.setOnClickListener(this::openLandingScreen);
        // Observers are bound to the view lifecycle, so they stop delivering once the view is
        // destroyed.
        viewModel.progressBarState.observe(getViewLifecycleOwner(), this::updateUsernameProgress);
        resetViewModel.getProgressBarState().observe(getViewLifecycleOwner(), this::updateResetProgress);
        resetViewModel.errorData.observe(getViewLifecycleOwner(), this::showErrorState);
        viewModel.verificationResult.observe(getViewLifecycleOwner(), this::handleUsernameAvailable);
        // Any success emission opens the success screen, and the response data is not read.
        resetViewModel.getRequestFPSuccessStatus().observe(getViewLifecycleOwner(), (RequestFPSuccessResponse data) -> startSuccessScreen());

        // TextView calls beforeTextChanged on every watcher before calling onTextChanged on any of
        // them. The flag is therefore cleared before RxTextView's watcher emits the new text, and
        // the button is disabled for any non-empty username until a new availability answer
        // arrives.
        editUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                isUsernameAvailable = false;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                isFormValidUserName(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Keeps the password checkmarks current on each keystroke, even while an earlier term in
        // isFormValid stops that validation stream from reaching isPasswordValid.
        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                isPasswordValid(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Both launchers route the success screen's result to one of the two navigation methods.
        // Which one is used depends on the launcher startSuccessScreen picks.
        launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    navigateToLoginMenu(result);
                });
        tbmFirstTimeLoginlauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    navigateToDetailPayTollBill(result);
                });

        ((ForgotPasswordActivity)requireActivity()).updateTitle(getString(R.string.create_username_password));
    }

    /**
     * Static entry point that simply forwards to the instance focus handler of the given fragment.
     */
    public static void onUsernameFocusChanged(UserNamePasswordFirstTimeFragment target, View v, boolean hasFocus) {
        target.handleUsernameFocus(v, hasFocus);
    }
}
