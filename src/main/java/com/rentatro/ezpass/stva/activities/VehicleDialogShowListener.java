/*
 * Hooks the show event of StvaVehicleActivity's time dialogs, sending the shown dialog to the
 * start-time or end-time handler chosen by the mode.
 */
package com.rentatro.ezpass.stva.activities;

import android.content.DialogInterface;

public final class VehicleDialogShowListener implements DialogInterface.OnShowListener {
    /**
     * Mode 0 goes to the start-time handler; any other value goes to the end-time handler.
     */
    public final int mode;
    public final StvaVehicleActivity activity;

    public VehicleDialogShowListener(StvaVehicleActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0:
                this.activity.onStartTimeDialogEvent(dialogInterface);
                return;
            default:
                this.activity.onEndTimeDialogEvent(dialogInterface);
                return;
        }
    }
}
