/*
 * Runs the forgot-password screen. The user enters a username or account tag and a ZIP code, and
 * live validation enables Continue. A tap on Continue asks ResetPasswordViewModel for confirmation
 * options. Observers on that ViewModel then route the answer: a single phone or email triggers a
 * reset request whose result opens TemporaryPasswordFragment, while other cases open a reset or
 * verification fragment stacked over the form. Intent extras can skip the form entirely for
 * first-time-login and login-verification flows, which open a fragment straight from onCreate.
 * Fragments go on a back stack, which onBackPressed pops, finishing the activity in those two
 * entry flows when only their first fragment remains.
 */
package com.rentatro.ezpass.forgot_password.view;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.activity.PdfViewerActivity;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.enums.ResetPasswordTypes;
import com.rentatro.ezpass.forgot_password.view_model.ResetPasswordViewModel;
import com.rentatro.ezpass.model.AuthModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.forgot_password.ConfirmationOptionsModel;
import com.rentatro.ezpass.model.forgot_password.ConfirmationResponseModel;
import com.rentatro.ezpass.model.forgot_password.RequestFPSuccessResponse;
import com.rentatro.ezpass.model.forgot_password.RequestResetModel;
import com.rentatro.ezpass.utils.AccessibilityUtil;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.DateFormatter;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.ErrorUtils;
import com.rentatro.ezpass.utils.ParceHTMLCode;
import com.rentatro.ezpass.view_model.ActionBarStatusesViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.time.LocalDateTime;
import java.util.HashMap;

public class ForgotPasswordActivity extends EZPassActivity {

    /**
     * Built in onCreate from first-time-login extras only when exactly one of email or phone is
     * present; otherwise it stays null and is passed to TemporaryPasswordFragment as it is.
     */
    private RequestResetModel resetModel;
    /**
     * Latest confirmation-options result, set from the intent or by handleConfirmationResponse,
     * and handed on to TemporaryPasswordFragment in handleResetResponse.
     */
    private ConfirmationResponseModel response;
    /**
     * Entry-flow flags read from the intent; onCreate uses them to pick the first fragment, and
     * onBackPressed uses them to finish instead of popping the last fragment.
     */
    private boolean isFirstTimeLogin = false, isLogin;
    /**
     * Static, so the value read from the most recent intent stays visible to other classes after
     * this activity is gone.
     */
    public static boolean isTBM;
    private String email;
    private String phone;
    private AuthModel authModel;
    private RequestFPSuccessResponse requestFPSuccessResponse;
    private TextView titletv;
    /**
     * Sticky: set once the username field has held any text, so clearing it afterwards shows an
     * error instead of silently disabling Continue.
     */
    private boolean isUsernameAlreadyTyped = false;
    /**
     * Recomputed on every validation call, unlike the username flag, which never resets.
     */
    private boolean isZipCodeAlreadyTyped = false;
    private LinearLayout forgot_password_activity_root_layout;

    /**
     * Text-change subscription created in onCreate and disposed in onDestroy.
     */
    private Disposable disposable;

    /**
     * Hides the default action-bar title because the title is drawn in the custom titletv view. It
     * also routes the up arrow to the same back handling as the system back key.
     */
    private void connectToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        toolbar.setNavigationOnClickListener(this::onToolbarNavigationClicked);
        toolbar.setNavigationContentDescription(getResources().getString(R.string.acc_back));
    }



    /**
     * Returns true only once at least five characters are entered, and clears the error then. For
     * "123" it sets the ZIP error and returns false; for "12345" it returns true; for an empty
     * field it returns false and leaves any current error as it is.
     */
    private boolean isFormValidZipCode(CharSequence etZipCode, TextInputLayout etZipCodeLayout) {
        isZipCodeAlreadyTyped = etZipCode.length() >= 5;
        if (isZipCodeAlreadyTyped) {
            if (etZipCode.length() == 0) {
                Utils.setTextInputError(etZipCodeLayout, getString(R.string.please_enter_a_zip_code));
                return false;
            } else {
                etZipCodeLayout.setError(null);
                return true;
            }
        } else {
            if (etZipCode.length() > 0)
                Utils.setTextInputError(etZipCodeLayout, getString(R.string.please_enter_a_zip_code));
        }
        return false;
    }

    private void onToolbarNavigationClicked(View view) {
        onBackPressed();
    }

    /**
     * Called by the title LiveData observer; the text passes through the HTML parser so that
     * markup in string resources renders in the toolbar.
     */
    private void applyTitle(@Nullable final String text) {
        titletv.setText(ParceHTMLCode.parseHTMLCode(text));
    }

    private void finishScreen(View view) {
        finish();
    }

    /**
     * Sends the entered account tag and ZIP code with the channel "MOBILE_APP", and a null
     * editable is sent as an empty string. The result comes back through getConfirmationOptions,
     * which onCreate observes.
     */
    private static void requestConfirmationOptions(ResetPasswordViewModel viewModel,
                                                   TextInputEditText accountTagEditText,
                                                   TextInputEditText etZipCode,
                                                   View view) {
        viewModel.confirmationOptions(
                new ConfirmationOptionsModel(
                        accountTagEditText.getText() != null ? accountTagEditText.getText().toString() : "",
                        etZipCode.getText() != null ? etZipCode.getText().toString() : "",
                        "MOBILE_APP"
                )
        );
    }

    /**
     * Stores the response for handleResetResponse, then branches on which contact details came
     * back. Only a phone or only an email: a reset request goes out over that channel, and its
     * result arrives through getRequestResetStatus. Both present: ResetPasswordFragment opens with
     * the full response. Neither: the device-verification fragment opens with the access token.
     * For example, an empty email with a phone set selects the phone branch.
     */
    private void handleConfirmationResponse(@NonNull ActionBarStatusesViewModel toolbar,
                                            ResetPasswordViewModel viewModel,
                                            ConfirmationResponseModel response) {
        this.response = response;

        String email = response.getEmail();
        String phone = response.getPhone();
        // Set before branching so the title is right for both reset-request branches; the
        // no-contact branch overwrites it below.
        toolbar.title.postValue(getString(R.string.temporary_password));
        if ((email == null || email.isEmpty()) && (phone != null && !phone.isEmpty())) {
            viewModel.requestReset(
                    new RequestResetModel(
                            ResetPasswordTypes.phone,
                            phone,
                            response.getAccessToken()
                    )
            );
        } else if ((phone == null || phone.isEmpty()) && (email != null && !email.isEmpty())) {
            viewModel.requestReset(
                    new RequestResetModel(
                            ResetPasswordTypes.email,
                            email,
                            response.getAccessToken()
                    )
            );
        } else if ((phone != null && !phone.isEmpty()) || (email != null && !email.isEmpty())) {
            toolbar.title.postValue(getString(R.string.temporary_password));
            openFragment(
                    ResetPasswordFragment.newInstance(response, false)
            );
        } else {
            toolbar.title.postValue(getString(R.string.dev_verification_title));
            openFragment(
                    ResetPasswordWithAnswerorPinForNoEmailNoPhoneFragment.newInstance(response.getAccessToken(),
                            false, true,false)
            );

        }
    }

    /**
     * An empty form clears both errors and keeps Continue disabled without complaint. Otherwise
     * the non-short-circuit & runs both validators, so each field's error is refreshed on every
     * change. For account "abc" and ZIP "12" the result is true & false, so Continue stays
     * disabled and the ZIP error shows.
     */
    private Boolean checkFormInputs(TextInputLayout etUserNameAccountTagLayout,
                                   TextInputLayout etZipCodeLayout,
                                   CharSequence etUserNameAccountTag,
                                   CharSequence etZipCode) throws Exception {


        if (etUserNameAccountTag.length() == 0 && etZipCode.length() == 0) {
            etUserNameAccountTagLayout.setError(null);
            etZipCodeLayout.setError(null);
            return false;
        } else {
            return isFormValidNameAccTag(etUserNameAccountTag, etUserNameAccountTagLayout) & isFormValidZipCode(etZipCode, etZipCodeLayout);

        }
    }

    // While the progress bar is visible the buttons are hidden
    private static void setButtonsAndProgressVisibility(MaterialButton continueBtn,
                                                        MaterialButton cancelBtn,
                                                        ProgressBar progressBar,
                                                        @NonNull Integer progressBarState) {
        // Any state other than VISIBLE, such as GONE or INVISIBLE, brings the buttons back.
        if (progressBarState == View.VISIBLE) {
            continueBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        } else {
            continueBtn.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(progressBarState);
    }

    /**
     * Reports the error text to the analytics state tracker before showing it in the shared error
     * banner.
     */
    private void showErrorState(@NonNull TextView tvErrorMessage,
                                @NonNull LinearLayout llErrorMessage,
                                @NonNull ErrorState errorData) {
        AdobeCalls.trackStateBeforeLogin(getString(R.string.login_forgotpassword), getString(R.string.forgotpassword),
                AdobeCalls.getLanguage(), getString(R.string.forgotpassword), getString(R.string.landing_page), errorData.getErrorMessage(), null);
        tvErrorMessage.setText(errorData.getErrorMessage());
        llErrorMessage.setVisibility(View.VISIBLE);
    }

    /**
     * The server message is compared to "Success" ignoring case, so "SUCCESS" also opens
     * TemporaryPasswordFragment. That fragment receives the stored confirmation response, the
     * request, the current date and minute, and the OTP lifetime in seconds. Any other message
     * shows the email or SMS reset error, picked from the request's option type, and logs it to
     * analytics.
     */
    void handleResetResponse(LinearLayout llErrorMessage,
                                     TextView tvErrorMessage,
                                     RequestFPSuccessResponse requestFPSuccessResponse,
                                     @NonNull RequestResetModel requestResetModel) {
        if (requestFPSuccessResponse.getMessage().equalsIgnoreCase("Success")) {
            openFragment(
                    TemporaryPasswordFragment.newInstance(
                            response,
                            requestResetModel,
                            DateFormatter.getDate(),
                            LocalDateTime.now().getMinute(),
                            requestFPSuccessResponse.getOtpExpiryInSeconds(),
                            requestFPSuccessResponse,
                            false
                    )
            );
        } else {
            // Any option type other than email, phone included, falls to the else branch and gets
            // the SMS error.
            llErrorMessage.setVisibility(View.VISIBLE);
            if (requestResetModel.getOptionType() == ResetPasswordTypes.email) {
                com.rentatro.ezpass.errors.Error error = com.rentatro.ezpass.errors.Error.RESET_PASS_EMAIL;
                tvErrorMessage.setText(ErrorUtils.errorToString(error));
                AdobeCalls.trackStateBeforeLogin(getString(R.string.login_forgotpassword), getString(R.string.forgotpassword),
                        AdobeCalls.getLanguage(), getString(R.string.forgotpassword), getString(R.string.landing_page),ErrorUtils.errorToString(error), null);
            } else {
                com.rentatro.ezpass.errors.Error error = com.rentatro.ezpass.errors.Error.RESET_PASS_SMS;
                tvErrorMessage.setText(ErrorUtils.errorToString(error));
                AdobeCalls.trackStateBeforeLogin(getString(R.string.login_forgotpassword), getString(R.string.forgotpassword),
                        AdobeCalls.getLanguage(), getString(R.string.forgotpassword), getString(R.string.landing_page),ErrorUtils.errorToString(error), null);
            }
        }
    }

    /**
     * Each map entry pairs a reset result with the request that produced it; an empty map changes
     * nothing.
     */
    private void handleRequestResetStatus(LinearLayout llErrorMessage, TextView tvErrorMessage,
                                          @NonNull HashMap<RequestFPSuccessResponse, RequestResetModel> resetStatusMap) {
        resetStatusMap.forEach((resetResponse, resetRequest) ->
                handleResetResponse(llErrorMessage, tvErrorMessage, resetResponse, resetRequest));
    }

    /**
     * Adding rather than replacing keeps the form alive under the fragment, so the form's root is
     * hidden from accessibility services until onBackPressed empties the back stack. The
     * back-stack entry lets the back key pop the fragment with the reverse slide animation.
     */
    private void openFragment(final Fragment fragment) {
        AccessibilityUtil.updateAccessibilityStatus(forgot_password_activity_root_layout, AccessibilityUtil.AccessibilityStatus.HIDDEN);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        transaction.add(R.id.flContainerForgotPassword, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // In the first-time-login and login flows, the single back-stack entry is the fragment
        // opened by onCreate, so back closes the screen instead of revealing the form beneath it.
        if ((getSupportFragmentManager().getBackStackEntryCount() == 1 && isFirstTimeLogin) || (getSupportFragmentManager().getBackStackEntryCount() == 1 && isLogin)) {
            finish();
        } else {
            super.onBackPressed();
            // The form becomes reachable for accessibility again only once the last fragment has
            // been popped.
            if(getSupportFragmentManager().getBackStackEntryCount() > 0)return;
            AccessibilityUtil.updateAccessibilityStatus(forgot_password_activity_root_layout, AccessibilityUtil.AccessibilityStatus.ENABLED);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        final MaterialToolbar toolbar = findViewById(R.id.toolbarForgotPassword);
        connectToolbar(toolbar);
        Bundle bundle = getIntent().getExtras();
        forgot_password_activity_root_layout = findViewById(R.id.forgot_password_activity_root_layout);
        final MaterialToolbar includeToolbar = findViewById(R.id.toolbarForgotPassword);
        titletv = includeToolbar.findViewById(R.id.titletv);
        final TextInputEditText etUserNameAccountTag = findViewById(R.id.etUsernameAccountTag);
        final TextInputEditText etZipCode = findViewById(R.id.etZipCodeForgotPassword);
        final TextInputLayout etUserNameAccountTagLayout = findViewById(R.id.ilUsernameAccountTag);
        final TextInputLayout etZipCodeLayout = findViewById(R.id.ilZipCodeForgotPassword);
        final MaterialButton continueBtn = findViewById(R.id.btnContinueForgotPassword);
        final MaterialButton cancelBtn = findViewById(R.id.btnCancelForgotPassword);
        final ProgressBar progressBar = findViewById(R.id.pbFP);

        EditTextUtils.disableCopy(etUserNameAccountTag, false);
        EditTextUtils.disableCopy(etZipCode, false);

        // Scoped to this activity, so anything else that gets this ViewModel from the same
        // activity shares the toolbar reference and can set the title through its LiveData.
        ActionBarStatusesViewModel toolbarViewModel = new ViewModelProvider(this).get(ActionBarStatusesViewModel.class);
        ((MutableLiveData) toolbarViewModel.toolbarMutableLiveData).setValue(includeToolbar);
        toolbarViewModel.title.observe(this, this::applyTitle);

        ResetPasswordViewModel resetPasswordViewModel = new ViewModelProvider(this).get(ResetPasswordViewModel.class);

        cancelBtn.setOnClickListener(this::finishScreen);

        // resetModel is built only when exactly one contact detail was passed, and that case calls
        // response.getAccessToken(), so the confirmation-response extra must be present too.
        if (null != bundle) {
            requestFPSuccessResponse = bundle.getParcelable("REQUEST_FP_RESPONSE_MODEL");
            response = bundle.getParcelable("confirmOptionResponseFirstTimeLogin");
            authModel = bundle.getParcelable("AUTH_MODEL");
            isLogin = bundle.getBoolean("isLoginFlowKey", false);
            isFirstTimeLogin = bundle.getBoolean("isFirstTimeLoginFlowKey", false);
            isTBM = bundle.getBoolean(PdfViewerActivity.TBM, false);
            email = bundle.getString("emailFirstTimeLogin");
            phone = bundle.getString("phoneFirstTimeLogin");
            if ((email == null || email.isEmpty()) && (phone != null && !phone.isEmpty())) {
                resetModel = new RequestResetModel(ResetPasswordTypes.phone, phone, response.getAccessToken());
            } else if ((phone == null || phone.isEmpty()) && (email != null && !email.isEmpty())) {
                resetModel = new RequestResetModel(ResetPasswordTypes.email, email, response.getAccessToken());
            }
        }

        // Prefilled values are validated once the text-change subscription below starts, because
        // RxBinding emits each field's current text on subscribe.
        if (getIntent().hasExtra("ACCOUNT_NUMBER")) {
            String accountNumber = getIntent().getStringExtra("ACCOUNT_NUMBER");
            if (accountNumber != null) {
                etUserNameAccountTag.setText(accountNumber);
            }

        }
        if (getIntent().hasExtra("ZIPCODE")) {
            String zipcode = getIntent().getStringExtra("ZIPCODE");
            if (zipcode != null) {
                etZipCode.setText(zipcode);
            }
        }
        /*In case of first time login we are going to fragment with email or phone*/
        if (isFirstTimeLogin) {
            // Uses the same four-way branching as handleConfirmationResponse, but fed by intent
            // extras. A single contact skips the reset request and opens TemporaryPasswordFragment
            // directly, which needs the REQUEST_FP_RESPONSE_MODEL extra to be non-null.
            toolbarViewModel.title.postValue(getString(R.string.temporary_password));
            if ((email == null || email.isEmpty()) && (phone != null && !phone.isEmpty())) {
                openFragment(TemporaryPasswordFragment.newInstance(response, resetModel, DateFormatter.getDate(), LocalDateTime.now().getMinute(), requestFPSuccessResponse.getOtpExpiryInSeconds(), requestFPSuccessResponse,isFirstTimeLogin));
            } else if ((phone == null || phone.isEmpty()) && (email != null && !email.isEmpty())) {
                openFragment(TemporaryPasswordFragment.newInstance(response, resetModel, DateFormatter.getDate(), LocalDateTime.now().getMinute(), requestFPSuccessResponse.getOtpExpiryInSeconds(), requestFPSuccessResponse,isFirstTimeLogin));
            } else if ((phone != null && !phone.isEmpty()) || (email != null && !email.isEmpty())) {
                openFragment(ResetPasswordFragment.newInstance(response, isFirstTimeLogin));
            } else {
                toolbarViewModel.title.postValue(getString(R.string.dev_verification_title));
                openFragment(
                        ResetPasswordWithAnswerorPinForNoEmailNoPhoneFragment.newInstance(response.getAccessToken(), isFirstTimeLogin, false,false)
                );
            }
            AdobeCalls.trackStateBeforeLogin(getString(R.string.first_time_login_direction), getString(R.string.first_time_login),
                    AdobeCalls.getLanguage(), getString(R.string.first_time_login), getString(R.string.login), null, null);
            // Clears the secure-window flag for this flow; onPause sets it again.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else if (isLogin) {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.device_verification), getString(R.string.login)
                    , AdobeCalls.getLanguage(), getString(R.string.login), getString(R.string.landing_page), null, null);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            toolbarViewModel.title.postValue(getString(R.string.dev_verification_title));
            // Needs the AUTH_MODEL extra, and the last flag is true only in this flow.
            openFragment(ResetPasswordWithAnswerorPinForNoEmailNoPhoneFragment.newInstance(authModel.getAccess_token(), false, false,true));
        } else {
            AdobeCalls.trackStateBeforeLogin(getString(R.string.login_forgotpassword),getString(R.string.forgotpassword),
                    AdobeCalls.getLanguage(), getString(R.string.forgotpassword), getString(R.string.landing_page), null, null);
        }

        continueBtn.setOnClickListener(view -> requestConfirmationOptions(resetPasswordViewModel, etUserNameAccountTag, etZipCode, view));
        // Every new confirmation result re-runs the branching, and each branch that opens a
        // fragment adds another one on top of the stack.
        resetPasswordViewModel.getConfirmationOptions().observe(this, confirmationResponseModel -> {
            handleConfirmationResponse(toolbarViewModel, resetPasswordViewModel, confirmationResponseModel);
        });

        resetPasswordViewModel.ptbTokenResult.observe(this, value -> {
        });
        // combineLatest waits for both fields to emit, then re-validates on every change to either
        // one, enabling Continue only when checkFormInputs returns true.
        disposable = Observable
                .combineLatest(
                        RxTextView.textChanges(etUserNameAccountTag),
                        RxTextView.textChanges(etZipCode),
                        (etUserNameAccountTagValue, etZipCodeValue) ->
                                checkFormInputs(
                                        etUserNameAccountTagLayout,
                                        etZipCodeLayout,
                                        etUserNameAccountTagValue, etZipCodeValue)
                )
                .subscribe(
                        isValidForm -> {
                            continueBtn.setEnabled(isValidForm);
                        }
                );

        resetPasswordViewModel.getProgressBarState().observe(
                this,
                value -> setButtonsAndProgressVisibility(
                        continueBtn,
                        cancelBtn,
                        progressBar,
                        value
                )
        );
        // The included error banner serves both confirmation errors from getErrorData and failed
        // reset requests.
        final View errorMessageLayout = findViewById(R.id.includeErrorForgotPassword);
        final TextView tvErrorMessage = errorMessageLayout.findViewById(R.id.tvErrorMessage);
        final LinearLayout llErrorMessage = errorMessageLayout.findViewById(R.id.llErrorMessage);
        resetPasswordViewModel.getErrorData().observe(
                this,
                errorState -> showErrorState(tvErrorMessage, llErrorMessage, errorState)
        );
        resetPasswordViewModel.getRequestResetStatus().observe(
                this,
                resetStatusMap -> handleRequestResetStatus(llErrorMessage, tvErrorMessage, resetStatusMap)
        );
    }

    /**
     * Returns false with no error until the user first types, so an untouched field stays quiet.
     * After that, an empty field shows the account-tag error and any text clears it.
     */
    private boolean isFormValidNameAccTag(CharSequence etUserNameAccountTag, TextInputLayout etUserNameAccountTagLayout) {
        if (etUserNameAccountTag.length() > 0)
            isUsernameAlreadyTyped = true;
        if (isUsernameAlreadyTyped) {
            if (etUserNameAccountTag.length() == 0) {
                Utils.setTextInputError(etUserNameAccountTagLayout, getString(R.string.user_name_account_tag_error));
                return false;
            } else {
                etUserNameAccountTagLayout.setError(null);
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the text-change stream so it no longer updates these views after the activity is
        // destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
        // Set after super.onPause so the window is marked secure while in the background; on
        // Android this hides its content from the recent-apps preview and from screenshots.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
    }

    /**
     * Sets the text as given, without the HTML parsing that applyTitle performs.
     */
    public void updateTitle(String title) {
        titletv.setText(title);
    }

    // Entry points of the merged-lambda classes
    public static void onConfirmationReceived(ForgotPasswordActivity activity, ActionBarStatusesViewModel toolbar,
                                              ResetPasswordViewModel viewModel, ConfirmationResponseModel response) {
        // Forwards to the private handler, using the given activity as the receiver.
        activity.handleConfirmationResponse(toolbar, viewModel, response);
    }

    public static void onResetPasswordClicked(ResetPasswordViewModel viewModel, TextInputEditText accountTagEditText,
                                              TextInputEditText etZipCode, View view) {
        // Static forwarder to the request builder.
        requestConfirmationOptions(viewModel, accountTagEditText, etZipCode, view);
    }

    public static void onStringResult(ForgotPasswordActivity activity, String text) {
        // Goes through applyTitle, so the text is HTML-parsed, unlike updateTitle.
        activity.applyTitle(text);
    }

    public static void updateButtonsVisibility(MaterialButton continueBtn, MaterialButton cancelBtn,
                                               ProgressBar progressBar, Integer progressBarState) {
        // Static forwarder to the button and progress toggling.
        setButtonsAndProgressVisibility(continueBtn, cancelBtn, progressBar, progressBarState);
    }
}
