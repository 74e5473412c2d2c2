/*
 * Reads the tag number that RegisterTagActivity stored in SignUpBaseRequestModel and shows it. A
 * RegisterTagViewModel scoped to this activity reports progress, the add result and errors, and
 * errors appear inline. Continue branches on RegisterTagActivity.isLoginFlow. When true, it calls
 * addExistingTransponder with the number and TagRegisteredDialog shows the response. When false,
 * it opens SignupEmailVerificationActivity with the sign-up detail page name.
 */
package com.rentatro.ezpass.otg;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.TagRegisteredDialog;
import com.rentatro.ezpass.otg.viewmodel.RegisterTagViewModel;
import com.rentatro.ezpass.signupflow.activities.SignupEmailVerificationActivity;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * The validated tag. Signed in: Add to account adds it and TagRegisteredDialog shows the balance
 * before and after. Signing up: Continue goes on to the sign-up with this tag.
 */
public class RegisteredTagActivity extends SignupBaseSessionActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered_tag);
        MaterialToolbar toolbar = findViewById(R.id.toolbarRegisteredTag);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Read once in onCreate. The click handler later sends this captured value.
        String tagNumber = SignUpBaseRequestModel.getInstance().getTransponderNo();
        ((TextView) findViewById(R.id.tvTagNumber)).setText(tagNumber);
        View includeError = findViewById(R.id.includeErrorLogin);
        LinearLayout llError = includeError.findViewById(R.id.llErrorMessage);
        TextView tvError = includeError.findViewById(R.id.tvErrorMessage);
        Dialog dialog = Utils.createProgressBarDialog(this);

        // Created with this activity as owner, so it is a separate instance from the one
        // RegisterTagActivity used.
        RegisterTagViewModel viewModel = new ViewModelProvider(this).get(RegisterTagViewModel.class);
        viewModel.progressBarState.observe(this, v -> Utils.handleProgressBar(v, dialog));
        viewModel.addTransponderResult.observe(this, response -> new TagRegisteredDialog(this, response).show());
        viewModel.errorData.observe(this, e -> Utils.showError(llError, tvError, e.getErrorMessage()));
        findViewById(R.id.btnContinue).setOnClickListener(v -> {
            // The static flag is read at click time, so it reflects the most recent
            // RegisterTagActivity.onCreate.
            if (RegisterTagActivity.isLoginFlow) {
                viewModel.addExistingTransponder(tagNumber);
            } else {
                Intent intent = new Intent(this, SignupEmailVerificationActivity.class);
                // The PageName extra tells the next screen which sign-up page it is showing.
                intent.putExtra("PageName", getString(R.string.pagename_signup_detail));
                startActivity(intent);
            }
        });
    }
}
