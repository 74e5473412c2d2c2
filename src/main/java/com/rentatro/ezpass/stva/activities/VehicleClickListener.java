package com.rentatro.ezpass.stva.activities;

import android.view.View;

/**
 * One listener class for seven vehicle-screen buttons. Modes 0–5 map to add, back, continue, skip,
 * help and close; any higher mode maps to cancel.
 */
public final class VehicleClickListener implements View.OnClickListener {
    public final int mode;
    public final StvaVehicleActivity activity;

    public VehicleClickListener(StvaVehicleActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                StvaVehicleActivity.onAddVehicleClick(this.activity, view);
                return;
            case 1:
                StvaVehicleActivity.onBackClick(this.activity, view);
                return;
            case 2:
                StvaVehicleActivity.onContinueClick(this.activity, view);
                return;
            case 3:
                StvaVehicleActivity.onSkipClick(this.activity, view);
                return;
            case 4:
                StvaVehicleActivity.onHelpClick(this.activity, view);
                return;
            case 5:
                StvaVehicleActivity.onCloseClick(this.activity, view);
                return;
            default:
                StvaVehicleActivity.onCancelClick(this.activity, view);
                return;
        }
    }
}
