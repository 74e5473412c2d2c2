/*
 * Routes clicks on the pay-toll-bill screen to one of five activity handlers chosen by the id
 * given at construction, so one listener class serves several views.
 */
package com.rentatro.ezpass.ptb;

import android.view.View;

public final class PayTollBillClickListener implements View.OnClickListener {
    public final int id;
    public final PayTollBillActivity activity;

    public PayTollBillClickListener(PayTollBillActivity payTollBillActivity, int id) {
        this.id = id;
        this.activity = payTollBillActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                this.activity.closeScreen(view);
                return;
            case 1:
                this.activity.handleViewBill(view);
                return;
            case 2:
                this.activity.navigateBack(view);
                return;
            case 3:
                this.activity.handleScanQr(view);
                return;
            // Every id other than 0 to 3, including out-of-range ones, opens the license plate
            // info screen.
            default:
                this.activity.openLicensePlateInfoScreen(view);
                return;
        }
    }
}
