/*
 * Runs the second step of the security-question path. It shows the question carried in the
 * arguments, collects the answer, and submits it with the access token through the
 * ResetPasswordViewModel, choosing the first-time-login or regular call by the flow flag. The
 * ViewModel's LiveData then drives the screen: a SUCCESS message pushes ContactInfoFragment, any
 * other message or an error fills the error banner, and the progress state swaps the button for
 * the spinner. Text-selection actions on the answer field go through DisableCopyingCallBack.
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
import com.rentatro.ezpass.model.forgot_password.ResetPasswordSecurityQuesModel;
import com.rentatro.ezpass.model.forgot_password.SecurityAnswers;
import com.rentatro.ezpass.utils.DisableCopyingCallBack;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import io.reactivex.disposables.Disposable;

public class SecurityAnswerFragment extends Fragment {

    /**
     * The view and ViewModel references are set in onCreateView and read later by the listeners
     * and the static helpers.
     */
    private MaterialButton btnContinueResetAnswer;
    private Disposable disposable;
    private TextInputEditText etSecurityAnswer;
    private ResetPasswordViewModel resetViewModel;
    private String accessToken = "";
    private boolean isFirstTimeLogin;
    /**
     * Holds the question model parcelled into the arguments by the previous screen.
     */
    private ResetPasswordSecurityQuesModel response = null;

    public SecurityAnswerFragment() {
    }

    /**
     * Uses the same token and flag keys as the other reset screens, plus the parcelled question
     * response.
     */
    public static SecurityAnswerFragment newInstance(ResetPasswordSecurityQuesModel response, String accessToken, boolean isFirstTimeLogin) {
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_CONFIRMATION_RESPONSE", response);
        args.putString("EXTRA_ACCESS_TOKEN", accessToken);
        args.putBoolean("isFirstTimeLoginFlowKey", isFirstTimeLogin);
        SecurityAnswerFragment fragment = new SecurityAnswerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_security_answer, container, false);

        if (getArguments() != null) {
            accessToken = getArguments().getString("EXTRA_ACCESS_TOKEN");
            isFirstTimeLogin = getArguments().getBoolean("isFirstTimeLoginFlowKey", false);
            response = getArguments().getParcelable("EXTRA_CONFIRMATION_RESPONSE");
        }

        btnContinueResetAnswer = view.findViewById(R.id.btnContinueResetAnswer);
        View included = view.findViewById(R.id.includeErrorResetPassword);
        TextView errorMessage = included.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrorMessage = included.findViewById(R.id.llErrorMessage);
        ProgressBar pbRP = view.findViewById(R.id.pbRP);
        TextView tvsecuityQuestion = view.findViewById(R.id.tvsecuityQuestion);
        etSecurityAnswer = view.findViewById(R.id.etSecurityAnswer);

        resetViewModel = new ViewModelProvider(this).get(ResetPasswordViewModel.class);

        // Requires the EXTRA_CONFIRMATION_RESPONSE argument, because the question text is read
        // from it directly.
        tvsecuityQuestion.setText(response.getSecurityQuestion());

        etSecurityAnswer.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());

        // Continue is enabled only while the field is non-empty. Whitespace counts as content even
        // though the answer is trimmed on submit: "  " enables the button and sends "".
        etSecurityAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnContinueResetAnswer.setEnabled(s.length() != 0);
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        // Both screens share one request type. The answer goes in the second SecurityAnswers
        // argument with the first left empty, while the PIN screen does the reverse.
        btnContinueResetAnswer.setOnClickListener(v -> {
            String answer = "";
            if(etSecurityAnswer.getText() != null) {
                answer = etSecurityAnswer.getText().toString();
            }
            if (isFirstTimeLogin) {
                resetViewModel.SecurityAnswerFirstTimeLogin(new SecurityAnswers("", answer.trim(), accessToken));
            } else {
                resetViewModel.SecurityAnswer(new SecurityAnswers("", answer.trim(), accessToken));
            }
        });

        // This lambda's response is the answer result, not the question model held in the field of
        // the same name.
        resetViewModel.getSecurityAnswer().observe(getViewLifecycleOwner(), response -> showAnswerResult(this, llErrorMessage, errorMessage, response));

        resetViewModel.getErrorData().observe(getViewLifecycleOwner(), error -> showErrorState(llErrorMessage, errorMessage, error));

        resetViewModel.getProgressBarState().observe(getViewLifecycleOwner(), progressBarState -> onProgressVisibilityChanged(this, pbRP, progressBarState));

        return view;
    }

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
     * Compares the message to SUCCESS ignoring case. On success, the next screen gets the token
     * from this answer response, not the one this screen was created with. Any other message shows
     * the fixed incorrect-answer text rather than the server's message.
     */
    public static void showAnswerResult(SecurityAnswerFragment fragment, LinearLayout llErrorMessage, TextView errorMessage, SecurityAnswerModel response) {
        if (response.getMessage().equalsIgnoreCase("SUCCESS")) {
            fragment.openFragment(ContactInfoFragment.newInstance(response.getAccessToken(),fragment.isFirstTimeLogin));
        } else {
            llErrorMessage.setVisibility(View.VISIBLE);
            errorMessage.setText(fragment.getString(R.string.security_answer_incorrect));
        }
    }

    /**
     * Shows the ViewModel's error text unchanged. Unlike the first reset screen, this one makes no
     * tracking call on errors.
     */
    public static void showErrorState(LinearLayout llErrorMessage, TextView errorMessage, ErrorState error) {
        llErrorMessage.setVisibility(View.VISIBLE);
        errorMessage.setText(error.getErrorMessage());
    }

    /**
     * VISIBLE hides the button and shows the spinner; any other value shows the button and gives
     * the spinner that value. The button comes from the fragment field.
     */
    public static void onProgressVisibilityChanged(SecurityAnswerFragment fragment, ProgressBar pbRP, Integer progressBarState) {
        fragment.btnContinueResetAnswer.setVisibility(progressBarState == View.VISIBLE ? View.GONE : View.VISIBLE);
        pbRP.setVisibility(progressBarState);
    }
}
