/*
 * Forwards each LiveData value that ChangePasswordActivity observes to one of three static
 * handlers chosen by caseId. The value is cast to the type that handler takes.
 */
package com.rentatro.ezpass.activity;

import com.rentatro.ezpass.model.ErrorState;

// Observer for ChangePasswordActivity's live data; caseId selects the handler.
public final class ChangePasswordObserver implements androidx.lifecycle.Observer {
    public final int caseId;
    public final ChangePasswordActivity activity;

    public ChangePasswordObserver(ChangePasswordActivity activity, int caseId) {
        this.caseId = caseId;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object it) {
        switch (caseId) {
            // Only null can be cast to Void, so this case needs a source that emits null; any
            // other value throws ClassCastException.
            case 0:
                ChangePasswordActivity.onPasswordChanged(activity, (Void)it);
                break;

            case 1:
                ChangePasswordActivity.onChangePasswordSucceeded(activity, (Boolean)it);
                break;

            default:
                ChangePasswordActivity.onErrorState(activity, (ErrorState)it);
                break;

        }
    }
}
