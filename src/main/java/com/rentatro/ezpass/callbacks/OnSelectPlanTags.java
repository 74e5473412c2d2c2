package com.rentatro.ezpass.callbacks;

import com.rentatro.ezpass.model.PlansModel;

/**
 * Called for choosing the tags a plan applies to.
 */
public interface OnSelectPlanTags {
    void onSelectPlanTag(PlansModel plan, int value);
}
