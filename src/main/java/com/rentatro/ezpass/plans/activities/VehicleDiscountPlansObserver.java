/*
 * Lets one observer class serve both the progress stream and the error stream of
 * VehicleDiscountPlans. Id 0 passes an Integer to onProgressChanged, and any other id passes an
 * ErrorState to handleError.
 */
package com.rentatro.ezpass.plans.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;

public final class VehicleDiscountPlansObserver implements Observer {
    public final int actionId;
    public final VehicleDiscountPlans plans;

    public VehicleDiscountPlansObserver(VehicleDiscountPlans vehicleDiscountPlans, int actionId) {
        this.actionId = actionId;
        this.plans = vehicleDiscountPlans;
    }

    @Override
    public final void onChanged(Object obj) {
        // Pair id 0 only with a LiveData of Integer; an ErrorState emitted to it would throw
        // ClassCastException at the cast.
        switch (this.actionId) {
            case 0:
                VehicleDiscountPlans.onProgressChanged(this.plans, (Integer) obj);
                return;
            default:
                this.plans.handleError((ErrorState) obj);
                return;
        }
    }
}
