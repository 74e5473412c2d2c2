/*
 * Forwards LiveData emissions to SearchOtpActivity, choosing the handler by the action code given
 * at construction. Each code fixes the type the emitted value is cast to, so an instance must only
 * observe data of that type. Codes 0 to 5 cover progress visibility, error state, resend result,
 * token, invoices and verification error. Any other code is treated as a signup OTP result.
 */
package com.rentatro.ezpass.search_plate;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.search_plate.model.ResponseModel;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpResponse;

public final class SearchOtpObserver implements Observer {
    public final int action;
    public final SearchOtpActivity activity;

    public SearchOtpObserver(SearchOtpActivity searchOtpActivity, int action) {
        this.action = action;
        this.activity = searchOtpActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        SearchOtpActivity searchOtpActivity = this.activity;
        // A value whose type does not match the code throws ClassCastException here. For example,
        // code 4 on an ErrorState stream fails at the PTBInvoices cast before the activity is
        // called.
        switch (this.action) {
            case 0:
                searchOtpActivity.setProgressVisibility((Integer) obj);
                return;
            case 1:
                searchOtpActivity.onErrorDataChanged((ErrorState) obj);
                return;
            case 2:
                searchOtpActivity.onResendOtpSuccess((ResponseModel) obj);
                return;
            case 3:
                searchOtpActivity.onPtbTokenReceived((ResponseModel) obj);
                return;
            case 4:
                searchOtpActivity.onInvoicesLoaded((PTBInvoices) obj);
                return;
            case 5:
                searchOtpActivity.onVerificationError((ErrorState) obj);
                return;
            // Every code above 5 comes here and is cast to SignupOtpResponse.
            default:
                searchOtpActivity.onSignupOtpVerified((SignupOtpResponse) obj);
                return;
        }
    }
}
