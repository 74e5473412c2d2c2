package com.rentatro.ezpass.callbacks;

import com.rentatro.ezpass.plans.datamodels.response.planlist.Plan;

/**
 * Called for the actions of a plan of the user.
 */
public interface OnClickUserPlanItem {
    void onClickMore(Plan plan);
    void onClickRenew(Plan plan);
    void onClickPlan(Plan plan);
}
