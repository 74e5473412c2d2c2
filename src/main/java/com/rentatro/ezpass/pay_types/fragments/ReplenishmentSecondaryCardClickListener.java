/*
 * Routes clicks on ReplenishmentAddSecondaryCreditCardFragment views to its continue, cancel or
 * skip handlers, chosen by mode.
 */
package com.rentatro.ezpass.pay_types.fragments;

import android.view.View;

public final class ReplenishmentSecondaryCardClickListener
        implements View.OnClickListener {
    public ReplenishmentSecondaryCardClickListener(ReplenishmentAddSecondaryCreditCardFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 continues, 1 cancels and any other value skips; each handler gets the clicked
        // view.
        switch (this.mode) {
            case 0:
                this.fragment.onContinueClick(view);
                return;
            case 1:
                this.fragment.onCancelClick(view);
                return;
            default:
                this.fragment.onSkipClick(view);
        }
    }

    public final int mode;
    public final ReplenishmentAddSecondaryCreditCardFragment fragment;
}
