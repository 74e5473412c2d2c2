/*
 * Runs one of three StvaVehicleActivity actions, spinner setup or disabling the add button,
 * whenever the runnable is posted and run.
 */
package com.rentatro.ezpass.stva.activities;

public final class VehicleRunnable implements Runnable {
    /**
     * Mode 0 fills the type spinner and 1 the make spinner; any other value disables the add
     * button.
     */
    public final int mode;
    public final StvaVehicleActivity activity;

    public VehicleRunnable(StvaVehicleActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                this.activity.populateTypeSpinner();
                return;
            case 1:
                this.activity.populateMakeSpinner();
                return;
            default:
                this.activity.disableAddButton();
                return;
        }
    }
}
