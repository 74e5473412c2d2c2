/*
 * Dispatches observed updates for the collection success screen to one of three static handlers on
 * the activity. One class serves all three observers, told apart by an int fixed at construction,
 * and each update is cast to the type its handler expects.
 */
package com.rentatro.ezpass.ezpass_collections.view;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;

// Forwards an observed value to the activity handler chosen by observerType.
public final class CollectionSuccessObserver implements Observer {

    /**
     * Fixed at construction and never changed, so an instance must only be registered on data
     * whose type matches the branch it selects.
     */
    public final int observerType;

    public final CollectionSuccessScreenActivity activity;

    public CollectionSuccessObserver(final CollectionSuccessScreenActivity collectionSuccessScreenActivity, final int observerType) {
        this.observerType = observerType;
        this.activity = collectionSuccessScreenActivity;
    }

    @Override
    public final void onChanged(final Object o) {
        // 0 expects a StatusCallResponse and 1 an Integer; every other number falls to the
        // ErrorState branch, and a mismatched value throws ClassCastException at the cast.
        switch (this.observerType) {
            case 0: {
                CollectionSuccessScreenActivity.requestAccountDetails(this.activity, (StatusCallResponse)o);
                break;
            }
            case 1: {
                CollectionSuccessScreenActivity.updateActivateButtonState(this.activity, (Integer)o);
                break;
            }
            default: {
                CollectionSuccessScreenActivity.showError(this.activity, (ErrorState)o);
                break;
            }
        }
    }
}
