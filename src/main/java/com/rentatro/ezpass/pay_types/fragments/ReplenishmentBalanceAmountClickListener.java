/*
 * Adjusts the amount on ReplenishmentBalanceFragment by a BigDecimal captured at construction:
 * mode 0 decreases it and any other mode increases it.
 */
package com.rentatro.ezpass.pay_types.fragments;

import android.view.View;

import java.math.BigDecimal;

public final class ReplenishmentBalanceAmountClickListener
        implements View.OnClickListener {
    /**
     * The same amount is passed on every click, so a listener built with 5 always hands the
     * fragment that same 5.
     */
    public ReplenishmentBalanceAmountClickListener(ReplenishmentBalanceFragment fragment, BigDecimal amount, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.amount = amount;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.fragment.decreaseAmount(this.amount);
                return;
            default:
                this.fragment.increaseAmount(this.amount);
        }
    }

    public final int mode;
    public final ReplenishmentBalanceFragment fragment;
    public final BigDecimal amount;
}
