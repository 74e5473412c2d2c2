/*
 * Passes focus gains and losses on the account fields to PaymentMethodActivity, together with the
 * view and whether it now has focus.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.view.View;

// Forwards focus changes to the PaymentMethodActivity handler selected by the case index.
public final class PaymentMethodFocusListener implements View.OnFocusChangeListener {

    /**
     * Set once in the constructor, it picks the handler for every focus change this instance sees.
     */
    public final int which;
    public final PaymentMethodActivity activity;

    public PaymentMethodFocusListener(PaymentMethodActivity paymentMethodActivity, int which) {
        this.which = which;
        this.activity = paymentMethodActivity;
    }


    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.which) {
            case 0 :
                PaymentMethodActivity.onAccountConfirmFocusChanged(this.activity, view, hasFocus);
                return;
            // Only index 0 reaches the confirm-field handler, and every other value goes to the
            // account number handler.
            default :
                PaymentMethodActivity.onAccountNumberFocusChanged(this.activity, view, hasFocus);
                return;
        }
    }
}
