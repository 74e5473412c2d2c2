/*
 * Handles two buttons of EditPrimaryPaymentActivity from one class. Id 0 goes back with the
 * clicked view, and any other id saves card details.
 */
package com.rentatro.ezpass.payments.activity;

import android.view.View;

/* Routes view clicks to the EditPrimaryPaymentActivity handler selected by id. */
public final class EditPrimaryPaymentClickListener implements View.OnClickListener {
    public final int id;
    public final EditPrimaryPaymentActivity activity;

    public EditPrimaryPaymentClickListener(EditPrimaryPaymentActivity editPrimaryPaymentActivity, int id) {
        this.id = id;
        this.activity = editPrimaryPaymentActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                this.activity.onBackClicked(view);
                return;
            default:
                // The fragment field is read when the click happens, so the save uses whatever
                // card fragment the activity holds at that moment.
                this.activity.saveButtonClickCard(this.activity.creditCardInfoFragment);
                return;
        }
    }
}
