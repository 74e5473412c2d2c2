/*
 * Forwards LiveData updates to StvaVehicleActivity, so one class stands in for seven observers.
 * The index given at construction picks which activity method receives the value and which type
 * the raw Object is cast to. Each observer must be registered on a source whose values match its
 * index, or the cast throws ClassCastException.
 */
package com.rentatro.ezpass.stva.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.stva.datamodels.StvaAddVehicleSignupResponse;
import com.rentatro.ezpass.utils.GenericResult;

public final class VehicleObserver implements Observer {
    public final int callbackIndex;
    public final StvaVehicleActivity activity;
    public VehicleObserver(StvaVehicleActivity vehicleActivity, int callbackIndex) {
        this.callbackIndex = callbackIndex;
        this.activity = vehicleActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        StvaVehicleActivity stvaVehicleActivity = this.activity;
        // Indices 0 to 5 map one to one; any other index is treated as a signup error and expects
        // an ErrorState.
        switch (this.callbackIndex) {
            case 0:
                stvaVehicleActivity.onVehicleAddResult((GenericResult) obj);
                return;
            case 1:
                stvaVehicleActivity.onProfileUpdateResult((GenericResult) obj);
                return;
            case 2:
                stvaVehicleActivity.onVehicleAddResponse((StvaAddVehicleSignupResponse) obj);
                return;
            case 3:
                stvaVehicleActivity.setProgressBarVisibility((Integer) obj);
                return;
            case 4:
                stvaVehicleActivity.handleHomeError((ErrorState) obj);
                return;
            case 5:
                stvaVehicleActivity.setProgressBarVisibilityFromSignup((Integer) obj);
                return;
            default:
                stvaVehicleActivity.handleSignupError((ErrorState) obj);
                return;
        }
    }
}
