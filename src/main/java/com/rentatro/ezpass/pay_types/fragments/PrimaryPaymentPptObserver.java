/*
 * Forwards LiveData changes to PrimaryPaymentPptFragment, showing an error dialog for mode 0 and
 * handling the profile response for every other mode.
 */
package com.rentatro.ezpass.pay_types.fragments;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;

public final class PrimaryPaymentPptObserver
        implements Observer {
    public PrimaryPaymentPptObserver(PrimaryPaymentPptFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        // The value is cast according to mode, so a mode 0 instance must observe ErrorState data
        // and any other mode must observe ProfileResponse data.
        switch (this.mode) {
            case 0:
                this.fragment.showErrorDialog((ErrorState) value);
                return;
            default:
                this.fragment.onProfileResponse((ProfileResponse) value);
        }
    }

    public final int mode;
    public final PrimaryPaymentPptFragment fragment;
}
