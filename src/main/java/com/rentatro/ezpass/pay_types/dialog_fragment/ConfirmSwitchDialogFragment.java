/*
 * Confirmation dialog shown before a payment type switch, which hands its outcome back to the
 * fragment set as its target. When a security code is needed it shows the code field, caps its
 * length by card type, and enables submit only once checkForm sees enough digits; submit then
 * sends the entered code, while the other mode sends a code of 0. Both paths call the target's
 * onActivityResult directly with REQUEST_CONFIRM_SWITCH, RESULT_OK and the PayTypePayment, then
 * dismiss. The text-change subscription made in onCreateDialog is kept in a field so onDestroy can
 * dispose it.
 */
package com.rentatro.ezpass.pay_types.dialog_fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.model.add_funds.PaymentInfo;
import com.rentatro.ezpass.model.pay_types.PayTypePayment;
import com.rentatro.ezpass.pay_types.fragments.ReplenishmentBalanceFragment;
import com.rentatro.ezpass.payments.enums.PaymentType;
import com.rentatro.ezpass.utils.EditTextUtils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.disposables.Disposable;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class ConfirmSwitchDialogFragment extends DialogFragment {

    /**
     * Passed back unchanged under PAY_TYPE_PAYMENT; in the code mode its one-time payment info
     * also supplies the card type and receives the entered code.
     */
    private PayTypePayment mPayTypePayment;
    private Disposable disposable;
    /**
     * Chooses the dialog's mode in onCreateDialog: code entry with validation, or a plain confirm
     * that skips the code.
     */
    private boolean isSecurityCodeNeeded;


    public ConfirmSwitchDialogFragment(PayTypePayment payTypePayment, boolean isSecurityCodeNeeded) {
        this.mPayTypePayment = payTypePayment;
        this.isSecurityCodeNeeded = isSecurityCodeNeeded;
    }

    public static void onSubmitWithCode(ConfirmSwitchDialogFragment confirmSwitchDialogFragment, PaymentInfo paymentInfo, TextInputEditText tietSecurityCodeDialog, View v) {
        // The raw text is stored on the payment info while the extra holds the parsed int, so an
        // entry of "012" is kept as "012" there but sent as 12.
        paymentInfo.setSecurityCode(tietSecurityCodeDialog.getText().toString());
        final Intent intent = new Intent();
        int securityCode = Integer.valueOf(tietSecurityCodeDialog.getText().toString());

        intent.putExtra("SECURITY_CODE", securityCode);
        intent.putExtra("PAY_TYPE_PAYMENT", confirmSwitchDialogFragment.mPayTypePayment);
        // The target fragment must be set before the dialog is shown; without one requireNonNull
        // throws instead of reporting the result. The result is delivered before the dialog is
        // dismissed.
        Objects.requireNonNull(confirmSwitchDialogFragment.getTargetFragment()).onActivityResult(ReplenishmentBalanceFragment.REQUEST_CONFIRM_SWITCH, Activity.RESULT_OK, intent);
        confirmSwitchDialogFragment.dismiss();
    }

    public static void onCancelClicked(ConfirmSwitchDialogFragment confirmSwitchDialogFragment, View v) {
        confirmSwitchDialogFragment.dismiss();
    }

    /**
     * codeLength is the current text length. AMEX needs 4 digits and every other type 3. A shorter entry
     * shows the error and keeps submit disabled.
     */
    private void checkForm(int codeLength, TextInputLayout tilSecurityCodeDialog, MaterialButton btnSubmitDialog, String accountType) {
        int length = 3;
        int errorMsg = R.string.card_type_3_numbers;
        if (PaymentType.AMEX.getValue().equals(accountType)) {
            length = 4;
            errorMsg = R.string.card_type_4_numbers;
        }
        // For example, with an AMEX account and 3 characters typed, length is 4 and 3 < 4, so the
        // 4-digit error shows and submit stays disabled; a fourth character clears the error and
        // enables it.
        if (codeLength < length) {
            Utils.setTextInputError(tilSecurityCodeDialog, getString(errorMsg));
            btnSubmitDialog.setEnabled(false);
        } else {
            tilSecurityCodeDialog.setError(null);
            btnSubmitDialog.setEnabled(true);
        }
    }

    public static void onSkipSecurityCode(ConfirmSwitchDialogFragment confirmSwitchDialogFragment, View v) {
        final Intent intent = new Intent();
        // When no code is asked for, the SECURITY_CODE extra carries 0, and the receiver gets the
        // same keys and request code as in the code path.
        int securityCode = Integer.valueOf(0);
        intent.putExtra("SECURITY_CODE", securityCode);
        intent.putExtra("PAY_TYPE_PAYMENT", confirmSwitchDialogFragment.mPayTypePayment);
        Objects.requireNonNull(confirmSwitchDialogFragment.getTargetFragment()).onActivityResult(ReplenishmentBalanceFragment.REQUEST_CONFIRM_SWITCH, Activity.RESULT_OK, intent);
        confirmSwitchDialogFragment.dismiss();
    }

    /**
     * Limits the security code input to the length used by the given card type.
     */
    private void initValidationForCardNumber(String paymentType, TextInputEditText tietSecurityCodeDialog) {

        // This uses the same AMEX check as checkForm, so the filter's maximum equals the minimum
        // there: whenever submit is enabled, an AMEX entry is exactly 4 characters and any other
        // type exactly 3.
        if (PaymentType.AMEX.getValue().equals(paymentType)) {
            tietSecurityCodeDialog.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        } else {
            tietSecurityCodeDialog.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        }

    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_confirm_switch_dialog, null);

        view.findViewById(R.id.btnCancelDialog).setOnClickListener(v -> onCancelClicked(this, v));

        MaterialButton btnSubmitDialog = (MaterialButton) view.findViewById(R.id.btnSubmitDialog);

        view.findViewById(R.id.llSecurityCode).setVisibility(isSecurityCodeNeeded ? View.VISIBLE : View.GONE);

        if (isSecurityCodeNeeded) {
            btnSubmitDialog.setText(getContext().getString(R.string.pay_and_submit));
            // Submit starts disabled because the first text value is skipped below, so checkForm
            // runs only after the user changes the field.
            btnSubmitDialog.setEnabled(false);
            TextInputEditText tietSecurityCodeDialog = (TextInputEditText) view.findViewById(R.id.tietSecurityCodeDialog);
            EditTextUtils.disableCopy(tietSecurityCodeDialog, true);
            TextInputLayout tilSecurityCodeDialog = (TextInputLayout) view.findViewById(R.id.tilSecurityCodeDialog);
            PaymentInfo paymentInfo = mPayTypePayment.getOneTimePaymentInfo().getPaymentInfo();
            initValidationForCardNumber(paymentInfo.getAccountType(), tietSecurityCodeDialog);
            disposable = RxTextView.textChanges(tietSecurityCodeDialog)
                    .skipInitialValue()
                    .map(CharSequence::length)
                    .subscribe(s -> checkForm(s, tilSecurityCodeDialog, btnSubmitDialog, paymentInfo.getAccountType()));
            btnSubmitDialog.setOnClickListener(v -> onSubmitWithCode(this, paymentInfo, tietSecurityCodeDialog, v));
        } else {
            btnSubmitDialog.setOnClickListener(v -> onSkipSecurityCode(this, v));

        }

        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onDestroy() {
        // Disposing stops the text-change subscription, whose lambda holds the views and this
        // fragment, from calling checkForm after destruction; in the no-code mode the field stays
        // null and nothing is disposed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    // ---- static entry points for the merged-lambda dispatchers
    public static void onConfirmSwitchClicked(ConfirmSwitchDialogFragment fragment, PaymentInfo paymentInfo, TextInputEditText tietSecurityCodeDialog, View v) {
        onSubmitWithCode(fragment, paymentInfo, tietSecurityCodeDialog, v);
    }
}
