package com.rentatro.ezpass.payments.activity;

import android.view.View;

/* Routes view clicks to the EditPrimaryPaymentActivity$1 handler selected by id. */
public final class EditPrimaryPaymentOwnerClickListener implements View.OnClickListener {
    /**
     * 0 is bank, 1 is card, 2 is primary and 3 is edit. Any other id is delete.
     */
    public final int id;
    public final EditPrimaryPaymentActivity$1 owner;

    public EditPrimaryPaymentOwnerClickListener(EditPrimaryPaymentActivity$1 owner, int id) {
        this.id = id;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Handlers receive the owner given at construction, not an activity, together with the
        // clicked view.
        switch (this.id) {
            case 0:
                EditPrimaryPaymentActivity$1.onBankSelected(this.owner, view);
                return;
            case 1:
                EditPrimaryPaymentActivity$1.onCardSelected(this.owner, view);
                return;
            case 2:
                EditPrimaryPaymentActivity$1.onPrimarySelected(this.owner, view);
                return;
            case 3:
                EditPrimaryPaymentActivity$1.onEditClicked(this.owner, view);
                return;
            default:
                EditPrimaryPaymentActivity$1.onDeleteClicked(this.owner, view);
                return;
        }
    }
}
