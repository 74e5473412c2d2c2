/*
 * Defers filling StvaVehicleActivity's type or make selection from a given vehicle until the task
 * runs, capturing that vehicle at construction.
 */
package com.rentatro.ezpass.stva.activities;

import com.rentatro.ezpass.stva.datamodels.StvaVehicle;

public final class VehicleTask implements Runnable {
    /**
     * Mode 0 calls populateTypeFromVehicle; any other value calls populateMakeFromVehicle, and
     * both receive the same captured vehicle.
     */
    public final int mode;
    public final StvaVehicleActivity activity;
    /**
     * Stored as given with no null check, so whatever was passed at construction reaches the
     * activity.
     */
    public final StvaVehicle vehicle;

    public VehicleTask(StvaVehicleActivity activity, StvaVehicle stvaVehicle, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.vehicle = stvaVehicle;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                this.activity.populateTypeFromVehicle(this.vehicle);
                return;
            default:
                this.activity.populateMakeFromVehicle(this.vehicle);
                return;
        }
    }
}
