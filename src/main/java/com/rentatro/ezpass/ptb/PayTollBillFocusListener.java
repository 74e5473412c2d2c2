/*
 * Forwards focus changes of the invoice and license fields to the activity along with the view and
 * new focus state, with id 0 choosing the invoice handler.
 */
package com.rentatro.ezpass.ptb;

import android.view.View;

public final class PayTollBillFocusListener implements View.OnFocusChangeListener {
    public final int id;
    public final PayTollBillActivity activity;

    public PayTollBillFocusListener(PayTollBillActivity payTollBillActivity, int id) {
        this.id = id;
        this.activity = payTollBillActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.id) {
            case 0:
                this.activity.onInvoiceFocusChanged(view, hasFocus);
                return;
            // Any id other than 0 reaches the license handler.
            default:
                this.activity.onLicenseFocusChanged(view, hasFocus);
                return;
        }
    }
}
