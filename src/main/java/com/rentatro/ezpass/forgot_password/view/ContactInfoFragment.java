/*
 * Collects an email and phone number for a password reset, checks both as the user types, and
 * sends them through ResetPasswordViewModel. onCreateView reads the access token and
 * first-time-login flag that newInstance stores, then wires the views. One Rx stream enables or
 * disables the continue button, and the first blur of each field turns on inline error messages.
 * Three LiveData observers react to the contact-info response, error state and loading state. On a
 * SUCCESS response the fragment pushes PasswordResetFragment, and the Rx subscription is disposed
 * in onDestroyView.
 */
package com.rentatro.ezpass.forgot_password.view;

import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.forgot_password.view_model.ResetPasswordViewModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.forgot_password.ConfirmationResponseModel;
import com.rentatro.ezpass.model.forgot_password.ContactInfoResponse;
import com.rentatro.ezpass.model.forgot_password.PasswordContactInfoModel;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.regex.Pattern;

public class ContactInfoFragment extends Fragment {
    private MaterialButton btnContinueInfo;

    private String accessToken;

    private boolean isFirstTimeLogin;
    private TextInputEditText etEmail, etPhoneNumber;
    private TextInputLayout tilEmail, tilPhoneNumber;

    private String getEmail, getPhoneno;

    /**
     * Each flag starts false and is set once, on the first blur of its field; until then the
     * validators clear errors instead of showing them.
     */
    private boolean emailTyped, phoneNumberTyped;

    private Disposable disposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_email, container, false);
        if (getArguments() != null) {
            // These keys must match the ones written in newInstance; without arguments the token
            // stays null and the flow defaults to the normal reset.
            accessToken = getArguments().getString("EXTRA_ACCESS_TOKEN");
            isFirstTimeLogin = getArguments().getBoolean("isFirstTimeLoginFlowKey", false);
        }
        // Scoped to this fragment; the observers below use the view lifecycle owner, so they stop
        // when the view is destroyed.
        final ResetPasswordViewModel resetPasswordViewModel = new ViewModelProvider(this)
                .get(ResetPasswordViewModel.class);
        btnContinueInfo = view.findViewById(R.id.btnContinueInfo);
        View incError = view.findViewById(R.id.includeErrorResetPassword);
        TextView tvError = incError.findViewById(R.id.tvErrorMessage);
        LinearLayout llerror = incError.findViewById(R.id.llErrorMessage);
        ProgressBar pb = view.findViewById(R.id.pbRP);
        etEmail = view.findViewById(R.id.etEmail);
        etPhoneNumber = view.findViewById(R.id.etPhoneNumber);
        tilEmail = view.findViewById(R.id.tilEmail);
        tilPhoneNumber = view.findViewById(R.id.tilPhoneNumber);
        // The formatter adds punctuation, which isValidPhoneNumber strips before matching, so
        // formatting never changes validity.
        etPhoneNumber.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        // Must run after btnContinueInfo is assigned above, because the subscription calls
        // setEnabled on it.
        initValidation();
        initActions();
        btnContinueInfo.setOnClickListener(
                v -> saveContactInfo(resetPasswordViewModel, v));
        resetPasswordViewModel.getPasswordContactInfo().observe(getViewLifecycleOwner(), contactInfoResponse ->
                handleContactInfoResponse(llerror, tvError, contactInfoResponse));
        resetPasswordViewModel.getErrorData().observe(getViewLifecycleOwner(), errorData ->
                showError(llerror, tvError, errorData));
        resetPasswordViewModel.getProgressBarState().observe(getViewLifecycleOwner(), progressBarState ->
                applyProgressState(pb, progressBarState));
        return view;
    }

    private void initActions() {
        etEmail.setOnFocusChangeListener(new ContactInfoFocusListener(this, 0));

        etPhoneNumber.setOnFocusChangeListener(new ContactInfoFocusListener(this, 1));
    }

    /**
     * Only the first blur acts: it sets emailTyped so isValidEmail may now show its error, then
     * re-validates at once so the message appears without another keystroke. The result is
     * discarded here because the button state comes from the Rx stream.
     */
    static void onEmailFocusChange(ContactInfoFragment fragment, View view, boolean hasFocus) {
        if (!hasFocus && !fragment.emailTyped) {
            fragment.emailTyped = true;
            String email = fragment.etEmail.getText() != null ? fragment.etEmail.getText().toString() : "";
            String phoneNumber = fragment.etPhoneNumber.getText() != null
                    ? fragment.etPhoneNumber.getText().toString() : "";
            // Runs both validators, so a phone error can also appear at this point once
            // phoneNumberTyped is set.
            fragment.isFormValid(email, phoneNumber);
        }
    }

    static void onPhoneFocusChange(ContactInfoFragment fragment, View view, boolean hasFocus) {
        if (!hasFocus && !fragment.phoneNumberTyped) {
            fragment.phoneNumberTyped = true;
            String email = fragment.etEmail.getText() != null ? fragment.etEmail.getText().toString() : "";
            String phoneNumber = fragment.etPhoneNumber.getText() != null
                    ? fragment.etPhoneNumber.getText().toString() : "";
            fragment.isFormValid(email, phoneNumber);
        }
    }

    private void initValidation() {
        Observable<String> emailObservable = RxTextView.textChanges(etEmail)
                .map(CharSequence::toString);
        Observable<String> phoneNumberObservable = RxTextView.textChanges(etPhoneNumber)
                .map(CharSequence::toString);
        // combineLatest emits only after both streams emit; RxBinding's textChanges emits the
        // current text on subscribe, so the button state is set at start. With both fields empty
        // this gives false and the button is disabled.
        disposable = Observable.combineLatest(emailObservable, phoneNumberObservable, this::isFormValid)
                .subscribe(btnContinueInfo::setEnabled);
    }

    private boolean isFormValid(String email, String cellPhoneNumber) {
        // The non-short-circuit & runs both validators, so both fields update their error text
        // even when the email already fails.
        return isValidEmail(email) &
                isValidPhoneNumber(cellPhoneNumber);
    }

    private boolean isValidEmail(String email) {
        boolean emailRegEx = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
        // Before the field's first blur an invalid value only clears the error, while still
        // returning false to keep the button disabled.
        if (!emailRegEx && emailTyped) {
            Utils.setTextInputError(tilEmail, getString(R.string.email_address_invalid));
        } else {
            tilEmail.setError(null);
        }
        return emailRegEx;
    }


    private boolean isValidPhoneNumber(String phoneNumber) {
        String phoneRegex = "^\\(?([0-9]{3})\\)?[-.\\s]?([0-9]{3})[-.\\s]?([0-9]{4})$";
        // Non-digits are removed first, so only exactly ten digits match: "(555) 123-4567" becomes
        // "5551234567" and passes, while "1 555 123 4567" becomes eleven digits and fails.
        boolean phoneNoRegEx = Pattern.matches(phoneRegex, phoneNumber.trim().replaceAll("[^0-9]", ""));
        if (!phoneNoRegEx && phoneNumberTyped) {
            Utils.setTextInputError(tilPhoneNumber, getString(R.string.invalid_cell_phone_number));
        } else {
            tilPhoneNumber.setError(null);
        }
        return phoneNoRegEx;
    }


    private void saveContactInfo(ResetPasswordViewModel resetPasswordViewModel, View view) {
        // Stored in fields because handleContactInfoResponse later needs the submitted values to
        // build the confirmation model.
        getEmail = etEmail.getText() != null ? etEmail.getText().toString() : "";
        getPhoneno = etPhoneNumber.getText() != null ? etPhoneNumber.getText().toString() : "";

        // Only checks for non-empty text; format checks rely on the button being enabled by the
        // validation stream.
        if (!getEmail.isEmpty() && !getPhoneno.isEmpty()) {
            // The flag from the arguments selects which view model save method receives the same
            // model.
            if (isFirstTimeLogin) {
                resetPasswordViewModel.saveContactInformationFirstTimeLogin(
                        new PasswordContactInfoModel(
                                getEmail, getPhoneno, accessToken));
            } else {
                resetPasswordViewModel.saveContactInformation(
                        new PasswordContactInfoModel(
                                getEmail, getPhoneno, accessToken));
            }

        }
    }


    private void handleContactInfoResponse(LinearLayout llerror, TextView tvError, ContactInfoResponse contactInfoResponse) {
        String success = "SUCCESS";
        // Compared without case; any other message shows the fixed security-answer error string
        // instead of the server's text.
        if (contactInfoResponse.getMessage().equalsIgnoreCase(success)) {
            // Pairs the values captured at submit time with the token returned in the response.
            ConfirmationResponseModel confirmationResponseModel = new ConfirmationResponseModel(getPhoneno, getEmail, contactInfoResponse.getAccessToken());
            openFragment(PasswordResetFragment.newInstance(confirmationResponseModel, isFirstTimeLogin));
        } else {
            llerror.setVisibility(View.VISIBLE);
            tvError.setText(getString(R.string.security_answer_incorrect));
        }
    }


    /**
     * Shows the ErrorState message in the shared error panel; the panel is made visible but never
     * hidden here.
     */
    private static void showError(LinearLayout llerror, TextView tvError, ErrorState errorData) {
        llerror.setVisibility(View.VISIBLE);
        tvError.setText(errorData.getErrorMessage());
    }

    // The continue button is hidden while the progress bar is shown
    private void applyProgressState(ProgressBar pb, Integer loadingProgress) {
        // The value is a View visibility constant passed straight to the progress bar; any value
        // other than VISIBLE brings the button back.
        if (loadingProgress == View.VISIBLE) {
            btnContinueInfo.setVisibility(View.GONE);
        } else {
            btnContinueInfo.setVisibility(View.VISIBLE);
        }
        pb.setVisibility(loadingProgress);
    }

    public static ContactInfoFragment newInstance(String extraAccessToken, boolean isFirstTimeLoginFlow) {
        Bundle args = new Bundle();
        args.putString("EXTRA_ACCESS_TOKEN", extraAccessToken);
        args.putBoolean("isFirstTimeLoginFlowKey", isFirstTimeLoginFlow);
        ContactInfoFragment fragment = new ContactInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing when the fragment is detached from an activity.
     */
    private void openFragment(Fragment fragment) {
        if (getActivity() != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.anim_slide_in_left,
                    R.anim.anim_slide_out_left,
                    R.anim.anim_slide_in_right,
                    R.anim.anim_slide_out_right);
            // add rather than replace keeps this fragment under the new one, and the back stack
            // entry lets Back return to it with its entered values.
            transaction.add(R.id.flContainerForgotPassword, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the next screen via Back.
        HideKeyboard.hideKeyboard(getActivity());
    }

    @Override
    public void onDestroyView() {
        // Stops the text-change subscription so it no longer calls into views that are being
        // destroyed; nulling it makes a repeat call harmless.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroyView();
    }

    // Entry points of the merged-lambda classes
    public static Boolean combineContactInputs(ContactInfoFragment fragment, String email, String cellPhoneNumber) {
        return fragment.isFormValid(email, cellPhoneNumber);
    }

    /**
     * Like the other static forwarders here, passes its arguments unchanged to the matching
     * private instance method so code outside the class can call it on a given fragment.
     */
    public static void onContactInfoResponse(ContactInfoFragment fragment, LinearLayout llerror, TextView tvError, ContactInfoResponse response) {
        fragment.handleContactInfoResponse(llerror, tvError, response);
    }

    public static void onContinueClick(ContactInfoFragment fragment, ResetPasswordViewModel viewModel, View view) {
        fragment.saveContactInfo(viewModel, view);
    }

    public static void onProgressVisibilityChanged(ContactInfoFragment fragment, ProgressBar pb, Integer loadingProgress) {
        fragment.applyProgressState(pb, loadingProgress);
    }

    public static void showErrorState(LinearLayout llerror, TextView tvError, ErrorState errorData) {
        showError(llerror, tvError, errorData);
    }
}
