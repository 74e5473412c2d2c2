/*
 * Observes residency case creation results for ResidentUploadPlanActivity and shows one of two
 * dialogs, passing the PlansModel captured at construction together with the
 * ResidencyCaseCreationResponse.
 */
package com.rentatro.ezpass.plans.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.plans.datamodels.response.ResidencyCaseCreationResponse;

public final class ResidentUploadResponseObserver implements Observer {
    public final int type;
    public final ResidentUploadPlanActivity activity;
    public final PlansModel model;

    public ResidentUploadResponseObserver(ResidentUploadPlanActivity residentUploadPlanActivity, PlansModel plansModel, int type) {
        this.type = type;
        this.activity = residentUploadPlanActivity;
        this.model = plansModel;
    }

    @Override
    public final void onChanged(Object obj) {
        // Both branches cast to the same response type and differ only in the dialog shown; 0
        // selects the document upload dialog and every other index the case upload dialog.
        switch (this.type) {
            case 0:
                ResidentUploadPlanActivity.showDocUploadDialog(this.activity, this.model, (ResidencyCaseCreationResponse) obj);
                return;
            default:
                ResidentUploadPlanActivity.showCaseUploadDialog(this.activity, this.model, (ResidencyCaseCreationResponse) obj);
                return;
        }
    }
}
