package com.rentatro.ezpass.pay_types.fragments;

import android.view.View;

/**
 * Click listener for ReplenishmentBalanceFragment buttons. The mode is fixed when the listener is
 * built.
 */
public final class ReplenishmentBalanceClickListener
        implements View.OnClickListener {
    public ReplenishmentBalanceClickListener(ReplenishmentBalanceFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ReplenishmentBalanceFragment.onSubmitClick(this.fragment, view);
                return;
            case 1:
                ReplenishmentBalanceFragment.onBackClick(this.fragment, view);
                return;
            case 2:
                ReplenishmentBalanceFragment.onEditClick(this.fragment, view);
                return;
            // Modes other than 0 to 2 all call onHelpClick.
            default:
                ReplenishmentBalanceFragment.onHelpClick(this.fragment, view);
        }
    }

    public final int mode;
    public final ReplenishmentBalanceFragment fragment;
}
