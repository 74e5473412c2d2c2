/*
 * Dialog dismiss listener for the add-vehicle screen: mode 0 sends the dismissed dialog to
 * restoreAppLocaleAfterDismiss and every other mode sends it to restoreAppLocaleOnDismiss, both
 * static methods on AddVehicleActivity.
 */
package com.rentatro.ezpass.vehicle.view;

import android.content.DialogInterface;

public final class VehicleDismissListener implements DialogInterface.OnDismissListener {

    public final int mode;
    public final AddVehicleActivity activity;

    public VehicleDismissListener(AddVehicleActivity addVehicleActivity, int mode) {
        this.mode = mode;
        this.activity = addVehicleActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (this.mode) {
            case 0:
                AddVehicleActivity.restoreAppLocaleAfterDismiss(this.activity, dialog);
                return;
            default:
                AddVehicleActivity.restoreAppLocaleOnDismiss(this.activity, dialog);
                return;
        }
    }
}
