package com.rentatro.ezpass.pay_types.fragments;

import android.view.View;

/**
 * Click listener for PrimaryPaymentPptFragment buttons. The mode is fixed when the listener is
 * built.
 */
public final class PrimaryPaymentPptClickListener
        implements View.OnClickListener {
    public PrimaryPaymentPptClickListener(PrimaryPaymentPptFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                PrimaryPaymentPptFragment.onSubmitClick(this.fragment, view);
                return;
            case 1:
                PrimaryPaymentPptFragment.onBackClick(this.fragment, view);
                return;
            // Modes other than 0 and 1 call onHelpClick.
            default:
                PrimaryPaymentPptFragment.onHelpClick(this.fragment, view);
        }
    }

    public final int mode;
    public final PrimaryPaymentPptFragment fragment;
}
