/*
 * Forwards clicks to one of three instance methods on SignupOtpVerificationActivity: return to
 * login, continue with the OTP, or resend it.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.view.View;

// Forwards clicks to the SignupOtpVerificationActivity handler selected by the case index.
public final class SignupOtpVerificationClickListener implements View.OnClickListener {

    public final int which;
    public final SignupOtpVerificationActivity activity;

    public SignupOtpVerificationClickListener(SignupOtpVerificationActivity signupOtpVerificationActivity,
                                              int which) {
        this.which = which;
        this.activity = signupOtpVerificationActivity;
    }


    @Override
    public final void onClick(View view) {
        switch (this.which) {
            case 0 :
                this.activity.returnToLoginMenu(view);
                return;
            case 1 :
                this.activity.continueWithOtp(view);
                return;
            // Indexes other than 0 and 1, negatives included, trigger a resend, so only those two
            // values reach the other actions.
            default :
                this.activity.resendOtp(view);
                return;
        }
    }
}
