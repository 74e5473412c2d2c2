/*
 * Screen for changing the account password, with old, new and confirm fields, live validation that
 * enables the Save button, and a checklist of password rules for the new password. Save copies the
 * three fields into a ChangePasswordModel and hands it to ChangePasswordViewModel. Results come
 * back through LiveData observers set up in onCreate: an inline success banner, a success dialog,
 * an error banner or a loading state. An intent extra switches on a forced-change flow, which
 * sends a stored token with the request and sends the user to the login screen when leaving.
 */
package com.rentatro.ezpass.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.model.ChangePasswordModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.AdobeCallsUtils;
import com.rentatro.ezpass.utils.ChangePasswordUtil;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.DisableCopyingCallBack;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.rentatro.ezpass.view_model.ChangePasswordViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Objects;

public class ChangePasswordActivity extends SignupBaseSessionActivity {
    /**
     * Intent extra keys read in onResume: the boolean under REQUEST_CHANGE_NEW_PASSWORD selects
     * the forced-change flow, and the string under TOKEN is copied into mToken.
     */
    private final String REQUEST_CHANGE_NEW_PASSWORD = "REQUEST_CHANGE_NEW_PASSWORD";
    private final String TOKEN = "TOKEN";
    /**
     * Static, so it is shared across instances. It is written only when the intent asks for a
     * forced change, and only that flow passes it to changePassword.
     */
    public static String mToken;

    private ChangePasswordViewModel mViewModel;
    private ChangePasswordModel model;
    private TextInputEditText mEtOldPassword;
    private TextInputEditText mEtNewPassword;
    private TextInputEditText mEtConfirmPassword;
    private TextInputLayout mTilOldPassword;
    private TextInputLayout mTilNewPasswordChange;
    private TextInputLayout mTilConfirmPassword;
    private TextView mTvMessage;
    private LinearLayout llError;
    private ImageView ivWarning;
    private Disposable disposable;
    private LinearLayout llPassword;

    /**
     * Set true when the old-password field loses focus, so isFormsValid only shows the "enter old
     * password" error once the user has been in that field; reset on each save.
     */
    private boolean isOldPassTyped;
    private ChangePasswordUtil passwordUtil;
    /**
     * True when the intent asked for a forced change. It selects the token in onBtnSaveClick and
     * makes back and success-dialog dismissal go to the login screen. It is re-read on each
     * onResume that has extras.
     */
    private boolean passwordMessage;
    /**
     * Progress dialog shown and hidden by Utils.handleProgressBar from onLoadingChanged.
     */
    private Dialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_change_password);
        MaterialToolbar toolbarChangePassword = findViewById(R.id.toolbarChangePassword);
        setSupportActionBar(toolbarChangePassword);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        toolbarChangePassword.setNavigationContentDescription(getResources().getString(R.string.acc_back));
        dialog = Utils.createProgressBarDialog(ChangePasswordActivity.this);
        // The activity is the ViewModelStoreOwner and the LifecycleOwner for the observers below,
        // so callbacks arrive only while this screen is started.
        mViewModel = new ViewModelProvider(this).get(ChangePasswordViewModel.class);
        model = new ChangePasswordModel();
        // There are two success signals: the Void one shows the inline banner and clears the
        // fields, and the Boolean one shows the success dialog only when it is true.
        mViewModel.changePasswordSuccessLD().observe(this, result -> onPasswordChanged(this, result));
        mViewModel.mChangePasswordSucces().observe(this, result -> onChangePasswordSucceeded(this, result));
        mViewModel.errorData.observe(this, errorState -> onErrorState(this, errorState));
        // Must run after mViewModel is assigned, because initViews observes progressBarState.
        initViews();
    }

    static void onPasswordChanged(ChangePasswordActivity activity, Void result) {
        activity.showSuccess();
    }

    static void onErrorState(ChangePasswordActivity activity, ErrorState errorState) {
        activity.showWarning(errorState.getErrorMessage());
    }

    /**
     * Passes the loading value to Utils.handleProgressBar for the dialog; the Save button is
     * VISIBLE for any nonzero value and GONE for 0.
     */
    static void onLoadingChanged(ChangePasswordActivity activity, Button btnSave, Integer integer) {
        Utils.handleProgressBar(integer, activity.dialog);
        btnSave.setVisibility(integer != 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Combiner for the combineLatest stream in initViews; its result is passed straight to
     * btnSave.setEnabled.
     */
    static Boolean validateAllInputs(ChangePasswordActivity activity, String old, String npass, String cpass) {
        return activity.isFormsValid(old, npass, cpass);
    }

    /**
     * Runs only when focus leaves the old field. Marking it typed lets isFormsValid show the
     * empty-field error; the boolean result is ignored because only the error side effect is
     * wanted here.
     */
    static void onOldPasswordFocusChanged(ChangePasswordActivity activity, View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.isOldPassTyped = true;
            activity.isFormsValid(activity.mEtOldPassword.getText()!=null?activity.mEtOldPassword.getText().toString():"",
                    activity.mEtNewPassword.getText()!=null?activity.mEtNewPassword.getText().toString():"",
                    activity.mEtConfirmPassword.getText()!=null?activity.mEtConfirmPassword.getText().toString():"");
        }
    }

    /**
     * In the forced flow this sets Consts.isPasswordCompliant and opens the login screen without
     * popping this activity. Otherwise it runs onBackPressed, where passwordMessage is false, so
     * only the default back and the slide animation happen.
     */
    static void onSuccessDialogDismissed(ChangePasswordActivity activity, Context context) {
        HideKeyboard.hideKeyboard((Activity) context);
        if (activity.passwordMessage) {
            Consts.isPasswordCompliant = true;
            activity.navigateToLoginScreen();
            return;
        }
        activity.onBackPressed();
    }

    /**
     * A false result does nothing. On true, the analytics state name is the change-password string
     * followed by the success-screen string, and then the success dialog opens.
     */
    static void onChangePasswordSucceeded(ChangePasswordActivity activity, Boolean result) {
            if (result) {
                AdobeCalls.trackStateAccountInfo(activity.getString(R.string.myaccount_changepassword) + activity.getString(R.string.success_screen),
                        activity.getString(R.string.home_myaccount_screen),
                        AdobeCalls.getLanguage(),
                        activity.getString(R.string.home_myaccount_screen),
                        activity.getString(R.string.account_settings),
                        AdobeCallsUtils.getUserType(),
                        AdobeCallsUtils.getFinancialStatus(),
                        AdobeCallsUtils.getPaymentType(),
                        AdobeCallsUtils.getAccStatus(),
                        "true",
                        AdobeCallsUtils.getLoginMethodType(),
                        "false",
                        null,
                        null);
                activity.successDialog();
            }
    }

    private void initViews() {
        View includeErrorChangePassword = findViewById(R.id.includeErrorChangePassword);
        mTvMessage = includeErrorChangePassword.findViewById(R.id.tvErrorMessage);
        llError = includeErrorChangePassword.findViewById(R.id.llErrorMessage);
        ivWarning = includeErrorChangePassword.findViewById(R.id.ivError);

        mEtOldPassword = findViewById(R.id.etOldPasswordChange);
        mEtNewPassword = findViewById(R.id.etNewPasswordChange);
        mEtConfirmPassword = findViewById(R.id.etConfirmPasswordChange);

        mTilNewPasswordChange = findViewById(R.id.tilNewPasswordChange);
        mTilOldPassword = findViewById(R.id.tilOldPasswordChange);
        mTilConfirmPassword = findViewById(R.id.tilConfirmPasswordChange);

        Button btnSave = findViewById(R.id.btnConfirmPasswordChange);
        llPassword = findViewById(R.id.llPassword);
        // Takes five bullet text views and five check icons, in matching order; checkPassword
        // updates them from the new-password text.
        passwordUtil = new ChangePasswordUtil(findViewById(R.id.tvBulletPass1),
                findViewById(R.id.tvBulletPass2),
                findViewById(R.id.tvBulletPass3),
                findViewById(R.id.tvBulletPass4),
                findViewById(R.id.tvBulletPass5),
                findViewById(R.id.ivPassCheck1),
                findViewById(R.id.ivPassCheck2),
                findViewById(R.id.ivPassCheck3),
                findViewById(R.id.ivPassCheck4),
                findViewById(R.id.ivPassCheck5)
                );

        btnSave.setOnClickListener(v -> onBtnSaveClick());
        setContentDescription();
        // Copying is blocked on all three password fields through the same callback type.
        mEtOldPassword.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());
        mEtNewPassword.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());
        mEtConfirmPassword.setCustomSelectionActionModeCallback(new DisableCopyingCallBack());
        AccessibilityUtil.setPersonalInfoAnnouncement(llPassword, getApplicationContext());

        // combineLatest emits only after each of the three text streams has emitted.
        // RxTextView.textChanges emits the current text on subscribe, so the first check runs at
        // once on three empty strings, returns false, and leaves Save disabled. After that, any
        // keystroke re-checks all three current values: for example old "a", new "b", confirm ""
        // gives false. The subscription is disposed in onDestroy.
        disposable = Observable.combineLatest(
                        RxTextView.textChanges(mEtOldPassword).map(CharSequence::toString),
                        RxTextView.textChanges(mEtNewPassword).map(CharSequence::toString),
                        RxTextView.textChanges(mEtConfirmPassword).map(CharSequence::toString),
                        (o, n, c) -> validateAllInputs(this, o, n, c))
                .subscribe(btnSave::setEnabled);
        mEtOldPassword.setOnFocusChangeListener((v, hasFocus) -> onOldPasswordFocusChanged(this, v, hasFocus));
        mEtNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty new password skips checkPassword, so the checklist keeps its last state
                // when the field is cleared.
                String newPassword = mEtNewPassword.getText()!=null?mEtNewPassword.getText().toString():"";
                if (!newPassword.isEmpty()) {
                    passwordUtil.checkPassword(newPassword);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mViewModel.progressBarState().observe(this, integer -> onLoadingChanged(this, btnSave, integer));
        // Enabling here requires confirm to match new and all three fields to be non-empty. The
        // combineLatest subscription also calls setEnabled on each change, so the last writer for
        // a keystroke decides.
        mEtConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String confirmPass = mEtConfirmPassword.getText()!=null?mEtConfirmPassword.getText().toString():"";
                // Also sets or clears the mismatch error on the confirm layout, so typing new
                // "abc1" with confirm "abc" shows the failure text and disables Save.
                boolean valid = isNewConfirmPasswordValid(confirmPass);
                String oldPass = mEtOldPassword.getText()!=null?mEtOldPassword.getText().toString():"";
                String newPass = mEtNewPassword.getText()!=null?mEtNewPassword.getText().toString():"";
                btnSave.setEnabled(valid && isFormsValid(oldPass, newPass, confirmPass));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Checks only emptiness, not strength or match, and returns true only when all three strings
     * are non-empty. Side effect on the old field: a non-empty value clears its error, and an
     * empty value shows "enter old password" only if isOldPassTyped is set. For example, old ""
     * with the flag set gives the error and false.
     */
    private boolean isFormsValid(String old, String npass, String cpass) {
        boolean oldPassIsEmpty = old.isEmpty();
        boolean newPassIsEmpty = npass.isEmpty();
        boolean conPassIsEmpty = cpass.isEmpty();

        if (!oldPassIsEmpty) {
            mTilOldPassword.setError(null);
        } else if (isOldPassTyped) {
            Utils.setTextInputError(mTilOldPassword, getString(R.string.enter_old_password));
        }
        return !oldPassIsEmpty && !newPassIsEmpty && !conPassIsEmpty;
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void changeMessageVisibility(int visibility) {
        llError.setVisibility(visibility);
    }

    private boolean isNewConfirmPasswordValid(String passwordConfirm) {
        // requireNonNull throws if the new field's Editable is null. The comparison is exact and
        // case-sensitive: "Pass1" against "pass1" counts as a mismatch.
        if (!passwordConfirm.equals(Objects.requireNonNull(mEtNewPassword.getText()).toString())) {
            Utils.setTextInputError(mTilConfirmPassword, getString(R.string.password_confirm_failure));
            return false;
        } else {
            mTilConfirmPassword.setError(null);
            return true;
        }
    }

    private void onBtnSaveClick() {
        // Hides any earlier banner before the new request. Resetting isOldPassTyped means that
        // when clearTextFields later empties the fields, the re-check it triggers does not flag
        // the old field as empty.
        changeMessageVisibility(View.GONE);
        isOldPassTyped = false;
        model.setOldPassword(mEtOldPassword.getText()!=null?mEtOldPassword.getText().toString():"");
        model.setNewPassword(mEtNewPassword.getText()!=null?mEtNewPassword.getText().toString():"");
        model.setConfirmNewPassword(mEtConfirmPassword.getText()!=null?mEtConfirmPassword.getText().toString():"");
        // The token is sent only in the forced flow; a normal change passes null.
        mViewModel.changePassword(model, passwordMessage ? mToken : null);
    }

    private void setContentDescription() {
        mTilOldPassword.setEndIconContentDescription(getString(R.string.acc_show_old_password_eye_icon_desc));
        mTilNewPasswordChange.setEndIconContentDescription(getString(R.string.acc_show_new_password_eye_icon_desc));
        mTilConfirmPassword.setEndIconContentDescription(getString(R.string.acc_show_confirm_new_password_eye_icon_desc));
    }


    /**
     * Reuses the error banner views, changing the icon and text colour to the success style.
     * Clearing the fields then fires the text listeners, which turn Save off again.
     */
    private void showSuccess() {
        ivWarning.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icon_success_16dp));
        mTvMessage.setText(getString(R.string.password_update_successful));
        mTvMessage.setTextColor(getColor(R.color.colorBackgroundMenuType));
        changeMessageVisibility(View.VISIBLE);
        clearTextFields();
    }

    private void clearTextFields() {
        mEtOldPassword.setText("");
        mEtNewPassword.setText("");
        mEtConfirmPassword.setText("");
    }

    /**
     * Shows the message in red and also reports it to analytics as the last argument, where the
     * other tracking calls pass null.
     */
    private void showWarning(String errorMsg) {
        mTvMessage.setText(errorMsg);
        mTvMessage.setTextColor(getColor(R.color.colorRed));
        changeMessageVisibility(View.VISIBLE);
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_changepassword),
                getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen),
                getString(R.string.account_settings),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null,
                errorMsg);
    }

    /**
     * The dismiss callback passes the dialog's context to onSuccessDialogDismissed, which decides
     * between login and back.
     */
    private void successDialog() {
        new CommonSingleButtonDialog(ChangePasswordActivity.this, getString(R.string.password_changed),
                getString(R.string.your_password_was_changed_you_can_now_log_in_to_you_e_zpass_account_using_your_new_password),
                true, context -> onSuccessDialogDismissed(this, context)).show();
    }

    @Override
    public void onDestroy() {
        // Disposing stops the combined text subscription so it no longer calls into this
        // activity's button after destruction.
        if(disposable!=null && !disposable.isDisposed())
            disposable.dispose();
        HideKeyboard.hideKeyboard(this);
        super.onDestroy();

    }

    @Override
    public void onResume() {
        restrictCopyPaste();
        super.onResume();
        // Extras are read on every resume. With no extras, passwordMessage keeps its previous
        // value. While the intent carries the forced flag, the warning popup is shown again on
        // each resume.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null) {
            passwordMessage = bundle.getBoolean(REQUEST_CHANGE_NEW_PASSWORD, false);
            if(passwordMessage) {
                // mToken is null if the intent has the flag but no TOKEN string.
                mToken = bundle.getString(TOKEN);
                new CommonSingleButtonDialog(ChangePasswordActivity.this, getString(R.string.change_password_popup_title), getString(R.string.password_update_popup_message), R.drawable.ic_warning_yellow, getResources().getString(R.string.ok), true, context -> {
                }).show();
            }
        }
        // Each resume hides the message banner, so a success or error banner is not still shown
        // when the user comes back to the screen.
        changeMessageVisibility(View.GONE);
        // Starts the analytics lifecycle, paired with pauseAdobeLifeCycle in onPause, then records
        // the screen state with no error.
        AdobeCalls.startAdobeLifeCycle();
        AdobeCalls.trackStateAccountInfo(getString(R.string.myaccount_changepassword),
                getString(R.string.home_myaccount_screen),
                AdobeCalls.getLanguage(),
                getString(R.string.home_myaccount_screen),
                getString(R.string.account_settings),
                AdobeCallsUtils.getUserType(),
                AdobeCallsUtils.getFinancialStatus(),
                AdobeCallsUtils.getPaymentType(),
                AdobeCallsUtils.getAccStatus(),
                "true",
                AdobeCallsUtils.getLoginMethodType(),
                "false",
                null,
                null);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onPause() {
        restrictCopyPaste();
        super.onPause();
        AdobeCalls.pauseAdobeLifeCycle();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the slide-out animation. In the forced flow
        // the login screen is also started, so the user cannot go back to the earlier screen.
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        if (passwordMessage) {
            navigateToLoginScreen();
        }
    }

    private void navigateToLoginScreen() {
        Intent intent = new Intent(ChangePasswordActivity.this, LoginTypeMenuActivity.class);
        // CLEAR_TOP with SINGLE_TOP: if the login activity is already in the task, the activities
        // above it are removed and that instance gets the intent in onNewIntent instead of a new
        // copy being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
