/*
 * Collects a phone number or email address plus a security answer when the account has no stored
 * verification contacts, then starts a verification code request. Continue validates the form,
 * sends the answer to the reset password view model, and on a SUCCESS reply asks the auth view
 * model to send a code to the chosen contact. A request status carrying both parts is handed to
 * the host listener, and the code entry screen is pushed. An invalid first attempt switches the
 * form to live validation, so that each edit re-runs the checks and toggles the Continue button.
 * Progress and errors from both view models drive the shared button, progress bar and error
 * banner.
 */
package com.rentatro.ezpass.twofactorauth.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import com.rentatro.ezpass.model.forgot_password.RequestFPSuccessResponse;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.AccountInfo;
import com.rentatro.ezpass.enums.ResetPasswordTypes;
import com.rentatro.ezpass.forgot_password.view_model.ResetPasswordViewModel;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.forgot_password.RequestResetModel;
import com.rentatro.ezpass.model.forgot_password.SecurityAnswers;
import com.rentatro.ezpass.model.forgot_password.ValidateSecurityResponse;
import com.rentatro.ezpass.twofactorauth.listener.DeviceVerificationListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.regex.Pattern;

public class DeviceVerificationEmptyFragment extends Fragment {

    /**
     * Live validation subscription made by initVerification. It is disposed before a new one is
     * made and again in onDestroy.
     */
    private Disposable disposable = null;
    private TextInputEditText tietPhone, tietEmail, tietAnswer, tietQuestion;
    private TextInputLayout tilPhoneNumber, tilEmail, tilAnswer;
    private RadioButton rbPhone, rbEmail;
    private Button btnContinue;
    private DeviceVerificationListener deviceVerificationListener;
    private AuthViewModel authViewModel;
    private ResetPasswordViewModel resetPasswordViewModel;
    private RequestResetModel requestResetModel;
    private ProgressBar pbDevVerContinue;
    private LinearLayout errorLayout;
    private TextView errorMessage;
    /**
     * True when the text (phone) option is chosen. It picks which contact field goes into the
     * request and is passed on to the code screen.
     */
    private boolean isText;
    /**
     * Set on the first invalid Continue click. After that, switching contact type re-checks the
     * form instead of just enabling the button.
     */
    private boolean isVerificationStart;

    public static DeviceVerificationEmptyFragment newInstance() {
        return new DeviceVerificationEmptyFragment();
    }


    private void hideError() {
        errorLayout.setVisibility(View.GONE);
        errorMessage.setText("");
    }

    private void initActions() {
        // The two radio buttons are made mutually exclusive by hand: checking one unchecks the
        // other and swaps which input field is visible.
        rbPhone.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rbEmail.setChecked(false);
                btnContinue.setEnabled(true);
                isText = true;
                tilEmail.setVisibility(View.GONE);
                tilPhoneNumber.setVisibility(View.VISIBLE);
                if (isVerificationStart) {
                    // Once live validation is running, the button state follows the full form
                    // check for the newly chosen contact type, overriding the unconditional enable
                    // above.
                    btnContinue.setEnabled(isFormValid(tietPhone.getText().toString(), tietEmail.getText().toString(), tietAnswer.getText().toString()));
                }
            }
        });
        rbEmail.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rbPhone.setChecked(false);
                btnContinue.setEnabled(true);
                isText = false;
                tilEmail.setVisibility(View.VISIBLE);
                tilPhoneNumber.setVisibility(View.GONE);
                if (isVerificationStart) {
                    btnContinue.setEnabled(isFormValid(tietPhone.getText().toString(), tietEmail.getText().toString(), tietAnswer.getText().toString()));
                }
            }
        });
        // Runs after the listeners are set, so if this changes the checked state the phone
        // listener fires and shows the phone field.
        rbPhone.setChecked(true);
        btnContinue.setOnClickListener(view -> onContinueClick(this, view));
    }

    /**
     * Static helper taking the fragment explicitly. A valid form stores the request model and
     * starts security answer validation. The code request itself waits for handleValidateSecurity,
     * which reads requestResetModel, so that field must be set first. An invalid form starts live
     * validation instead.
     */
    public static void onContinueClick(DeviceVerificationEmptyFragment fragment, View view) {
        if (fragment.isFormValid(fragment.tietPhone.getText().toString(), fragment.tietEmail.getText().toString(), fragment.tietAnswer.getText().toString())) {
            RequestResetModel model;
            if (fragment.isText) {
                model = new RequestResetModel(Utils.checkAccountInfo(fragment.deviceVerificationListener.getAccountDetails(), AccountInfo.ACCOUNT_NUMBER), ResetPasswordTypes.phone, fragment.tietPhone.getText().toString());
            } else {
                model = new RequestResetModel(Utils.checkAccountInfo(fragment.deviceVerificationListener.getAccountDetails(), AccountInfo.ACCOUNT_NUMBER), ResetPasswordTypes.email, fragment.tietEmail.getText().toString());
            }
            fragment.requestResetModel = model;
            // The first SecurityAnswers argument is passed empty. The answer is trimmed here, and
            // isAnswerValid also rejects answers that are blank after trimming.
            fragment.resetPasswordViewModel.validateSecurityDetails(new SecurityAnswers("", fragment.tietAnswer.getText().toString().trim(), fragment.deviceVerificationListener.getAuthModel().getAccess_token()));
        } else {
            fragment.isVerificationStart = true;
            fragment.initVerification();
        }
    }

    /**
     * Static bridge used by the combineLatest lambda in initVerification.
     */
    public static boolean checkFormInputs(DeviceVerificationEmptyFragment fragment, String phone, String email, String answer) {
        return fragment.isFormValid(phone, email, answer);
    }

    private void initElements(View view) {
        rbPhone = view.findViewById(R.id.rbDevVerText);
        rbEmail = view.findViewById(R.id.rbDevVerEmail);
        tietPhone = view.findViewById(R.id.tietDevVerPhoneNumber);
        tietEmail = view.findViewById(R.id.tietDevVerEmail);
        tietAnswer = view.findViewById(R.id.tietDevVerAnswer);
        tietQuestion = view.findViewById(R.id.tietDevVerQuestion);
        tilPhoneNumber = view.findViewById(R.id.tilDevVerPhoneNumber);
        tilEmail = view.findViewById(R.id.tilDevVerEmail);
        tilAnswer = view.findViewById(R.id.tilDevVerAnswer);
        btnContinue = view.findViewById(R.id.btnDevVerContinue);
        pbDevVerContinue = view.findViewById(R.id.pbDevVerContinue);
        // Both error views live inside the included error layout, so they are looked up through
        // that include.
        errorLayout = view.findViewById(R.id.includeError).findViewById(R.id.llErrorMessage);
        errorMessage = view.findViewById(R.id.includeError).findViewById(R.id.tvErrorMessage);
    }

    private void initViewModel() {
        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        // Observers use the view lifecycle owner, so they stop when the view is destroyed even if
        // the fragment stays alive.
        authViewModel.requestResetStatus.observe(getViewLifecycleOwner(), this::handleRequestStatus);
        authViewModel.progressBarState.observe(getViewLifecycleOwner(), this::handleProgressChanged);
        authViewModel.errorData.observe(getViewLifecycleOwner(), this::handleError);
        resetPasswordViewModel = new ViewModelProvider(this).get(ResetPasswordViewModel.class);
        resetPasswordViewModel.getValidateSecurityDetails().observe(getViewLifecycleOwner(), this::handleValidateSecurity);
        resetPasswordViewModel.getErrorData().observe(getViewLifecycleOwner(), this::handleError);
    }

    private boolean isAnswerValid(String s) {
        if (!s.trim().isEmpty()) {
            tilAnswer.setError(null);
            return true;
        }
        Utils.setTextInputError(tilAnswer, getString(R.string.dev_verification_security_answer_error));
        return false;
    }

    /**
     * Uses the non-short-circuit & so every applicable validator runs and sets or clears its own
     * field error. If neither radio button is checked, only the answer is checked, because status
     * starts as true.
     */
    private boolean isFormValid(String phone, String email, String answer) {
        boolean status = true;
        if (rbPhone.isChecked()) {
            status = isFormValidPhoneNumber(phone);
        }

        if (rbEmail.isChecked()) {
            status = status & isFormValidEmail(email);
        }
        // The answer is required whichever contact type is chosen.
        status = status & isAnswerValid(answer);
        return status;
    }

    private boolean isFormValidEmail(String email) {
        // The email is matched twice, once to set the field error and once for the return value.
        // Both results are the same for the same input.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Utils.setTextInputError(tilEmail, getString(R.string.email_address_invalid));
        } else {
            tilEmail.setError(null);
        }
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean isFormValidPhoneNumber(String phoneNumber) {
        Pattern pattern;
        // Accepts ten digits with optional parentheses around the first three and optional dash,
        // dot or whitespace separators. For example "(212) 555-0100" matches, while "2125550100"
        // with a leading 1 added does not.
        pattern = Pattern.compile("^\\(?([0-9]{3})\\)?[-.\\s]?([0-9]{3})[-.\\s]?([0-9]{4})$");
        boolean matches = Pattern.matches(pattern.pattern(), phoneNumber);
        if (!matches) {
            Utils.setTextInputError(tilPhoneNumber, getString(R.string.invalid_phone_number));
        } else {
            tilPhoneNumber.setError(null);
        }
        return matches;
    }

    /**
     * Clears any banner first. A null pair or a pair missing either half is ignored, so nothing is
     * forwarded and no screen opens.
     */
    private void handleRequestStatus(Pair<RequestFPSuccessResponse, RequestResetModel> pair) {
        hideError();
        if (pair == null || pair.first == null || pair.second == null) {
            return;
        }
        deviceVerificationListener.setRequestResetStatus(pair);
        // The contact passed on is read from the field that matches isText at the time the reply
        // arrives.
        openFragment(VerificationCodeFragment.newInstance(isText, isText ? tietPhone.getText().toString() : tietEmail.getText().toString()));
    }

    private void handleValidateSecurity(ValidateSecurityResponse response) {
        // The security check passes only when the response message is "SUCCESS", compared ignoring
        // case. A null response or any other message shows the security answer error.
        if (response != null && "SUCCESS".equalsIgnoreCase(response.getMessage())) {
            authViewModel.postRequestCode(requestResetModel);
        } else {
            showError(getString(R.string.dev_verification_security_answer_error));
        }
    }

    private void handleProgressChanged(Integer visibility) {
        // The button takes the posted visibility and the progress bar takes the opposite. For
        // example, GONE shows the spinner, and any value other than VISIBLE also shows it.
        btnContinue.setVisibility(visibility);
        pbDevVerContinue.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void handleError(ErrorState error) {
        showError(error.getErrorMessage());
    }

    private void openFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        // Adds the new screen on top of this one in the shared container, and pushes it on the
        // back stack so Back returns here.
        fragmentTransaction.add(R.id.flDevVerification, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


    private void populateElements() {
        // Fills the read-only question field from the account details supplied by the host
        // listener.
        tietQuestion.setText(Utils.checkAccountInfo(deviceVerificationListener.getAccountDetails(), AccountInfo.CHALLENGE_QUESTIONS));
    }

    private void showError(String msg) {
        errorLayout.setVisibility(View.VISIBLE);
        errorMessage.setText(msg);
    }


    @SuppressLint("CheckResult")
    public void initVerification() {
        // Disposes any earlier subscription so that repeated invalid Continue clicks do not stack
        // validators.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // combineLatest emits once all three text streams have emitted. RxTextView emits the
        // current text on subscribe, so the form is validated and the button state set right away,
        // and then again on every keystroke in any field.
        disposable = Observable.combineLatest(RxTextView.textChanges(tietPhone).map(CharSequence::toString), RxTextView.textChanges(tietEmail).map(CharSequence::toString), RxTextView.textChanges(tietAnswer).map(CharSequence::toString), (phone, email, answer) -> checkFormInputs(this, phone, email, answer)).subscribe(btnContinue::setEnabled);

    }


    @Override

    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement DeviceVerificationListener. Account details, the
            // auth model and request status forwarding all go through it.
            deviceVerificationListener = (DeviceVerificationListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement " + "DeviceVerificationListener");
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_verification_for_empty, container, false);
        // Views must be bound before the other steps, because each of them reads or writes them.
        // populateElements also needs the listener set in onAttach.
        initElements(view);
        populateElements();
        initViewModel();
        initActions();
        return view;
    }


    @Override
    public void onDestroy() {
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
