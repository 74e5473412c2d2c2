/*
 * Collects an account number and ZIP code for a first-time login and asks ResetPasswordViewModel
 * for the account's confirmation options. It then either requests a reset code over the single
 * available contact channel or hands off to ForgotPasswordActivity. Input enters through two text
 * streams that enable the Continue button, and onContinueClick sends the request. Results return
 * through LiveData observers registered in onCreate: confirmation options, the request-reset
 * status map, error state and progress state. onConfirmationOptions stores the response, email and
 * phone in fields, and handleRequestFpResult forwards them later, so options must arrive before a
 * reset result is handled.
 */
package com.rentatro.ezpass.forgot_password.view;

import static com.rentatro.ezpass.errors.Error.RESET_PASS_EMAIL;
import static com.rentatro.ezpass.errors.Error.RESET_PASS_SMS;
import static com.rentatro.ezpass.utils.ErrorUtils.errorToString;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.activity.PdfViewerActivity;
import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.enums.ResetPasswordTypes;
import com.rentatro.ezpass.forgot_password.view_model.ResetPasswordViewModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.forgot_password.ConfirmationOptionsModel;
import com.rentatro.ezpass.model.forgot_password.ConfirmationResponseModel;
import com.rentatro.ezpass.model.forgot_password.RequestFPSuccessResponse;
import com.rentatro.ezpass.model.forgot_password.RequestResetModel;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.HideKeyboard;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;

public class FirstTimeLoginActivity extends EZPassActivity {
    private MaterialToolbar toolbar;
    private TextInputEditText editAccountNumber;
    private TextInputEditText editZipCode;
    private Button btnContinue;
    private Button btnCancel;
    /**
     * Filled from the latest confirmation response and read again by handleRequestFpResult; either
     * may be null.
     */
    String email, phone;
    private TextView tvErrorMessage;
    private LinearLayout llErrorMessage;
    ResetPasswordViewModel resetViewModel;
    /**
     * The last reset request sent; it stays null when the response has both channels or neither.
     */
    private RequestResetModel resetModel;
    ProgressBar pbView;
    /**
     * Holds the form-validation subscription so onDestroy can release it together with the
     * activity.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Static, so the value is shared by every instance and outlives this one; it is reassigned
     * only when the launching intent carries extras, otherwise the previous value stays.
     */
    public static boolean isFirstTimeLoginTBM = false;
    private ConfirmationResponseModel response;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_time_login);
        toolbar = findViewById(R.id.toolbar);
        TextView firstTimeLogin = findViewById(R.id.firstTimeLogin);
        connectToolbar(toolbar);
        initView();

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // Falls back to false when the extras lack the TBM key.
            isFirstTimeLoginTBM = bundle.getBoolean(PdfViewerActivity.TBM, false);
        }

        // A provider scoped to this activity returns the same view model across configuration
        // changes, so observers re-attach to existing data.
        resetViewModel = new ViewModelProvider(this).get(ResetPasswordViewModel.class);
        AccessibilityUtil.setAccessibilityInfoText(firstTimeLogin, getResources().getString(R.string.first_time_login));
        btnCancel.setOnClickListener(this::onCancelClick);

        // Continue is enabled only while both fields hold valid input
        Observable<CharSequence> accountNumberStream = RxTextView.textChanges(editAccountNumber);
        Observable<CharSequence> zipCodeStream = RxTextView.textChanges(editZipCode);
        // textChanges emits the current text on subscription, so combineLatest produces an initial
        // validity at once and Continue starts disabled for empty fields.
        disposable.add(Observable.combineLatest(accountNumberStream, zipCodeStream,
                this::isFormValid).subscribe(btnContinue::setEnabled));
        btnContinue.setOnClickListener(this::onContinueClick);

        resetViewModel.getConfirmationOptions().observe(this, this::onConfirmationOptions);
        // The status is a map of response to the request model it answers; each entry is handled.
        resetViewModel.getRequestResetStatus().observe(this, response -> response.forEach(new ResultBiConsumer(this, 0)));
        resetViewModel.ptbTokenResult.observe(this, result -> {
        });
        resetViewModel.getErrorData().observe(this, this::onErrorState);
        resetViewModel.getProgressBarState().observe(this, this::applyProgressState);
    }

    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);

        // The action bar is null when the theme supplies none, so the display options are set only
        // when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        toolbar.setNavigationContentDescription(getResources().getString(R.string.acc_back));
    }

    private void initView() {
        editAccountNumber = findViewById(R.id.editAccountNumber);
        editZipCode = findViewById(R.id.editZipCode);
        btnContinue = findViewById(R.id.btnContinue);
        btnCancel = findViewById(R.id.btnCancel);
        pbView = findViewById(R.id.pbView);
        llErrorMessage = findViewById(R.id.llErrorMessage);
        tvErrorMessage = findViewById(R.id.tvErrorMessage);
        // Only the account number is forced to a numeric keyboard; the ZIP field keeps the input
        // type from the layout.
        editAccountNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Any non-empty account number passes, but the ZIP must have at least five characters with no
     * upper bound or digit check: ("1", "1234") gives false, ("1", "12345") gives true.
     */
    boolean isFormValid(CharSequence accNum, CharSequence zipcode) {
        return accNum.length() > 0 && zipcode.length() >= 5;
    }

    /**
     * The toolbar arrow goes through normal back handling, while Cancel finishes the activity
     * directly.
     */
    void onNavigationClick(View view) {
        onBackPressed();
    }

    void onCancelClick(View view) {
        finish();
    }

    void onContinueClick(View view) {
        // Any earlier error is hidden before the new request so a stale message is not shown with
        // the new result.
        llErrorMessage.setVisibility(View.GONE);
        // A null Editable is sent as an empty string, and the channel value is always
        // "MOBILE_APP".
        resetViewModel.confirmOptionFirstTimeLogin(new ConfirmationOptionsModel(
                editAccountNumber.getText() != null ?
                        editAccountNumber.getText().toString() : "",
                editZipCode.getText() != null ? editZipCode.getText().toString() : "", "MOBILE_APP"));
    }

    void onConfirmationOptions(ConfirmationResponseModel response) {
        this.response = response;

        email = response.getEmail();
        phone = response.getPhone();
        // Exactly one non-empty channel triggers a direct reset request: email "" with a non-empty
        // phone takes the phone branch, and a non-empty email with a null phone takes the email
        // branch.
        if ((email == null || email.isEmpty()) && (phone != null && !phone.isEmpty())) {
            // The access token from the confirmation response is passed with the request.
            resetModel = new RequestResetModel(ResetPasswordTypes.phone, phone, response.getAccessToken());
            resetViewModel.requestResetFirstTimeLogin(resetModel);
        } else if ((phone == null || phone.isEmpty()) && (email != null && !email.isEmpty())) {
            resetModel = new RequestResetModel(ResetPasswordTypes.email, email, response.getAccessToken());
            resetViewModel.requestResetFirstTimeLogin(resetModel);
        } else {
            // Reached when both channels are present or both are absent; in both cases
            // ForgotPasswordActivity receives the response, the raw email and phone (possibly
            // null) and the first-time-login flag.
            if ((phone == null || phone.isEmpty()) && (email == null || email.isEmpty())) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(this, ForgotPasswordActivity.class);
                bundle.putString("emailFirstTimeLogin", email);
                bundle.putString("phoneFirstTimeLogin", phone);
                bundle.putParcelable("confirmOptionResponseFirstTimeLogin", response);
                bundle.putBoolean("isFirstTimeLoginFlowKey", true);

                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(this, ForgotPasswordActivity.class);
                bundle.putString("emailFirstTimeLogin", email);
                bundle.putString("phoneFirstTimeLogin", phone);
                bundle.putParcelable("confirmOptionResponseFirstTimeLogin", response);
                bundle.putBoolean("isFirstTimeLoginFlowKey", true);

                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Only a message equal to "Success", ignoring case, moves on; any other message shows an
     * inline error that depends on the request's channel.
     */
    void handleRequestFpResult(RequestFPSuccessResponse response, RequestResetModel resetModel) {
        if (response.getMessage().equalsIgnoreCase("Success")) {
            Intent intent = new Intent(this, ForgotPasswordActivity.class);
            Bundle bundle = new Bundle();
            // this.response is the stored confirmation response, not the parameter of the same
            // name, so the next screen gets both.
            bundle.putParcelable("confirmOptionResponseFirstTimeLogin", this.response);
            bundle.putParcelable("REQUEST_FP_RESPONSE_MODEL", response);

            bundle.putString("emailFirstTimeLogin", email);
            bundle.putString("phoneFirstTimeLogin", phone);
            bundle.putBoolean("isFirstTimeLoginFlowKey", true);

            // Passes the code's expiry along so the next screen can time its entry window.
            bundle.putInt("OtpExpiryInSeconds", response.getOtpExpiryInSeconds());
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            llErrorMessage.setVisibility(View.VISIBLE);
            // An email request gets the email error text; any other option type, including phone,
            // gets the SMS text.
            if (resetModel.getOptionType() == ResetPasswordTypes.email) {
                tvErrorMessage.setText(errorToString(RESET_PASS_EMAIL));
                AdobeCalls.trackStateBeforeLogin(getString(R.string.login_forgotpassword), getString(R.string.forgotpassword), AdobeCalls.getLanguage(), getString(R.string.forgotpassword), getString(R.string.landing_page), errorToString(RESET_PASS_EMAIL), null);
            } else {
                tvErrorMessage.setText(errorToString(RESET_PASS_SMS));
                AdobeCalls.trackStateBeforeLogin(getString(R.string.login_forgotpassword), getString(R.string.forgotpassword), AdobeCalls.getLanguage(), getString(R.string.forgotpassword), getString(R.string.landing_page), errorToString(RESET_PASS_SMS), null);
            }
        }
    }

    /**
     * Every entry writes to the same TextView, so only the last one iterated stays visible, and
     * HashMap iteration order is unspecified.
     */
    void showFieldErrors(HashMap<String, String> fieldErrors) {
        fieldErrors.forEach((field, message) -> {
            llErrorMessage.setVisibility(View.VISIBLE);
            tvErrorMessage.setText(message);
        });
    }

    void onErrorState(ErrorState error) {
        // Status code 7021 opens a dialog instead of the inline error; every other code shows its
        // message in the error row.
        if (error.getErrorStatusCode().equalsIgnoreCase("7021")) {

            CommonSingleButtonDialog dialog = new CommonSingleButtonDialog(this, true, false,
                    getString(R.string.password_already_setup), "", getString(R.string.e_7021), R.drawable.ic_warning_yellow, "", "", getString(R.string.yes), getString(R.string.no), new CommonSingleButtonDialog.OnTwoButtonClickedWithContext() {
                @Override
                public void continueButtonClicked(Context context, String s) {
                    // Forwards the values currently typed in the fields rather than anything from
                    // a confirmation response.
                    Intent intent = new Intent(FirstTimeLoginActivity.this, ForgotPasswordActivity.class);
                    intent.putExtra("ACCOUNT_NUMBER", (editAccountNumber.getText() != null ?
                            editAccountNumber.getText().toString() : ""));
                    intent.putExtra("ZIPCODE", (editZipCode.getText() != null ? editZipCode.getText().toString() :
                            ""));
                    startActivity(intent);
                }

                @Override
                public void yesButtonClicked(Context context) {
                    // Closes this screen, leaving the flow.
                    finish();
                }
            });
            dialog.show();
        } else {
            llErrorMessage.setVisibility(View.VISIBLE);
            tvErrorMessage.setText(error.getErrorMessage());
        }
    }

    void applyProgressState(Integer progressState) {
        // Both buttons are hidden while progress is visible so no second request can start; any
        // other value, INVISIBLE or GONE, shows them again.
        if (progressState == View.VISIBLE) {
            btnCancel.setVisibility(View.GONE);
            btnContinue.setVisibility(View.GONE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
            btnContinue.setVisibility(View.VISIBLE);
        }

        // The state is passed straight to setVisibility, so it must be one of the View visibility
        // constants.
        pbView.setVisibility(progressState);
    }

    @Override
    public void onDestroy() {
        // The field is final and always set, so disposing here ends the text-change subscription
        // that would otherwise keep this activity referenced.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        HideKeyboard.hideKeyboard(FirstTimeLoginActivity.this);
        super.onDestroy();
    }

    /**
     * Static entry point that runs an instance's validation rule on the given values without
     * touching the activity's views.
     */
    public static boolean checkFormValidInputs(FirstTimeLoginActivity target, CharSequence accNum, CharSequence zipcode) {
        return target.isFormValid(accNum, zipcode);
    }
}
