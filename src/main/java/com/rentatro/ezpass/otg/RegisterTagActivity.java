/*
 * onCreate wires the views to a RegisterTagViewModel. Validate trims the input and shows an inline
 * error when it is empty; otherwise it sets validationPending and calls validateTag. The
 * validationResult observer acts only while validationPending is true. It then clears the flag,
 * stores the trimmed number in the shared SignUpBaseRequestModel and shows a success
 * TagValidateDialog. errorData clears the flag and shows a failure dialog with the status code and
 * message. The flag is saved across recreation, and isLoginFlow is a static field shared with
 * RegisteredTagActivity.
 */
package com.rentatro.ezpass.otg;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.TagValidateDialog;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.otg.viewmodel.RegisterTagViewModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

/**
 * Register an existing (On-the-Go) tag: the tag number is validated, and TagValidateDialog tells
 * the result. On success the number is kept in SignUpBaseRequestModel and Continue opens
 * RegisteredTagActivity, which adds the tag to the signed-in account (LOGIN_FLOW) or continues the
 * sign-up with it.
 */
public class RegisterTagActivity extends SignupBaseSessionActivity {

    /** True when opened from the Tags tab of a signed-in account; read by RegisteredTagActivity. */
    static boolean isLoginFlow;

    private RegisterTagViewModel viewModel;
    private EditText editTagNumber;
    private Dialog dialog;
    private boolean validationPending;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_tag);
        // Set on every onCreate from the LOGIN_FLOW extra, defaulting to false. Because the field
        // is static, it holds the value from whichever instance was created last.
        isLoginFlow = getIntent().getBooleanExtra("LOGIN_FLOW", false);
        MaterialToolbar toolbar = findViewById(R.id.toolbarRegisterTag);
        toolbar.setNavigationOnClickListener(v -> finish());
        editTagNumber = findViewById(R.id.editTagNumber);
        MaterialButton btnValidate = findViewById(R.id.btnValidateTag);
        View includeError = findViewById(R.id.includeErrorLogin);
        LinearLayout llError = includeError.findViewById(R.id.llErrorMessage);
        TextView tvError = includeError.findViewById(R.id.tvErrorMessage);
        dialog = Utils.createProgressBarDialog(this);
        // Restores the pending flag after the activity is recreated; on a fresh start it is false.
        validationPending = savedInstanceState != null && savedInstanceState.getBoolean("validationPending", false);

        viewModel = new ViewModelProvider(this).get(RegisterTagViewModel.class);
        viewModel.progressBarState.observe(this, v -> Utils.handleProgressBar(v, dialog));
        viewModel.validationResult.observe(this, response -> {
            // LiveData hands its latest value to a new observer, for example after rotation.
            // Without this check, an answer that was already handled would show the dialog again.
            if (!validationPending) {
                return;
            }
            validationPending = false;
            Utils.hideError(llError, tvError);
            // Stores the number in the shared model, which is where RegisteredTagActivity reads it
            // and shows it.
            SignUpBaseRequestModel.getInstance().setTransponderNo(editTagNumber.getText().toString().trim());
            new TagValidateDialog(this, true, false, null, null).show();
        });
        viewModel.errorData.observe(this, this::showValidationError);
        btnValidate.setOnClickListener(v -> {
            String number = editTagNumber.getText().toString().trim();
            // Input that is only spaces, such as "  ", becomes "" after trim. It gets the inline
            // error and no request is made.
            if (number.isEmpty()) {
                Utils.showError(llError, tvError, getString(R.string.enter_tag_number));
                return;
            }
            // The flag is set before validateTag so that an answer delivered right away is still
            // accepted by the observer.
            validationPending = true;
            viewModel.validateTag(number);
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the flag so that a validation still running during recreation is handled when its
        // answer arrives.
        outState.putBoolean("validationPending", validationPending);
    }

    private void showValidationError(ErrorState errorState) {
        // Clears the flag so that a replayed success value is ignored until the next Validate tap.
        validationPending = false;
        new TagValidateDialog(this, false, false, errorState.getErrorStatusCode(), errorState.getErrorMessage()).show();
    }
}
