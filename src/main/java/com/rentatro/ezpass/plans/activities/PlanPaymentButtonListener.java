/*
 * Runs one of four PlanPaymentActivity steps when a CommonSingleButtonDialog button is pressed,
 * chosen by the type index given at construction.
 */
package com.rentatro.ezpass.plans.activities;

import com.rentatro.ezpass.dialog.CommonSingleButtonDialog;

public final class PlanPaymentButtonListener implements CommonSingleButtonDialog.OnButtonClicked {
    public final int type;
    public final PlanPaymentActivity activity;

    public PlanPaymentButtonListener(PlanPaymentActivity planPaymentActivity, int type) {
        this.type = type;
        this.activity = planPaymentActivity;
    }

    @Override
    public final void buttonClicked() {
        // Some handlers here open further dialogs (renewed, plans added) and others finish the
        // screen, so a chain of dialogs ends when one is built with index 0 or an index above 2.
        switch (this.type) {
            case 0:
                PlanPaymentActivity.finishWithResult(this.activity);
                return;
            case 1:
                PlanPaymentActivity.showPlanRenewedDialog(this.activity);
                return;
            case 2:
                PlanPaymentActivity.showPlansAddedDialog(this.activity);
                return;
            default:
                PlanPaymentActivity.finishAfterAddPlanSuccess(this.activity);
                return;
        }
    }
}
