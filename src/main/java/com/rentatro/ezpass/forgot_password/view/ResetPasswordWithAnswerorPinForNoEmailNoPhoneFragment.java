/*
 * Lets a user prove identity with either a security answer or a PIN in one of three flows
 * (first-time login, forgot password or login), picked by the flags that newInstance puts in the
 * arguments. onCreateView reads those flags, asks ResetPasswordViewModel to load the question for
 * the chosen flow, and registers LiveData observers. When the question arrives, a bind method
 * fills the question field and starts the validation that drives the submit button. Submit sends
 * whichever of PIN or answer is filled to the flow's view-model call. The result observers then
 * open the contact-info fragment on "SUCCESS" or show an InvalidateDialog. The flags, tokens and
 * views are fields set in onCreateView, and every handler relies on them.
 */
package com.rentatro.ezpass.forgot_password.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.UiActionConsumer;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.InvalidateDialog;
import com.rentatro.ezpass.forgot_password.view_model.ResetPasswordViewModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.forgot_password.ResetPasswordSecurityQuesModel;
import com.rentatro.ezpass.model.forgot_password.SecurityAnswerModel;
import com.rentatro.ezpass.model.forgot_password.SecurityAnswers;
import com.rentatro.ezpass.model.forgot_password.UserAccountDetailsModel;
import com.rentatro.ezpass.model.forgot_password.ValidateSecurityResponse;
import com.rentatro.ezpass.signupflow.viewmodels.SecurityViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

public class ResetPasswordWithAnswerorPinForNoEmailNoPhoneFragment extends Fragment {
    /**
     * Key for the token in the argument bundle; the three flow flags use literal keys that
     * newInstance writes and onCreateView reads back.
     */
    private static final String EXTRA_ACCESS_TOKEN = "EXTRA_ACCESS_TOKEN";
    /**
     * Flow flags; every if/else chain tests first-time login first, then forgot password, then
     * login, so if several are true the first one wins.
     */
    private boolean isFirstTimeLogin = false;
    private boolean isForgotPassword = false;
    private TextInputLayout til4digitPin;
    /**
     * Progress dialog created in onCreateView and shown or hidden only through
     * handleProgressState.
     */
    private Dialog dialog;
    /**
     * Token from the arguments; it loads the question and is sent on login-flow submits and after
     * a successful login validation.
     */
    private String accessToken;
    private TextInputEditText tiet4digitPin;
    private TextInputEditText tietsecurityAnswer;
    private TextInputEditText tietSecurityQuestion;
    /**
     * Token returned with the security question in bindSecurityQuestion; first-time and
     * forgot-password submits send it. The login flow never sets it, because bindAccountQuestion
     * does not.
     */
    private String afterEnteringPinorAnswerAccessToken;

    private MaterialButton btnSubmit;
    /**
     * Holds the validation subscriptions from initValidation until onDestroy disposes them.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    private boolean isLogin = false;

    public ResetPasswordWithAnswerorPinForNoEmailNoPhoneFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_temp_reset_password_answer_or_pin, container, false);

        // The dialog is created before any observer is registered, so handleProgressState always
        // has one to pass on.
        dialog = Utils.createProgressBarDialog(requireActivity());
        // With no arguments, every flag stays false and accessToken stays null, so no question is
        // requested and submit sends nothing.
        if (getArguments() != null) {
            accessToken = getArguments().getString(EXTRA_ACCESS_TOKEN);
            isFirstTimeLogin = getArguments().getBoolean("isFirstTimeLoginFlowKey", false);
            isForgotPassword = getArguments().getBoolean("isForgotPasswordFlowKey", false);
            isLogin = getArguments().getBoolean("isLoginFlowKey", false);
        }

        btnSubmit = view.findViewById(R.id.btnSubmit);
        // Both view models are scoped to this fragment through ViewModelProvider(this).
        ResetPasswordViewModel resetPasswordViewModel = new ViewModelProvider(this).get(ResetPasswordViewModel.class);
        SecurityViewModel securityViewModel = new ViewModelProvider(this).get(SecurityViewModel.class);
        tiet4digitPin = view.findViewById(R.id.tiet4digitPin);
        tietSecurityQuestion = view.findViewById(R.id.tietSecurityQuestion);
        tietsecurityAnswer = view.findViewById(R.id.tietsecurityAnswer);
        til4digitPin = view.findViewById(R.id.til4digitPin);

        // Both inputs are masked by PasswordTransformationMethod, and copying is restricted
        // through EditTextUtils.
        EditTextUtils.disableCopy(tiet4digitPin, true);
        tiet4digitPin.setTransformationMethod(new PasswordTransformationMethod());

        EditTextUtils.disableCopy(tietsecurityAnswer, false, false, true);
        tietsecurityAnswer.setTransformationMethod(new PasswordTransformationMethod());

        // The first-time and forgot flows load a security question delivered to
        // getSecurityQuestion. The login flow loads account details delivered to
        // getAccountDetails. If no flag is set, nothing is loaded.
        if (isFirstTimeLogin) {
            resetPasswordViewModel.userSecurityQuestionFirstTimeLogin(accessToken);
            AdobeCalls.trackStateBeforeLogin(getString(R.string.first_time_login_temporary_reset), getString(R.string.first_time_login), AdobeCalls.getLanguage(), getString(R.string.first_time_login), getString(R.string.first_time_login), null, null);

        } else if (isForgotPassword) {
            resetPasswordViewModel.userSecurityQuestion(accessToken);
            AdobeCalls.trackStateBeforeLogin(getString(R.string.forgot_password_temporary_reset), getString(R.string.forgotpassword), AdobeCalls.getLanguage(), getString(R.string.forgotpassword), getString(R.string.forgotpassword), null, null);
        } else if (isLogin) {
            resetPasswordViewModel.userAccountDetailForLogin(accessToken);

            AdobeCalls.trackStateBeforeLogin(getString(R.string.login_temporary_reset), getString(R.string.login), AdobeCalls.getLanguage(), getString(R.string.login), getString(R.string.login), null, null);
        }

        // A click goes through the static handleSubmitClick, then submitSecurityAnswer, then
        // verifySecurityAnswerOrPin.
        btnSubmit.setOnClickListener(v -> handleSubmitClick(this, resetPasswordViewModel, v));
        // The observers are bound to the view lifecycle, so they stop with the view. The question
        // and account observers both end by calling initValidation.
        resetPasswordViewModel.getSecurityQuestion().observe(getViewLifecycleOwner(), (ResetPasswordSecurityQuesModel resetPasswordSecurityQuesModel) -> bindSecurityQuestion(securityViewModel, resetPasswordSecurityQuesModel));
        resetPasswordViewModel.getAccountDetails().observe(getViewLifecycleOwner(), (accountModel) -> bindAccountQuestion(securityViewModel, accountModel));
        resetPasswordViewModel.getSecurityAnswer().observe(getViewLifecycleOwner(), (securityAnswerModel) -> onSecurityAnswer(this, securityAnswerModel));
        resetPasswordViewModel.getValidateSecurityDetails().observe(getViewLifecycleOwner(), (validateSecurityResponse) -> onValidateSecurityResponse(this, validateSecurityResponse));
        resetPasswordViewModel.getErrorData().observe(getViewLifecycleOwner(), (errorState) -> onErrorState(this, errorState));
        resetPasswordViewModel.getProgressBarState().observe(getViewLifecycleOwner(), (progressState) -> onProgressBarState(this, progressState));

        // Typing an answer clears the PIN and vice versa, so only one of them is submitted
        tietsecurityAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clears the PIN only if it has text. Clearing fires the PIN watcher with empty
                // text, and its length > 0 guard stops it from clearing the answer back. Example:
                // PIN "12", user types "a" here, PIN becomes "", the PIN watcher sees length 0 and
                // does nothing.
                if (charSequence.length() > 0 && Utils.isNotNullOrEmpty(tiet4digitPin.getText() != null ? tiet4digitPin.getText().toString() : "")) {
                    tiet4digitPin.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tiet4digitPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirror of the answer watcher: a non-empty PIN clears a non-empty answer, and the
                // empty-text callback that follows changes nothing.
                if (charSequence.length() > 0 && Utils.isNotNullOrEmpty(tietsecurityAnswer.getText() != null ? tietsecurityAnswer.getText().toString() : "")) {
                    tietsecurityAnswer.setText("");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return view;
    }

    /**
     * Static entry point used by the click lambda; it only forwards to the instance.
     */
    public static void handleSubmitClick(ResetPasswordWithAnswerorPinForNoEmailNoPhoneFragment fragment, ResetPasswordViewModel resetPasswordViewModel, View v) {
        fragment.submitSecurityAnswer(resetPasswordViewModel, v);
    }

    /**
     * An answer with any text makes the form valid without looking at the PIN. Only an empty
     * answer defers to isPinValid, which also touches til4digitPin. Example: answer "" and pin ""
     * gives false; answer "x" gives true.
     */
    private boolean isFormValid(CharSequence securityAnswer, CharSequence pin) {
        return (securityAnswer.length() <= 0)
                ? isPinValid(pin)
                : true;
    }

    /**
     * Static bridge used by the combineLatest lambda in initValidation.
     */
    public static boolean combineResetInputs(ResetPasswordWithAnswerorPinForNoEmailNoPhoneFragment fragment, String securityAnswer, String pin) {
        return fragment.isFormValid(securityAnswer, pin);
    }

    /**
     * These static forwarders pass each observed LiveData value to the matching instance handler.
     */
    private static void onValidateSecurityResponse(ResetPasswordWithAnswerorPinForNoEmailNoPhoneFragment fragment, ValidateSecurityResponse validateSecurityResponse) {
        fragment.handleValidateSecurityResult(validateSecurityResponse);
    }

    private static void onSecurityAnswer(ResetPasswordWithAnswerorPinForNoEmailNoPhoneFragment fragment, SecurityAnswerModel securityAnswerModel) {
        fragment.handleSecurityAnswerResult(securityAnswerModel);
    }

    private static void onErrorState(ResetPasswordWithAnswerorPinForNoEmailNoPhoneFragment fragment, ErrorState errorState) {
        fragment.handleErrorState(errorState);
    }

    private static void onProgressBarState(ResetPasswordWithAnswerorPinForNoEmailNoPhoneFragment fragment, Integer progressState) {
        fragment.handleProgressState(progressState);
    }

    private void initValidation() {
        // combineLatest emits only after both streams have emitted; RxTextView.textChanges emits
        // the current text on subscribe, so a first result arrives immediately. Each boolean goes
        // to UiActionConsumer along with btnSubmit. Every question or account delivery adds
        // another subscription here.
        disposable.add(Observable.combineLatest(RxTextView.textChanges(tietsecurityAnswer).map(CharSequence::toString), RxTextView.textChanges(tiet4digitPin).map(CharSequence::toString), (securityAnswer, pin) -> ResetPasswordWithAnswerorPinForNoEmailNoPhoneFragment.combineResetInputs(this, securityAnswer, pin)).subscribe(new UiActionConsumer(btnSubmit, 1)));
    }

    /**
     * Returns whether the PIN has any characters. A non-empty PIN drops the error icon, and an
     * empty one clears the error text.
     */
    private boolean isPinValid(CharSequence pin) {
        boolean valid = pin.length() > 0;
        if (valid) {
            til4digitPin.setErrorIconDrawable(null);
            return true;
        } else {
            til4digitPin.setError(null);
            return false;
        }
    }

    /**
     * Submission ignores the form-valid result and goes straight to reading the fields.
     */
    private void submitSecurityAnswer(ResetPasswordViewModel resetPasswordViewModel, View v) {
        verifySecurityAnswerOrPin(resetPasswordViewModel);
    }

    /**
     * Saves the returned token first, so later submits use it. The displayed text is
     * SecurityViewModel's mapping of the question when that is non-null and non-empty; otherwise
     * it is the raw question string.
     */
    private void bindSecurityQuestion(SecurityViewModel securityViewModel, ResetPasswordSecurityQuesModel resetPasswordSecurityQuesModel) {
        afterEnteringPinorAnswerAccessToken = resetPasswordSecurityQuesModel.getAccessToken();

        if (securityViewModel.getQuestion(resetPasswordSecurityQuesModel.getSecurityQuestion()) == null || securityViewModel.getQuestion(resetPasswordSecurityQuesModel.getSecurityQuestion()).isEmpty())
            tietSecurityQuestion.setText(resetPasswordSecurityQuesModel.getSecurityQuestion());
        else
            tietSecurityQuestion.setText(securityViewModel.getQuestion(resetPasswordSecurityQuesModel.getSecurityQuestion()));
        initValidation();
    }

    /**
     * Same text choice as bindSecurityQuestion, using the challenge question. It leaves
     * afterEnteringPinorAnswerAccessToken untouched, so login submits rely on accessToken.
     */
    private void bindAccountQuestion(SecurityViewModel securityViewModel, UserAccountDetailsModel userAccountDetailsModel) {
        if (securityViewModel.getQuestion(userAccountDetailsModel.getChallengeQuestion()) == null || securityViewModel.getQuestion(userAccountDetailsModel.getChallengeQuestion()).isEmpty())
            tietSecurityQuestion.setText(userAccountDetailsModel.getChallengeQuestion());
        else
            tietSecurityQuestion.setText(securityViewModel.getQuestion(userAccountDetailsModel.getChallengeQuestion()));
        initValidation();
    }

    /**
     * The message is compared to "SUCCESS" ignoring case. On success, the next fragment gets the
     * token returned with the answer and only the current flow's flag set. Success with neither
     * flag set opens nothing. Any other message shows the yellow "invalid info" dialog.
     */
    private void handleSecurityAnswerResult(SecurityAnswerModel securityAnswerModel) {
        if (securityAnswerModel.getMessage().equalsIgnoreCase("SUCCESS")) {
            if (isFirstTimeLogin) {
                openFragment(ContactInfoFragmentWithAnswerorPinForNoEmailNoPhoneFragment.newInstance(securityAnswerModel.getAccessToken(), isFirstTimeLogin, false, false));
            } else if (isForgotPassword) {
                openFragment(ContactInfoFragmentWithAnswerorPinForNoEmailNoPhoneFragment.newInstance(securityAnswerModel.getAccessToken(), false, isForgotPassword, false));
            }
        } else {
            int icon = R.drawable.warning_icon_yellow;
            new InvalidateDialog(requireActivity(), getActivity(), true, true, getString(R.string.invalid_info), getString(R.string.the_information_you_entered_does_not_match_please_try_again), getString(R.string.try_again), getString(R.string.cancel_label), icon).show();
        }
    }

    /**
     * Result of the login-flow check. On "SUCCESS" it opens the next fragment with the original
     * accessToken and only the login flag set; otherwise it shows the same retry dialog as
     * handleSecurityAnswerResult.
     */
    private void handleValidateSecurityResult(ValidateSecurityResponse validateSecurityResponse) {
        if (validateSecurityResponse.getMessage().equalsIgnoreCase("SUCCESS")) {
            openFragment(ContactInfoFragmentWithAnswerorPinForNoEmailNoPhoneFragment.newInstance(accessToken, false, false, true));
        } else {
            int icon = R.drawable.warning_icon_yellow;
            new InvalidateDialog(requireActivity(), getActivity(), true, true, getString(R.string.invalid_info), getString(R.string.the_information_you_entered_does_not_match_please_try_again), getString(R.string.try_again), getString(R.string.cancel_label), icon).show();
        }
    }

    /**
     * Error status "7502" gets a red-icon dialog with its own message and a single OK button;
     * every other code gets the yellow retry/cancel dialog. After the dialog, the error message is
     * tracked under the current flow's state.
     */
    private void handleErrorState(ErrorState errorState) {
        if (errorState.getErrorStatusCode().equalsIgnoreCase("7502")) {
            int icon = R.drawable.icon_warning_red;
            new InvalidateDialog(requireActivity(), getActivity(), true, true, "", getString(R.string.e_7502), getString(R.string.ok), "", icon).show();
        } else {
            int icon = R.drawable.warning_icon_yellow;
            new InvalidateDialog(requireActivity(), getActivity(), true, true, getString(R.string.invalid_info), getString(R.string.the_information_you_entered_does_not_match_please_try_again), getString(R.string.try_again), getString(R.string.cancel_label), icon).show();
        }

        if (isFirstTimeLogin) {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.first_time_login_temporary_reset), getString(R.string.first_time_login), AdobeCalls.getLanguage(), getString(R.string.first_time_login), getString(R.string.login), errorState.getErrorMessage(), null);
        } else if (isForgotPassword) {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.forgot_password_temporary_reset), getString(R.string.forgotpassword), AdobeCalls.getLanguage(), getString(R.string.forgotpassword), getString(R.string.login), errorState.getErrorMessage(), null);
        } else if(isLogin) {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.login_temporary_reset), getString(R.string.login), AdobeCalls.getLanguage(), getString(R.string.login), getString(R.string.login), errorState.getErrorMessage(), null);
        }

    }

    private void handleProgressState(Integer progressState) {
        // A state of VISIBLE hides the submit button while the progress dialog is handled; any other
        // value shows it again.
        btnSubmit.setVisibility(progressState == View.VISIBLE ? View.GONE : View.VISIBLE);
        // Utils.handleProgressBar receives the same state value together with the dialog.
        Utils.handleProgressBar(progressState, dialog);
    }

    /**
     * The token and the three flags travel in the arguments bundle, which the framework keeps when
     * it recreates the fragment; onCreateView reads them back with the same keys.
     */
    public static ResetPasswordWithAnswerorPinForNoEmailNoPhoneFragment newInstance(String accessToken, boolean isFirstTimeLoginFlow, boolean isForgotPassword, boolean isLogin) {
        ResetPasswordWithAnswerorPinForNoEmailNoPhoneFragment fragment = new ResetPasswordWithAnswerorPinForNoEmailNoPhoneFragment();

        Bundle args = new Bundle();
        args.putString(EXTRA_ACCESS_TOKEN, accessToken);
        args.putBoolean("isFirstTimeLoginFlowKey", isFirstTimeLoginFlow);
        args.putBoolean("isForgotPasswordFlowKey", isForgotPassword);
        args.putBoolean("isLoginFlowKey", isLogin);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the new fragment on top of this one instead of replacing it, and puts the transaction
     * on the back stack, so Back returns here.
     */
    private void openFragment(Fragment fragment) {
        FragmentManager man = requireActivity().getSupportFragmentManager();
        FragmentTransaction transaction = man.beginTransaction();
        // The four animations apply, in order, to enter, exit, pop-enter and pop-exit.
        transaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left,
                R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        transaction.add(R.id.flContainerForgotPassword, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Ends the validation subscriptions so no text-change events are handled after
        // destruction.
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }

        // Hides the keyboard, then resets the host title to forgot password, but only outside the
        // first-time login flow and only when the host is ForgotPasswordActivity.
        HideKeyboard.hideKeyboard(requireActivity());
        if (!isFirstTimeLogin && getActivity() != null && getActivity() instanceof ForgotPasswordActivity) {
            ((ForgotPasswordActivity) getActivity()).updateTitle(getString(R.string.forgot_password));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
        // The window is marked secure only while paused; onResume clears the flag again.
        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onResume() {
        super.onResume();
        HideKeyboard.hideKeyboard(getActivity());
        AdobeCalls.startAdobeLifeCycle();
        // Clearing the flag here pairs with onPause, so FLAG_SECURE is set only between a pause
        // and the next resume.
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * A non-empty PIN wins over the answer, though the watchers normally keep just one filled. The
     * PIN is sent as typed and the answer is trimmed, so "  blue " becomes "blue". The unused slot
     * of SecurityAnswers gets "". If both fields are empty, nothing is sent.
     */
    private void verifySecurityAnswerOrPin(ResetPasswordViewModel resetPasswordViewModel) {
        if (tiet4digitPin.getText() != null && !tiet4digitPin.getText().toString().isEmpty()) {

            String pin = tiet4digitPin.getText().toString();
            if (isFirstTimeLogin) {
                // The first-time and forgot-password flows send the token saved from the question.
                // The login flow sends accessToken and is answered through
                // getValidateSecurityDetails.
                resetPasswordViewModel.SecurityAnswerFirstTimeLogin(new SecurityAnswers(pin, "", afterEnteringPinorAnswerAccessToken));
            } else if (isForgotPassword) {
                resetPasswordViewModel.SecurityAnswer(new SecurityAnswers(pin, "", afterEnteringPinorAnswerAccessToken));
            } else if (isLogin) {
                resetPasswordViewModel.validateSecurityDetails(new SecurityAnswers(pin, "", accessToken));
            }

        } else if (tietsecurityAnswer.getText() != null && !tietsecurityAnswer.getText().toString().isEmpty()) {

            String securityAnswer = tietsecurityAnswer.getText().toString();
            if (isFirstTimeLogin) {

                resetPasswordViewModel.SecurityAnswerFirstTimeLogin(new SecurityAnswers("", securityAnswer.trim(), afterEnteringPinorAnswerAccessToken));
            } else if (isForgotPassword) {
                resetPasswordViewModel.SecurityAnswer(new SecurityAnswers("", securityAnswer.trim(), afterEnteringPinorAnswerAccessToken));

            } else if (isLogin) {
                resetPasswordViewModel.validateSecurityDetails(new SecurityAnswers("", securityAnswer.trim(), accessToken));
            }
        }

    }
}
