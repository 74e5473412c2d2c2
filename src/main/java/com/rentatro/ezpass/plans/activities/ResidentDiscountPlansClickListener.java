/*
 * Routes clicks on the ResidentDiscountPlans screen to one of three static handlers, plan info,
 * close after success or partial eligible, chosen by the type index and given the clicked view.
 */
package com.rentatro.ezpass.plans.activities;

import android.view.View;

public final class ResidentDiscountPlansClickListener implements View.OnClickListener {
    public final int type;
    public final ResidentDiscountPlans activity;

    public ResidentDiscountPlansClickListener(ResidentDiscountPlans residentDiscountPlans, int type) {
        this.type = type;
        this.activity = residentDiscountPlans;
    }

    @Override
    public final void onClick(View view) {
        // Indexes 0 and 1 are explicit; every other value takes the partial eligible path, so a
        // typo in the index is not detected.
        switch (this.type) {
            case 0:
                ResidentDiscountPlans.onPlanInfoClicked(this.activity, view);
                return;
            case 1:
                ResidentDiscountPlans.closeAfterSuccess(this.activity, view);
                return;
            default:
                ResidentDiscountPlans.onPartialEligibleClicked(this.activity, view);
                return;
        }
    }
}
