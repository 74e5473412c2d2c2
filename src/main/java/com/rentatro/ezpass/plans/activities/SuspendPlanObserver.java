/*
 * Connects two LiveData streams to SuspendPlanActivity: id 0 forwards an Integer to
 * updateProgress, and every other id forwards an ErrorState to handleError.
 */
package com.rentatro.ezpass.plans.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;

public final class SuspendPlanObserver implements Observer {
    public final int actionId;
    public final SuspendPlanActivity activity;

    public SuspendPlanObserver(SuspendPlanActivity suspendPlanActivity, int actionId) {
        this.actionId = actionId;
        this.activity = suspendPlanActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.actionId) {
            case 0:
                // Casting null to Integer succeeds, so a null emission reaches updateProgress as
                // null instead of failing here.
                SuspendPlanActivity.updateProgress(this.activity, (Integer) obj);
                return;
            default:
                this.activity.handleError((ErrorState) obj);
                return;
        }
    }
}
