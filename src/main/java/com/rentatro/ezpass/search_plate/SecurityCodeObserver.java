/*
 * Dispatches LiveData emissions to static SecurityCodeActivity handlers, one per action code, with
 * the activity passed as the first argument. The code decides the cast: codes 1, 3 and 5 expect
 * Integer states for continue, resend and continue progress. Code 2 expects a Pair, code 0 an
 * ErrorState, and code 4 and the default both expect a VerificationResponseModel.
 */
package com.rentatro.ezpass.search_plate;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.search_plate.model.VerificationResponseModel;

public final class SecurityCodeObserver implements Observer {
    public final int action;
    public final SecurityCodeActivity activity;

    public SecurityCodeObserver(SecurityCodeActivity securityCodeActivity, int action) {
        this.action = action;
        this.activity = securityCodeActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        SecurityCodeActivity securityCodeActivity = this.activity;
        // Registering an instance on a stream of another type fails with ClassCastException at the
        // cast. The Pair for code 2 is raw, so its element types are not checked here.
        switch (this.action) {
            case 0:
                SecurityCodeActivity.onErrorStateChanged(securityCodeActivity, (ErrorState) obj);
                return;
            case 1:
                SecurityCodeActivity.setContinueAndResendState(securityCodeActivity, (Integer) obj);
                return;
            case 2:
                SecurityCodeActivity.openViolationsScreen(securityCodeActivity, (Pair) obj);
                return;
            case 3:
                SecurityCodeActivity.setResendProgressState(securityCodeActivity, (Integer) obj);
                return;
            case 4:
                SecurityCodeActivity.onCodeVerificationResponse(securityCodeActivity, (VerificationResponseModel) obj);
                return;
            case 5:
                SecurityCodeActivity.setContinueProgressState(securityCodeActivity, (Integer) obj);
                return;
            // Every code above 5 casts to the same model as code 4 but calls the PTB verification
            // handler.
            default:
                SecurityCodeActivity.onPtbVerificationResult(securityCodeActivity, (VerificationResponseModel) obj);
                return;
        }
    }
}
