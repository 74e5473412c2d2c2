/*
 * Forwards LiveData values to StvaAccountDetailsActivity, with the constructor's mode choosing
 * which handler receives each value and what type it is cast to. This lets one observer class be
 * registered on several streams that carry different types.
 */
package com.rentatro.ezpass.stva.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.UsernameAvailableResponse;
import com.rentatro.ezpass.stva.datamodels.StvaAddVehicleSignupResponse;
import com.rentatro.ezpass.stva.datamodels.StvaSignupOtpValidationResponse;

public final class AccountDetailsObserver implements Observer {
    /**
     * Mode 0 expects an Integer progress state, 1 an ErrorState, 2 an add-vehicle signup response
     * and 3 an OTP validation response; any other value goes to the username-availability handler.
     */
    public final int mode;
    public final StvaAccountDetailsActivity activity;

    public AccountDetailsObserver(StvaAccountDetailsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // The cast runs before the call, so pairing a mode with a stream of another type throws
        // ClassCastException.
        switch (this.mode) {
            case 0:
                this.activity.handleProgressBar((Integer) value);
                return;
            case 1:
                this.activity.handleErrorStateChange((ErrorState) value);
                return;
            case 2:
                this.activity.handleAddVehicleResponse((StvaAddVehicleSignupResponse) value);
                return;
            case 3:
                this.activity.handleOtpValidationResponse((StvaSignupOtpValidationResponse) value);
                return;
            default:
                this.activity.onUsernameAvailableResponse((UsernameAvailableResponse) value);
                return;
        }
    }
}
