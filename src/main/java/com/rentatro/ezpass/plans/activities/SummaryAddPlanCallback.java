/*
 * Serves SummaryAddPlanActivity as both a dialog button listener and an activity-result callback.
 * Button clicks are routed by actionId to one of three static handlers. A returned activity result
 * always goes to the payment-edit result handler, whatever the id.
 */
package com.rentatro.ezpass.plans.activities;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;

public final class SummaryAddPlanCallback implements ActivityResultCallback, CommonSingleButtonDialog.OnButtonClicked {
    public final int actionId;
    public final SummaryAddPlanActivity activity;

    public SummaryAddPlanCallback(SummaryAddPlanActivity summaryAddPlanActivity, int actionId) {
        this.actionId = actionId;
        this.activity = summaryAddPlanActivity;
    }

    @Override
    public final void buttonClicked() {
        // Ids 1 and 2 have their own handlers; 0 and every other value fall through to
        // onSuccessDismissed.
        switch (this.actionId) {
            case 1:
                SummaryAddPlanActivity.onDialogButtonClicked(this.activity);
                return;
            case 2:
                SummaryAddPlanActivity.onSummaryDone(this.activity);
                return;
            default:
                SummaryAddPlanActivity.onSuccessDismissed(this.activity);
                return;
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        // The result is cast to ActivityResult, so the instance must be registered with a launcher
        // whose contract yields ActivityResult, such as StartActivityForResult.
        SummaryAddPlanActivity.onEditPaymentResult(this.activity, (ActivityResult) obj);
    }
}
