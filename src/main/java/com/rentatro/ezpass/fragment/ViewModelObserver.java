/*
 * Observes LiveData for a ForgotUsernameFragment or an AuthViewModel and passes each value to a
 * static handler chosen by type. The target is kept as Object and cast in each branch.
 */
package com.rentatro.ezpass.fragment;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.login.view_model.AuthViewModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ForgotUserNameResponse;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;

public final class ViewModelObserver implements Observer {
    public final int type;

    public final Object target;

    public ViewModelObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        Object target = this.target;
        // Types 0 and 1 need a ForgotUsernameFragment target with a ForgotUserNameResponse or
        // ErrorState value. Any other type needs an AuthViewModel target and a StatusCallResponse,
        // or the casts throw ClassCastException.
        switch (this.type) {
            case 0:
                ForgotUsernameFragment.onForgotUsernameResponse((ForgotUsernameFragment) target, (ForgotUserNameResponse) obj);
                return;
            case 1:
                ForgotUsernameFragment.onErrorState((ForgotUsernameFragment) target, (ErrorState) obj);
                return;
            default:
                AccountSettingsFragment.onStatusCallResult((AuthViewModel) target, (StatusCallResponse) obj);
                return;
        }
    }
}
