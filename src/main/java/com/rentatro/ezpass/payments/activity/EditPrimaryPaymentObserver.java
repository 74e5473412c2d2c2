/*
 * Collects LiveData observers for two screens in one class. Ids 0 to 6 cast the stored activity to
 * EditPrimaryPaymentActivity for save errors, delete errors and results, and the swap result. Any
 * other id casts it to BankAndCardsActivity and hands over the loaded payment methods. Both the
 * activity cast and the value cast depend on id.
 */
package com.rentatro.ezpass.payments.activity;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;

/* Routes LiveData updates to the EditPrimaryPaymentActivity or BankAndCardsActivity handler selected by id. */
public final class EditPrimaryPaymentObserver implements Observer {
    public final int id;
    public final SignupBaseSessionActivity activity;

    public EditPrimaryPaymentObserver(SignupBaseSessionActivity signupBaseSessionActivity, int id) {
        this.id = id;
        this.activity = signupBaseSessionActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (this.id) {
            case 0:
                ((EditPrimaryPaymentActivity) this.activity).showBankSaveErrorState((ErrorState) value);
                return;
            case 1:
                ((EditPrimaryPaymentActivity) this.activity).onBankDeleteError((ErrorState) value);
                return;
            case 2:
                ((EditPrimaryPaymentActivity) this.activity).onSwapResult((Boolean) value);
                return;
            case 3:
                ((EditPrimaryPaymentActivity) this.activity).onCardDeleteError((ErrorState) value);
                return;
            // Ids 4 and 6 both reach the card-delete result handler, so two Boolean streams lead
            // to the same handling.
            case 4:
                ((EditPrimaryPaymentActivity) this.activity).onCardDeleteResult((Boolean) value);
                return;
            case 5:
                ((EditPrimaryPaymentActivity) this.activity).showCardSaveErrorState((ErrorState) value);
                return;
            case 6:
                ((EditPrimaryPaymentActivity) this.activity).onCardDeleteResult((Boolean) value);
                return;
            // Id 7 and every other unmatched id land here. An EditPrimaryPaymentActivity stored
            // with such an id would throw ClassCastException.
            default:
                ((BankAndCardsActivity) this.activity).applyPaymentMethods((PaymentMethodsModel) value);
                return;
        }
    }
}
