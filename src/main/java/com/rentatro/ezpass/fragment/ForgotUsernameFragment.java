/*
 * Lets a user recover a username: it checks the e-mail and ZIP code, sends them through
 * AuthViewModel.postForgotUserName and reacts to the postUsername, errorData and progressBarState
 * LiveData for the view's lifetime. Submit hides the banner, trims both fields and posts a request
 * only when both fields pass validation. A successful reply opens a one-button dialog, and an
 * error fills the inline banner. onDialogButtonClicked and onBackClicked both pop the activity's
 * back stack.
 */
package com.rentatro.ezpass.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.LiveDataChangeRouter;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.dialog.MultiTargetClickListener;
import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ForgotUserDetailsModel;
import com.rentatro.ezpass.model.ForgotUserNameResponse;

/**
 * "Forgot username": the user enters the e-mail address and ZIP code of the account; the server
 * sends the username by e-mail and/or text (forgotUsername). Opened by LoginFragment and, with
 * isTBM, by TransferToEZPassLoginFragment.
 */
public class ForgotUsernameFragment extends Fragment {
    private static final String IS_TBM = "IS_TBM";
    /**
     * A ZIP code shorter than this after trimming is rejected; longer input passes, and its
     * characters are not checked.
     */
    private static final int MIN_ZIP_LENGTH = 5;

    private TextInputLayout tilEmail;
    private TextInputLayout tilZipCode;
    private TextInputEditText etEmail;
    private TextInputEditText etZipCode;
    private LinearLayout llErrorMessage;
    private TextView tvErrorMessage;
    private AuthViewModel authViewModel;
    private boolean isTBM;

    public static ForgotUsernameFragment newInstance(boolean isTBM) {
        Bundle args = new Bundle();
        args.putBoolean(IS_TBM, isTBM);
        ForgotUsernameFragment fragment = new ForgotUsernameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_username, container, false);
        // Missing arguments count as false.
        isTBM = getArguments() != null && getArguments().getBoolean(IS_TBM);
        tilEmail = view.findViewById(R.id.tilForgotUsernameEmail);
        tilZipCode = view.findViewById(R.id.tilForgotUsernameZip);
        etEmail = view.findViewById(R.id.etForgotUsernameEmail);
        etZipCode = view.findViewById(R.id.etForgotUsernameZip);
        View errorSection = view.findViewById(R.id.includeErrorForgotUsername);
        llErrorMessage = errorSection.findViewById(R.id.llErrorMessage);
        tvErrorMessage = errorSection.findViewById(R.id.tvErrorMessage);
        MaterialButton btnSubmit = view.findViewById(R.id.btnSubmitForgotUsername);
        MaterialButton btnBack = view.findViewById(R.id.btnBackForgotUsername);
        View progressBar = view.findViewById(R.id.pbForgotUsername);

        // Scoped to this fragment, so each instance keeps its own request state.
        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        btnSubmit.setOnClickListener(new MultiTargetClickListener(this, etEmail, etZipCode, authViewModel, 3));
        btnBack.setOnClickListener(new FragmentClickListener(this, 1));
        authViewModel.postUsername.observe(getViewLifecycleOwner(), new ViewModelObserver(this, 0));
        authViewModel.errorData.observe(getViewLifecycleOwner(), new ViewModelObserver(this, 1));
        authViewModel.progressBarState.observe(getViewLifecycleOwner(), new LiveDataChangeRouter(btnSubmit, 14, btnBack, progressBar));
        return view;
    }

    /**
     * Both checks always run, so a bad e-mail and a short ZIP show both field errors at once, and
     * a passing ZIP clears an earlier error on its field. E.g. "1234" has length 4 < 5, so the ZIP
     * error is set and false is returned; "12345" clears it.
     */
    private boolean isFormValid(String email, String zipCode) {
        boolean valid = Utils.isValidEmail(getContext(), tilEmail, email);
        if (zipCode.length() < MIN_ZIP_LENGTH) {
            Utils.setTextInputError(tilZipCode, getString(R.string.please_enter_a_zip_code));
            valid = false;
        } else {
            Utils.setTextInputError(tilZipCode, null);
        }
        return valid;
    }

    private void submit(TextInputEditText email, TextInputEditText zipCode, AuthViewModel viewModel) {
        // Hides an error left from an earlier attempt before validating again.
        llErrorMessage.setVisibility(View.GONE);
        // A null Editable becomes an empty string, and spaces around the text are removed before
        // both validation and sending.
        String emailText = email.getText() == null ? "" : email.getText().toString().trim();
        String zipText = zipCode.getText() == null ? "" : zipCode.getText().toString().trim();
        if (isFormValid(emailText, zipText)) {
            viewModel.postForgotUserName(new ForgotUserDetailsModel(emailText, zipText));
        }
    }

    private void showSuccess(ForgotUserNameResponse response) {
        // The dialog needs an activity, so a success reply that arrives after the fragment is
        // detached is dropped; the response's fields are not read.
        if (getActivity() == null) {
            return;
        }
        new CommonSingleButtonDialog(getActivity(), getString(R.string.forgot_username_sent_title),
                getString(R.string.forgot_username_sent_message), true, getString(R.string.ok),
                new FragmentCallbackDispatcher(this, 2)).show();
    }

    private void showError(ErrorState errorState) {
        // A null state leaves the banner as it was, either hidden or showing an earlier message.
        if (errorState == null) {
            return;
        }
        llErrorMessage.setVisibility(View.VISIBLE);
        tvErrorMessage.setText(errorState.getErrorMessage());
    }

    private void goBack() {
        // Uses the activity's support fragment manager; nothing happens once the fragment is
        // detached.
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    // Entry points of the listener and observer classes
    public static void onSubmitClicked(ForgotUsernameFragment fragment, TextInputEditText email, TextInputEditText zipCode,
                                       AuthViewModel viewModel, View view) {
        fragment.submit(email, zipCode, viewModel);
    }

    /**
     * Overload that reads the fields and view model from the fragment itself instead of taking
     * them as arguments.
     */
    public static void onSubmitClicked(ForgotUsernameFragment fragment, View view) {
        fragment.submit(fragment.etEmail, fragment.etZipCode, fragment.authViewModel);
    }

    public static void onBackClicked(ForgotUsernameFragment fragment, View view) {
        fragment.goBack();
    }

    public static void onForgotUsernameResponse(ForgotUsernameFragment fragment, ForgotUserNameResponse response) {
        fragment.showSuccess(response);
    }

    public static void onErrorState(ForgotUsernameFragment fragment, ErrorState errorState) {
        fragment.showError(errorState);
    }

    public static void onDialogButtonClicked(ForgotUsernameFragment fragment) {
        fragment.goBack();
    }

    /**
     * value is the buttons' visibility (GONE while the request runs); the progress bar shows
     * whenever the buttons do not.
     */
    public static void updateButtonsState(MaterialButton submit, MaterialButton back, View progressBar, Integer value) {
        // A null value counts as VISIBLE, which shows both buttons and hides the progress bar.
        // E.g. GONE hides both buttons and shows the bar; INVISIBLE also shows the bar but keeps
        // the buttons' space.
        int visibility = value == null ? View.VISIBLE : value;
        submit.setVisibility(visibility);
        back.setVisibility(visibility);
        progressBar.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
