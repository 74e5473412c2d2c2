package com.rentatro.ezpass.payments.activity;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.plans.datamodels.response.AddPlanPaymentResponse;
import com.rentatro.ezpass.plans.datamodels.response.RenewPlanPaymentResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;

/* Routes LiveData updates to the AddBankAccountActivity handler selected by id. */
public final class AddBankAccountObserver implements Observer {
    /**
     * Selects the handler in onChanged. Ids 0 to 9 each have their own case, and any other value,
     * including negatives, goes to the profile handler.
     */
    public final int id;
    public final AddBankAccountActivity activity;

    public AddBankAccountObserver(AddBankAccountActivity addBankAccountActivity, int id) {
        this.id = id;
        this.activity = addBankAccountActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // Each case casts the value to its handler's type, so an observer must only watch LiveData
        // of that type or a ClassCastException is thrown. Ids 3 and 5 to 9 all take Boolean, so
        // mixing them up throws nothing and just calls the wrong handler.
        switch (this.id) {
            case 0:
                AddBankAccountActivity.onPaymentMethodsLoaded(this.activity, (PaymentMethodsModel) value);
                return;
            case 1:
                AddBankAccountActivity.onAddPlanPaymentResponse(this.activity, (AddPlanPaymentResponse) value);
                return;
            case 2:
                AddBankAccountActivity.onRenewPlanPaymentResponse(this.activity, (RenewPlanPaymentResponse) value);
                return;
            case 3:
                AddBankAccountActivity.onLoadingStateChanged(this.activity, (Boolean) value);
                return;
            case 4:
                AddBankAccountActivity.onErrorState(this.activity, (ErrorState) value);
                return;
            case 5:
                AddBankAccountActivity.onSuccessStateChanged(this.activity, (Boolean) value);
                return;
            case 6:
                AddBankAccountActivity.onFailureStateChanged(this.activity, (Boolean) value);
                return;
            case 7:
                AddBankAccountActivity.onTimeoutStateChanged(this.activity, (Boolean) value);
                return;
            case 8:
                AddBankAccountActivity.onConnectivityStateChanged(this.activity, (Boolean) value);
                return;
            case 9:
                AddBankAccountActivity.onCompletionStateChanged(this.activity, (Boolean) value);
                return;
            default:
                AddBankAccountActivity.onProfileResponse(this.activity, (ProfileResponse) value);
                return;
        }
    }
}
