/*
 * Routes clicks on StvaOtpVerificationActivity views to its OTP actions, with the constructor mode
 * choosing which action runs.
 */
package com.rentatro.ezpass.stva.activities;

import android.view.View;

public final class OtpClickListener implements View.OnClickListener {
    /**
     * Mode 0 calls verifyOtp and 1 calls resendOtp; any other value calls cancelVerification.
     */
    public final int mode;
    public final StvaOtpVerificationActivity activity;

    public OtpClickListener(StvaOtpVerificationActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.verifyOtp(view);
                return;
            case 1:
                this.activity.resendOtp(view);
                return;
            default:
                this.activity.cancelVerification(view);
                return;
        }
    }
}
