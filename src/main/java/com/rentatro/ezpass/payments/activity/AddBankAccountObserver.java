/*
 * One Observer class carries the LiveData subscriptions of AddBankAccountActivity. The id chosen
 * at construction decides which of eleven handlers gets each update and what type the untyped
 * value is cast to. Payment-method lists, plan payment responses, error states, a profile response
 * and Boolean results of delete, edit and add calls all arrive through onChanged.
 */
package com.rentatro.ezpass.payments.activity;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.plans.datamodels.response.AddPlanPaymentResponse;
import com.rentatro.ezpass.plans.datamodels.response.RenewPlanPaymentResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;

/* Routes LiveData updates to the AddBankAccountActivity handler selected by id. */
public final class AddBankAccountObserver implements Observer {
    public final int id;
    public final AddBankAccountActivity activity;

    public AddBankAccountObserver(AddBankAccountActivity addBankAccountActivity, int id) {
        this.id = id;
        this.activity = addBankAccountActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // The cast must match the LiveData the observer was attached to. Pairing an id with a
        // stream of another type throws ClassCastException on the first non-null update.
        switch (this.id) {
            case 0:
                this.activity.onPaymentMethodsLoaded((PaymentMethodsModel) value);
                return;
            case 1:
                this.activity.onAddPlanPaymentResult((AddPlanPaymentResponse) value);
                return;
            case 2:
                this.activity.onRenewPlanPaymentResult((RenewPlanPaymentResponse) value);
                return;
            case 3:
                this.activity.onDeleteBankResult((Boolean) value);
                return;
            case 4:
                this.activity.onErrorState((ErrorState) value);
                return;
            case 5:
                this.activity.onEditPrimaryResult((Boolean) value);
                return;
            case 6:
                this.activity.onEditResult((Boolean) value);
                return;
            case 7:
                this.activity.onSecondaryAsPrimaryResult((Boolean) value);
                return;
            case 8:
                this.activity.onPaymentMethodAdded((Boolean) value);
                return;
            case 9:
                this.activity.onSecondaryPaymentMethodAdded((Boolean) value);
                return;
            // Any id not matched above, such as 10 or any negative, casts the value to
            // ProfileResponse here.
            default:
                this.activity.onProfileVerified((ProfileResponse) value);
                return;
        }
    }
}
