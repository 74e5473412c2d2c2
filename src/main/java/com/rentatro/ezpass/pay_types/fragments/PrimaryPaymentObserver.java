/*
 * Forwards each LiveData change to PrimaryPaymentFragment, choosing by mode between showing an
 * error, handling the profile response, or handling a country/state error.
 */
package com.rentatro.ezpass.pay_types.fragments;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;

public final class PrimaryPaymentObserver
        implements Observer {
    public PrimaryPaymentObserver(PrimaryPaymentFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        // Mode 0 and the default expect an ErrorState and mode 1 expects a ProfileResponse, so
        // each instance must observe LiveData of the matching type or the cast throws.
        switch (this.mode) {
            case 0:
                this.fragment.showErrorMessage((ErrorState) value);
                return;
            case 1:
                this.fragment.onProfileResponse((ProfileResponse) value);
                return;
            default:
                this.fragment.handleCountryStateError((ErrorState) value);
        }
    }

    public final int mode;
    public final PrimaryPaymentFragment fragment;
}
