/*
 * Dispatches LiveData updates for the vehicle detail screen to static VehicleDetailActivity
 * handlers, with the mode chosen at construction deciding both handler and cast. One instance
 * observes one source, so that source must emit the type its mode expects or the cast throws
 * ClassCastException.
 */
package com.rentatro.ezpass.vehicle.view;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.vehicle.DeleteVehicleResponseModel;
import com.rentatro.ezpass.tags.model.ResidencyAccountEligibilityResponseModel;

public final class VehicleDetailObserver implements Observer {

    public final int mode;
    public final VehicleDetailActivity activity;

    public VehicleDetailObserver(VehicleDetailActivity vehicleDetailActivity, int mode) {
        this.mode = mode;
        this.activity = vehicleDetailActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        // Mode 0 passes the value uncast. Modes 1 to 5 cast to delete response, Boolean,
        // ErrorState, Integer residency progress and eligibility response. Any other value is treated
        // as an Integer progress state.
        switch (this.mode) {
            case 0:
                VehicleDetailActivity.showUpdateSuccessDialog(this.activity, obj);
                return;
            case 1:
                VehicleDetailActivity.onVehicleDeleted(this.activity, (DeleteVehicleResponseModel) obj);
                return;
            case 2:
                VehicleDetailActivity.onButtonStateChanged(this.activity, (Boolean) obj);
                return;
            case 3:
                VehicleDetailActivity.showErrorState(this.activity, (ErrorState) obj);
                return;
            case 4:
                // Mode 4 and the default both take an Integer but reach different handlers, so
                // mixing up these two modes compiles and runs yet updates the wrong progress
                // state.
                VehicleDetailActivity.onResidencyProgressChanged(this.activity, (Integer) obj);
                return;
            case 5:
                VehicleDetailActivity.onResidencyEligibilityResult(this.activity, (ResidencyAccountEligibilityResponseModel) obj);
                return;
            default:
                // The default also catches out-of-range modes, so 6 or -1 both end here and must
                // be fed Integer values.
                VehicleDetailActivity.onProgressStateChanged(this.activity, (Integer) obj);
                return;
        }
    }
}
