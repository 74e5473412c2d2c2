/*
 * Feeds each value emitted by an RxJava stream into one of three submit-enable setters on
 * PaymentMethodActivity, chosen by the index given at construction.
 */
package com.rentatro.ezpass.signupflow.activities;

import io.reactivex.functions.Consumer;

// Forwards boolean emissions to the PaymentMethodActivity handler selected by the case index.
public final class PaymentMethodBooleanConsumer implements Consumer {

    public final int which;
    public final PaymentMethodActivity activity;

    public PaymentMethodBooleanConsumer(PaymentMethodActivity paymentMethodActivity, int which) {
        this.which = which;
        this.activity = paymentMethodActivity;
    }


    @Override
    public final void accept(Object obj) {
        // Each value is cast to Boolean, so a non-Boolean emission throws ClassCastException here,
        // while null passes through to the setter.
        switch (this.which) {
            case 0 :
                PaymentMethodActivity.setBankSubmitEnabled(this.activity, (Boolean) obj);
                return;
            case 1 :
                PaymentMethodActivity.setDigitalSubmitEnabled(this.activity, (Boolean) obj);
                return;
            // Every index other than 0 or 1 sets the card submit state.
            default :
                PaymentMethodActivity.setCardSubmitEnabled(this.activity, (Boolean) obj);
                return;
        }
    }
}
