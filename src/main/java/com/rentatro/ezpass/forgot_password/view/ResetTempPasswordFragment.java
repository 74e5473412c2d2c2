/*
 * Runs the first step of password reset. The user picks either the security question or the PIN,
 * and the screen asks the ResetPasswordViewModel for the security question using the access token
 * from its arguments. The flow flag chooses between the first-time-login and forgot-password
 * versions of both the request and the AdobeCalls tracking call. The ViewModel's LiveData then
 * drives the UI: a loaded response pushes SecurityAnswerFragment or SecurityPinFragment, errors
 * fill the shared error banner, and the progress state swaps the Continue button for the spinner.
 * The static helpers take the fragment as a parameter so they can read its token and flag fields.
 */
package com.rentatro.ezpass.forgot_password.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.forgot_password.ResetPasswordSecurityQuesModel;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.forgot_password.view_model.ResetPasswordViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.google.android.material.button.MaterialButton;

public class ResetTempPasswordFragment extends Fragment {

    /**
     * Both fields are overwritten from the arguments in onCreateView, so they hold these defaults
     * only until the view is first created.
     */
    private String accessToken = "";
    private boolean isFirstTimeLogin=false;

    public ResetTempPasswordFragment() {
    }

    /**
     * Stores the token and flag in the arguments Bundle under the same keys onCreateView reads
     * back. Arguments are restored when the system re-creates the fragment, which constructor
     * parameters would not be.
     */
    public static ResetTempPasswordFragment newInstance(String accessToken,boolean isFirstTimeLogin) {
        Bundle args = new Bundle();
        args.putString("EXTRA_ACCESS_TOKEN", accessToken);
        args.putBoolean("isFirstTimeLoginFlowKey", isFirstTimeLogin);
        ResetTempPasswordFragment fragment = new ResetTempPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_temp_reset_password, container, false);

        if (getArguments() != null) {
            // getString returns null if the key is absent, which replaces the empty-string
            // default.
            accessToken = getArguments().getString("EXTRA_ACCESS_TOKEN");
            isFirstTimeLogin = getArguments().getBoolean("isFirstTimeLoginFlowKey", false);
        }

        MaterialButton btnContinueResetPassword = view.findViewById(R.id.btnContinueResetPassword);
        View included = view.findViewById(R.id.includeErrorResetPassword);
        TextView errorMessage = included.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrorMessage = included.findViewById(R.id.llErrorMessage);
        ProgressBar pbRP = view.findViewById(R.id.pbRP);


        // Sends the screen state once per view creation. The sixth argument is null here, and
        // showErrorState puts the error message in that position.
        if (isFirstTimeLogin) {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.firsttimelogin_temp), getString(R.string.first_time_login), AdobeCalls.getLanguage(), getString(R.string.first_time_login), getString(R.string.first_time_login), null, null);
        } else {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.forgotpassword_temp), getString(R.string.forgot_password), AdobeCalls.getLanguage(), getString(R.string.forgotpassword), getString(R.string.forgot_password), null, null);
        }

        // The provider is scoped to this fragment, so this screen gets its own ViewModel instance,
        // not one shared with the screens it opens.
        ResetPasswordViewModel resetViewModel = new ViewModelProvider(this).get(ResetPasswordViewModel.class);

        RadioGroup rgResetType = view.findViewById(R.id.rgResetType);

        // Any checked change enables Continue, and this listener never disables it again.
        rgResetType.setOnCheckedChangeListener((rg, checkedId) -> btnContinueResetPassword.setEnabled(true));

        // The click does not pass the radio choice. The same request goes out for either option,
        // and the choice is read only when the response arrives.
        btnContinueResetPassword.setOnClickListener(v -> requestSecurityQuestion(this, resetViewModel, v));

        // Observers are tied to the view lifecycle, so they stop after onDestroyView and are
        // registered again for the next view.
        resetViewModel.getSecurityQuestion().observe(getViewLifecycleOwner(), response -> onSecurityQuestionsLoaded(this, rgResetType, response));
        resetViewModel.getErrorData().observe(getViewLifecycleOwner(), error -> showErrorState(this, llErrorMessage, errorMessage, error));
        resetViewModel.getProgressBarState().observe(getViewLifecycleOwner(), progressBarState -> showProgressState(btnContinueResetPassword, pbRP, progressBarState));

        return view;
    }

    /**
     * Picks the first-time-login or regular security-question request. Both send only the access
     * token stored from the arguments.
     */
    public static void requestSecurityQuestion(ResetTempPasswordFragment fragment, ResetPasswordViewModel resetViewModel, View v) {
        if (fragment.isFirstTimeLogin) {
            resetViewModel.userSecurityQuestionFirstTimeLogin(fragment.accessToken);
        } else {
            resetViewModel.userSecurityQuestion(fragment.accessToken);
        }
    }

    /**
     * Routes on the radio button that is checked when the response arrives, not when Continue was
     * pressed. The question path passes the whole response, so the next screen can show the
     * question, plus its token. The PIN path passes only the token from the response. If neither
     * button is checked, nothing is opened.
     */
    public static void onSecurityQuestionsLoaded(ResetTempPasswordFragment fragment, RadioGroup rgResetType, ResetPasswordSecurityQuesModel response) {
        if (rgResetType.getCheckedRadioButtonId() == R.id.rbSecurityQuestion) {
            fragment.openFragment(SecurityAnswerFragment.newInstance( response, response.getAccessToken(),fragment.isFirstTimeLogin));
        } else if (rgResetType.getCheckedRadioButtonId() == R.id.rbPin) {
            fragment.openFragment(SecurityPinFragment.newInstance( response.getAccessToken(),fragment.isFirstTimeLogin));
        }
    }

    /**
     * Shows the ViewModel's error in the banner and sends the screen's tracking state again, with
     * the same labels as onCreateView and the error message in the sixth argument.
     */
    public static void showErrorState(ResetTempPasswordFragment fragment, LinearLayout llErrorMessage, TextView errorMessage, ErrorState error) {
        llErrorMessage.setVisibility(View.VISIBLE);
        errorMessage.setText(error.getErrorMessage());
        if (fragment.isFirstTimeLogin) {
            AdobeCalls.trackStateBeforeLogin(fragment.getString(R.string.firsttimelogin_temp), fragment.getString(R.string.first_time_login), AdobeCalls.getLanguage(), fragment.getString(R.string.first_time_login), fragment.getString(R.string.first_time_login), error.getErrorMessage(), null);
        }else{
            AdobeCalls.trackStateBeforeLogin(fragment.getString(R.string.forgotpassword_temp), fragment.getString(R.string.forgot_password), AdobeCalls.getLanguage(), fragment.getString(R.string.forgotpassword), fragment.getString(R.string.forgot_password), error.getErrorMessage(), null);
        }
    }

    /**
     * Keeps the button and the spinner mutually exclusive. VISIBLE hides the button (GONE) and
     * shows the bar; GONE shows the button and hides the bar.
     */
    public static void showProgressState(MaterialButton btnContinueResetPassword, ProgressBar pbRP, Integer progressBarState) {
        btnContinueResetPassword.setVisibility(progressBarState == View.VISIBLE ? View.GONE : View.VISIBLE);
        pbRP.setVisibility(progressBarState);
    }

    /**
     * Adds rather than replaces, so this screen stays in the container beneath the new one, and
     * the back-stack entry lets Back return to it. When the fragment has no activity, the
     * navigation is skipped.
     */
    private void openFragment(Fragment fragment) {
        if (getActivity() != null) {
            FragmentTransaction transcation = getActivity().getSupportFragmentManager().beginTransaction();
            // The four animations are, in order, enter, exit, pop-enter and pop-exit.
            transcation.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            transcation.add(R.id.flContainerForgotPassword, fragment);
            transcation.addToBackStack(null);
            transcation.commit();
        }
    }

    /**
     * Setting FLAG_SECURE while paused keeps the window content out of screenshots and the
     * recent-apps preview. onResume clears the flag again.
     */
    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
        if(getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        HideKeyboard.hideKeyboard(getActivity());
        AdobeCalls.startAdobeLifeCycle();
        if(getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
