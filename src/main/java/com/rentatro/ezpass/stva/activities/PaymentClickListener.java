/*
 * Handles the card submit buttons of StvaPaymentActivity, passing along a layout and a text view
 * captured at construction so the activity can update them together with the clicked view.
 */
package com.rentatro.ezpass.stva.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class PaymentClickListener implements View.OnClickListener {
    /**
     * Mode 0 calls submitCardUpdate; any other value calls submitCardDetails.
     */
    public final int mode;
    public final StvaPaymentActivity activity;
    /**
     * Both views are handed to the activity unchanged on each click, in the order layout, text
     * view, clicked view.
     */
    public final LinearLayout layout;
    public final TextView textView;

    public PaymentClickListener(StvaPaymentActivity activity, LinearLayout linearLayout, TextView textView, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.layout = linearLayout;
        this.textView = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.submitCardUpdate(this.layout, this.textView, view);
                return;
            default:
                this.activity.submitCardDetails(this.layout, this.textView, view);
                return;
        }
    }
}
