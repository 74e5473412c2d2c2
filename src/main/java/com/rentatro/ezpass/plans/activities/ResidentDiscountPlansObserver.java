/*
 * Observes two ResidentDiscountPlans LiveData streams, error state and progress visibility, using
 * one class told apart by the type index.
 */
package com.rentatro.ezpass.plans.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;

public final class ResidentDiscountPlansObserver implements Observer {
    public final int type;
    public final ResidentDiscountPlans activity;

    public ResidentDiscountPlansObserver(ResidentDiscountPlans residentDiscountPlans, int type) {
        this.type = type;
        this.activity = residentDiscountPlans;
    }

    @Override
    public final void onChanged(Object obj) {
        // 0 casts the value to ErrorState for handleError; any other index casts to Integer, so
        // the index must match the observed stream or a ClassCastException follows.
        switch (this.type) {
            case 0:
                this.activity.handleError((ErrorState) obj);
                return;
            default:
                ResidentDiscountPlans.setProgressVisibility(this.activity, (Integer) obj);
                return;
        }
    }
}
