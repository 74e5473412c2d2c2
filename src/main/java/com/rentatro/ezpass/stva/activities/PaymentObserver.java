package com.rentatro.ezpass.stva.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;
import com.rentatro.ezpass.stva.datamodels.StvaAddVehicleSignupResponse;
import com.rentatro.ezpass.stva.datamodels.StvaOverviewResponse;
import com.rentatro.ezpass.utils.GenericResult;

/**
 * One observer class for eight payment-screen streams. The mode picks both the handler and the
 * value type.
 */
public final class PaymentObserver implements Observer {
    public final int mode;
    public final StvaPaymentActivity activity;

    public PaymentObserver(StvaPaymentActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // Modes 0 and 2 expect ErrorState, 1 expects Integer, 3 the add-vehicle response, 4
        // GenericResult, 5 the overview, and 6 the profile. Any higher mode is treated as the
        // add-vehicle loading stream.
        switch (this.mode) {
            case 0:
                StvaPaymentActivity.onPaymentError(this.activity, (ErrorState) value);
                return;
            case 1:
                StvaPaymentActivity.onPaymentLoadingChanged(this.activity, (Integer) value);
                return;
            case 2:
                StvaPaymentActivity.onAddVehicleError(this.activity, (ErrorState) value);
                return;
            case 3:
                StvaPaymentActivity.onAddVehicleResponse(this.activity, (StvaAddVehicleSignupResponse) value);
                return;
            case 4:
                StvaPaymentActivity.onPaymentResult(this.activity, (GenericResult) value);
                return;
            case 5:
                StvaPaymentActivity.onOverviewResponse(this.activity, (StvaOverviewResponse) value);
                return;
            case 6:
                StvaPaymentActivity.onProfileResponse(this.activity, (ProfileResponse) value);
                return;
            default:
                StvaPaymentActivity.onAddVehicleLoadingChanged(this.activity, (Integer) value);
                return;
        }
    }
}
