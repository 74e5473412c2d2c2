/*
 * Lets SignUpAddVehicle react when one of its time dialogs is shown, handing the handler the
 * DialogInterface that was shown.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.content.DialogInterface;

// Forwards onShow to the SignUpAddVehicle handler selected by the case index.
public final class SignUpAddVehicleDialogListener implements DialogInterface.OnShowListener {

    /**
     * Set once in the constructor, it picks the handler for every dialog this listener is attached
     * to.
     */
    public final int which;
    public final SignUpAddVehicle signUpAddVehicle;

    public SignUpAddVehicleDialogListener(SignUpAddVehicle signUpAddVehicle, int which) {
        this.which = which;
        this.signUpAddVehicle = signUpAddVehicle;
    }


    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.which) {
            case 0 :
                SignUpAddVehicle.onStartTimeDialogShown(this.signUpAddVehicle, dialogInterface);
                return;
            // Any index other than 0 is treated as the end-time dialog, so only 0 reaches the
            // start-time handler.
            default :
                SignUpAddVehicle.onEndTimeDialogShown(this.signUpAddVehicle, dialogInterface);
                return;
        }
    }
}
