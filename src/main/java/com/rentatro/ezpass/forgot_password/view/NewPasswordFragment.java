/*
 * Lets the user choose a new password in the forgot-password flow and submit it with the access
 * token and code the fragment was created with. onCreateView wires up the two password fields. An
 * Rx combineLatest stream enables the save button only when both trimmed fields are non-empty and
 * equal, while a TextWatcher feeds the new password to ChangePasswordUtil for its rule indicators.
 * Saving hands a ForgotPasswordNewPwdModel to ResetPasswordViewModel, whose LiveData then drive
 * the progress bar, the inline error box and a confirmation dialog. Dismissing that dialog leaves
 * the flow, either to the pay-toll-bill screen or to a fresh login task, depending on the static
 * ForgotPasswordActivity.isTBM flag.
 */
package com.rentatro.ezpass.forgot_password.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.forgot_password.view_model.ResetPasswordViewModel;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.forgot_password.ForgotPasswordNewPwdModel;
import com.rentatro.ezpass.model.forgot_password.RequestFPSuccessResponse;
import com.rentatro.ezpass.ptb.DetailPayTollBillActivity;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.ChangePasswordUtil;
import com.rentatro.ezpass.utils.DisableCopyingCallBack;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class NewPasswordFragment extends Fragment {

    /**
     * Request code checked in onActivityResult; a RESULT_OK that comes back under this code closes
     * the host activity.
     */
    private static final int REQUEST_NEW_PASSWORD_CONFIRM = 987;
    /**
     * Argument keys that newInstance uses to store the token and code, and that onCreateView uses
     * to read them back.
     */
    private static final String EXTRA_ACCESS_TOKEN = "EXTRA_ACCESS_TOKEN";
    private static final String EXTRA_CODE = "EXTRA_CODE";

    /**
     * Subscription of the combined text-change stream. It is disposed before each re-subscription
     * in onCreateView and again in onDestroy, so at most one stays live.
     */
    private Disposable disposable;

    /**
     * Sent unchanged inside ForgotPasswordNewPwdModel on save. They are read from the arguments in
     * onCreateView, so they keep these initial values when the fragment was built without
     * arguments.
     */
    private String accessToken = "", code = "";
    /**
     * Copy of code taken in onCreateView; onViewCreated uses it to decide whether to register the
     * double back-stack pop.
     */
    private String temporaryPasswordCode = "";

    /**
     * Kept as a field because the validation methods, called from the Rx stream and the save
     * click, set or clear its error after onCreateView has returned.
     */
    private TextInputLayout tilConfirmNewPassword;

    private ChangePasswordUtil passwordUtil;

    /**
     * Stores the token and code in the arguments bundle so they survive fragment recreation and
     * are read back in onCreateView.
     */
    public static NewPasswordFragment newInstance(String accessToken, String code) {
        Bundle args = new Bundle();
        args.putString(EXTRA_ACCESS_TOKEN, accessToken);
        args.putString(EXTRA_CODE, code);
        NewPasswordFragment fragment = new NewPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Creates the fragment without arguments, so accessToken and code stay at their field
     * defaults.
     */
    public static NewPasswordFragment newInstance() {
        return new NewPasswordFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, and non-OK results, are ignored.
        if (requestCode == REQUEST_NEW_PASSWORD_CONFIRM) {
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() != null)
                    getActivity().finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_password, container, false);
        if (getActivity() != null)
            AccessibilityUtil.setupAccessibilityForFragments(getActivity().getSupportFragmentManager());

        // Bundle.getString returns null for a missing key, so a bundle that lacks either key
        // leaves that field null rather than at its default.
        if (getArguments() != null) {
            accessToken = getArguments().getString(EXTRA_ACCESS_TOKEN);
            code = getArguments().getString(EXTRA_CODE);
        }

        temporaryPasswordCode= code;

        // Scoped to this fragment, so the same view model outlives view recreation for as long as
        // the fragment instance lives.
        ResetPasswordViewModel viewModel = new ViewModelProvider(this).get(ResetPasswordViewModel.class);

        ConstraintLayout constraintLayout = view.findViewById(R.id.newPasswordBaseLayout);
        if(getContext() != null)
            AccessibilityUtil.setPersonalInfoAnnouncement(constraintLayout, getContext());
        EditText etNewPassword = view.findViewById(R.id.etNewPassword);
        EditText etConfirmNewPassword = view.findViewById(R.id.etConfirmNewPassword);
        etConfirmNewPassword.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());
        etNewPassword.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());
        TextInputLayout tilNewPassword = view.findViewById(R.id.tilNewPassword);
        tilConfirmNewPassword = view.findViewById(R.id.tilConfirmNewPassword);

        tilNewPassword.setEndIconContentDescription(getString(R.string.acc_show_new_password_eye_icon_desc));
        tilConfirmNewPassword.setEndIconContentDescription(getString(R.string.acc_show_confirm_new_password_eye_icon_desc));

        MaterialButton btnSaveNewPassword = view.findViewById(R.id.btnSaveNewPassword);

        // skipInitialValue drops the value RxTextView emits on subscription. Nothing is validated,
        // and no mismatch error is shown, until the user edits a field.
        Observable<CharSequence> newPasswordObservable = RxTextView.textChanges(etNewPassword).skipInitialValue();
        Observable<CharSequence> confirmPasswordObservable = RxTextView.textChanges(etConfirmNewPassword).skipInitialValue();
        View errorView = view.findViewById(R.id.includeErrorNewPassword);

        TextView tvErrorMessage = errorView.findViewById(R.id.tvErrorMessage);
        LinearLayout llErrorMessage = errorView.findViewById(R.id.llErrorMessage);

        // onCreateView can run again on the same instance when the view is recreated, so the
        // previous subscription is dropped before a new one replaces it.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // combineLatest emits only once both fields have changed at least once, then again on
        // every later change to either field. Each result sets the save button's enabled state;
        // for example, "abc" and "abc " trim to equal values and enable it.
        disposable = Observable.combineLatest(
                newPasswordObservable,
                confirmPasswordObservable,
                (CharSequence newPassword, CharSequence confirmPassword) -> validateInputs(newPassword, confirmPassword)
        ).subscribe(btnSaveNewPassword::setEnabled);

        view.findViewById(R.id.btnCancel).setOnClickListener(this::onCancelClicked);
        // The lambda captures the local fields and view model, so onSaveClicked reads their text
        // at click time.
        btnSaveNewPassword.setOnClickListener(v -> onSaveClicked(etNewPassword, etConfirmNewPassword, viewModel, v));


        // adding observers to get responses
        viewModel.getRequestFPSuccessStatus().observe(getViewLifecycleOwner(), this::handleResetSuccess);


        // Each error shows the inline error box with its message and reports it through
        // AdobeCalls. Like the success observer above it, this observer is tied to the view
        // lifecycle owner, so delivery stops with this view.
        viewModel.getErrorData().observe(getViewLifecycleOwner(),
                errorState -> showErrorMessage(llErrorMessage, tvErrorMessage, errorState));

        // hide the save button while the progress bar is shown
        ProgressBar pbSaveNewPass = view.findViewById(R.id.pbSaveNewPass);
        // Progress states are View visibility constants; showProgressState swaps the save button
        // and the progress bar so only one is shown during a request.
        viewModel.
                getProgressBarState()
                .observe(
                        getViewLifecycleOwner(),
                        state -> showProgressState(btnSaveNewPassword, pbSaveNewPass, state)
                );

        //For new password Alerts
        passwordUtil = new ChangePasswordUtil(
                view.findViewById(R.id.tvBulletPass1),
                view.findViewById(R.id.tvBulletPass2),
                view.findViewById(R.id.tvBulletPass3),
                view.findViewById(R.id.tvBulletPass4),
                view.findViewById(R.id.tvBulletPass5),
                view.findViewById(R.id.ivPassCheck1),
                view.findViewById(R.id.ivPassCheck2),
                view.findViewById(R.id.ivPassCheck3),
                view.findViewById(R.id.ivPassCheck4),
                view.findViewById(R.id.ivPassCheck5)
        );

        // Runs on every edit of the new password, independently of the Rx stream. It passes the
        // full current text to passwordUtil, which was built with five bullet texts and five check
        // icons.
        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                passwordUtil.checkPassword(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Final cleanup of the text-change subscription when the fragment itself, not just its
        // view, is destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        super.onDestroy();
    }

    /**
     * Also updates the confirm field's error as a side effect: cleared when both values are
     * non-empty and identical, set to the mismatch message otherwise.
     */
    private boolean isValidConfirmPassword(CharSequence newPassword, CharSequence confirmPassword) {
        if (newPassword.length() > 0 && confirmPassword.length() > 0 && confirmPassword.toString().equals(newPassword.toString())) {
            tilConfirmNewPassword.setError(null);
            return true;
        } else {
            Utils.setTextInputError(tilConfirmNewPassword, getString(R.string.the_new_password_and_confirm_password_values_must_be_the_same));
        }
        return false;
    }

    /**
     * Trims both inputs first. When either is empty after trimming, the && short-circuits and
     * returns false without touching the confirm field's error, so any earlier message stays; for
     * example, "  " and "x" give false with no new error.
     */
    private Boolean validateInputs(CharSequence newPassword, CharSequence confirmPassword) throws Exception {
        String newPass = newPassword.toString().trim();
        String confirmPass = confirmPassword.toString().trim();

        boolean isNotEmpty = !newPass.isEmpty() && !confirmPass.isEmpty();

        return isNotEmpty && isValidConfirmPassword(newPass, confirmPass);
    }

    /**
     * Cancel closes the whole host activity rather than popping this fragment.
     */
    private void onCancelClicked(View view) {
        if (getActivity() != null)
            getActivity().finish();
    }

    /**
     * Setting FLAG_SECURE while paused keeps the window's content out of screenshots and the
     * recent-apps thumbnail; onResume clears the flag again.
     */
    @Override
    public void onPause() {
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
        if (getActivity() != null) {
            if (getActivity().getWindow() != null)
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // Only a ForgotPasswordActivity host gets its title changed; any other host keeps its own.
        if(getActivity() != null){
            if(getActivity() instanceof ForgotPasswordActivity){
                ((ForgotPasswordActivity)getActivity()).updateTitle(getString(R.string.new_password_hint));
            }
        }
        // Reports this screen's state with no error message; showErrorMessage sends the same call
        // with the error text.
        AdobeCalls.trackStateBeforeLogin(getString(R.string.login_newppassword), getResources().getString(R.string.forgotpassword),
                AdobeCalls.getLanguage(),
                getResources().getString(R.string.forgotpassword),
                getResources().getString(R.string.forgotpassword),
                null, null);

        // Undoes the flag set in onPause.
        if (getActivity() != null) {
            if (getActivity().getWindow() != null)
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the temporary-password title when this screen stops, mirroring the title set in
        // onResume.
        if(getActivity() != null){
            if(getActivity() instanceof ForgotPasswordActivity){
                ((ForgotPasswordActivity)getActivity()).updateTitle(getString(R.string.temporary_password));
            }
        }
    }

    /**
     * Trims only for the equality check; the untrimmed new-password text is what gets sent, so
     * "abc " with confirm "abc" passes and submits "abc ". The outcome arrives later through the
     * view model observers registered in onCreateView.
     */
    void onSaveClicked(EditText etNewPassword, EditText etConfirmPassword, ResetPasswordViewModel viewModel, View view) {
        @Nullable @StringRes
        Integer validationMessage = checkConfirmPassword(etNewPassword.getText().toString().trim(), etConfirmPassword.getText().toString().trim());
        if (validationMessage == null) {
            viewModel.setNewPassword(new ForgotPasswordNewPwdModel(code, etNewPassword.getText().toString(), accessToken));
        } else {
            Utils.setTextInputError(tilConfirmNewPassword, getString(validationMessage));
        }
    }

    /**
     * The response content is not read; any success emission shows the dialog.
     */
    private void handleResetSuccess(RequestFPSuccessResponse successResponse) {
        showAlertConfirmation();
    }

    /**
     * Makes the error box visible and fills it with the state's message, then reports the same
     * message through AdobeCalls.
     */
    void showErrorMessage(@NonNull LinearLayout llErrorMessage, TextView tvErrorMessage, @Nullable ErrorState errorState) {
        llErrorMessage.setVisibility(View.VISIBLE);
        tvErrorMessage.setText(errorState.getErrorMessage());
        AdobeCalls.trackStateBeforeLogin(getString(R.string.login_newppassword), getString(R.string.forgotpassword), AdobeCalls.getLanguage(), getString(R.string.forgotpassword), getString(R.string.forgotpassword), errorState.getErrorMessage(), null);
    }

    /**
     * Reuses a generic confirmation layout, hiding its description and the view with id
     * txtCaseNumber so only the password-reset title and OK button remain. The dialog is
     * non-cancelable, so its OK button is the only way to dismiss it and continue.
     */
    private void showAlertConfirmation() {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View view = getLayoutInflater().inflate(R.layout.alert_confiramation, null);
            TextView txtOK = (TextView) view.findViewById(R.id.txtCaseNumber);
            TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            TextView txtDescription = (TextView) view.findViewById(R.id.txtDescription);
            txtTitle.setText(R.string.password_reset);
            txtDescription.setVisibility(View.GONE);
            txtOK.setVisibility(View.GONE);

            builder.setView(view);
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();

            view.findViewById(R.id.btnOk).setOnClickListener(v -> onAlertOkClicked(alertDialog, v));

            alertDialog.show();
        }
    }


    /**
     * The static isTBM flag is reset before navigating, so a later reset takes the login path
     * unless the flag is set again. CLEAR_TOP with SINGLE_TOP brings back an existing
     * DetailPayTollBillActivity in the task and closes the activities above it. Otherwise the
     * login menu starts in a new, cleared task with OPEN_LOGIN_FRAGMENT set to true. Either way
     * this activity is finished afterwards.
     */
    void onAlertOkClicked(AlertDialog alertDialog, View showButton) {
        alertDialog.dismiss();

        Intent intent;
        if (ForgotPasswordActivity.isTBM) {
            ForgotPasswordActivity.isTBM = false;
            intent = new Intent(requireContext(), DetailPayTollBillActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent = new Intent(getActivity(), LoginTypeMenuActivity.class);
            intent.putExtra("OPEN_LOGIN_FRAGMENT", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }

        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * Returns null for an exact, case-sensitive match and otherwise the resource id of the
     * mismatch message, which onSaveClicked shows on the confirm field.
     */
    @Nullable
    @StringRes
    private Integer checkConfirmPassword(String newPassword, String confirmPassword) {
        if (newPassword.equals(confirmPassword)) {
            return null;
        }
        return R.string.new_pass_and_confirm_not_same;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only when a code was supplied does back pop two back-stack entries at once, leaving this
        // screen and the one beneath it together. The callback is tied to the view lifecycle, so
        // it is removed with this view.
        if (Utils.isNotNullOrEmpty(temporaryPasswordCode)) {
            requireActivity().getOnBackPressedDispatcher()
                    .addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
                        @Override
                        public void handleOnBackPressed() {
                            requireActivity().getSupportFragmentManager().popBackStackImmediate();
                            requireActivity().getSupportFragmentManager().popBackStackImmediate();
                        }
                    });
        }

    }

    /**
     * Static forwarders that call the same-named instance method on the given target.
     */
    public static void onAlertOkClicked(NewPasswordFragment target, AlertDialog alertDialog, View showButton) {
        target.onAlertOkClicked(alertDialog, showButton);
    }

    public static void onSaveClicked(NewPasswordFragment target, EditText etNewPassword, EditText etConfirmPassword, ResetPasswordViewModel viewModel, View view) {
        target.onSaveClicked(etNewPassword, etConfirmPassword, viewModel, view);
    }

    public static void showErrorMessage(NewPasswordFragment target, LinearLayout llErrorMessage, TextView tvErrorMessage, ErrorState errorState) {
        target.showErrorMessage(llErrorMessage, tvErrorMessage, errorState);
    }

    // Entry points of the merged-lambda classes
    public static void showProgressState(MaterialButton btnSaveNewPassword, ProgressBar pbSaveNewPass, Integer state) {
        // Any state other than VISIBLE shows the button again; for example, GONE gives a visible
        // button and a gone progress bar.
        if (state == View.VISIBLE) {
            btnSaveNewPassword.setVisibility(View.GONE);
        } else {
            btnSaveNewPassword.setVisibility(View.VISIBLE);
        }
        pbSaveNewPass.setVisibility(state);
    }

    /**
     * Runs only the equality check and its error update, skipping the trimming and emptiness
     * checks in validateInputs.
     */
    public static Boolean combinePasswordInputs(NewPasswordFragment fragment, CharSequence newPassword, CharSequence confirmPassword) {
        return fragment.isValidConfirmPassword(newPassword, confirmPassword);
    }

    /**
     * Forwards a success response to handleResetSuccess on the given fragment.
     */
    public static void onRequestSuccess(NewPasswordFragment fragment, RequestFPSuccessResponse successResponse) {
        fragment.handleResetSuccess(successResponse);
    }
}
