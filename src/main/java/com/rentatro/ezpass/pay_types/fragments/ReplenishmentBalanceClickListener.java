/*
 * Routes clicks on ReplenishmentBalanceFragment views to a dialog, home navigation or a root-view
 * handler, chosen by mode.
 */
package com.rentatro.ezpass.pay_types.fragments;

import android.view.View;

public final class ReplenishmentBalanceClickListener
        implements View.OnClickListener {
    public ReplenishmentBalanceClickListener(ReplenishmentBalanceFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 shows the amount-calculated dialog, and any value other than 0, 1 or 2 shows the
        // funds note dialog. Each handler receives the clicked view.
        switch (this.mode) {
            case 0:
                this.fragment.showAmountCalculatedDialog(view);
                return;
            case 1:
                this.fragment.navigateToHome(view);
                return;
            case 2:
                this.fragment.onRootViewClick(view);
                return;
            default:
                this.fragment.showFundsNoteDialog(view);
        }
    }

    public final int mode;
    public final ReplenishmentBalanceFragment fragment;
}
