/*
 * Serves as the callback for two dialog interfaces on one object: buttonClicked forwards the
 * stored target and flag to AddCreditCardActivity's handler, while onDialogResult calls
 * openCreditCardScreen on the target as a BankNCardFragment. The target's type decides which of
 * the two may be called, because the other throws ClassCastException.
 */
package app.dialog;

import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.feature_payment.activities.BankNCardFragment;
import com.rentatro.ezpass.payments.activity.AddCreditCardActivity;

public final class AddCardDialogCallback implements BankNCardFragment.AddDialogCallback, CommonSingleButtonDialog.OnButtonClicked {
    public final Object target;
    public final boolean checked;

    public AddCardDialogCallback(Object target, boolean checked) {
        this.target = target;
        this.checked = checked;
    }

    @Override
    public void buttonClicked() {
        AddCreditCardActivity.handleButtonClicked((AddCreditCardActivity) target, checked);
    }

    @Override
    public void onDialogResult(boolean success) {
        // BankNCardFragment's add-card confirmation: OK opens the card screen for this slot.
        ((BankNCardFragment) target).openCreditCardScreen(checked, true);
    }
}
