/*
 * Routes each View click to one of eight static handlers on PaymentMethodActivity, handing over
 * the activity it was built with and the clicked view, so the index fixed at construction decides
 * the handler for the life of the instance.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.view.View;

// Forwards clicks to the PaymentMethodActivity handler selected by the case index.
public final class PaymentMethodActionListener implements View.OnClickListener {

    /**
     * Dispatch key, set once in the constructor; 0 through 6 each name a handler.
     */
    public final int which;
    public final PaymentMethodActivity activity;

    public PaymentMethodActionListener(PaymentMethodActivity paymentMethodActivity, int which) {
        this.which = which;
        this.activity = paymentMethodActivity;
    }


    @Override
    public final void onClick(View view) {
        switch (this.which) {
            case 0 :
                PaymentMethodActivity.onBankTabSelected(this.activity, view);
                return;
            case 1 :
                PaymentMethodActivity.onDigitalWalletSelected(this.activity, view);
                return;
            case 2 :
                PaymentMethodActivity.onNextClicked(this.activity, view);
                return;
            case 3 :
                PaymentMethodActivity.onSaveAndContinueClicked(this.activity, view);
                return;
            case 4 :
                PaymentMethodActivity.showPaymentInfoDialog(this.activity, view);
                return;
            case 5 :
                PaymentMethodActivity.onSameAddressClicked(this.activity, view);
                return;
            case 6 :
                PaymentMethodActivity.onCreditCardTabSelected(this.activity, view);
                return;
            // Any index other than 0 to 6, negatives included, ends here, so an unlisted index
            // hides the keyboard rather than throwing.
            default :
                PaymentMethodActivity.onScreenTapHideKeyboard(this.activity, view);
                return;
        }
    }
}
