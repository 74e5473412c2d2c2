/*
 * Asks for a card security code whose length depends on the card type: four digits when the
 * payment's account type equals the AMEX value, three otherwise. onCreateDialog inflates the
 * layout, caps the field at that length and subscribes to its text changes, so checkForm enables
 * Submit only once enough digits are typed. Submit hands the typed text to the
 * OnSecurityCodeEntered callback given to the constructor. The text subscription is disposed in
 * onDestroy.
 */
package com.rentatro.ezpass.view_more_services.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.add_funds.view.TextLengthMapper;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.paybill.model.PaybillPaymentInfo;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.rentatro.ezpass.view_more_services.listener.OnSecurityCodeEntered;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class SecurityCodeDialog extends DialogFragment {

    private Disposable disposable;
    private PaybillPaymentInfo mPayTypePayment;
    private OnSecurityCodeEntered onSecurityCodeEntered;

    /**
     * Both arguments are stored and read later by onCreateDialog and onSubmitClicked, so
     * mPayTypePayment must be non-null by then; its account type chooses the 3- or 4-digit rule.
     */
    public SecurityCodeDialog(PaybillPaymentInfo mPayTypePayment, OnSecurityCodeEntered onSecurityCodeEntered) {
        this.mPayTypePayment = mPayTypePayment;
        this.onSecurityCodeEntered = onSecurityCodeEntered;
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_security_code_in, null);

        view.findViewById(R.id.btnCancelDialog).setOnClickListener(v -> onCancelClick(this, v));
        MaterialButton btnCancelDialog = view.findViewById(R.id.btnCancelDialog);
        MaterialButton btnSubmitDialog = view.findViewById(R.id.btnSubmitDialog);
        // Submit starts disabled because skipInitialValue below drops the first emission, so
        // checkForm first runs only after the user edits the field.
        btnSubmitDialog.setEnabled(false);

        TextInputEditText tietSecurityCodeDialog = view.findViewById(R.id.tietSecurityCodeDialog);
        EditTextUtils.disableCopy(tietSecurityCodeDialog, true);
        TextInputLayout tilSecurityCodeDialog = view.findViewById(R.id.tilSecurityCodeDialog);
        // The length filter and checkForm both branch on the same account type, so the cap and the
        // required count always agree.
        initValidationForCardNumber(mPayTypePayment.getAccountType(), tietSecurityCodeDialog);

        // Each edit is mapped to an int length and re-runs checkForm. For example, on a non-AMEX
        // card "12" shows the three-digit error with Submit off, and "123" clears the error and
        // enables Submit.
        disposable = RxTextView.textChanges(tietSecurityCodeDialog)
                .skipInitialValue()
                .map(new TextLengthMapper())
                .subscribe(length -> checkForm(length, tilSecurityCodeDialog, btnSubmitDialog, mPayTypePayment.getAccountType()));

        btnSubmitDialog.setOnClickListener(v -> onSubmitClicked(this, tietSecurityCodeDialog, v));
        btnCancelDialog.setOnClickListener(v -> {
            dismiss();
        });

        builder.setView(view);
        return builder.create();
    }

    public static void onSubmitClicked(SecurityCodeDialog dialog, TextInputEditText tietSecurityCodeDialog, View v) {
        // A missing Editable becomes an empty string, so the callback never receives null.
        String securityCode = tietSecurityCodeDialog.getText() != null ? tietSecurityCodeDialog.getText().toString() : "";
        dialog.onSecurityCodeEntered.onPayAndSubmitClicked(securityCode);
    }

    /**
     * Input shorter than the expected count, 4 for AMEX and 3 otherwise, shows the matching error
     * and disables Submit. Anything at or above that count clears the error and enables Submit,
     * and the length filter keeps input from going beyond it.
     */
    private void checkForm(int length, TextInputLayout tilSecurityCode, MaterialButton btnSubmit, String accountType) {
        int digitExpected;
        int errorMessageResId;
        if (PaymentType.AMEX.getValue().equals(accountType)) {
            digitExpected = 4;
            errorMessageResId = R.string.card_type_4_numbers;
        } else {
            digitExpected = 3;
            errorMessageResId = R.string.card_type_3_numbers;
        }

        if (length < digitExpected) {
            Utils.setTextInputError(tilSecurityCode, getString(errorMessageResId));
            btnSubmit.setEnabled(false);
        } else {
            tilSecurityCode.setError(null);
            btnSubmit.setEnabled(true);
        }
    }

    private void initValidationForCardNumber(String accountType, TextInputEditText tietSecurityCode) {
        if (PaymentType.AMEX.getValue().equals(accountType)) {
            tietSecurityCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        } else {
            tietSecurityCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers a dialog destroyed before onCreateDialog ran, and the isDisposed
        // check avoids disposing twice.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
        super.onDestroy();
    }

    public static void onCancelClick(SecurityCodeDialog dialog, View v) {
        dialog.dismiss();
    }

    public static void onSecondClick(SecurityCodeDialog dialog, View v) {
        dialog.dismiss();
    }
}
