/*
 * Item-click listener for selection lists on the add-vehicle screen: the mode given at
 * construction picks the static AddVehicleActivity handler that receives the adapter view, clicked
 * view, position and id.
 */
package com.rentatro.ezpass.vehicle.view;

import android.view.View;
import android.widget.AdapterView;

public final class VehicleItemClickListener implements AdapterView.OnItemClickListener {

    public final int mode;
    public final AddVehicleActivity activity;

    public VehicleItemClickListener(AddVehicleActivity addVehicleActivity, int mode) {
        this.mode = mode;
        this.activity = addVehicleActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // Modes 0 to 2 handle state, make and axles; anything else, including 3, handles vehicle
        // type selection.
        switch (this.mode) {
            case 0:
                AddVehicleActivity.onStateItemSelected(this.activity, adapterView, view, i, j);
                return;
            case 1:
                AddVehicleActivity.onVehicleMakeSelected(this.activity, adapterView, view, i, j);
                return;
            case 2:
                AddVehicleActivity.onAxlesItemSelected(this.activity, adapterView, view, i, j);
                return;
            default:
                AddVehicleActivity.onVehicleTypeSelected(this.activity, adapterView, view, i, j);
                return;
        }
    }
}
