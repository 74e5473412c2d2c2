/*
 * Handles a click on the plan detail screen by calling PlanDetailActivity's suspend or remove
 * handler with the plan captured at construction and the clicked view.
 */
package com.rentatro.ezpass.plans.activities;

import android.view.View;

import com.rentatro.ezpass.plans.datamodels.response.planlist.Plan;

public final class PlanDetailClickListener implements View.OnClickListener {
    public final int type;
    public final PlanDetailActivity activity;
    public final Plan plan;

    public PlanDetailClickListener(PlanDetailActivity planDetailActivity, Plan plan, int type) {
        this.type = type;
        this.activity = planDetailActivity;
        this.plan = plan;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 starts suspend; every other value starts remove, so an unexpected index falls
        // into the removal path rather than doing nothing.
        switch (this.type) {
            case 0:
                PlanDetailActivity.onSuspendButtonClicked(this.activity, this.plan, view);
                return;
            default:
                PlanDetailActivity.onRemovePlanClicked(this.activity, this.plan, view);
                return;
        }
    }
}
