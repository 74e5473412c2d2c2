/*
 * Collects a cell phone number, checks it as the user types, and asks SearchByPlateViewModel to
 * send a verification code for the plate and invoice given as fragment arguments. onCreateView
 * reads those arguments, binds the views, observes the view model's progress, result and error
 * LiveData, and starts text validation. A Continue tap builds a VerificationPhoneModel; a
 * successful result then replaces this fragment with SecurityCodeViolationsFragment. Errors go to
 * the host activity through the listener captured in onAttach, so onAttach must run before any
 * click or result is handled.
 */
package com.rentatro.ezpass.view_more_services.fragment;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.add_funds.view.DialogHelper;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.search_plate.SecurityCodeActivity;
import com.rentatro.ezpass.search_plate.VerificationCellPhoneActivity;
import com.rentatro.ezpass.search_plate.model.SearchByPlateModel;
import com.rentatro.ezpass.search_plate.model.VerificationPhoneModel;
import com.rentatro.ezpass.search_plate.model.VerificationResponseModel;
import com.rentatro.ezpass.search_plate.viewmodel.SearchByPlateViewModel;
import com.rentatro.ezpass.view_more_services.listener.OnErrorViolationsListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.disposables.Disposable;

import java.util.regex.Pattern;

public class VerificationCellPhoneFragment extends Fragment {
    PTBInvoices invocieModel;
    private SearchByPlateModel searchByPlateModel;
    private String transNo;
    private TextInputEditText tietCellPhone;
    private TextInputLayout tilCellphone;
    private ProgressBar pbVerification;
    private Button btnContinue;
    private Disposable disposable;
    private OnErrorViolationsListener errorListener;
    /**
     * Set true on each Continue tap and cleared once the next screen opens, so a result reaching
     * the observer without a new tap cannot open the security-code screen a second time; a failed
     * result leaves it true.
     */
    private boolean shouldOpenFragment;

    /**
     * Keeps only digits, because the formatting watcher inserts separators; for example "(212)
     * 555-0100" becomes "2125550100".
     */
    private String getPhoneNumber(EditText editText) {
        return editText.getText().toString().trim().replaceAll("[^0-9]", "");
    }

    private void initFirstLevelValidation() {
        // textChanges also emits the current text on subscribe, so the button state is set once at
        // start and then on every edit; the Disposable is released in onDestroyView.
        disposable = RxTextView.textChanges(tietCellPhone)
                .map(CharSequence::toString)
                .subscribe(this::validatePhoneInput);
    }

    private boolean isFormValidPhoneNumber(CharSequence phoneNumber) {
        String phoneNumberInput = phoneNumber.toString().trim().replaceAll("[^0-9]", ""); //keeps only the digits
        // The input already holds only digits, so the optional brackets and separators never match
        // anything and this accepts exactly ten digits; nine digits, or eleven with a leading "1",
        // fail.
        boolean validPhoneNumber = Pattern.matches("^\\(?([0-9]{3})\\)?[-.\\s]?([0-9]{3})[-.\\s]?([0-9]{4})$", phoneNumberInput);
        // Empty text returns before the error handling, so no error is shown; the result is false
        // because zero digits cannot match.
        if (phoneNumber.length() == 0) {
            btnContinue.setEnabled(true);
            return validPhoneNumber;
        }
        // The length check uses the raw text, so input with no digits, such as "abc", still shows
        // the error.
        boolean showCellPhoneError = !validPhoneNumber & (phoneNumber.length() > 0);
        if (showCellPhoneError) {
            Utils.setTextInputError(tilCellphone, getString(R.string.invalid_cell_phone_number));
        } else {
            tilCellphone.setError(null);
        }
        return validPhoneNumber;
    }

    /**
     * The Continue button is enabled only while the field holds exactly ten digits.
     */
    void validatePhoneInput(String patternPhone) {
        boolean validPhoneNum = isFormValidPhoneNumber(patternPhone);
        btnContinue.setEnabled(validPhoneNum);
    }

    /**
     * The state value drives the button, and the progress bar takes the opposite state: VISIBLE
     * shows the button and hides the progress bar, while GONE or INVISIBLE hides the button and
     * shows the progress bar.
     */
    void applyProgressVisibility(Integer visibility) {
        btnContinue.setVisibility(visibility);
        pbVerification.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Acts only after a Continue tap. On success it passes the digits, the returned code and its
     * expiry in seconds to the next screen, then posts VISIBLE so the button is back if the user
     * returns.
     */
    void handleVerifyResult(SearchByPlateViewModel viewModel, VerificationResponseModel verificationResponse) {
        if (shouldOpenFragment) {
            if (verificationResponse.isSuccessful()) {
                openFragment(searchByPlateModel, getPhoneNumber(tietCellPhone), verificationResponse.getCode(), verificationResponse.getOtpExpiryInSeconds(), transNo);
                shouldOpenFragment = false;
                viewModel.ptbVerificationProgressBarState.postValue(View.VISIBLE);
            } else {
                errorListener.showError(getString(R.string.unexpected_error));
            }
        }
    }

    /**
     * Restores the Continue button and forwards the error text to the host activity.
     */
    void handleErrorState(SearchByPlateViewModel viewModel, ErrorState errorState) {
        viewModel.ptbVerificationProgressBarState.postValue(View.VISIBLE);
        errorListener.showError(errorState.getErrorMessage());
    }

    /**
     * Clears any earlier error first; with either argument model missing it does nothing, and
     * shouldOpenFragment stays unchanged.
     */
    void sendPhoneVerification(SearchByPlateViewModel viewModel, View view) {
        errorListener.hideError();
        if (searchByPlateModel == null || invocieModel == null) return;
        shouldOpenFragment = true;
        VerificationPhoneModel verificationPhoneModel = new VerificationPhoneModel();
        verificationPhoneModel.setCellPhone(getPhoneNumber(tietCellPhone));
        verificationPhoneModel.setLicensePlateNumber(searchByPlateModel.getLicensePlateNumber());
        verificationPhoneModel.setTransactionReferenceNumber(invocieModel.getTransactionReferenceNumber());
        verificationPhoneModel.setLicensePlateState(searchByPlateModel.getLicenseState());
        viewModel.sendCellPhoneWithCodeToVerify(verificationPhoneModel);
    }

    /**
     * Finishes the whole host activity rather than popping the back stack, using the slide-right
     * animation pair.
     */
    private void cancelVerification(View view) {
        errorListener.hideError();
        requireActivity().finish();
        requireActivity().overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    /**
     * The keys written here must match the ones read in onCreateView.
     */
    public static VerificationCellPhoneFragment newInstance(SearchByPlateModel searchByPlateModel, PTBInvoices invocieModel, String licensePlate) {
        VerificationCellPhoneFragment fragment = new VerificationCellPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("SEARCH_BY_PLATE", searchByPlateModel);
        bundle.putParcelable(VerificationCellPhoneActivity.PTB_INVOICES, invocieModel);
        bundle.putString(SecurityCodeActivity.LICENSE_PLATE, licensePlate);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The four animations are the enter, exit, pop-enter and pop-exit animations. The back-stack
     * entry lets Back return to this fragment inside the activity's containerSVP container.
     */
    private void openFragment(SearchByPlateModel searchByPlateModel, String cellPhoneNumber, String otpSent, int expiresInSec, String transNo) {
        SecurityCodeViolationsFragment securityCodeFragment = SecurityCodeViolationsFragment.newInstance(searchByPlateModel, cellPhoneNumber, otpSent, expiresInSec, transNo);
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left, R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        transaction.replace(R.id.containerSVP, securityCodeFragment);
        transaction.addToBackStack(securityCodeFragment.getClass().getName());
        transaction.commit();
    }

    /**
     * If the host does not implement the listener, only a message is shown and errorListener stays
     * null; every handler below calls it.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            errorListener = (OnErrorViolationsListener) context;
        } catch (ClassCastException e) {
            DialogHelper.showMessage(context, " must implement OnErrorViolationsListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View verifyPhoneView = inflater.inflate(R.layout.fragment_verify_phone, container, false);
        Bundle bundleData = getArguments();
        if (bundleData != null) {
            searchByPlateModel = bundleData.getParcelable("SEARCH_BY_PLATE");
            invocieModel = bundleData.getParcelable(VerificationCellPhoneActivity.PTB_INVOICES);
            // transNo is read from the invoice, so the invoice must be present whenever arguments
            // exist.
            transNo = invocieModel.getTransactionReferenceNumber();
        }
        tietCellPhone = verifyPhoneView.findViewById(R.id.tietCellPhoneNumVF);
        tilCellphone = verifyPhoneView.findViewById(R.id.tilCellphoneVF);
        pbVerification = verifyPhoneView.findViewById(R.id.pbVerificationVF);
        btnContinue = verifyPhoneView.findViewById(R.id.btnContinueVerificationVF);
        Button btnCancel = verifyPhoneView.findViewById(R.id.btnVerificationCancelVF);
        // Reformats the number while it is typed, which is why every read strips non-digits.
        tietCellPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        // Scoped to this fragment, so the view model is not shared with the activity or other
        // fragments.
        SearchByPlateViewModel searchByPlateViewModel = new ViewModelProvider(this).get(SearchByPlateViewModel.class);
        // These observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and are attached again if it is recreated.
        searchByPlateViewModel.ptbVerificationProgressBarState.observe(getViewLifecycleOwner(), this::applyProgressVisibility);
        searchByPlateViewModel.verifyResult.observe(getViewLifecycleOwner(), verificationResponse -> handleVerifyResult(searchByPlateViewModel, verificationResponse));
        searchByPlateViewModel.errorData.observe(getViewLifecycleOwner(), errorState -> handleErrorState(searchByPlateViewModel, errorState));
        btnContinue.setOnClickListener(v -> sendPhoneVerification(searchByPlateViewModel, v));
        btnCancel.setOnClickListener(v -> cancelVerification(v));
        initFirstLevelValidation();
        return verifyPhoneView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // disposable is assigned in onCreateView, which runs before this method.
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Gives callers without access to the private method a way to trigger the same cancel
     * behaviour on a given instance.
     */
    public static void onCancelClick(VerificationCellPhoneFragment fragment, View view) {
        fragment.cancelVerification(view);
    }
}
