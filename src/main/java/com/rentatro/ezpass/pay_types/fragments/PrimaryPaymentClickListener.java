package com.rentatro.ezpass.pay_types.fragments;

import android.view.View;

/**
 * One click listener class serves several PrimaryPaymentFragment buttons. The mode, fixed at
 * construction, picks the handler.
 */
public final class PrimaryPaymentClickListener
        implements View.OnClickListener {
    public PrimaryPaymentClickListener(PrimaryPaymentFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                PrimaryPaymentFragment.onSubmitClick(this.fragment, view);
                return;
            case 1:
                PrimaryPaymentFragment.onBackClick(this.fragment, view);
                return;
            case 2:
                PrimaryPaymentFragment.onCreditCardClick(this.fragment, view);
                return;
            case 3:
                PrimaryPaymentFragment.onBankAccountClick(this.fragment, view);
                return;
            // Every mode outside 0 to 3 reaches onHelpClick, so a wrong mode does not fail.
            default:
                PrimaryPaymentFragment.onHelpClick(this.fragment, view);
        }
    }

    public final int mode;
    public final PrimaryPaymentFragment fragment;
}
