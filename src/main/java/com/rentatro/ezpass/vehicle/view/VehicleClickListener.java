/*
 * One click listener type for the add-vehicle screen: the mode given at construction picks which
 * static AddVehicleActivity method receives the activity and the clicked view, covering date and
 * time pickers, save and the rental fields toggle.
 */
package com.rentatro.ezpass.vehicle.view;

import android.view.View;

public final class VehicleClickListener implements View.OnClickListener {

    public final int mode;
    public final AddVehicleActivity activity;

    public VehicleClickListener(AddVehicleActivity addVehicleActivity, int mode) {
        this.mode = mode;
        this.activity = addVehicleActivity;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 to 4 map to fixed actions; any other value, for example 5 or -1, toggles the
        // rental fields.
        switch (this.mode) {
            case 0:
                AddVehicleActivity.showEndDatePicker(this.activity, view);
                return;
            case 1:
                AddVehicleActivity.showEndTimePicker(this.activity, view);
                return;
            case 2:
                AddVehicleActivity.showStartTimePicker(this.activity, view);
                return;
            case 3:
                AddVehicleActivity.onSaveClicked(this.activity, view);
                return;
            case 4:
                AddVehicleActivity.showStartDatePicker(this.activity, view);
                return;
            default:
                AddVehicleActivity.toggleRentalFields(this.activity, view);
                return;
        }
    }
}
