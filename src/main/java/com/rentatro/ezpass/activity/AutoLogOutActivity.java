/*
 * Ends a session on screen: onCreate picks the message from the IS_DEVICE_COUNT_MORE extra, clears
 * the in-memory login flags, asks AuthService to clear the account manager, and connects
 * UpdateTokenViewModel's error and progress updates to the error layout, progress bar and button.
 * The button, the back dialog and the account results are handled by static methods that take the
 * activity as a parameter. Several of them end in openLoginMenu, which starts
 * LoginTypeMenuActivity in a fresh task and finishes this screen.
 */
package com.rentatro.ezpass.activity;

import android.accounts.AccountManagerFuture;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.security.service.AuthService;
import com.rentatro.ezpass.view_model.UpdateTokenViewModel;

/**
 * Shown when the server ends the session for good: after the allowed days without login (8398), or
 * with IS_DEVICE_COUNT_MORE when too many devices are registered (8504). The stored account is
 * removed and the button leads back to the login menu.
 */
public class AutoLogOutActivity extends EZPassActivity {
    /**
     * Value of progressBarState that means loading; any other value, null included, hides the
     * progress bar.
     */
    public static final int PROGRESS_SHOW = 1;

    private boolean isDeviceCountMore;
    private UpdateTokenViewModel updateTokenViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_log_out);
        // A missing extra reads as false, which selects the inactivity message.
        isDeviceCountMore = getIntent().getBooleanExtra("IS_DEVICE_COUNT_MORE", false);

        TextView txtMessage = findViewById(R.id.txtAutoLogOutMessage);
        txtMessage.setText(isDeviceCountMore ? R.string.auto_logout_device_count_message : R.string.logged_out_30_days_inactivity);
        LinearLayout errorLayout = findViewById(R.id.errorLayout);
        TextView errorText = findViewById(R.id.txtError);
        MaterialButton btnLogin = findViewById(R.id.btnLoginAgain);
        ProgressBar progressBar = findViewById(R.id.progressBar);

        // The session is over: the in-memory flags and the stored account go.
        NJZPASSApp.setIsLoggedIn(false);
        NJZPASSApp.setIsEzpassLoggedIn(false);
        AuthService.clearAccountManager(new AccountManagerCallbackImpl(this, 1));

        updateTokenViewModel = new ViewModelProvider(this).get(UpdateTokenViewModel.class);
        // Observing with this activity as owner ties both updates to its lifecycle.
        updateTokenViewModel.errorData.observe(this, errorState -> showErrorState(errorLayout, errorText, errorState));
        updateTokenViewModel.progressBarState.observe(this, state -> showProgressState(btnLogin, progressBar, state));
        btnLogin.setOnClickListener(v -> onUpdateTokenClicked(this, errorLayout, updateTokenViewModel, v));
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly; a dialog asks first.
        new AlertDialog.Builder(this)
                .setMessage(R.string.auto_logout_exit_message)
                .setPositiveButton(R.string.ok, (dialog, which) -> onDialogButtonClicked(this, true, dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> onDialogButtonClicked(this, false, dialog, which))
                .show();
    }

    private void openLoginMenu() {
        Intent intent = new Intent(this, LoginTypeMenuActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task, so back from the login menu cannot return
        // here or to any earlier screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /** Log in again: hides an earlier error and opens the login menu. */
    public static void onUpdateTokenClicked(AutoLogOutActivity activity, LinearLayout errorLayout, UpdateTokenViewModel viewModel, View view) {
        errorLayout.setVisibility(View.GONE);
        activity.openLoginMenu();
    }

    public static void onAuthTokenResult(AutoLogOutActivity activity, AccountManagerFuture future) {
        // Leads to the login menu whatever the future holds; the future is not read.
        activity.openLoginMenu();
    }

    public static void onAccountRemovalResult(AutoLogOutActivity activity, AccountManagerFuture future) {
        // Clears AuthService's temporary tokens once removal reports back; the future is not read
        // and the screen does not change.
        AuthService.clearTemporaryTokens();
    }

    /** Back-press dialog: OK (flag true) leaves the app, Cancel stays. */
    public static void onDialogButtonClicked(AutoLogOutActivity activity, boolean flag, DialogInterface dialog, int which) {
        // Dismissed in both cases; only OK goes on to finishAffinity, which finishes this activity
        // and those below it in the task that share its affinity.
        dialog.dismiss();
        if (flag) {
            activity.finishAffinity();
        }
    }

    public static void handleDialogClick(AutoLogOutActivity activity, DialogInterface dialog, int which) {
        // Unlike onDialogButtonClicked, any button that reaches this method leads to the login
        // menu.
        dialog.dismiss();
        activity.openLoginMenu();
    }

    public static void onFlagChanged(AutoLogOutActivity activity, Boolean flag) {
        // Boolean.TRUE.equals treats a null flag as false without unboxing it.
        if (Boolean.TRUE.equals(flag)) {
            activity.openLoginMenu();
        }
    }

    public static void showErrorState(LinearLayout errorLayout, TextView errorText, ErrorState errorState) {
        // A null state hides the error layout, which also clears an error shown earlier.
        if (errorState == null) {
            errorLayout.setVisibility(View.GONE);
            return;
        }
        errorText.setText(errorState.getErrorMessage());
        errorLayout.setVisibility(View.VISIBLE);
    }

    public static void showProgressState(MaterialButton button, ProgressBar progressBar, Integer state) {
        // The null check comes first so the Integer is only unboxed when present: 1 shows the bar
        // and disables the button, while 0 or null hides the bar and enables the button.
        boolean loading = state != null && state == PROGRESS_SHOW;
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        button.setEnabled(!loading);
    }
}
