/*
 * Relays LiveData updates from the add-plan flow to SummaryAddPlanActivity, along with the
 * PlansModel captured when the observer was built. The id fixes the type each emitted value is
 * cast to: 0 expects an AddPlanPaymentResponse, and any other id an AddResidencyResponse.
 */
package com.rentatro.ezpass.plans.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.PlansModel;
import com.rentatro.ezpass.plans.datamodels.response.AddPlanPaymentResponse;
import com.rentatro.ezpass.plans.datamodels.response.AddResidencyResponse;

public final class PlanResponseObserver implements Observer {
    public final SummaryAddPlanActivity activity;
    public final PlansModel model;
    public final int actionId;

    public PlanResponseObserver(SummaryAddPlanActivity summaryAddPlanActivity, PlansModel plansModel, int id) {
        this.actionId = id;
        this.activity = summaryAddPlanActivity;
        this.model = plansModel;
    }



    @Override
    public final void onChanged(Object data) {
        // An observer registered with the wrong id for its LiveData throws ClassCastException on
        // the first emitted value, because the cast runs before the handler.
        switch (actionId) {
            case 0: {
                SummaryAddPlanActivity.onAddPlanPaymentSuccess(activity, model, (AddPlanPaymentResponse) data);
                return;
            }
            default: {
                SummaryAddPlanActivity.onAddResidencyResponse(activity, model, (AddResidencyResponse) data);
                return;
            }
        }
    }
}
