/*
 * One Observer class covers five PlanDetailActivity LiveData streams; the type index picks the
 * activity handler and the cast applied to each emitted value.
 */
package com.rentatro.ezpass.plans.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.plans.datamodels.response.RenewPlanResponse;
import com.rentatro.ezpass.utils.GenericResult;

public final class PlanDetailObserver implements Observer {
    public final int type;
    public final PlanDetailActivity activity;

    public PlanDetailObserver(PlanDetailActivity planDetailActivity, int type) {
        this.type = type;
        this.activity = planDetailActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        // Expected value types by index: 0 Integer, 1 ErrorState, 2 PaymentMethodsModel, 3
        // GenericResult, any other RenewPlanResponse; pairing an index with the wrong LiveData
        // throws ClassCastException when the value arrives.
        switch (this.type) {
            case 0:
                PlanDetailActivity.onProgressBarStateChanged(this.activity, (Integer) obj);
                return;
            case 1:
                PlanDetailActivity.onErrorStateChanged(this.activity, (ErrorState) obj);
                return;
            case 2:
                PlanDetailActivity.onPaymentMethodsLoaded(this.activity, (PaymentMethodsModel) obj);
                return;
            case 3:
                PlanDetailActivity.onRemoveResultReceived(this.activity, (GenericResult) obj);
                return;
            default:
                // The default branch catches every index above 3, so a new stream needs its own
                // case before it or its values will be cast to RenewPlanResponse.
                PlanDetailActivity.onRenewPlanResponse(this.activity, (RenewPlanResponse) obj);
                return;
        }
    }
}
