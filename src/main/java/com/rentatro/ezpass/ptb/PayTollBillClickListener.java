package com.rentatro.ezpass.ptb;

import android.view.View;

/**
 * Ids 0 to 3 each pick their own handler on the activity. Id 4, or any other value including
 * negatives, falls to R. The id is fixed at construction, so use one instance per intended
 * handler.
 */
public final class PayTollBillClickListener implements View.OnClickListener {
    public final int id;
    public final PayTollBillActivity activity;

    public PayTollBillClickListener(PayTollBillActivity payTollBillActivity, int i) {
        this.id = i;
        this.activity = payTollBillActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                PayTollBillActivity.T(this.activity, view);
                return;
            case 1:
                PayTollBillActivity.K(this.activity, view);
                return;
            case 2:
                PayTollBillActivity.H(this.activity, view);
                return;
            case 3:
                PayTollBillActivity.I(this.activity, view);
                return;
            default:
                PayTollBillActivity.R(this.activity, view);
                return;
        }
    }
}
