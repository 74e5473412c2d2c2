/*
 * Routes LiveData updates to AddFundsActivity. One observer class serves several streams, and the
 * int given at construction picks which activity handler gets the value, cast to the type that
 * stream carries.
 */
package com.rentatro.ezpass.add_funds;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.add_funds.PaymentValidationResponse;

public final class AddFundsActivityObserver implements Observer {
    public final int type;
    public final AddFundsActivity activity;

    public AddFundsActivityObserver(AddFundsActivity addFundsActivity, int type) {
        this.type = type;
        this.activity = addFundsActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(final Object value) {
        // Each type must be paired with the stream whose value type matches its cast, or the cast
        // throws ClassCastException when a value arrives.
        switch (this.type) {
            case 0:
                AddFundsActivity.onContinueVisibilityChanged(this.activity, (Integer) value);
                break;
            case 1:
                AddFundsActivity.onPaymentSuccess(this.activity, (String) value);
                break;
            case 2:
                AddFundsActivity.onPaymentValidated(this.activity, (PaymentValidationResponse) value);
                break;
            case 3:
                AddFundsActivity.onContinueButtonStateChanged(this.activity, (Integer) value);
                break;
            // Every type other than 0 to 3, negatives included, lands here and expects an
            // AccountDetailsModel.
            default:
                this.activity.onAccountDetailsLoaded((AccountDetailsModel) value);
                break;
        }
    }
}
