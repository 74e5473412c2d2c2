/*
 * Feeds LiveData updates to static callbacks of StvaLoginActivity, with the constructor mode
 * choosing between the error path and the authentication result.
 */
package com.rentatro.ezpass.stva.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.AuthModel;
import com.rentatro.ezpass.model.ErrorState;

public final class LoginObserver implements Observer {
    /**
     * Mode 0 expects ErrorState values; every other value expects AuthModel values, and a value of
     * the wrong type fails at the cast.
     */
    public final int mode;
    public final StvaLoginActivity activity;

    public LoginObserver(StvaLoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (this.mode) {
            case 0:
                StvaLoginActivity.onLoginError(this.activity, (ErrorState) value);
                return;
            default:
                StvaLoginActivity.onAuthResponse(this.activity, (AuthModel) value);
                return;
        }
    }
}
