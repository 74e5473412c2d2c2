package com.rentatro.ezpass.callbacks;

import com.rentatro.ezpass.model.PlansModel;

/**
 * Called for selecting or unselecting a plan.
 */
public interface OnClickPlanItem {
    void onAddPlan(PlansModel plan, boolean isSelected);
}
