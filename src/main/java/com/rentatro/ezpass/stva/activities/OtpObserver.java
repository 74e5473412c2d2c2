/*
 * Bridges several LiveData streams to StvaOtpVerificationActivity, using one observer instance per
 * stream. Each instance is built with a mode that fixes both the target method and the type the
 * value is cast to.
 */
package com.rentatro.ezpass.stva.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.stva.datamodels.StvaSignupOtpValidationResponse;

public final class OtpObserver implements Observer {
    /**
     * Modes 0 and 4 carry Integer progress values for signup and login, 3 and 5 carry ErrorState,
     * and 1 and 2 carry validation responses for login. Any other value sends a validation
     * response to onOtpResent.
     */
    public final int mode;
    public final StvaOtpVerificationActivity activity;

    public OtpObserver(StvaOtpVerificationActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // Each cast runs before its call, so a mode paired with a stream of another type throws
        // ClassCastException.
        switch (this.mode) {
            case 0:
                this.activity.showSignupProgress((Integer) value);
                return;
            case 1:
                this.activity.onLoginVerified((StvaSignupOtpValidationResponse) value);
                return;
            case 2:
                this.activity.onLoginOtpResent((StvaSignupOtpValidationResponse) value);
                return;
            case 3:
                this.activity.showErrorState((ErrorState) value);
                return;
            case 4:
                this.activity.showLoginProgress((Integer) value);
                return;
            case 5:
                this.activity.showErrorAndTrack((ErrorState) value);
                return;
            default:
                this.activity.onOtpResent((StvaSignupOtpValidationResponse) value);
                return;
        }
    }
}
