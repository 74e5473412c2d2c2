/*
 * Item-click listener for selections on the vehicle detail screen: mode 0 forwards the adapter
 * view, clicked view, position and id to the vehicle type handler, and every other mode forwards
 * them to the vehicle make handler.
 */
package com.rentatro.ezpass.vehicle.view;

import android.view.View;
import android.widget.AdapterView;

public final class VehicleDetailItemClickListener implements AdapterView.OnItemClickListener {

    public final int mode;
    public final VehicleDetailActivity activity;

    public VehicleDetailItemClickListener(VehicleDetailActivity vehicleDetailActivity, int mode) {
        this.mode = mode;
        this.activity = vehicleDetailActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (this.mode) {
            case 0:
                VehicleDetailActivity.onVehicleTypeSelected(this.activity, adapterView, view, i, j);
                return;
            default:
                VehicleDetailActivity.onVehicleMakeSelected(this.activity, adapterView, view, i, j);
                return;
        }
    }
}
