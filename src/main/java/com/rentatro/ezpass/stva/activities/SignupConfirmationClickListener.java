/*
 * Dispatches the edit buttons on StvaSignupConfirmationActivity to one of three per-vehicle
 * handlers, chosen by the constructor mode.
 */
package com.rentatro.ezpass.stva.activities;

import android.view.View;

public final class SignupConfirmationClickListener implements View.OnClickListener {
    /**
     * Mode 0 edits the first vehicle and 1 the second; any other value edits the third.
     */
    public final int mode;
    public final StvaSignupConfirmationActivity activity;

    public SignupConfirmationClickListener(StvaSignupConfirmationActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.onEditFirstVehicle(view);
                return;
            case 1:
                this.activity.onEditSecondVehicle(view);
                return;
            default:
                this.activity.onEditThirdVehicle(view);
                return;
        }
    }
}
