/*
 * Relays LiveData values to SignupOtpVerificationActivity: integer states for the continue and
 * resend controls, the results of verify and resend calls, a resend dialog, and errors. Cases 2 to
 * 4 all take a SignupOtpResponse, so the index alone decides whether a response is handled as a
 * verify result, a resend result or dialog content.
 */
package com.rentatro.ezpass.signupflow.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpResponse;

// Forwards LiveData updates to the SignupOtpVerificationActivity handler selected by the case index.
public final class SignupOtpVerificationObserver implements Observer {

    public final int which;
    public final SignupOtpVerificationActivity activity;

    public SignupOtpVerificationObserver(SignupOtpVerificationActivity signupOtpVerificationActivity, int which) {
        this.which = which;
        this.activity = signupOtpVerificationActivity;
    }


    @Override
    public final void onChanged(Object obj) {
        switch (this.which) {
            case 0 :
                // Integer unboxing means a null emission throws NullPointerException at this call,
                // and the same holds for case 1.
                this.activity.applyContinueState(((Integer) obj).intValue());
                return;
            case 1 :
                this.activity.applyResendState(((Integer) obj).intValue());
                return;
            case 2 :
                SignupOtpVerificationActivity.onVerifyResult(this.activity, (SignupOtpResponse) obj);
                return;
            case 3 :
                this.activity.onResendResult((SignupOtpResponse) obj);
                return;
            case 4 :
                this.activity.showResendDialog((SignupOtpResponse) obj);
                return;
            // Any index above 4 or below 0 expects an ErrorState.
            default :
                this.activity.reportVerificationError((ErrorState) obj);
                return;
        }
    }
}
