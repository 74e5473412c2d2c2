package com.rentatro.ezpass.forgot_password.view;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.forgot_password.ConfirmationResponseModel;

import java.util.HashMap;

public final class FirstTimeLoginObserver implements Observer {
    public final int caseId;
    public final FirstTimeLoginActivity activity;

    public FirstTimeLoginObserver(FirstTimeLoginActivity activity, int type) {
        this.caseId = type;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        // Each id expects a different value type. Ids 3 and up must observe an Integer stream, or
        // the cast throws ClassCastException on the first value.
        switch (this.caseId) {
            case 0:
                FirstTimeLoginActivity.onConfirmationOptions(this.activity, (ConfirmationResponseModel) value);
                return;
            case 1:
                FirstTimeLoginActivity.showFieldErrors(this.activity, (HashMap) value);
                return;
            case 2:
                FirstTimeLoginActivity.onErrorState(this.activity, (ErrorState) value);
                return;
            default:
                FirstTimeLoginActivity.applyProgressState(this.activity, (Integer) value);
                return;
        }
    }
}
