/*
 * Routes LiveData updates to one of five forward methods on StvaAccountDetailsFragment, chosen by
 * the type code given at construction. Each instance is meant for one stream and casts the value
 * to that stream's type before forwarding it.
 */
package com.rentatro.ezpass.stva.fragments;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.UsernameAvailableResponse;
import com.rentatro.ezpass.stva.datamodels.StvaOverviewResponse;
import com.rentatro.ezpass.stva.datamodels.StvaSignupOtpValidationResponse;
import com.rentatro.ezpass.utils.GenericResult;

public final class StvaAccountDetailsObserver implements Observer {
    public final int type;
    public final StvaAccountDetailsFragment fragment;

    public StvaAccountDetailsObserver(StvaAccountDetailsFragment stvaAccountDetailsFragment, int type) {
        this.type = type;
        this.fragment = stvaAccountDetailsFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // The value is cast to the type that matches the code, so an instance registered on the
        // wrong LiveData throws ClassCastException on its first update.
        switch (this.type) {
            case 0:
                StvaAccountDetailsFragment.forwardUsernameAvailable(this.fragment, (UsernameAvailableResponse) obj);
                return;
            case 1:
                StvaAccountDetailsFragment.forwardOtpValidation(this.fragment, (StvaSignupOtpValidationResponse) obj);
                return;
            case 2:
                StvaAccountDetailsFragment.forwardErrorState(this.fragment, (ErrorState) obj);
                return;
            case 3:
                StvaAccountDetailsFragment.forwardGenericResult(this.fragment, (GenericResult) obj);
                return;
            // Every code outside 0 to 3 treats the value as an overview response.
            default:
                StvaAccountDetailsFragment.forwardOverviewResponse(this.fragment, (StvaOverviewResponse) obj);
                return;
        }
    }
}
