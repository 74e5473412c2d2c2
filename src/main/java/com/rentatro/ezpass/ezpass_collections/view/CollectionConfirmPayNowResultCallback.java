/*
 * Passes activity-launch results back to the confirm-pay activity, choosing the handler by the
 * ordinal fixed at construction.
 */
package com.rentatro.ezpass.ezpass_collections.view;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class CollectionConfirmPayNowResultCallback implements ActivityResultCallback {
    public final int action;
    public final CollectionConfirmPayNowActivity activity;

    public CollectionConfirmPayNowResultCallback(CollectionConfirmPayNowActivity activity, int ordinal) {
        this.action = ordinal;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object item) {
        // The registered contract must deliver an ActivityResult, because the item is cast before
        // dispatch; ordinal 0 goes to the payment-success handler and every other value to the
        // general one.
        ActivityResult result = (ActivityResult) item;
        switch (action) {
            case 0:
                activity.onPaymentSuccessResult(result);
                return;
            default:
                activity.handleActivityResult(result);
                return;
        }
    }
}
