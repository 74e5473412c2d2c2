/*
 * LiveData observer for a VerificationCodeActivity; caseId fixes at construction which handler
 * receives each emitted value and which type the value is cast to. Six handlers are reachable: ids
 * 0 to 4 plus a default for every other id. Each branch returns right after its single call.
 */
package com.rentatro.ezpass.activity;

import android.util.Pair;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.forgot_password.VerifyRequestSuccess;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpValidationResponse;

public final class VerificationCodeObserver implements Observer {
    /**
     * Expected types: 0 android.util.Pair, 1 SignupOtpValidationResponse, 2 Integer, 3
     * VerifyRequestSuccess, 4 SignupOtpResponse, any other id ErrorState. A mismatch throws
     * ClassCastException when the first value arrives.
     */
    public final int caseId;
    public final VerificationCodeActivity activity;

    public VerificationCodeObserver(VerificationCodeActivity verificationCodeActivity, int caseId) {
        this.caseId = caseId;
        this.activity = verificationCodeActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        VerificationCodeActivity verificationCodeActivity = this.activity;
        switch (this.caseId) {
            case 0:
                // The Pair is raw, so its element types are not checked here; they depend on what
                // the stream puts in it.
                VerificationCodeActivity.onResendResult(verificationCodeActivity, (Pair) obj);
                return;
            case 1:
                VerificationCodeActivity.onOtpValidationResult(verificationCodeActivity, (SignupOtpValidationResponse) obj);
                return;
            case 2:
                VerificationCodeActivity.onProgressStateChanged(verificationCodeActivity, (Integer) obj);
                return;
            case 3:
                VerificationCodeActivity.onVerifyRequestResult(verificationCodeActivity, (VerifyRequestSuccess) obj);
                return;
            case 4:
                VerificationCodeActivity.onSignupOtpResponse(verificationCodeActivity, (SignupOtpResponse) obj);
                return;
            default:
                VerificationCodeActivity.onErrorState(verificationCodeActivity, (ErrorState) obj);
                return;
        }
    }
}
