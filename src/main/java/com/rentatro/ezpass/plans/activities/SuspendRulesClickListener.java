/*
 * Click listener for SuspendRulesActivity that sends the clicked view to onContinueClick when
 * actionId is 0 and to onCancelClick for any other id.
 */
package com.rentatro.ezpass.plans.activities;

import android.view.View;

public final class SuspendRulesClickListener implements View.OnClickListener {
    public final SuspendRulesActivity activity;
    public final int actionId;

    public SuspendRulesClickListener(SuspendRulesActivity suspendRulesActivity, int actionId) {
        this.actionId = actionId;
        this.activity = suspendRulesActivity;
    }

    @Override
    public final void onClick(View view) {
        // The default branch catches every nonzero id, so a listener built with an unexpected id
        // acts as cancel instead of failing.
        switch (this.actionId) {
            case 0:
                SuspendRulesActivity.onContinueClick(this.activity, view);
                return;
            default:
                SuspendRulesActivity.onCancelClick(this.activity, view);
                return;
        }
    }
}
