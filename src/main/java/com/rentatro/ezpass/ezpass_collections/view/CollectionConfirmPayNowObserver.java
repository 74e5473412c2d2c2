/*
 * Forwards LiveData updates to the confirm-pay activity, with one observer instance per stream
 * selected by the ordinal given at construction. Each branch casts the untyped item to the type
 * its handler expects, so an observer must be attached only to data of that type.
 */
package com.rentatro.ezpass.ezpass_collections.view;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.payments.model.ReplenishmentResult;

public final class CollectionConfirmPayNowObserver implements Observer {
    public final int action;
    public final CollectionConfirmPayNowActivity activity;

    public CollectionConfirmPayNowObserver(CollectionConfirmPayNowActivity activity, int ordinal) {
        this.action = ordinal;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object item) {
        // Ordinals 0 and 4 expect an Integer state, 1 an ErrorState, 2 a String, and 3 or any
        // other value a ReplenishmentResult; a mismatch throws ClassCastException.
        switch (action) {
            case 0:
                activity.onGooglePayStateChanged((Integer) item);
                return;
            case 1:
                activity.showErrorState((ErrorState) item);
                return;
            case 2:
                activity.startGooglePay((String) item);
                return;
            case 3:
                activity.showSuccessScreen((ReplenishmentResult) item);
                return;
            case 4:
                activity.onPaymentStateChanged((Integer) item);
                return;
            default:
                activity.onReplenishmentResult((ReplenishmentResult) item);
                return;
        }
    }
}
