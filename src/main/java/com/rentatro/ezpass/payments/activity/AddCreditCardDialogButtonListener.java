/*
 * Lets AddCreditCardActivity hand a single callback object to CommonSingleButtonDialog. The id
 * chosen when the dialog is built fixes which of five handlers the button press runs: delete
 * confirmation, payment success, renewal success, plan dialog dismissal or the success screen.
 */
package com.rentatro.ezpass.payments.activity;

import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;

/* Routes single-button dialog clicks to the AddCreditCardActivity handler selected by id. */
public final class AddCreditCardDialogButtonListener implements CommonSingleButtonDialog.OnButtonClicked {
    public final int id;
    public final AddCreditCardActivity activity;

    public AddCreditCardDialogButtonListener(AddCreditCardActivity addCreditCardActivity, int id) {
        this.id = id;
        this.activity = addCreditCardActivity;
    }

    @Override // com.rentatro.ezpass.dialog.CommonSingleButtonDialog.OnButtonClicked
    public final void buttonClicked() {
        switch (this.id) {
            case 0:
                this.activity.onDeleteConfirmed();
                return;
            case 1:
                this.activity.onPaymentSuccessAcknowledged();
                return;
            case 2:
                this.activity.onRenewSuccessAcknowledged();
                return;
            case 3:
                this.activity.onPlanDialogDismissed();
                return;
            // Ids other than 0 to 3 land on the success-screen handler rather than being rejected.
            default:
                this.activity.onSuccessScreenConfirmed();
                return;
        }
    }
}
