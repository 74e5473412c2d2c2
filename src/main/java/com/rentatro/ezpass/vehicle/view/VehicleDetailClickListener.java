/*
 * One click listener type for the vehicle detail screen: the mode given at construction picks
 * which static VehicleDetailActivity method receives the activity and the clicked view, covering
 * start and end date and time, update, delete and toolbar navigation.
 */
package com.rentatro.ezpass.vehicle.view;

import android.view.View;

public final class VehicleDetailClickListener implements View.OnClickListener {

    public final int mode;
    public final VehicleDetailActivity activity;

    public VehicleDetailClickListener(VehicleDetailActivity vehicleDetailActivity, int mode) {
        this.mode = mode;
        this.activity = vehicleDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 to 5 cover the date, time, update and delete taps; every other value, such as 6,
        // goes to toolbar navigation, so a new action needs its own case ahead of default.
        switch (this.mode) {
            case 0:
                VehicleDetailActivity.onStartDateClicked(this.activity, view);
                return;
            case 1:
                VehicleDetailActivity.onEndDateClicked(this.activity, view);
                return;
            case 2:
                VehicleDetailActivity.onEndTimeClicked(this.activity, view);
                return;
            case 3:
                VehicleDetailActivity.onStartTimeClicked(this.activity, view);
                return;
            case 4:
                VehicleDetailActivity.onUpdateClicked(this.activity, view);
                return;
            case 5:
                VehicleDetailActivity.onDeleteClicked(this.activity, view);
                return;
            default:
                VehicleDetailActivity.onToolbarNavigationClicked(this.activity, view);
                return;
        }
    }
}
