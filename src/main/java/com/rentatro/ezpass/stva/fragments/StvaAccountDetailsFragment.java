/*
 * Shows the travel account holder's details and runs an edit-and-save cycle on them. showOverview
 * fills the fields from the last overview and keeps it as the baseline. In edit mode, a combined
 * text-change stream and the username availability check keep Save enabled only while isFormValid
 * holds. saveProfile builds the update. If the email or else the phone differs from the baseline,
 * the update is parked in pendingRequest until a code is checked and the code screen returns
 * RESULT_OK; otherwise it is sent directly. The static forward methods are thin entry points that
 * hand each event to the private method that does the work.
 */
package com.rentatro.ezpass.stva.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.common.UnsavedChangesHandler;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.enums.ResetPasswordTypes;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.UsernameAvailableRequest;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.UsernameAvailableResponse;
import com.rentatro.ezpass.stva.StvaHomeViewModel;
import com.rentatro.ezpass.stva.StvaSignupViewModel;
import com.rentatro.ezpass.stva.activities.StvaHomeActivity;
import com.rentatro.ezpass.stva.activities.StvaOtpVerificationActivity;
import com.rentatro.ezpass.stva.datamodels.AccountDetails;
import com.rentatro.ezpass.stva.datamodels.StvaLoginOtpValidationRequest;
import com.rentatro.ezpass.stva.datamodels.StvaOverviewResponse;
import com.rentatro.ezpass.stva.datamodels.StvaSignupOtpValidationResponse;
import com.rentatro.ezpass.stva.datamodels.StvaUpdateProfileRequest;
import com.rentatro.ezpass.utils.GenericResult;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * "My account" tab of the travel account home. Shows the holder's details from the overview and
 * lets the user change username, password, cell phone, email and the SMS opt-in. A changed phone
 * or email is verified by a one-time code (StvaOtpVerificationActivity in login mode) before the
 * profile update is sent.
 */
public class StvaAccountDetailsFragment extends Fragment implements UnsavedChangesHandler {
    private StvaHomeViewModel stvaHomeViewModel;
    private StvaSignupViewModel stvaSignupViewModel;
    /**
     * Holds the last overview shown, which is the baseline that edits are compared with and that
     * Cancel restores; it is null before the first overview arrives.
     */
    private StvaOverviewResponse result;
    private Dialog progressBarDialog;
    private TextView tvName, tvAccountNumber, tvUsernameStatus;
    private TextInputEditText editUserName, editPassword, editConfirmPassword, editCellPhone, editEmail;
    private SwitchMaterial smOpt;
    private MaterialButton btnEdit, btnSave, btnCancel;
    private boolean isEditing = false;
    /**
     * A failed availability check sets this false, which makes isFormValid fail. It returns to
     * true when focus leaves a username equal to the current one, or when a new overview is shown.
     */
    private boolean isUserNameAvailable = true;
    /**
     * Mirrors the switch and is read when building the update.
     */
    private boolean isOptIn = false;
    private Disposable validationDisposable;
    /**
     * Holds the update waiting on code verification. It also marks that an update was sent from
     * this view, and is cleared once that update's result arrives.
     */
    private StvaUpdateProfileRequest pendingRequest;
    private ActivityResultLauncher<Intent> otpLauncher;

    public StvaAccountDetailsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate because registerForActivityResult must be called before the
        // fragment is started.
        otpLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new StvaAccountDetailsCallbacks(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stva_my_account, container, false);
        stvaHomeViewModel = new ViewModelProvider(requireActivity()).get(StvaHomeViewModel.class);
        // Scoped to this fragment, while stvaHomeViewModel is shared with the activity.
        stvaSignupViewModel = new ViewModelProvider(this).get(StvaSignupViewModel.class);
        progressBarDialog = Utils.createProgressBarDialog(requireContext());
        tvName = view.findViewById(R.id.tvStvaAccountName);
        tvAccountNumber = view.findViewById(R.id.tvStvaAccountNumber);
        tvUsernameStatus = view.findViewById(R.id.tvStvaUsernameStatus);
        editUserName = view.findViewById(R.id.editStvaUserName);
        editPassword = view.findViewById(R.id.editStvaPassword);
        editConfirmPassword = view.findViewById(R.id.editStvaConfirmPassword);
        editCellPhone = view.findViewById(R.id.editStvaCellPhone);
        editEmail = view.findViewById(R.id.editStvaEmail);
        smOpt = view.findViewById(R.id.smStvaOpt);
        btnEdit = view.findViewById(R.id.btnStvaEditAccount);
        btnSave = view.findViewById(R.id.btnStvaSaveAccount);
        btnCancel = view.findViewById(R.id.btnStvaCancelAccount);

        btnEdit.setOnClickListener(new StvaAccountDetailsClickListener(this, 0));
        btnSave.setOnClickListener(new StvaAccountDetailsClickListener(this, 1));
        btnCancel.setOnClickListener(new StvaAccountDetailsClickListener(this, 2));
        smOpt.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(buttonView, isChecked));
        editUserName.setOnFocusChangeListener((v, hasFocus) -> onUserNameFocusChanged(stvaSignupViewModel, v, hasFocus));

        // progressBarState drives both the inline bar and the blocking dialog.
        stvaHomeViewModel.progressBarState.observe(getViewLifecycleOwner(), v -> setProgressBarVisibility(view.findViewById(R.id.pbStvaAccount), v));
        stvaHomeViewModel.progressBarState.observe(getViewLifecycleOwner(), v -> Utils.handleProgressBar(v, progressBarDialog));
        stvaSignupViewModel.progressBarState.observe(getViewLifecycleOwner(), v -> setProgressBarVisibility(view.findViewById(R.id.pbStvaAccount), v));
        stvaSignupViewModel.verificationResult.observe(getViewLifecycleOwner(), new StvaAccountDetailsObserver(this, 0));
        stvaHomeViewModel.stvaOtpValidationResponse.observe(getViewLifecycleOwner(), new StvaAccountDetailsObserver(this, 1));
        stvaHomeViewModel.errorData.observe(getViewLifecycleOwner(), new StvaAccountDetailsObserver(this, 2));
        stvaHomeViewModel.stvaProfileUpdate.observe(getViewLifecycleOwner(), new StvaAccountDetailsObserver(this, 3));
        stvaHomeViewModel.stvaOverview.observe(getViewLifecycleOwner(), new StvaAccountDetailsObserver(this, 4));

        // combineLatest emits only after every source has emitted once. textChanges emits the
        // current text on subscribe, and Observable.just(true) emits once, so validation runs at
        // once and re-runs on each keystroke. The switch is not a source, so toggling it does not
        // re-run validation. The combiner's result goes to onFormValidChanged.
        validationDisposable = Observable.combineLatest(
                RxTextView.textChanges(editUserName), RxTextView.textChanges(editPassword),
                RxTextView.textChanges(editConfirmPassword), RxTextView.textChanges(editCellPhone),
                RxTextView.textChanges(editEmail), Observable.just(true),
                new StvaAccountDetailsCallbacks(this))
                .subscribe(valid -> onFormValidChanged((Boolean) valid));

        // Starts read-only; setEditing also sets the first Save enablement.
        setEditing(false);
        if (requireActivity() instanceof StvaHomeActivity) {
            StvaHomeActivity home = (StvaHomeActivity) requireActivity();
            home.focusToolBarHome("StvaAccountDetailsFragment");
            // Shows an overview the activity already holds only when the view model has none. A
            // value held by the view model reaches the stvaOverview observer anyway, because
            // LiveData replays it on observe.
            if (home.getOverview() != null && stvaHomeViewModel.stvaOverview.getValue() == null) {
                showOverview(home.getOverview());
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((EZPassActivity) requireActivity()).setupToolbar(getString(R.string.my_account), false);
    }

    @Override
    public void onDestroyView() {
        // The text-change stream is disposed together with the view it watches; the next
        // onCreateView creates a new one.
        if (validationDisposable != null) {
            validationDisposable.dispose();
        }
        super.onDestroyView();
    }

    // region merged-lambda targets
    public static void forwardActivityResult(StvaAccountDetailsFragment f, ActivityResult activityResult) {
        f.onOtpVerified(activityResult);
    }

    public static void forwardDialogButtonClick(StvaAccountDetailsFragment f) {
        f.reloadOverview();
    }

    public static Boolean forwardFormValidation(StvaAccountDetailsFragment f, CharSequence userName, CharSequence password,
                                                CharSequence confirmPassword, CharSequence cellPhone, CharSequence email, boolean optIn) {
        return f.isFormValid(userName, password, confirmPassword, cellPhone, email, optIn);
    }

    public static void forwardEditClick(StvaAccountDetailsFragment f, View view) {
        f.setEditing(true);
    }

    public static void forwardSaveClick(StvaAccountDetailsFragment f, View view) {
        f.saveProfile();
    }

    public static void forwardDiscardClick(StvaAccountDetailsFragment f, View view) {
        f.discardChanges();
    }

    public static void forwardUsernameAvailable(StvaAccountDetailsFragment f, UsernameAvailableResponse response) {
        f.onUsernameAvailable(response);
    }

    public static void forwardOtpValidation(StvaAccountDetailsFragment f, StvaSignupOtpValidationResponse response) {
        f.openOtpVerification(response);
    }

    public static void forwardErrorState(StvaAccountDetailsFragment f, ErrorState errorState) {
        // Null values are skipped.
        if (errorState != null) {
            ((EZPassActivity) f.requireActivity()).handleError(errorState);
        }
    }

    public static void forwardGenericResult(StvaAccountDetailsFragment f, GenericResult genericResult) {
        f.onProfileUpdated(genericResult);
    }

    public static void forwardOverviewResponse(StvaAccountDetailsFragment f, StvaOverviewResponse response) {
        f.showOverview(response);
    }

    public static void updateEnabledState(StvaAccountDetailsFragment f, Boolean enabled) {
        f.onFormValidChanged(enabled);
    }

    public static void onAccountFocusChanged(StvaAccountDetailsFragment f, StvaSignupViewModel viewModel, View v, boolean hasFocus) {
        f.onUserNameFocusChanged(viewModel, v, hasFocus);
    }

    public static void setProgressBarVisibility(View view, Integer visibility) {
        // A LiveData can hold null before its first post, and findViewById can return null, so
        // both are checked.
        if (view != null && visibility != null) {
            view.setVisibility(visibility);
        }
    }

    public static void handleCheckedChange(StvaAccountDetailsFragment f, CompoundButton buttonView, boolean isChecked) {
        f.onCheckedChanged(buttonView, isChecked);
    }
    // endregion

    private void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isOptIn = isChecked;
    }

    /**
     * Runs when the username field loses focus while editing. A non-empty name that differs from
     * the account's asks the server and waits for onUsernameAvailable. A name equal to the current
     * one is accepted at once, and with no overview loaded an empty name counts as equal.
     */
    private void onUserNameFocusChanged(StvaSignupViewModel viewModel, View v, boolean hasFocus) {
        String userName = text(editUserName);
        // Availability is asked only when focus leaves a changed username.
        if (!hasFocus && isEditing && !userName.isEmpty() && !userName.equals(currentUserName())) {
            viewModel.getUsernameAvailableRequest(new UsernameAvailableRequest(userName));
        } else if (!hasFocus && isEditing && userName.equals(currentUserName())) {
            isUserNameAvailable = true;
            tvUsernameStatus.setVisibility(View.GONE);
            onFormValidChanged(isFormValid(text(editUserName), text(editPassword), text(editConfirmPassword), text(editCellPhone), text(editEmail), isOptIn));
        }
    }

    private void onUsernameAvailable(UsernameAvailableResponse response) {
        // A null response counts as not available.
        isUserNameAvailable = response != null && response.getSuccess();
        tvUsernameStatus.setVisibility(View.VISIBLE);
        tvUsernameStatus.setText(isUserNameAvailable ? R.string.stva_username_available : R.string.username_not_available);
        onFormValidChanged(isFormValid(text(editUserName), text(editPassword), text(editConfirmPassword), text(editCellPhone), text(editEmail), isOptIn));
    }

    /**
     * Checks, in order: the username is present and not known to be taken; the phone is empty or
     * has exactly 10 digits once non-digits are stripped; the email is present and matches
     * Patterns.EMAIL_ADDRESS. For example, "(201) 555-0123" strips to 2015550123 and passes, while
     * "+1 201 555 0123" gives 11 digits and fails. A confirmation typed under an empty password
     * fails, because the empty password is shorter than 8.
     */
    private boolean isFormValid(CharSequence userName, CharSequence password, CharSequence confirmPassword,
                                CharSequence cellPhone, CharSequence email, boolean optIn) {
        if (TextUtils.isEmpty(userName) || !isUserNameAvailable) {
            return false;
        }
        // An empty password keeps the current one; a new one needs 8 characters and a match.
        if (!TextUtils.isEmpty(password) || !TextUtils.isEmpty(confirmPassword)) {
            if (password.length() < 8 || !password.toString().equals(confirmPassword.toString())) {
                return false;
            }
        }
        String digits = cellPhone == null ? "" : cellPhone.toString().replaceAll("[^0-9]", "");
        if (!digits.isEmpty() && digits.length() != 10) {
            return false;
        }
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void onFormValidChanged(Boolean valid) {
        if (btnSave != null) {
            // Save is enabled only while editing, so a validation result that arrives in read-only
            // mode keeps it disabled; a null result counts as invalid.
            btnSave.setEnabled(isEditing && valid != null && valid);
        }
    }

    /**
     * Switches every input and swaps Edit for Save and Cancel. Validity is recomputed because Save
     * enablement also depends on isEditing.
     */
    private void setEditing(boolean editing) {
        isEditing = editing;
        editUserName.setEnabled(editing);
        editPassword.setEnabled(editing);
        editConfirmPassword.setEnabled(editing);
        editCellPhone.setEnabled(editing);
        editEmail.setEnabled(editing);
        smOpt.setEnabled(editing);
        btnEdit.setVisibility(editing ? View.GONE : View.VISIBLE);
        btnSave.setVisibility(editing ? View.VISIBLE : View.GONE);
        btnCancel.setVisibility(editing ? View.VISIBLE : View.GONE);
        onFormValidChanged(isFormValid(text(editUserName), text(editPassword), text(editConfirmPassword), text(editCellPhone), text(editEmail), isOptIn));
    }

    /**
     * The response is stored before the null checks, so one without account details still replaces
     * the baseline.
     */
    private void showOverview(StvaOverviewResponse response) {
        this.result = response;
        if (response == null || response.getAccountDetails() == null) {
            return;
        }
        if (requireActivity() instanceof StvaHomeActivity) {
            ((StvaHomeActivity) requireActivity()).setOverviewResponse(response);
        }
        AccountDetails details = response.getAccountDetails();
        tvName.setText(nullToEmpty(details.getName()));
        tvAccountNumber.setText(nullToEmpty(details.getAccountNumber()));
        editUserName.setText(nullToEmpty(details.getUserName()));
        // Password fields are emptied so that a shown overview never carries a typed new password.
        editPassword.setText("");
        editConfirmPassword.setText("");
        editCellPhone.setText(nullToEmpty(details.getMobilePhone()));
        editEmail.setText(nullToEmpty(details.getEmailAddress()));
        // Opt-in is on for "Y" or "true" in any letter case, so "y" reads as on and "yes" as off.
        isOptIn = "Y".equalsIgnoreCase(details.getOptInFlag()) || "true".equalsIgnoreCase(details.getOptInFlag());
        smOpt.setChecked(isOptIn);
        isUserNameAvailable = true;
        tvUsernameStatus.setVisibility(View.GONE);
        setEditing(false);
    }

    /**
     * Builds the update from trimmed field text, with the phone reduced to digits and the password
     * sent only when one was typed. Payment info and vehicles are copied from the overview when
     * there is one.
     */
    private void saveProfile() {
        StvaUpdateProfileRequest request = new StvaUpdateProfileRequest();
        request.setUserName(text(editUserName));
        request.setEmailAddress(text(editEmail));
        request.setMobilePhone(text(editCellPhone).replaceAll("[^0-9]", ""));
        if (!text(editPassword).isEmpty()) {
            request.setNewPassword(text(editPassword));
        }
        request.setOptInFlag(isOptIn ? "Y" : "N");
        AccountDetails details = result != null ? result.getAccountDetails() : null;
        if (details != null) {
            request.setPaymentInfo(details.getPaymentInfo());
            request.setStvaVehicles(details.getStvaVehicles());
        }
        // Parked before either branch, because onOtpVerified and onProfileUpdated both depend on
        // it.
        pendingRequest = request;
        // A changed email, else a changed phone, is verified by a code before the update goes out.
        StvaLoginOtpValidationRequest otpRequest = null;
        // With no overview, every save is treated as an email change. An email that differs only
        // in letter case needs no code. For the phone, 2015550123 against a stored "201-555-0123"
        // strips to the same digits and needs none either. An emptied phone field never asks for a
        // code, and when both email and phone changed only the email is verified.
        if (details == null || !request.getEmailAddress().equalsIgnoreCase(nullToEmpty(details.getEmailAddress()))) {
            otpRequest = new StvaLoginOtpValidationRequest();
            otpRequest.setOptionType(ResetPasswordTypes.email.getValue());
            otpRequest.setOptionValue(request.getEmailAddress());
        } else if (!request.getMobilePhone().isEmpty() && !request.getMobilePhone().equals(nullToEmpty(details.getMobilePhone()).replaceAll("[^0-9]", ""))) {
            otpRequest = new StvaLoginOtpValidationRequest();
            otpRequest.setOptionType(ResetPasswordTypes.sms.getValue());
            otpRequest.setOptionValue(request.getMobilePhone());
        }
        if (otpRequest != null) {
            stvaHomeViewModel.stvaOtpValidation(otpRequest);
        } else {
            stvaHomeViewModel.profileUpdate(request);
        }
    }

    /**
     * Recomputes the channel with the same email comparison that saveProfile used, so the extras
     * agree with the code request sent. Nothing is launched when no update is parked.
     */
    private void openOtpVerification(StvaSignupOtpValidationResponse response) {
        if (response == null || pendingRequest == null) {
            return;
        }
        AccountDetails details = result != null ? result.getAccountDetails() : null;
        boolean isEmail = details == null || !pendingRequest.getEmailAddress().equalsIgnoreCase(nullToEmpty(details.getEmailAddress()));
        Intent intent = new Intent(requireContext(), StvaOtpVerificationActivity.class);
        intent.putExtra("IS_LOGIN", true);
        intent.putExtra("EMAIL_VERIFICATION_MODEL", response);
        intent.putExtra("IS_EMAIL", isEmail);
        intent.putExtra("IS_PHONE", !isEmail);
        intent.putExtra("EMAIL", pendingRequest.getEmailAddress());
        intent.putExtra("PHONE", pendingRequest.getMobilePhone());
        otpLauncher.launch(intent);
    }

    private void onOtpVerified(ActivityResult activityResult) {
        // Only RESULT_OK sends the parked update; any other result sends nothing and leaves
        // pendingRequest as it was.
        if (activityResult != null && activityResult.getResultCode() == Activity.RESULT_OK && pendingRequest != null) {
            stvaHomeViewModel.profileUpdate(pendingRequest);
        }
    }

    private void onProfileUpdated(GenericResult genericResult) {
        // The result LiveData is shared with the host and replays its last value to a new view, so
        // only a result of an update sent from this view is shown.
        if (genericResult == null || pendingRequest == null) {
            return;
        }
        // Cleared before anything is shown, so a second delivery of the same result shows nothing.
        pendingRequest = null;
        // The form is not switched back to read-only here; that happens only when a new overview
        // is shown.
        if (genericResult.isSuccess()) {
            new CommonSingleButtonDialog(requireActivity(), getString(R.string.your_account_was_successfully_updated), "", "",
                    new StvaAccountDetailsCallbacks(this)).show();
        } else {
            // getErrorMessageResourceId is passed as a string resource id, so it must name an
            // existing string.
            android.widget.Toast.makeText(requireContext(), genericResult.getErrorMessageResourceId(), android.widget.Toast.LENGTH_LONG).show();
        }
    }

    private void reloadOverview() {
        if (requireActivity() instanceof StvaHomeActivity) {
            ((StvaHomeActivity) requireActivity()).callOverviewApi();
        }
    }

    private String currentUserName() {
        // Empty when no overview is loaded, so an empty username field then counts as unchanged.
        return result != null && result.getAccountDetails() != null ? nullToEmpty(result.getAccountDetails().getUserName()) : "";
    }

    private static String text(TextView view) {
        // Trims, so leading or trailing spaces never reach the request or the comparisons that use
        // this; a null text gives "".
        return view.getText() == null ? "" : view.getText().toString().trim();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    @Override
    public boolean hasUnsavedChanges() {
        // Any time in edit mode counts as unsaved changes, even when no field differs.
        return isEditing;
    }

    @Override
    public void saveChanges() {
        // An invalid form is neither saved nor reported, and the fragment stays in edit mode.
        if (isFormValid(text(editUserName), text(editPassword), text(editConfirmPassword), text(editCellPhone), text(editEmail), isOptIn)) {
            saveProfile();
        }
    }

    @Override
    public void discardChanges() {
        // showOverview returns early on a null or detail-less baseline without resetting the
        // fields, so setEditing is still needed to leave edit mode in that case.
        showOverview(result);
        setEditing(false);
    }
}
