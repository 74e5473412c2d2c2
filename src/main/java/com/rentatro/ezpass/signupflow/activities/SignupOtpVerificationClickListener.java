package com.rentatro.ezpass.signupflow.activities;

import android.view.View;

// Forwards clicks to the SignupOtpVerificationActivity handler selected by the case index.
public final class SignupOtpVerificationClickListener implements View.OnClickListener {

    /**
     * 0 returns to the login menu, 1 continues with the OTP and any other value resends it.
     */
    public final int which;
    public final SignupOtpVerificationActivity activity;

    public SignupOtpVerificationClickListener(SignupOtpVerificationActivity signupOtpVerificationActivity,
                                              int i) {
        this.which = i;
        this.activity = signupOtpVerificationActivity;
    }


    @Override
    public final void onClick(View view) {
        // Any index above 1 falls through to resendOtp, so an unknown index triggers a resend.
        switch (this.which) {
            case 0 :
                SignupOtpVerificationActivity.returnToLoginMenu(this.activity, view);
                return;
            case 1 :
                SignupOtpVerificationActivity.continueWithOtp(this.activity, view);
                return;
            default :
                SignupOtpVerificationActivity.resendOtp(this.activity, view);
                return;
        }
    }
}
