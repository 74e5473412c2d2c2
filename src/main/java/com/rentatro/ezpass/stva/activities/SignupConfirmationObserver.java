/*
 * Relays LiveData values from the signup confirmation flow to StvaSignupConfirmationActivity, with
 * the mode given at construction selecting both the handler and the expected value type.
 */
package com.rentatro.ezpass.stva.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.stva.datamodels.StvaAddVehicleSignupResponse;
import com.rentatro.ezpass.stva.datamodels.StvaSignupConfirmResponse;

public final class SignupConfirmationObserver implements Observer {
    /**
     * Mode 0 expects an Integer progress state, 1 an ErrorState and 2 a signup confirm response;
     * any other value expects an add-vehicle signup response.
     */
    public final int mode;
    public final StvaSignupConfirmationActivity activity;

    public SignupConfirmationObserver(StvaSignupConfirmationActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // The cast comes before the call, so a stream of another type fails with
        // ClassCastException.
        switch (this.mode) {
            case 0:
                this.activity.onProgressBarState((Integer) value);
                return;
            case 1:
                this.activity.onErrorState((ErrorState) value);
                return;
            case 2:
                this.activity.onSignupConfirmResult((StvaSignupConfirmResponse) value);
                return;
            default:
                this.activity.onAddVehicleSignupSuccess((StvaAddVehicleSignupResponse) value);
                return;
        }
    }
}
