/*
 * Runs the security-code step that must be passed before a plate's violations are looked up. It
 * shows where the code was sent, enables Continue only once something is typed, checks the code's
 * expiry time locally and sends the code to be verified. Any emission of a successful verification
 * starts a violation search by plate, and its result opens ViolationsActivity. Resend asks for a
 * new code and resets the expiry deadline. Both view models are scoped to this fragment and
 * observed through the view lifecycle, while loading and error states swap buttons with spinners
 * and report messages through the host activity's listener.
 */
package com.rentatro.ezpass.view_more_services.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.search_plate.SecurityCodeActivity;
import com.rentatro.ezpass.search_plate.enums.CodeStatus;
import com.rentatro.ezpass.search_plate.model.SearchByPlateModel;
import com.rentatro.ezpass.search_plate.model.SecurityCodeModel;
import com.rentatro.ezpass.search_plate.model.VerificationPhoneModel;
import com.rentatro.ezpass.search_plate.model.VerificationResponseModel;
import com.rentatro.ezpass.search_plate.viewmodel.SearchByPlateViewModel;
import com.rentatro.ezpass.view_more_services.ViolationsActivity;
import com.rentatro.ezpass.view_more_services.listener.OnErrorViolationsListener;
import com.rentatro.ezpass.view_more_services.model.ViolationInfo;
import com.rentatro.ezpass.view_more_services.view_model.ViolationViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.time.LocalDateTime;

public class SecurityCodeViolationsFragment extends Fragment {
    private OnErrorViolationsListener errorListener;
    private Button btnViewViolation;
    private Button btnResend;
    private ProgressBar pbResend;
    private ProgressBar pbViewViolation;
    private TextInputEditText tietSecurityCode;
    private TextInputLayout tilSecurityCode;
    private TextView tvSecurityCode;
    /**
     * Filled from the arguments in onCreateView; code is replaced whenever a resent code arrives.
     */
    private String code;
    private String phoneNumber;
    private String transNumber;
    private Disposable disposable;
    public static String PHONE_NUMBER = "PHONE_NUMBER";
    public static String CODE = "CODE";
    public static String CODE_EXP = "CODE_EXP";
    public static String TRANS_NUMBER = "TRANS_NUMBER";
    public static String LICENSE_PLATE = "LICENSE_PLATE";
    /**
     * Becomes true after the first non-empty text, so the empty-field error appears only after the
     * user has typed something and then cleared it.
     */
    private boolean isCodeTyped;
    private ViolationViewModel violationViewModel;
    private SearchByPlateModel model;
    /**
     * Lifetime of the current code in seconds; end is the moment it expires, computed as the
     * current time plus that lifetime.
     */
    private int codeExpSec;
    private LocalDateTime end;
    /**
     * Stores the arguments under SecurityCodeActivity's keys, and onCreateView reads them back
     * with the same keys.
     */
    public static SecurityCodeViolationsFragment newInstance(SearchByPlateModel model, String phoneNumber, String response, int codeExp, String transactionNumber){
        SecurityCodeViolationsFragment securityCodeViolationsFragment = new SecurityCodeViolationsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("SEARCH_BY_PLATE", model);
        bundle.putString(SecurityCodeActivity.PHONE_NUMBER,phoneNumber);
        bundle.putString(SecurityCodeActivity.CODE,response);
        bundle.putInt(SecurityCodeActivity.CODE_EXP,codeExp);
        bundle.putString(SecurityCodeActivity.TRANS_NUMBER,transactionNumber);
        securityCodeViolationsFragment.setArguments(bundle);
        return securityCodeViolationsFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement OnErrorViolationsListener; otherwise attaching fails
        // with a ClassCastException that names the context.
        try {
            errorListener = (OnErrorViolationsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement OnErrorViolationsListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_security_code_violations, container, false);
        tvSecurityCode = view.findViewById(R.id.tvSecurityCodeVP);
        btnViewViolation = view.findViewById(R.id.btnContinueSecurityCodeVP);
        btnResend = view.findViewById(R.id.btnResendCodeVP);
        Button btnCancel = view.findViewById(R.id.btnSecurityCodeCancelVP);
        pbResend = view.findViewById(R.id.pbResendCodeVP);
        pbViewViolation = view.findViewById(R.id.pbContinueSecurityCodeVP);
        tietSecurityCode = view.findViewById(R.id.tietSecurityCodeVP);
        tilSecurityCode = view.findViewById(R.id.tilSecurityCodeVP);
        // ViewModelProvider(this) scopes the view model to this fragment, so onContinueClick gets
        // back this same instance and its results reach these observers.
        SearchByPlateViewModel searchViewModel = new ViewModelProvider(this).get(SearchByPlateViewModel.class);
        violationViewModel = new ViewModelProvider(this).get(ViolationViewModel.class);
        // Resend path: sendCellPhoneWithCodeToVerify ends in verifyResult. Continue path:
        // sendSecurityCodeToVerify ends in securityCodeVerifyResult, which starts the plate search
        // whose result reaches openViolations.
        searchViewModel.verifyResult.observe(getViewLifecycleOwner(), response -> handleVerificationResponse(searchViewModel, response));
        searchViewModel.securityCodeVerifyResult.observe(getViewLifecycleOwner(), response -> startDetailPayTollBillActivity(model));
        violationViewModel.errorData.observe(getViewLifecycleOwner(), this::showErrorState);
        violationViewModel.progressBarState.observe(getViewLifecycleOwner(), this::applyViolationLoadingState);
        searchViewModel.ptbVerificationProgressBarState.observe(getViewLifecycleOwner(), this::applyResendLoadingState);
        searchViewModel.errorData.observe(getViewLifecycleOwner(), this::showResendError);
        violationViewModel.result.observe(getViewLifecycleOwner(), this::openViolations);
        violationViewModel.tokenResult.observe(getViewLifecycleOwner(), token -> { });
        // Without arguments, model and phoneNumber stay null and the info text is left unfilled.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            model = bundle.getParcelable("SEARCH_BY_PLATE");
            phoneNumber = bundle.getString(SecurityCodeActivity.PHONE_NUMBER);
            code = bundle.getString(SecurityCodeActivity.CODE);
            codeExpSec = bundle.getInt(SecurityCodeActivity.CODE_EXP);
            transNumber = bundle.getString(SecurityCodeActivity.TRANS_NUMBER);
            fillSecurityCodeTextView();
        }
        // Example: a code lifetime of 120 seconds created at 10:00:00 gives an end of 10:02:00.
        // Pressing Continue at 10:02:01 reports the code as expired.
        end = LocalDateTime.now().plusSeconds(codeExpSec);
        btnViewViolation.setOnClickListener(this::onContinueClick);
        btnResend.setOnClickListener(v -> sendVerificationCode(searchViewModel, v));
        btnCancel.setOnClickListener(this::onCancelClick);
        // RxBinding's textChanges emits the field's current text as soon as it is subscribed, so
        // Continue starts disabled while the field is empty.
        Observable<CharSequence> tietObservableSecurityCode = RxTextView.textChanges(this.tietSecurityCode);
        disposable = tietObservableSecurityCode
                .map(String::valueOf)
                .subscribe(this::onSecurityCodeTextChanged);
        return view;
    }

    void sendVerificationCode(SearchByPlateViewModel searchViewModel, View v) {
        errorListener.hideError();
        VerificationPhoneModel verificationPhoneModel = new VerificationPhoneModel();
        verificationPhoneModel.setCellPhone(phoneNumber);
        // The transaction reference is attached only when one was passed in and is non-empty.
        if (transNumber != null && !transNumber.isEmpty()) {
            verificationPhoneModel.setTransactionReferenceNumber(transNumber);
        }
        verificationPhoneModel.setLicensePlateNumber(model.getLicensePlateNumber());
        verificationPhoneModel.setLicensePlateState(model.getLicenseState());
        searchViewModel.sendCellPhoneWithCodeToVerify(verificationPhoneModel);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops text-change callbacks from touching this fragment's views after they are
        // destroyed.
        if (!disposable.isDisposed()){
            disposable.dispose();
        }
    }

    void onCancelClick(View v) {
        errorListener.hideError();
        // Finishes the host activity and plays the slide-out-right animation for the exit.
        requireActivity().finish();
        requireActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    void onContinueClick(View v) {
        CodeStatus codeStatus;
        errorListener.hideError();
        // Only expiry is checked on the device; whether the typed code matches is left to the
        // verification request.
        if (LocalDateTime.now().isAfter(end)) {
            codeStatus = CodeStatus.EXPIRED;
        } else {
            codeStatus = CodeStatus.VALID;
        }
        switch (codeStatus) {
            case VALID:
                SecurityCodeModel securityCodeModel = new SecurityCodeModel();
                securityCodeModel.setCellPhone(phoneNumber);
                securityCodeModel.setSecurityCode(tietSecurityCode.getText().toString());
                new ViewModelProvider(this).get(SearchByPlateViewModel.class).sendSecurityCodeToVerify(securityCodeModel);
                break;
            case INVALID:
                errorListener.showError(getString(R.string.security_code_not_verified));
                break;
            case EXPIRED:
                errorListener.showError(getString(R.string.security_code_expired));
                break;
        }
    }

    /**
     * Runs on every verification emission without reading its content. Violation and transponder
     * numbers stay blank so the search goes by plate alone, with the plate number trimmed.
     */
    private void startDetailPayTollBillActivity(SearchByPlateModel model) {
        ViolationInfo violationInfo = new ViolationInfo();
        violationInfo.setViolationNumber("");
        violationInfo.setTransponderNumber("");
        violationInfo.setLicensePlateNumber(model.getLicensePlateNumber().trim());
        violationViewModel.findViolationsByPlate(model, violationInfo);
    }

    void openViolations(Pair pair) {
        // The pair from the violation search carries the post model in first and the violation
        // detail in second; both must be Parcelable for the casts below.
        Intent intent = new Intent(requireActivity(), ViolationsActivity.class);
        Bundle args = new Bundle();
        args.putBoolean("is_guest", false);
        args.putParcelable("DETAIL_VIOLATION", (Parcelable) pair.second);
        args.putParcelable("VIOLATION_POST_MODEL", (Parcelable) pair.first);
        args.putParcelable("SEARCH_BY_PLATE_MODEL", model);
        args.putString(LICENSE_PLATE,model.getLicensePlateNumber());
        args.putBoolean("IS_SEARCH_VIOLATION_NUMBER", false);
        intent.putExtras(args);
        startActivity(intent);
    }

    private void fillSecurityCodeTextView() {
        // Requires phoneNumber to have at least four characters, because only its last four are
        // shown.
        String contentText = getString(R.string.security_code_text, phoneNumber.substring(phoneNumber.length() - 4));
        String cop = getString(R.string.click_here);
        SpannableStringBuilder spannable = new SpannableStringBuilder(contentText);
        // Tapping the link clears any error and goes back, so the user can return to the previous
        // screen.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View v) {
                errorListener.hideError();;
                requireActivity().onBackPressed();
            }
        };
        // The formatted text must contain the click_here string; the span covers exactly that
        // substring, so only those words are clickable.
        spannable.setSpan(clickableSpan, contentText.indexOf(cop), contentText.indexOf(cop) + cop.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSecurityCode.setText(spannable);
        // LinkMovementMethod is required, or the ClickableSpan would not receive taps.
        tvSecurityCode.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void onSecurityCodeTextChanged(String text) throws Exception {
        // Continue is enabled exactly when the field holds at least one character.
        btnViewViolation.setEnabled(isCodeValid(text.length()));
    }

    /**
     * Clears the error as soon as text is present, and shows the security-code error only when the
     * field is empty after earlier input.
     */
    private boolean isCodeValid(int length) {
        boolean valid = length > 0;
        if (valid) {
            isCodeTyped = true;
            tilSecurityCode.setError(null);
        }
        if (!valid && isCodeTyped) {
            Utils.setTextInputError(tilSecurityCode, getString(R.string.security_code_error));
        }
        return valid;
    }

    /**
     * Posting VISIBLE to the resend progress state makes applyResendLoadingState show both buttons
     * and hide the resend spinner, whatever the outcome.
     */
    public void handleVerificationResponse(SearchByPlateViewModel searchViewModel, VerificationResponseModel verificationResponseModel) {
        searchViewModel.ptbVerificationProgressBarState.postValue(View.VISIBLE);
        if (verificationResponseModel.isSuccessful()) {
            code = verificationResponseModel.getCode();
            // A resent code restarts the deadline from now, using the expiry the server returned
            // rather than the original codeExpSec.
            end = LocalDateTime.now().plusSeconds(verificationResponseModel.getOtpExpiryInSeconds());
        } else {
            errorListener.showError(getString(R.string.unexpected_error));
        }
    }

    /**
     * Restores both buttons and hides both spinners, so the user can retry after a failed
     * violation search.
     */
    void showErrorState(ErrorState errorState) {
        btnViewViolation.setVisibility(View.VISIBLE);
        btnResend.setVisibility(View.VISIBLE);
        pbResend.setVisibility(View.GONE);
        pbViewViolation.setVisibility(View.GONE);
        errorListener.showError(errorState.getErrorMessage());
    }

    /**
     * The spinner mirrors the buttons. Example: GONE hides Continue and Resend and shows the
     * Continue spinner, while VISIBLE restores the buttons and hides the spinner.
     */
    void applyViolationLoadingState(Integer visibility) {
        btnViewViolation.setVisibility(visibility);
        btnResend.setVisibility(visibility);
        pbViewViolation.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Same swap as applyViolationLoadingState, but it drives the resend spinner instead.
     */
    void applyResendLoadingState(Integer visibility) {
        btnViewViolation.setVisibility(visibility);
        btnResend.setVisibility(visibility);
        pbResend.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Handles errors from the verification view model, resetting the buttons and spinners the same
     * way showErrorState does.
     */
    void showResendError(ErrorState errorState) {
        btnViewViolation.setVisibility(View.VISIBLE);
        btnResend.setVisibility(View.VISIBLE);
        pbResend.setVisibility(View.GONE);
        pbViewViolation.setVisibility(View.GONE);
        errorListener.showError(errorState.getErrorMessage());
    }
    private String getPhoneNumber(EditText editText){
        // Trims the field's text and strips every character that is not a digit.
        return editText.getText().toString().trim().replaceAll("[^0-9]","");
    }

    /**
     * Lets callers outside this class run the text handler. The checked exception it declares is
     * rethrown wrapped in a RuntimeException.
     */
    public static void onSecurityCodeTextChanged(SecurityCodeViolationsFragment fragment, String text) {
        try {
            fragment.onSecurityCodeTextChanged(text);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
