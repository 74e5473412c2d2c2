/*
 * One Observer class serves four LiveData streams of AddTagPlanActivity, each instance told by its
 * type index which handler gets the changed value and which type to cast it to.
 */
package com.rentatro.ezpass.plans.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.plans.datamodels.response.GetPlansForSignupResponse;

public final class AddTagPlanObserver implements Observer {
    public final int type;
    public final AddTagPlanActivity activity;

    public AddTagPlanObserver(AddTagPlanActivity addTagPlanActivity, int type) {
        this.type = type;
        this.activity = addTagPlanActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        // The index must match what the observed LiveData emits: 0 expects ErrorState, 1 and 2
        // Integer, anything else GetPlansForSignupResponse; a mismatch throws ClassCastException
        // on the first change.
        switch (this.type) {
            case 0:
                this.activity.handleError((ErrorState) obj);
                return;
            case 1:
                // Indexes 1 and 2 both take an Integer but feed different activity handlers, so
                // swapping them compiles and runs yet updates the wrong view state.
                AddTagPlanActivity.setProgressVisibility(this.activity, (Integer) obj);
                return;
            case 2:
                AddTagPlanActivity.showProgress(this.activity, (Integer) obj);
                return;
            default:
                AddTagPlanActivity.refreshTransponders(this.activity, (GetPlansForSignupResponse) obj);
                return;
        }
    }
}
