package com.rentatro.ezpass.plans;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.plans.datamodels.response.RenewPlanResponse;
import com.rentatro.ezpass.utils.GenericResult;

/** Forwards LiveData updates to the PlansFragment handler selected by type. */
public final class PlansFragmentObserver implements Observer {
    public final int type;
    public final PlansFragment fragment;

    public PlansFragmentObserver(PlansFragment plansFragment, int type) {
        this.type = type;
        this.fragment = plansFragment;
    }

    /**
     * Type 0 carries the Boolean plan-details update flag, 1 a remove result and 2 a cancel-suspend result. Any
     * other type is cast to RenewPlanResponse, so a mismatched LiveData value throws
     * ClassCastException.
     */
    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                PlansFragment.onPlanDetailsUpdated(this.fragment, (Boolean) obj);
                return;
            case 1:
                PlansFragment.showRemoveSuccess(this.fragment, (GenericResult) obj);
                return;
            case 2:
                PlansFragment.reloadUserPlans(this.fragment, (GenericResult) obj);
                return;
            default:
                PlansFragment.onRenewPlanResponse(this.fragment, (RenewPlanResponse) obj);
                return;
        }
    }
}
