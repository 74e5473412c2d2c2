/*
 * Relays LiveData emissions to static VerificationCellPhoneActivity handlers, with the action code
 * set at construction picking the handler and the cast. Codes 0 and the default carry Integer
 * progress values for two separate requests. Code 1 carries a VerificationResponseModel, code 2 an
 * ErrorState and code 3 a ResponseModel.
 */
package com.rentatro.ezpass.search_plate;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.search_plate.model.ResponseModel;
import com.rentatro.ezpass.search_plate.model.VerificationResponseModel;

public final class VerificationCellPhoneObserver implements Observer {
    public final int action;
    public final VerificationCellPhoneActivity activity;

    public VerificationCellPhoneObserver(VerificationCellPhoneActivity verificationCellPhoneActivity, int action) {
        this.action = action;
        this.activity = verificationCellPhoneActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        VerificationCellPhoneActivity verificationCellPhoneActivity = this.activity;
        // A mismatch between the code and the observed data type throws ClassCastException at the
        // cast, before any handler runs.
        switch (this.action) {
            case 0:
                VerificationCellPhoneActivity.onVerificationProgressChanged(verificationCellPhoneActivity, (Integer) obj);
                return;
            case 1:
                VerificationCellPhoneActivity.onVerifyResultChanged(verificationCellPhoneActivity, (VerificationResponseModel) obj);
                return;
            case 2:
                VerificationCellPhoneActivity.onErrorDataChanged(verificationCellPhoneActivity, (ErrorState) obj);
                return;
            case 3:
                VerificationCellPhoneActivity.onResponseResultChanged(verificationCellPhoneActivity, (ResponseModel) obj);
                return;
            // Every code above 3 is read as security-code progress, so it must only observe
            // Integer data.
            default:
                VerificationCellPhoneActivity.onSecurityCodeProgressChanged(verificationCellPhoneActivity, (Integer) obj);
                return;
        }
    }
}
