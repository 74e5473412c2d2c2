package com.rentatro.ezpass.plans.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;

/** Forwards an observed value to the SummaryAddPlanActivity handler picked by type; 0 is an error. */
public final class SummaryAddPlanObserver implements Observer<Object> {
    public final SummaryAddPlanActivity activity;
    public final int type;

    public SummaryAddPlanObserver(SummaryAddPlanActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onChanged(Object value) {
        switch (type) {
            default:
                activity.handleError((ErrorState) value);
        }
    }
}
