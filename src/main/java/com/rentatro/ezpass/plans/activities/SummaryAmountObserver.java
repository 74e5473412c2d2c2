/*
 * Feeds three LiveData streams into SummaryAddPlanActivity, one observer instance per stream. Id 0
 * passes an ErrorState to the activity's handleError, id 1 passes an AddPlanAmountResponse to the
 * total display, and any other id passes a PaymentMethodsModel to the payment-methods handler.
 */
package com.rentatro.ezpass.plans.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.payments.model.PaymentMethodsModel;
import com.rentatro.ezpass.plans.datamodels.response.AddPlanAmountResponse;

public final class SummaryAmountObserver implements Observer {
    public final int actionId;
    public final SummaryAddPlanActivity activity;

    public SummaryAmountObserver(SummaryAddPlanActivity summaryAddPlanActivity, int actionId) {
        this.actionId = actionId;
        this.activity = summaryAddPlanActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        // The cast fixes the expected payload type, so each id must be paired with the LiveData
        // that emits that type.
        switch (this.actionId) {
            case 0:
                this.activity.handleError((ErrorState) obj);
                return;
            case 1:
                SummaryAddPlanActivity.showTotalAmount(this.activity, (AddPlanAmountResponse) obj);
                return;
            default:
                SummaryAddPlanActivity.onPaymentMethodsLoaded(this.activity, (PaymentMethodsModel) obj);
                return;
        }
    }
}
