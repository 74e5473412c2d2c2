/*
 * One click listener class wires three buttons of BankAndCardsActivity, passing the clicked view
 * to the handler picked by the id set at construction.
 */
package com.rentatro.ezpass.payments.activity;

import android.view.View;

/* Routes view clicks to the BankAndCardsActivity handler selected by id. */
public final class BankAndCardsClickListener implements View.OnClickListener {
    public final int id;
    public final BankAndCardsActivity activity;

    public BankAndCardsClickListener(BankAndCardsActivity bankAndCardsActivity, int id) {
        this.id = id;
        this.activity = bankAndCardsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.id) {
            case 0:
                this.activity.onAddBankCashCheckClick(v);
                return;
            case 1:
                this.activity.onAddCardCashCheckClick(v);
                return;
            // Ids above 1, and negatives, take the back path, so an unknown id navigates away
            // instead of failing.
            default:
                this.activity.navigateBack(v);
                return;
        }
    }
}
