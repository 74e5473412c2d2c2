package com.rentatro.ezpass.stva.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.stva.datamodels.StvaAddVehicleSignupResponse;
import com.rentatro.ezpass.utils.GenericResult;

/**
 * One observer class serves several LiveData sources. callbackIndex picks the activity handler and
 * the type the value is cast to, so each index must be registered only on a source of the matching
 * type, or the cast throws ClassCastException.
 */
public final class VehicleObserver implements Observer {
    public final int callbackIndex;
    public final StvaVehicleActivity activity;
    public VehicleObserver(StvaVehicleActivity vehicleActivity, int i) {
        this.callbackIndex = i;
        this.activity = vehicleActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.callbackIndex;
        StvaVehicleActivity stvaVehicleActivity = this.activity;
        switch (i) {
            case 0:
                StvaVehicleActivity.h0(stvaVehicleActivity, (GenericResult) obj);
                return;
            case 1:
                StvaVehicleActivity.c0(stvaVehicleActivity, (GenericResult) obj);
                return;
            case 2:
                StvaVehicleActivity.b0(stvaVehicleActivity, (StvaAddVehicleSignupResponse) obj);
                return;
            case 3:
                StvaVehicleActivity.e0(stvaVehicleActivity, (Integer) obj);
                return;
            case 4:
                StvaVehicleActivity.O(stvaVehicleActivity, (ErrorState) obj);
                return;
            case 5:
                StvaVehicleActivity.X(stvaVehicleActivity, (Integer) obj);
                return;
            // Any index other than 0 to 5 lands here and is treated as an ErrorState.
            default:
                StvaVehicleActivity.L(stvaVehicleActivity, (ErrorState) obj);
                return;
        }
    }
}
