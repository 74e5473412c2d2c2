/*
 * Routes clicks on StvaVehicleActivity to its add, rental-switch, next and date/time picker
 * handlers, with the mode fixed at construction.
 */
package com.rentatro.ezpass.stva.activities;

import android.view.View;

public final class VehicleClickListener implements View.OnClickListener {
    /**
     * Mode 0 adds, 1 switches rental, 2 goes next, 3 opens the end date field, 4 the start date
     * and 5 the end time; any other value opens the start time. The end entries come before the
     * start ones, so check the numbering before reusing a mode.
     */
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
                this.activity.onAddClicked(view);
                return;
            case 1:
                this.activity.onRentalSwitchClicked(view);
                return;
            case 2:
                this.activity.onNextClicked(view);
                return;
            case 3:
                this.activity.onEndDateFieldClicked(view);
                return;
            case 4:
                this.activity.onStartDateClicked(view);
                return;
            case 5:
                this.activity.onEndTimeClicked(view);
                return;
            default:
                this.activity.onStartTimeClicked(view);
                return;
        }
    }
}
