/*
 * Forwards a click to one of three VehiclesFragment handlers picked by the index set at
 * construction: 0 and 1 reach the two add-vehicle handlers, and any other value reaches the export
 * handler, each with the clicked view.
 */
package com.rentatro.ezpass.vehicle.view;

import android.view.View;

public final class VehiclesClickListener implements View.OnClickListener {
    public final int type;
    public final VehiclesFragment fragment;

    public VehiclesClickListener(VehiclesFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
		VehiclesFragment f = fragment;
		switch (this.type) {
			case 0:
				VehiclesFragment.onAddVehicleClicked(f, v);
				break;
			case 1:
				VehiclesFragment.onSecondAddVehicleClicked(f, v);
				break;
			default:
				VehiclesFragment.onExportClicked(f, v);
				break;
		}
	}
}
