/*
 * Connects the payment screen's LiveData streams to StvaPaymentActivity. The constructor mode
 * fixes which handler receives each value and what type it is cast to, so one class can observe up
 * to eight streams.
 */
package com.rentatro.ezpass.stva.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;
import com.rentatro.ezpass.stva.datamodels.StvaAddVehicleSignupResponse;
import com.rentatro.ezpass.stva.datamodels.StvaOverviewResponse;
import com.rentatro.ezpass.utils.GenericResult;

public final class PaymentObserver implements Observer {
    /**
     * Modes 0 and 2 take ErrorState, for save errors and error reports. Mode 1 and the default
     * take Integer progress states, for save and delete. Mode 3 takes the add-vehicle signup
     * response, 4 a GenericResult, 5 the overview response and 6 the profile response.
     */
    public final int mode;
    public final StvaPaymentActivity activity;

    public PaymentObserver(StvaPaymentActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // A stream whose values don't match the mode's cast type throws ClassCastException before
        // the handler runs.
        switch (this.mode) {
            case 0:
                this.activity.handleSaveError((ErrorState) value);
                return;
            case 1:
                this.activity.setSaveProgressVisibility((Integer) value);
                return;
            case 2:
                this.activity.handleErrorReport((ErrorState) value);
                return;
            case 3:
                this.activity.openSignupConfirmation((StvaAddVehicleSignupResponse) value);
                return;
            case 4:
                this.activity.onPaymentUpdated((GenericResult) value);
                return;
            case 5:
                this.activity.onOverviewLoaded((StvaOverviewResponse) value);
                return;
            case 6:
                this.activity.onProfileResponse((ProfileResponse) value);
                return;
            default:
                this.activity.setDeleteProgressVisibility((Integer) value);
                return;
        }
    }
}
