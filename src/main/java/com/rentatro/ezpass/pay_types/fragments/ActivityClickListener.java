package com.rentatro.ezpass.pay_types.fragments;

import android.view.View;

import com.rentatro.ezpass.plans.activities.RenewPlanActivity;

/**
 * Merged click listener; kind 3 is RenewPlanActivity's Cancel, which closes the screen as done.
 * Only that kind is built anywhere in the app.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ActivityClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            default:
                RenewPlanActivity.closeWithSuccess((RenewPlanActivity) target, view);
        }
    }
}
