/*
 * Runnable that runs one of two VehicleDetailActivity steps picked by its index: 0 calls
 * populateVehicleTypes, while 1 and any other value call setupAxleSpinner, each with the stored
 * activity.
 */
package com.rentatro.ezpass.vehicle.view;

public final class VehicleDetailTask implements Runnable {
    public final int type;
    public final VehicleDetailActivity activity;

    public VehicleDetailTask(VehicleDetailActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
		VehicleDetailActivity f = activity;
		switch (this.type) {
			case 0:
				VehicleDetailActivity.populateVehicleTypes(f);
				break;
			case 1:
			default:
				VehicleDetailActivity.setupAxleSpinner(f);
				break;
		}
	}
}
