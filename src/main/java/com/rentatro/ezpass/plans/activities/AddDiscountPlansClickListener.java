/*
 * Sends a click to one of two static handlers on AddDiscountPlansActivity, chosen by the type
 * index fixed when the listener is built and passing on the clicked view.
 */
package com.rentatro.ezpass.plans.activities;

import android.view.View;

public final class AddDiscountPlansClickListener implements View.OnClickListener {
    public final int type;
    public final AddDiscountPlansActivity activity;

    public AddDiscountPlansClickListener(AddDiscountPlansActivity addDiscountPlansActivity, int type) {
        this.type = type;
        this.activity = addDiscountPlansActivity;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 selects cancel; every other value, including negatives, falls to the continue
        // handler, so a third action needs its own case above default.
        switch (this.type) {
            case 0:
                AddDiscountPlansActivity.onCancelClicked(this.activity, view);
                return;
            default:
                AddDiscountPlansActivity.onContinueClicked(this.activity, view);
                return;
        }
    }
}
