/*
 * Click listener that pairs a ResidentUploadPlanActivity with a PlansModel fixed at construction
 * and, by type index, either shows that plan's details dialog or submits case creation for it.
 */
package com.rentatro.ezpass.plans.activities;

import android.view.View;

import com.rentatro.ezpass.model.PlansModel;

public final class ResidentUploadPlanClickListener implements View.OnClickListener {
    public final int type;
    public final ResidentUploadPlanActivity activity;
    public final PlansModel model;

    public ResidentUploadPlanClickListener(ResidentUploadPlanActivity residentUploadPlanActivity, PlansModel plansModel, int type) {
        this.type = type;
        this.activity = residentUploadPlanActivity;
        this.model = plansModel;
    }

    @Override
    public final void onClick(View view) {
        // The model is captured when the listener is made, so a submit acts on that plan even if
        // the activity's selection changes later; any index other than 0 submits.
        switch (this.type) {
            case 0:
                ResidentUploadPlanActivity.showPlanDetailsDialog(this.activity, this.model, view);
                return;
            default:
                ResidentUploadPlanActivity.submitCaseCreation(this.activity, this.model, view);
                return;
        }
    }
}
