/*
 * Relays LiveData values to UsernamePassActivity for progress, errors and username availability,
 * and the index fixed at construction picks which one an instance handles.
 */
package com.rentatro.ezpass.signupflow.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.UsernameAvailableResponse;

// Forwards LiveData updates to the UsernamePassActivity handler selected by the case index.
public final class UsernamePassObserver implements Observer {

    public final int which;
    public final UsernamePassActivity activity;

    public UsernamePassObserver(UsernamePassActivity usernamePassActivity, int which) {
        this.which = which;
        this.activity = usernamePassActivity;
    }


    @Override
    public final void onChanged(Object obj) {
        switch (this.which) {
            case 0 :
                // The Integer is passed boxed, so unlike the unboxing cases in the other observers
                // a null reaches the handler without throwing here.
                this.activity.onProgressChanged((Integer) obj);
                return;
            case 1 :
                this.activity.onErrorState((ErrorState) obj);
                return;
            // Every index except 0 and 1 treats the value as an availability result.
            default :
                this.activity.onUsernameAvailableResult((UsernameAvailableResponse) obj);
                return;
        }
    }
}
