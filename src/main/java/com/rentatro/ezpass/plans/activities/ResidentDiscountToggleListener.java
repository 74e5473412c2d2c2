/*
 * Click listener that passes a boolean flag, fixed at construction, to one of two
 * ResidentDiscountPlans continue handlers chosen by the type index, together with the clicked
 * view.
 */
package com.rentatro.ezpass.plans.activities;

import android.view.View;

public final class ResidentDiscountToggleListener implements View.OnClickListener {
    public final int type;
    public final ResidentDiscountPlans activity;
    public final boolean flag;

    public ResidentDiscountToggleListener(ResidentDiscountPlans residentDiscountPlans, boolean flag, int type) {
        this.type = type;
        this.activity = residentDiscountPlans;
        this.flag = flag;
    }

    @Override
    public final void onClick(View view) {
        // The flag is captured when the listener is built, so the handler sees its value from that
        // moment, not any later state; 0 runs onContinueClicked, any other index
        // onEligibleContinueClicked.
        switch (this.type) {
            case 0:
                ResidentDiscountPlans.onContinueClicked(this.activity, this.flag, view);
                return;
            default:
                ResidentDiscountPlans.onEligibleContinueClicked(this.activity, this.flag, view);
                return;
        }
    }
}
