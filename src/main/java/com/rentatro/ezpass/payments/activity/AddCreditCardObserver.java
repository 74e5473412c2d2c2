package com.rentatro.ezpass.payments.activity;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.plans.datamodels.response.AddPlanPaymentResponse;
import com.rentatro.ezpass.plans.datamodels.response.RenewPlanPaymentResponse;

/* Routes LiveData updates to the AddCreditCardActivity handler selected by id. */
public final class AddCreditCardObserver implements Observer {
    /**
     * The numbering differs from AddBankAccountObserver: here 0 is the add-plan response and 8 is
     * payment methods. Ids cannot be copied between the two.
     */
    public final int id;
    public final AddCreditCardActivity activity;

    public AddCreditCardObserver(AddCreditCardActivity addCreditCardActivity, int id) {
        this.id = id;
        this.activity = addCreditCardActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // Each case casts the value to its handler's type. Ids 3 to 7 and the default all take
        // Boolean, so mixing them up throws nothing and just calls the wrong handler.
        switch (this.id) {
            case 0:
                AddCreditCardActivity.onAddPlanPaymentResponse(this.activity, (AddPlanPaymentResponse) value);
                return;
            case 1:
                AddCreditCardActivity.onRenewPlanPaymentResponse(this.activity, (RenewPlanPaymentResponse) value);
                return;
            case 2:
                AddCreditCardActivity.onErrorState(this.activity, (ErrorState) value);
                return;
            case 3:
                AddCreditCardActivity.onLoadingStateChanged(this.activity, (Boolean) value);
                return;
            case 4:
                AddCreditCardActivity.onSuccessStateChanged(this.activity, (Boolean) value);
                return;
            case 5:
                AddCreditCardActivity.onFailureStateChanged(this.activity, (Boolean) value);
                return;
            case 6:
                AddCreditCardActivity.onTimeoutStateChanged(this.activity, (Boolean) value);
                return;
            case 7:
                AddCreditCardActivity.onConnectivityStateChanged(this.activity, (Boolean) value);
                return;
            case 8:
                AddCreditCardActivity.onPaymentMethodsLoaded(this.activity, (PaymentMethodsModel) value);
                return;
            // Reached by any id other than 0 to 8.
            default:
                AddCreditCardActivity.onCompletionStateChanged(this.activity, (Boolean) value);
                return;
        }
    }
}
