/*
 * Relays LiveData values to SignupEmailVerificationActivity: an integer button state, the OTP
 * response that starts OTP verification, and errors. An instance's index must match what its
 * LiveData emits, since each case casts to one fixed type.
 */
package com.rentatro.ezpass.signupflow.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpResponse;

// Forwards LiveData updates to the SignupEmailVerificationActivity handler selected by the case index.
public final class SignupEmailVerificationObserver implements Observer {

    public final int which;
    public final SignupEmailVerificationActivity activity;

    public SignupEmailVerificationObserver(SignupEmailVerificationActivity signupEmailVerificationActivity,
                                           int which) {
        this.which = which;
        this.activity = signupEmailVerificationActivity;
    }


    @Override
    public final void onChanged(Object obj) {
        switch (this.which) {
            case 0 :
                // Unboxing means a null Integer throws NullPointerException before the handler
                // runs.
                SignupEmailVerificationActivity.applyVerifyButtonState(this.activity, ((Integer) obj).intValue());
                return;
            case 1 :
                // A response of any other type fails the cast here with ClassCastException.
                SignupEmailVerificationActivity.launchOtpVerification(this.activity, (SignupOtpResponse) obj);
                return;
            // Indexes other than 0 or 1 expect an ErrorState.
            default :
                SignupEmailVerificationActivity.onErrorState(this.activity, (ErrorState) obj);
                return;
        }
    }
}
