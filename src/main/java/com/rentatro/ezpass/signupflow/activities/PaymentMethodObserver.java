/*
 * Relays LiveData emissions to seven PaymentMethodActivity handlers: button state, profile
 * verification, payment result, agency lookup and three error streams. Each instance is bound to
 * one index, and that index must match the type its LiveData emits, because each case casts to a
 * fixed type.
 */
package com.rentatro.ezpass.signupflow.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.PaymentResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;
import com.rentatro.ezpass.stva.datamodels.GetAgencyResponseModel;

// Forwards LiveData updates to the PaymentMethodActivity handler selected by the case index.
public final class PaymentMethodObserver implements Observer {

    public final int which;
    public final PaymentMethodActivity activity;

    public PaymentMethodObserver(PaymentMethodActivity paymentMethodActivity, int which) {
        this.which = which;
        this.activity = paymentMethodActivity;
    }


    @Override
    public final void onChanged(Object obj) {
        switch (this.which) {
            case 0 :
                // Unboxing the Integer means a null emission throws NullPointerException here
                // instead of reaching the handler.
                PaymentMethodActivity.setNextButtonState(this.activity, ((Integer) obj).intValue());
                return;
            case 1 :
                PaymentMethodActivity.onProfileVerified(this.activity, (ProfileResponse) obj);
                return;
            case 2 :
                PaymentMethodActivity.onPaymentResponse(this.activity, (PaymentResponse) obj);
                return;
            // Index 3, index 4 and the default all take an ErrorState but reach different
            // handlers, so swapping their indexes sends errors to another handler with no cast
            // failure to show it.
            case 3 :
                PaymentMethodActivity.onPaymentFlowError(this.activity, (ErrorState) obj);
                return;
            case 4 :
                PaymentMethodActivity.onSignupFlowError(this.activity, (ErrorState) obj);
                return;
            case 5 :
                PaymentMethodActivity.onAgencyResolved(this.activity, (GetAgencyResponseModel) obj);
                return;
            default :
                PaymentMethodActivity.onDynamicCacheError(this.activity, (ErrorState) obj);
                return;
        }
    }
}
