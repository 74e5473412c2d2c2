/*
 * Runs the PIN path of the reset flow. It collects the PIN and sends it with the access token
 * through the ResetPasswordViewModel's answer calls, then reacts to the same three LiveData
 * streams as the security-answer screen. A SUCCESS message pushes ContactInfoFragment; other
 * messages or errors fill the error banner; and the progress state swaps the Continue button for
 * the spinner. The flow flag picks the first-time-login or regular submit call, and text-selection
 * actions on the PIN field go through DisableCopyingCallBack.
 */
package com.rentatro.ezpass.forgot_password.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.forgot_password.SecurityAnswerModel;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.forgot_password.view_model.ResetPasswordViewModel;
import com.rentatro.ezpass.model.forgot_password.SecurityAnswers;
import com.rentatro.ezpass.utils.DisableCopyingCallBack;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public class SecurityPinFragment extends Fragment {

    /**
     * The view and ViewModel references are set in onCreateView and read by the click listener and
     * the static helpers.
     */
    private MaterialButton btnContinueResetAnswer;
    private TextInputEditText etFourdigitPin;
    private ResetPasswordViewModel resetViewModel;
    private String accessToken = "";
    private boolean isFirstTimeLogin;

    public SecurityPinFragment() {
    }

    /**
     * Needs only the token and flag, because this screen has no question to show.
     */
    public static SecurityPinFragment newInstance(String accessToken, boolean isFirstTimeLogin) {
        Bundle args = new Bundle();
        args.putString("EXTRA_ACCESS_TOKEN", accessToken);
        args.putBoolean("isFirstTimeLoginFlowKey", isFirstTimeLogin);
        SecurityPinFragment fragment = new SecurityPinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fourdigit_pin, container, false);

        if (getArguments() != null) {
            accessToken = getArguments().getString("EXTRA_ACCESS_TOKEN");
            isFirstTimeLogin = getArguments().getBoolean("isFirstTimeLoginFlowKey", false);
        }

        btnContinueResetAnswer = view.findViewById(R.id.btnContinueResetAnswer);
        View included = view.findViewById(R.id.includeErrorResetPassword);
        TextView errorMessage = included.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrorMessage = included.findViewById(R.id.llErrorMessage);
        ProgressBar pbRP = view.findViewById(R.id.pbRP);
        etFourdigitPin = view.findViewById(R.id.etFourdigitPin);

        resetViewModel = new ViewModelProvider(this).get(ResetPasswordViewModel.class);

        etFourdigitPin.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());

        etFourdigitPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables Continue once the field holds at least 4 characters: "123" leaves it
                // disabled and "1234" enables it. Longer input also enables it, and the PIN is
                // sent untrimmed.
                btnContinueResetAnswer.setEnabled(s.length() >= 4);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The PIN fills the first SecurityAnswers argument and the answer slot stays empty, the
        // reverse of the security-answer screen. Both use the same ViewModel calls.
        btnContinueResetAnswer.setOnClickListener(v -> {
            String pin = "";
            if (etFourdigitPin.getText() != null) {
                pin = etFourdigitPin.getText().toString();
            }
            if (isFirstTimeLogin) {
                resetViewModel.SecurityAnswerFirstTimeLogin(new SecurityAnswers(pin, "", accessToken));
            } else {
                resetViewModel.SecurityAnswer(new SecurityAnswers(pin, "", accessToken));
            }
        });

        // Results arrive on the same getSecurityAnswer stream that the security-answer screen
        // observes.
        resetViewModel.getSecurityAnswer().observe(getViewLifecycleOwner(), response -> showPinResult(this, llErrorMessage, errorMessage, response));

        resetViewModel.getErrorData().observe(getViewLifecycleOwner(), error -> showErrorState(llErrorMessage, errorMessage, error));

        resetViewModel.getProgressBarState().observe(getViewLifecycleOwner(), progressBarState -> onProgressVisibilityChanged(this, pbRP, progressBarState));

        return view;
    }

    /**
     * Adds rather than replaces, and records a back-stack entry so Back returns here. When the
     * fragment has no activity, the navigation is skipped.
     */
    private void openFragment(Fragment fragment) {
        if (getActivity() != null) {
            FragmentTransaction transcation = getActivity().getSupportFragmentManager().beginTransaction();
            transcation.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            transcation.add(R.id.flContainerForgotPassword, fragment);
            transcation.addToBackStack(null);
            transcation.commit();
        }
    }

    /**
     * Hides the keyboard on every resume, including when Back returns to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        HideKeyboard.hideKeyboard(getActivity());
    }

    /**
     * On a case-insensitive SUCCESS, passes the token this screen was created with, not one read
     * from the response. Any other message shows the fixed incorrect-code text.
     */
    public static void showPinResult(SecurityPinFragment fragment, LinearLayout llErrorMessage, TextView errorMessage, SecurityAnswerModel response) {
        if (response.getMessage().equalsIgnoreCase("SUCCESS")) {
            fragment.openFragment(ContactInfoFragment.newInstance(fragment.accessToken, fragment.isFirstTimeLogin));
        } else {
            llErrorMessage.setVisibility(View.VISIBLE);
            errorMessage.setText(fragment.getString(R.string.ver_code_incorrect));
        }
    }

    /**
     * Shows the ViewModel's error text unchanged, with no tracking call.
     */
    public static void showErrorState(LinearLayout llErrorMessage, TextView errorMessage, ErrorState error) {
        llErrorMessage.setVisibility(View.VISIBLE);
        errorMessage.setText(error.getErrorMessage());
    }

    /**
     * Keeps the button and spinner mutually exclusive: VISIBLE hides the button and shows the
     * spinner, while GONE shows the button and hides the spinner.
     */
    public static void onProgressVisibilityChanged(SecurityPinFragment fragment, ProgressBar pbRP, Integer progressBarState) {
        fragment.btnContinueResetAnswer.setVisibility(progressBarState == View.VISIBLE ? View.GONE : View.VISIBLE);
        pbRP.setVisibility(progressBarState);
    }
}
