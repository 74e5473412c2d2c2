/*
 * Feeds LiveData values into FirstTimeLoginActivity, one instance per stream, with the integer
 * given at construction choosing which handler receives the value and what it is cast to.
 */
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
        switch (this.caseId) {
            case 0:
                this.activity.onConfirmationOptions((ConfirmationResponseModel) value);
                return;
            case 1:
                // The raw HashMap is passed on unchanged; its key and value types are left to
                // showFieldErrors.
                this.activity.showFieldErrors((HashMap) value);
                return;
            case 2:
                this.activity.onErrorState((ErrorState) value);
                return;
            default:
                // Any id other than 0 to 2 expects an Integer.
                this.activity.applyProgressState((Integer) value);
                return;
        }
    }
}
