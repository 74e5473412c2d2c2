/*
 * Binds a PaymentTypeModel to a click so BankAndCardsActivity learns which payment method was
 * tapped. The model is captured at construction and passed with the view to one of three handlers
 * chosen by id.
 */
package com.rentatro.ezpass.payments.activity;

import android.view.View;

import com.rentatro.ezpass.payments.model.PaymentTypeModel;

/* Routes clicks on a payment method to the BankAndCardsActivity handler selected by id. */
public final class BankAndCardsPaymentClickListener implements View.OnClickListener {
    public final int id;
    public final BankAndCardsActivity activity;
    public final PaymentTypeModel paymentTypeModel;

    /**
     * Each payment method needs its own instance, since the model is fixed for the listener's
     * life.
     */
    public BankAndCardsPaymentClickListener(BankAndCardsActivity bankAndCardsActivity, PaymentTypeModel paymentTypeModel, int id) {
        this.id = id;
        this.activity = bankAndCardsActivity;
        this.paymentTypeModel = paymentTypeModel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                this.activity.openPrimaryPaymentEdit(this.paymentTypeModel, view);
                return;
            case 1:
                this.activity.openPrimaryPaymentEditFromCard(this.paymentTypeModel, view);
                return;
            // Ids other than 0 and 1 open the secondary card handler.
            default:
                this.activity.openSecondaryCardAdd(this.paymentTypeModel, view);
                return;
        }
    }
}
