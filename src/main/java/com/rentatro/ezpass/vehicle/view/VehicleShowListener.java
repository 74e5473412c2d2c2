/*
 * Dialog show listener for the add-vehicle screen: mode 0 calls onDialogShown and every other mode
 * calls configureEndTimeDialogButtons, each with the activity and the dialog just shown.
 */
package com.rentatro.ezpass.vehicle.view;

import android.content.DialogInterface;

public final class VehicleShowListener implements DialogInterface.OnShowListener {

    public final int mode;
    public final AddVehicleActivity activity;

    public VehicleShowListener(AddVehicleActivity addVehicleActivity, int mode) {
        this.mode = mode;
        this.activity = addVehicleActivity;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        switch (this.mode) {
            case 0:
                AddVehicleActivity.onDialogShown(this.activity, dialog);
                return;
            default:
                AddVehicleActivity.configureEndTimeDialogButtons(this.activity, dialog);
                return;
        }
    }
}
