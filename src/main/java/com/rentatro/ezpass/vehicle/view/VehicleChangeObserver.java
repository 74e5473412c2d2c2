/*
 * Routes LiveData changes to one of five static AddVehicleActivity handlers, picked by the mode
 * fixed at construction, so one class serves several observers. The raw Observer receives Object,
 * and each branch casts it to the type its handler takes.
 */
package com.rentatro.ezpass.vehicle.view;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.vehicle.RequestVehicle;
import com.rentatro.ezpass.tags.model.ResidencyAccountEligibilityResponseModel;

public final class VehicleChangeObserver implements Observer {

    public final int mode;
    public final AddVehicleActivity activity;

    public VehicleChangeObserver(AddVehicleActivity addVehicleActivity, int mode) {
        this.mode = mode;
        this.activity = addVehicleActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        // The source being observed must emit the type cast in its branch, or the cast throws
        // ClassCastException; any mode other than 0 to 3, negatives included, falls to the
        // residency eligibility handler.
        switch (this.mode) {
            case 0:
                AddVehicleActivity.showVehicleAddedDialog(this.activity, (RequestVehicle) obj);
                return;
            case 1:
                AddVehicleActivity.trackAddVehicleError(this.activity, (ErrorState) obj);
                return;
            case 2:
                AddVehicleActivity.onCacheLoadFailed(this.activity, (ErrorState) obj);
                return;
            case 3:
                AddVehicleActivity.handleProgressBarState(this.activity, (Integer) obj);
                return;
            default:
                AddVehicleActivity.handleResidencyEligibility(this.activity, (ResidencyAccountEligibilityResponseModel) obj);
                return;
        }
    }
}
