/*
 * Click listener for buttons in an AlertDialog on the add-vehicle screen; it keeps both the
 * activity and the dialog, so each handler gets the dialog this listener was built for. The mode
 * picks success navigation, error dismissal with keyboard hiding, error dismissal with a support
 * contact, or the OK variant of keyboard hiding.
 */
package com.rentatro.ezpass.vehicle.view;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class VehicleDialogClickListener implements View.OnClickListener {

    public final int mode;
    public final AddVehicleActivity activity;
    public final AlertDialog dialog;

    public VehicleDialogClickListener(AddVehicleActivity addVehicleActivity, AlertDialog alertDialog, int mode) {
        this.mode = mode;
        this.activity = addVehicleActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // Any mode outside 0 to 2 takes the OK branch.
        switch (this.mode) {
            case 0:
                AddVehicleActivity.handleSuccessDialogNavigation(this.activity, this.dialog, view);
                return;
            case 1:
                AddVehicleActivity.dismissErrorAlertAndHideKeyboard(this.activity, this.dialog, view);
                return;
            case 2:
                AddVehicleActivity.dismissErrorAlertAndContactSupport(this.activity, this.dialog, view);
                return;
            default:
                AddVehicleActivity.dismissErrorAlertAndHideKeyboardOk(this.activity, this.dialog, view);
                return;
        }
    }
}
