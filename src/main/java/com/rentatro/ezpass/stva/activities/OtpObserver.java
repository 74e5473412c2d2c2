package com.rentatro.ezpass.stva.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.stva.datamodels.StvaSignupOtpValidationResponse;

/**
 * One observer class for seven OTP-screen streams. Each mode fixes the value type its stream must
 * emit.
 */
public final class OtpObserver implements Observer {
    public final int mode;
    public final StvaOtpVerificationActivity activity;

    public OtpObserver(StvaOtpVerificationActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // Modes 0 and 4 take Integer loading states, 3 and 5 take ErrorState, and the rest take
        // StvaSignupOtpValidationResponse. Mode 6 or higher validates.
        switch (this.mode) {
            case 0:
                StvaOtpVerificationActivity.onLoadingChanged(this.activity, (Integer) value);
                return;
            case 1:
                StvaOtpVerificationActivity.onSendOtpResponse(this.activity, (StvaSignupOtpValidationResponse) value);
                return;
            case 2:
                StvaOtpVerificationActivity.onResendOtpResponse(this.activity, (StvaSignupOtpValidationResponse) value);
                return;
            case 3:
                StvaOtpVerificationActivity.onOtpError(this.activity, (ErrorState) value);
                return;
            case 4:
                StvaOtpVerificationActivity.onResendLoadingChanged(this.activity, (Integer) value);
                return;
            case 5:
                StvaOtpVerificationActivity.onResendError(this.activity, (ErrorState) value);
                return;
            default:
                StvaOtpVerificationActivity.onValidateOtpResponse(this.activity, (StvaSignupOtpValidationResponse) value);
                return;
        }
    }
}
