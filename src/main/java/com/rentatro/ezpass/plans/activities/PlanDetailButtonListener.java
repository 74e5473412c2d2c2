/*
 * Answers the single button of a CommonSingleButtonDialog by calling one of three
 * PlanDetailActivity handlers, passing the activity and the Plan captured when the dialog was set
 * up.
 */
package com.rentatro.ezpass.plans.activities;

import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;
import com.rentatro.ezpass.plans.datamodels.response.planlist.Plan;

public final class PlanDetailButtonListener implements CommonSingleButtonDialog.OnButtonClicked {
    public final int type;
    public final PlanDetailActivity activity;
    public final Plan plan;

    public PlanDetailButtonListener(PlanDetailActivity planDetailActivity, Plan plan, int type) {
        this.type = type;
        this.activity = planDetailActivity;
        this.plan = plan;
    }

    @Override
    public final void buttonClicked() {
        // The plan is fixed at construction, so the handler acts on the plan the dialog was opened
        // for even if the screen has moved on; 0 and 1 are explicit and all other values remove
        // the plan.
        switch (this.type) {
            case 0:
                PlanDetailActivity.onCancelSuspendRequested(this.activity, this.plan);
                return;
            case 1:
                PlanDetailActivity.onConfirmPlanAction(this.activity, this.plan);
                return;
            default:
                PlanDetailActivity.onRemovePlanRequested(this.activity, this.plan);
                return;
        }
    }
}
