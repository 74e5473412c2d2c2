/*
 * Shows payment-screen errors by forwarding each ErrorState from LiveData to StvaPaymentActivity,
 * together with a layout and a text view fixed at construction.
 */
package com.rentatro.ezpass.stva.activities;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;

public final class PaymentStatusObserver implements Observer {
    /**
     * Mode 0 sends errors to showProfileError; every other value sends them to
     * showCardErrorMessage.
     */
    public final int mode;
    public final StvaPaymentActivity activity;
    /**
     * These views are passed unchanged on every change, so the observer always targets the views
     * it was built with.
     */
    public final LinearLayout layout;
    public final TextView textView;

    public PaymentStatusObserver(StvaPaymentActivity activity, LinearLayout linearLayout, TextView textView, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.layout = linearLayout;
        this.textView = textView;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (this.mode) {
            case 0:
                this.activity.showProfileError(this.layout, this.textView, (ErrorState) value);
                return;
            default:
                this.activity.showCardErrorMessage(this.layout, this.textView, (ErrorState) value);
                return;
        }
    }
}
