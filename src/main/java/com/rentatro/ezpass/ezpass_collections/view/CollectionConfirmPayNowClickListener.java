/*
 * Routes button clicks on the confirm-pay screen to its activity, with one listener instance per
 * action chosen by the integer passed at construction.
 */
package com.rentatro.ezpass.ezpass_collections.view;

import android.view.View;

public final class CollectionConfirmPayNowClickListener implements View.OnClickListener {
    public final int action;
    public final CollectionConfirmPayNowActivity activity;

    public CollectionConfirmPayNowClickListener(CollectionConfirmPayNowActivity activity, int ordinal) {
        this.action = ordinal;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Ordinal 0 pays, 1 fetches the merchant id and 2 opens notification alerts; any other
        // value, including negatives, falls through to the back handler.
        switch (action) {
            case 0:
                activity.payNow(view);
                return;
            case 1:
                activity.fetchMerchantId(view);
                return;
            case 2:
                activity.openNotificationAlerts(view);
                return;
            default:
                activity.onBackButtonClick(view);
                return;
        }
    }
}
