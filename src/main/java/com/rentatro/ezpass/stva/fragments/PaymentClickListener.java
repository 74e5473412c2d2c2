/*
 * Forwards clicks from StvaPaymentFragment views to one of two static handlers on that fragment,
 * chosen by the selector fixed at construction.
 */
package com.rentatro.ezpass.stva.fragments;

import android.view.View;

public final class PaymentClickListener implements View.OnClickListener {
    public final int selector;
    public final StvaPaymentFragment fragment;
    
    public PaymentClickListener(StvaPaymentFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View view) {
        int selector = this.selector;
        StvaPaymentFragment fragment = this.fragment;
        // Selector 0 goes to the primary action, and every other value, negatives included, goes
        // to the secondary one. The clicked view is passed through unchanged.
        switch (selector) {
            case 0: StvaPaymentFragment.onPrimaryActionClick(fragment, view); return;
            default: StvaPaymentFragment.onSecondaryActionClick(fragment, view); return;
        }
    }
}
