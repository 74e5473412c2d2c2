/*
 * Routes a dialog's dismiss event back to StvaVehicleActivity, so one class can serve two dialogs:
 * the index fixed at construction picks the start-date or the end-date handler.
 */
package com.rentatro.ezpass.stva.activities;

import android.content.DialogInterface;

public final class VehicleDismissListener implements DialogInterface.OnDismissListener {
    public final int callbackIndex;
    public final StvaVehicleActivity activity;
    public VehicleDismissListener(StvaVehicleActivity vehicleActivity, int callbackIndex) {
        this.callbackIndex = callbackIndex;
        this.activity = vehicleActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        StvaVehicleActivity stvaVehicleActivity = this.activity;
        // Index 0 goes to the start-date handler; any other value, not just 1, goes to the
        // end-date handler.
        switch (this.callbackIndex) {
            case 0:
                stvaVehicleActivity.onStartDateDialogEvent(dialogInterface);
                return;
            default:
                stvaVehicleActivity.onEndDateDialogEvent(dialogInterface);
                return;
        }
    }
}
