package com.rentatro.ezpass.callbacks;

import com.rentatro.ezpass.model.PlansModel;

/**
 * Called for the info icon of a plan.
 */
public interface OnClickPlanInfo {
    void onClickPlanInfo(PlansModel plan);
}
