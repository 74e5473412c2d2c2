/*
 * Gathers the LiveData subscriptions of AddCreditCardActivity into one Observer class. The id
 * given at construction selects one of ten handlers and the type the value is cast to. Plan
 * payment responses, error states, the payment-method list and Boolean outcomes of delete, add,
 * edit and secondary-as-primary calls each arrive through onChanged.
 */
package com.rentatro.ezpass.payments.activity;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.plans.datamodels.response.AddPlanPaymentResponse;
import com.rentatro.ezpass.plans.datamodels.response.RenewPlanPaymentResponse;

/* Routes LiveData updates to the AddCreditCardActivity handler selected by id. */
public final class AddCreditCardObserver implements Observer {
    public final int id;
    public final AddCreditCardActivity activity;

    public AddCreditCardObserver(AddCreditCardActivity addCreditCardActivity, int id) {
        this.id = id;
        this.activity = addCreditCardActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // Casts are not checked against the id, so attaching an id to a LiveData of another type
        // fails with ClassCastException only when a non-null value is delivered.
        switch (this.id) {
            case 0:
                this.activity.onAddPlanPaymentResponse((AddPlanPaymentResponse) value);
                return;
            case 1:
                this.activity.onRenewPlanPaymentResponse((RenewPlanPaymentResponse) value);
                return;
            case 2:
                this.activity.onErrorState((ErrorState) value);
                return;
            case 3:
                this.activity.onDeletePrimaryResult((Boolean) value);
                return;
            case 4:
                this.activity.onDeleteSecondaryResult((Boolean) value);
                return;
            case 5:
                this.activity.onSecondaryAsPrimaryResult((Boolean) value);
                return;
            case 6:
                this.activity.onAddPrimaryResult((Boolean) value);
                return;
            case 7:
                this.activity.onAddSecondaryResult((Boolean) value);
                return;
            case 8:
                this.activity.onPaymentMethodsLoaded((PaymentMethodsModel) value);
                return;
            // Every unmatched id, such as 9 or any negative value, treats the value as the Boolean
            // edit-primary result.
            default:
                this.activity.onEditPrimaryResult((Boolean) value);
                return;
        }
    }
}
