/*
 * Routes values from an androidx lifecycle Observer to one of five handler methods on
 * VerificationCodeFragment, chosen by the integer id fixed at construction, so one class can serve
 * several observed streams. Each value is cast to the type its handler expects, so pairing an id
 * with a stream of another value type throws ClassCastException.
 */
package com.rentatro.ezpass.twofactorauth.fragment;

import android.util.Pair;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.PushServiceResponseModel;
import com.rentatro.ezpass.model.forgot_password.VerifyRequestSuccess;

public final class VerificationCodeObserver implements Observer {
    public final int id;
    public final VerificationCodeFragment fragment;

    public VerificationCodeObserver(VerificationCodeFragment verificationCodeFragment, int id) {
        this.id = id;
        this.fragment = verificationCodeFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        VerificationCodeFragment verificationCodeFragment = this.fragment;
        // Ids 0 to 3 pick the error, push-service, resend and progress handlers, and any other id
        // falls to the verify-result handler; for example id 3 passes an Integer to
        // onProgressStateChanged, while id 7 or -1 reaches the default branch.
        switch (this.id) {
            case 0:
                verificationCodeFragment.onErrorReceived((ErrorState) obj);
                return;
            case 1:
                verificationCodeFragment.onPushServiceUpdated((PushServiceResponseModel) obj);
                return;
            case 2:
                verificationCodeFragment.onResendRequested((Pair) obj);
                return;
            case 3:
                verificationCodeFragment.onProgressStateChanged((Integer) obj);
                return;
            default:
                verificationCodeFragment.onVerifyRequestResult((VerifyRequestSuccess) obj);
                return;
        }
    }
}
