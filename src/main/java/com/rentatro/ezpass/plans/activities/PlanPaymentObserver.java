/*
 * Sends four PlanPaymentActivity LiveData streams (errors, add plan payment result, renew payment
 * result, progress) to their handlers, using one observer class told apart by a type index.
 */
package com.rentatro.ezpass.plans.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.plans.datamodels.response.AddPlanPaymentResponse;
import com.rentatro.ezpass.plans.datamodels.response.RenewPlanPaymentResponse;

public final class PlanPaymentObserver implements Observer {
    public final int type;
    public final PlanPaymentActivity activity;

    public PlanPaymentObserver(PlanPaymentActivity planPaymentActivity, int type) {
        this.type = type;
        this.activity = planPaymentActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        // Index 0 goes to the activity's own handleError; 1 and 2 carry different response types;
        // any other value is read as an Integer for progress visibility, so a mismatched index
        // throws ClassCastException on delivery.
        switch (this.type) {
            case 0:
                this.activity.handleError((ErrorState) obj);
                return;
            case 1:
                PlanPaymentActivity.onAddPlanPaymentSuccess(this.activity, (AddPlanPaymentResponse) obj);
                return;
            case 2:
                PlanPaymentActivity.onRenewPaymentSuccess(this.activity, (RenewPlanPaymentResponse) obj);
                return;
            default:
                PlanPaymentActivity.setProgressBarVisibility(this.activity, (Integer) obj);
                return;
        }
    }
}
