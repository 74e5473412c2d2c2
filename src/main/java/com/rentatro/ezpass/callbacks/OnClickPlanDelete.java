package com.rentatro.ezpass.callbacks;

import com.rentatro.ezpass.model.PlansModel;
import java.util.List;

/**
 * Called for removing plans from the plan summary.
 */
public interface OnClickPlanDelete {
    void onClickRemovePlan(List<PlansModel> plans);
}
