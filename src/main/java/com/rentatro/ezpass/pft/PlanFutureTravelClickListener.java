/*
 * Forwards clicks on the future-travel screen to static handlers of PlanFutureTravelActivity,
 * choosing the handler by the action code fixed when the listener is built, so one listener class
 * can serve several views through a separate instance for each.
 */
package com.rentatro.ezpass.pft;

import android.view.View;

public final class PlanFutureTravelClickListener implements View.OnClickListener {
    public final int action;
    public final PlanFutureTravelActivity activity;

    public PlanFutureTravelClickListener(PlanFutureTravelActivity planFutureTravelActivity, int action) {
        this.action = action;
        this.activity = planFutureTravelActivity;
    }

    @Override
    public final void onClick(View view) {
        PlanFutureTravelActivity planFutureTravelActivity = this.activity;
        // Codes 0 to 4 open the start date, toolbar navigation, end date, start time and end time
        // handlers in that order; every other code, such as 5 or -1, goes to onCancelClicked.
        switch (this.action) {
            case 0:
                PlanFutureTravelActivity.showStartDateDialog(planFutureTravelActivity, view);
                return;
            case 1:
                PlanFutureTravelActivity.onToolbarNavigationClick(planFutureTravelActivity, view);
                return;
            case 2:
                PlanFutureTravelActivity.showEndDateDialog(planFutureTravelActivity, view);
                return;
            case 3:
                PlanFutureTravelActivity.showStartTimeDialog(planFutureTravelActivity, view);
                return;
            case 4:
                PlanFutureTravelActivity.showEndTimeDialog(planFutureTravelActivity, view);
                return;
            default:
                PlanFutureTravelActivity.onCancelClicked(planFutureTravelActivity, view);
                return;
        }
    }
}
