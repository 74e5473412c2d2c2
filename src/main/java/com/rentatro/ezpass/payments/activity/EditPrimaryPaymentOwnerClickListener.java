/*
 * Maps button ids onto three EditPrimaryPaymentActivity actions without passing the view on. Id 0
 * deletes the bank account, ids 1 and 3 save card details from the activity's card fragment, and
 * id 2 and any other id delete the card.
 */
package com.rentatro.ezpass.payments.activity;

import android.view.View;

/* Routes view clicks of the card-type spinner's buttons (EditPrimaryPaymentActivity's anonymous listener) to the activity's handler selected by id. */
public final class EditPrimaryPaymentOwnerClickListener implements View.OnClickListener {
    public final int id;
    public final EditPrimaryPaymentActivity owner;

    public EditPrimaryPaymentOwnerClickListener(EditPrimaryPaymentActivity owner, int id) {
        this.id = id;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                this.owner.deleteButtonClickBank();
                return;
            case 1:
                // The fragment is read from the owner at click time, not captured when the
                // listener is made.
                this.owner.saveButtonClickCard(this.owner.creditCardInfoFragment);
                return;
            case 2:
                this.owner.deleteButtonClickCard();
                return;
            case 3:
                this.owner.saveButtonClickCard(this.owner.creditCardInfoFragment);
                return;
            default:
                this.owner.deleteButtonClickCard();
                return;
        }
    }
}
