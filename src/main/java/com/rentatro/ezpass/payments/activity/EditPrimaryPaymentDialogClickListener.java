/*
 * Forwards a dialog button press, with the dialog and the button code, to an activity handler. Ids
 * 0 and 1 require the stored activity to be an EditPrimaryPaymentActivity, for bank and card
 * deletion. Any other id requires an AddCreditCardActivity.
 */
package com.rentatro.ezpass.payments.activity;

import android.content.DialogInterface;

import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;

/* Routes dialog button clicks to the EditPrimaryPaymentActivity or AddCreditCardActivity handler selected by id. */
public final class EditPrimaryPaymentDialogClickListener implements DialogInterface.OnClickListener {
    public final int id;
    /**
     * Typed as the common base so one class can serve both activities. A mismatched id and
     * activity fails with ClassCastException when the button is pressed.
     */
    public final SignupBaseSessionActivity activity;

    public EditPrimaryPaymentDialogClickListener(SignupBaseSessionActivity signupBaseSessionActivity, int id) {
        this.id = id;
        this.activity = signupBaseSessionActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.id) {
            case 0:
                ((EditPrimaryPaymentActivity) this.activity).onBankDeleteConfirmed(dialog, which);
                return;
            case 1:
                ((EditPrimaryPaymentActivity) this.activity).onCardDeleteConfirmed(dialog, which);
                return;
            default:
                ((AddCreditCardActivity) this.activity).onAddCardConfirmed(dialog, which);
                return;
        }
    }
}
