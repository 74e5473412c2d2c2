/*
 * Runnable that hands a list captured at construction to one of three static adapter setup methods
 * on AddVehicleActivity: mode 0 for make, 1 for type and any other mode for axles. The stored
 * reference is the caller's list, so anything added to it before run executes reaches the adapter
 * setup too.
 */
package com.rentatro.ezpass.vehicle.view;

import java.util.ArrayList;

public final class VehicleListRunnable implements Runnable {

    public final int mode;
    public final ArrayList list;
    public final AddVehicleActivity activity;

    public VehicleListRunnable(AddVehicleActivity addVehicleActivity, ArrayList arrayList, int mode) {
        this.mode = mode;
        this.activity = addVehicleActivity;
        this.list = arrayList;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                AddVehicleActivity.setUpMakeAdapter(this.activity, this.list);
                return;
            case 1:
                AddVehicleActivity.setUpTypeAdapter(this.activity, this.list);
                return;
            default:
                AddVehicleActivity.setUpAxlesAdapter(this.activity, this.list);
                return;
        }
    }
}
