/*
 * Drives the code-entry step of a guest toll-bill search: the user types a one-time code sent to
 * their phone, and the screen either verifies it or asks for a new one. onCreate reads the phone
 * number, expiry seconds, transaction number, E-ZPass flag and search model from the intent.
 * initElements then wires the buttons and the LiveData observers of two activity-scoped view
 * models. Continue sends the typed code. A successful check either starts a violations lookup
 * (E-ZPass), whose result opens ViolationsActivity, or opens DetailPayTollBillActivity with the
 * invoices passed in. The static handlers take the activity as a parameter and share its fields,
 * above all the expiry time end, which a successful resend resets.
 */
package com.rentatro.ezpass.search_plate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.EZPassActivity;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.ptb.DetailPayTollBillActivity;
import com.rentatro.ezpass.search_plate.enums.CodeStatus;
import com.rentatro.ezpass.search_plate.model.SearchByPlateModel;
import com.rentatro.ezpass.search_plate.model.SecurityCodeModel;
import com.rentatro.ezpass.search_plate.model.VerificationPhoneModel;
import com.rentatro.ezpass.search_plate.model.VerificationResponseModel;
import com.rentatro.ezpass.search_plate.viewmodel.SearchByPlateViewModel;
import com.rentatro.ezpass.utils.AdobeCalls;
import com.rentatro.ezpass.utils.Consts;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.utils.ErrorUtils;
import com.rentatro.ezpass.view_more_services.ViolationsActivity;
import com.rentatro.ezpass.view_more_services.model.ViolationInfo;
import com.rentatro.ezpass.view_more_services.view_model.ViolationViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.disposables.Disposable;

import java.time.LocalDateTime;

public class SecurityCodeActivity extends EZPassActivity {
    /**
     * Intent extra keys read in onCreate and initElements; the launching screen must put its
     * values under these same strings.
     */
    public static String PHONE_NUMBER = "PHONE_NUMBER";
    public static String CODE = "CODE";
    public static String CODE_EXP = "CODE_EXP";
    public static String LICENSE_PLATE = "LICENSE_PLATE";
    public static String TRANS_NUMBER = "TRANS_NUMBER";
    private String phoneNumber;
    private String transNumber;
    private String licensePlateNumber;
    private String code;
    /**
     * Moment the current code stops being accepted. It starts as now plus codeExpSec at creation
     * and becomes now plus the server's expiry after each successful resend; onContinueClicked
     * compares the clock against it.
     */
    private LocalDateTime end;
    private int codeExpSec;
    private boolean isEZPass;
    private ViolationViewModel violationViewModel;
    private Button continueBtn;
    private Button resendCodeBtn;
    private TextView securityCodeInfo;
    private EditText securityCode;
    private TextInputLayout tilSecurityCode;
    /**
     * Subscription to the code field's text changes, kept so onDestroy can dispose it.
     */
    private Disposable disposable;
    /**
     * Set to true once any character has been typed, so that emptying the field afterwards shows
     * an error while the field's initial emptiness does not.
     */
    private boolean isCodeTyped;
    /**
     * Invoices read under VerificationCellPhoneActivity.PTB_INVOICES; stays null when that extra
     * is absent and is passed on as is to the pay-toll-bill screen.
     */
    private PTBInvoices model;
    private SearchByPlateModel searchByPlateModel;

    private ProgressBar resendProgressBar;
    private ProgressBar continueProgressBar;

    private TextView tvError;
    private LinearLayout llError;
    /**
     * Posting View.VISIBLE to both progress states makes setResendProgressState and
     * setContinueProgressState show the buttons again and hide both spinners. postValue delivers
     * later on the main thread, so the error message appears before the buttons return.
     */
    private static void resetPtbProgressAndShowError(SecurityCodeActivity activity, SearchByPlateViewModel searchByPlateViewModel, ErrorState error) {
        searchByPlateViewModel.ptbVerificationProgressBarState.postValue(View.VISIBLE);
        searchByPlateViewModel.ptbSecurityCodeProgressBarState.postValue(View.VISIBLE);
        activity.showError(error.getErrorMessage());
    }

    /**
     * Expects a Pair whose first item is the violation post model and whose second is the
     * violation detail, both Parcelable, or the casts throw ClassCastException. It is called from
     * the violationViewModel.result observer.
     */
    static void openViolationsScreen(SecurityCodeActivity activity, Pair violationPair) {
        Intent intent = new Intent(activity, ViolationsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_guest", true);
        bundle.putParcelable("DETAIL_VIOLATION", ((Parcelable) violationPair.second));
        bundle.putParcelable("VIOLATION_POST_MODEL", ((Parcelable) violationPair.first));
        bundle.putParcelable("SEARCH_BY_PLATE_MODEL", activity.searchByPlateModel);
        bundle.putString(LICENSE_PLATE, activity.licensePlateNumber);
        bundle.putBoolean("IS_SEARCH_VIOLATION_NUMBER", false);
        bundle.putBoolean("IS_EZ_PASS", activity.isEZPass);
        bundle.putBoolean("IS_VIOLATION", true);
        intent.putExtras(bundle);
        activity.startActivity(intent);


    }

    static void onContinueClicked(SecurityCodeActivity activity, View v) {
        // Only expiry is checked here, before any request. With a 300-second code the screen opens
        // at 10:00:00, a tap at 10:05:01 is past end and yields EXPIRED without contacting the
        // server.
        switch (LocalDateTime.now().isAfter(activity.end) ? CodeStatus.EXPIRED : CodeStatus.VALID) {
            case VALID:
                SecurityCodeModel securityCodeModel = new SecurityCodeModel();
                securityCodeModel.setCellPhone(activity.phoneNumber);
                securityCodeModel.setSecurityCode(activity.securityCode.getText().toString());
                // ViewModelProvider on the same activity returns the instance observed in
                // initElements, so the answer reaches onPtbVerificationResult through
                // securityCodeVerifyResult.
                new ViewModelProvider(activity).get(SearchByPlateViewModel.class).sendSecurityCodeToVerify(securityCodeModel);
                return;
            case INVALID:
                activity.showError(R.string.the_temporary_password_is_incorrect);
                return;
            case EXPIRED:
                activity.showError(R.string.the_temporary_password_has_expired);
                return;
        }
    }

    /**
     * Requests a fresh code for the same phone and plate; the response reaches
     * onCodeVerificationResponse through verifyResult. searchByPlateModel must be non-null here,
     * or the plate getters throw.
     */
    private static void onResendCodeClicked(SecurityCodeActivity activity, SearchByPlateViewModel searchByPlateViewModel, View v) {
        if (!activity.isEZPass)
            AdobeCalls.trackActionBeforeLogin(activity.getString(R.string.tollbymail_security), activity.getString(R.string.tollsby_mail), AdobeCalls.getLanguage(), activity.getString(R.string.tollsby_mail), activity.getString(R.string.verfication_page), "false", null, null, null, null, null, null, "true");
        else
            AdobeCalls.trackActionBeforeLogin(activity.getString(R.string.tollsearc_verfication), activity.getString(R.string.search_for_toll_bill), AdobeCalls.getLanguage(), activity.getString(R.string.search_for_toll_bill), activity.getString(R.string.verfication_page), "false", null, null, null, null, null, null, "true");
        VerificationPhoneModel verificationPhoneModel = new VerificationPhoneModel();
        verificationPhoneModel.setCellPhone(activity.phoneNumber);
        // The transaction reference is sent only when one was passed in and is non-empty.
        if (!(activity.transNumber == null || activity.transNumber.isEmpty()))
            verificationPhoneModel.setTransactionReferenceNumber(activity.transNumber);
        verificationPhoneModel.setLicensePlateNumber(activity.searchByPlateModel.getLicensePlateNumber());
        verificationPhoneModel.setLicensePlateState(activity.searchByPlateModel.getLicenseState());
        // Clears any earlier message before the new request so a stale error is not left beside
        // the new outcome.
        activity.hideError();
        searchByPlateViewModel.sendCellPhoneWithCodeToVerify(verificationPhoneModel);
    }

    static void onCancelClicked(SecurityCodeActivity activity, View v) {
        Intent intent = new Intent(activity.getApplicationContext(), LoginTypeMenuActivity.class);
        intent.putExtra("EXTRA_SHOULD_BIOMETRIC_BE_CHECKED", false);
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities stacked above an existing
        // LoginTypeMenuActivity; finish then closes this screen as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    static void onPtbVerificationResult(SecurityCodeActivity activity, VerificationResponseModel model) {
        if (model.isSuccessful()) {
            // E-ZPass path: searches violations by the trimmed plate with empty violation and
            // transponder numbers; the result arrives through violationViewModel.result and opens
            // the violations screen.
            if (activity.isEZPass) {
                ViolationInfo violationInfo = new ViolationInfo();
                violationInfo.setViolationNumber("");
                violationInfo.setTransponderNumber("");
                violationInfo.setLicensePlateNumber(activity.searchByPlateModel.getLicensePlateNumber().trim());
                activity.violationViewModel.findViolationsByPlate(activity.searchByPlateModel, violationInfo);
            } else {
                // Mail path: goes straight to the bill detail with the invoices received at
                // launch.
                activity.startDetailPayTollBillActivity(activity.model, activity.licensePlateNumber);
            }
        } else {
            activity.showError(ErrorUtils.errorToString(com.rentatro.ezpass.errors.Error.INVOICE_DETAILS_ERROR));
        }
    }

    static void onCodeVerificationResponse(SecurityCodeActivity activity, VerificationResponseModel model) {
        if (model.isSuccessful()) {
            // The new code and its lifetime replace the old ones. An otpExpiryInSeconds of 120
            // moves end to two minutes after this response, so onContinueClicked measures from the
            // resend.
            activity.code = model.getCode();
            activity.end = LocalDateTime.now().plusSeconds(model.getOtpExpiryInSeconds());
        } else {
            activity.showError(R.string.unexpected_error);
            activity.adobeMethod(activity.getString(R.string.unexpected_error));
        }
    }


    /**
     * The buttons take the given visibility and the continue spinner the opposite: VISIBLE hides
     * the spinner, while GONE or INVISIBLE shows it. A posted GONE therefore swaps the buttons for
     * the spinner, and VISIBLE swaps them back.
     */
    static void setContinueAndResendState(SecurityCodeActivity activity, Integer visibility) {
        activity.continueBtn.setVisibility(visibility);
        activity.resendCodeBtn.setVisibility(visibility);
        activity.continueProgressBar.setVisibility(visibility.intValue() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Same inversion, for the resend button and its own spinner only.
     */
    static void setResendProgressState(SecurityCodeActivity activity, Integer visibility) {
        activity.resendCodeBtn.setVisibility(visibility);
        activity.resendProgressBar.setVisibility(visibility.intValue() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    static void setContinueProgressState(SecurityCodeActivity activity, Integer visibility) {
        activity.continueBtn.setVisibility(visibility);
        activity.continueProgressBar.setVisibility(visibility.intValue() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }


    // Enables or disables the continue button depending on whether a code was typed
    public static void onSecurityCodeTextChanged(SecurityCodeActivity activity, String text) {
        // Fed by RxTextView.textChanges, which also emits the current text on subscribing, so the
        // button starts disabled while the field is empty.
        activity.continueBtn.setEnabled(activity.isCodeValid(text.length()));
    }


    /**
     * Puts both buttons and both spinners back to idle whichever request failed, then shows the
     * message, which showError also reports to analytics.
     */
    static void onErrorStateChanged(SecurityCodeActivity activity, ErrorState error) {
        activity.continueBtn.setVisibility(View.VISIBLE);
        activity.resendCodeBtn.setVisibility(View.VISIBLE);
        activity.resendProgressBar.setVisibility(View.GONE);
        activity.continueProgressBar.setVisibility(View.GONE);
        activity.showError(error.getErrorMessage());
    }

    static void onToolbarNavigationClicked(SecurityCodeActivity activity, View v) {
        activity.finish();
    }


    /**
     * Picks the mail or E-ZPass page names by isEZPass and records actionName, usually an error
     * text, as the tracked state.
     */
    private void adobeMethod(String actionName) {
        if (!isEZPass)
            AdobeCalls.trackStateBeforeLogin(getString(R.string.tollbymail_security), getString(R.string.tollsby_mail), AdobeCalls.getLanguage(), getString(R.string.tollsby_mail), getString(R.string.verfication_page), actionName, null);
        else
            AdobeCalls.trackStateBeforeLogin(getString(R.string.tollsearc_verfication), getString(R.string.search_for_toll_bill), AdobeCalls.getLanguage(), getString(R.string.search_for_toll_bill), getString(R.string.verfication_page), actionName, null);
    }


    /**
     * Shows the back button; the title is hidden and disabled.
     */
    private void connectToolbar(MaterialToolbar toolbarSecurityCode) {
        setSupportActionBar(toolbarSecurityCode);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_white);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The home-as-up arrow only finishes this screen, returning to whatever launched it.
        toolbarSecurityCode.setNavigationOnClickListener(v -> onToolbarNavigationClicked(this, v));
    }

    /**
     * Masks all but the last four characters of the phone number with a dot, keeping its length,
     * and makes the "click here" part of the info text go back.
     */
    private void fillData() {
        // Each word character followed by four more word characters becomes Consts.BULLET_CIRCLE.
        // "1234567890" keeps only "7890" visible, but in "123-4567890" the digits before the
        // hyphen are never followed by four word characters and stay shown: "123-" plus three
        // bullets plus "7890".
        String info = getString(R.string.security_code_info, phoneNumber.replaceAll("\\w(?=\\w{4})", Consts.BULLET_CIRCLE));
        String target = getString(R.string.click_here);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(info);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onBackPressed();
            }
        };
        // Both bounds come from the first occurrence of the click-here text, and the span covers
        // target.length() characters from there.
        int start = info.indexOf(target);
        int end = info.indexOf(target);
        spannableStringBuilder.setSpan(clickableSpan, start, end + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        securityCodeInfo.setText(spannableStringBuilder);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the text is
        // not clickable.
        securityCodeInfo.setMovementMethod(LinkMovementMethod.getInstance());
    }


    private void hideError() {
        tvError.setText("");
        llError.setVisibility(View.GONE);
    }

    /**
     * The check that a code was typed is performed in {@link #isCodeValid(int)}; the code itself is checked by validateCode
     * The setContinueProgressState shows and hides the continue button acording to the continueProgressBar
     */
    private void initElements() {
        continueBtn = findViewById(R.id.btnContinueSecurityCode);
        resendCodeBtn = findViewById(R.id.btnResendCode);
        Button cancelBtn = findViewById(R.id.btnSecurityCodeCancel);
        securityCodeInfo = findViewById(R.id.tvSecurityCodeInfo);
        resendProgressBar = findViewById(R.id.pbResendCode);
        continueProgressBar = findViewById(R.id.pbContinueSecurityCode);
        securityCode = findViewById(R.id.tietSecurityCode);
        tilSecurityCode = findViewById(R.id.tilSecurityCode);

        EditTextUtils.disableCopy(securityCode,false);

        View inc = findViewById(R.id.includeErrorDetailSecurityCode);
        tvError = inc.findViewById(R.id.tvErrorMessage);
        llError = inc.findViewById(R.id.llErrorMessage);

        // Both view models are scoped to this activity, so they outlive configuration changes and
        // the static handlers that call ViewModelProvider again get these same instances.
        SearchByPlateViewModel searchByPlateViewModel = new ViewModelProvider(this).get(SearchByPlateViewModel.class);
        violationViewModel = new ViewModelProvider(this).get(ViolationViewModel.class);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            model = extras.containsKey(VerificationCellPhoneActivity.PTB_INVOICES) ? extras.getParcelable(VerificationCellPhoneActivity.PTB_INVOICES) : null;
        }

        licensePlateNumber = getIntent().getExtras().getString(LICENSE_PLATE);

        // Observers registered with this activity as lifecycle owner receive values only while it
        // is active and are removed when it is destroyed.
        violationViewModel.errorData.observe(this, error -> onErrorStateChanged(SecurityCodeActivity.this, error));
        violationViewModel.progressBarState.observe(this, visibility -> setContinueAndResendState(SecurityCodeActivity.this, visibility));
        violationViewModel.result.observe(this, it -> openViolationsScreen(SecurityCodeActivity.this, it));

        // verifyResult carries resend responses and securityCodeVerifyResult carries code checks;
        // each has its own progress state tied to its own button.
        searchByPlateViewModel.ptbVerificationProgressBarState.observe(this, visibility -> setResendProgressState(SecurityCodeActivity.this, visibility));
        searchByPlateViewModel.verifyResult.observe(this, it -> onCodeVerificationResponse(SecurityCodeActivity.this, it));
        searchByPlateViewModel.ptbSecurityCodeProgressBarState.observe(this, visibility -> setContinueProgressState(SecurityCodeActivity.this, visibility));
        searchByPlateViewModel.securityCodeVerifyResult.observe(this, it -> onPtbVerificationResult(SecurityCodeActivity.this, it));
        searchByPlateViewModel.errorData.observe(this, error -> resetPtbProgressAndShowError(SecurityCodeActivity.this, searchByPlateViewModel, error));

        continueBtn.setOnClickListener(v -> onContinueClicked(this, v));
        resendCodeBtn.setOnClickListener(v -> onResendCodeClicked(this, searchByPlateViewModel, v));
        cancelBtn.setOnClickListener(v -> onCancelClicked(this, v));

        // Each text change is mapped to a String and re-evaluates whether Continue is enabled.
        disposable = RxTextView.textChanges(securityCode).map(CharSequence::toString).subscribe(it -> onSecurityCodeTextChanged(SecurityCodeActivity.this, it));
    }

    // Check if the code has not be deleted
    // Show error in edit text if error message
    private boolean isCodeValid(int securityCode) {
        // The argument is the text length, not the code: any length above zero is valid and clears
        // the field error.
        boolean isValid = false;
        if (securityCode > 0) {
            isValid = true;
            isCodeTyped = true;
            tilSecurityCode.setError(null);
        }
        // The error shows and is reported only after something had been typed and the field was
        // emptied again.
        if (!isValid && isCodeTyped) {
            Utils.setTextInputError(tilSecurityCode, getString(R.string.security_code_error));
            adobeMethod(getString(R.string.security_code_error));
        }
        return isValid;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_code);
        MaterialToolbar toolbarSecurityCode = findViewById(R.id.toolbarSecurityCode);
        connectToolbar(toolbarSecurityCode);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            phoneNumber = extras.getString(PHONE_NUMBER);
            code = extras.getString(CODE);
            codeExpSec = extras.getInt(CODE_EXP);
            transNumber = extras.getString(TRANS_NUMBER);
            isEZPass = extras.getBoolean("IS_EZ_PASS",false);

            searchByPlateModel = extras.getParcelable(DetailSearchByPlateActivity.SEARCH_BY_PLATE);
        }
        // A missing CODE_EXP gives getInt's default of 0, so end is the creation moment and every
        // Continue tap reports expiry until a resend succeeds.
        end = LocalDateTime.now().plusSeconds(codeExpSec);

        // initElements must run first because fillData writes into securityCodeInfo, which
        // initElements looks up; fillData also needs phoneNumber from the extras.
        initElements();
        fillData();
    }

    @Override
    public void onDestroy() {
        // Stops the text-change subscription so it no longer calls into this activity's views
        // after destruction.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        AdobeCalls.pauseAdobeLifeCycle();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdobeCalls.startAdobeLifeCycle();
        // Records the page view with no action, using the mail or E-ZPass page names.
        if (!isEZPass)
            AdobeCalls.trackStateBeforeLogin(getString(R.string.tollbymail_security), getString(R.string.tollsby_mail), AdobeCalls.getLanguage(), getString(R.string.tollsby_mail), getString(R.string.verfication_page), null, null);
        else
            AdobeCalls.trackStateBeforeLogin(getString(R.string.tollsearc_verfication), getString(R.string.search_for_toll_bill), AdobeCalls.getLanguage(), getString(R.string.search_for_toll_bill), getString(R.string.verfication_page), null, null);

    }

    /**
     * Passes the invoices, plate, E-ZPass flag and any transaction number on; finish removes this
     * screen so going back from the bill detail does not return to code entry.
     */
    public void startDetailPayTollBillActivity(PTBInvoices model, String licensePlateNumber) {
        Intent intent = new Intent(this, DetailPayTollBillActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("DETAIL_PAY_TOLL_BILL", model);
        bundle.putString("LICENSE_PLATE", licensePlateNumber);
        bundle.putBoolean("IS_EZ_PASS", isEZPass);
        if (!(transNumber == null || transNumber.isEmpty()))
            bundle.putString(TRANS_NUMBER, transNumber);
        bundle.putBoolean("IS_FROM_SEARCH", true);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private void showError(String errorMessage) {
        tvError.setText(errorMessage);
        llError.setVisibility(View.VISIBLE);
        // The text variant also reports the message to analytics.
        adobeMethod(errorMessage);
    }

    private void showError(@StringRes int errorMessage) {
        // The resource variant only displays the message; callers such as
        // onCodeVerificationResponse report to analytics themselves.
        tvError.setText(errorMessage);
        llError.setVisibility(View.VISIBLE);
    }

    /**
     * Public entry points that delegate directly to the private resend and error handlers.
     */
    public static void onResendClick(SecurityCodeActivity activity, SearchByPlateViewModel searchByPlateViewModel, View v) {
        onResendCodeClicked(activity, searchByPlateViewModel, v);
    }

    public static void onSecurityCodeError(SecurityCodeActivity activity, SearchByPlateViewModel searchByPlateViewModel, ErrorState error) {
        resetPtbProgressAndShowError(activity, searchByPlateViewModel, error);
    }
}
