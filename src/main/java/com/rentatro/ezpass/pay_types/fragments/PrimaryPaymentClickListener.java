/*
 * Sends each click on a PrimaryPaymentFragment view to one of five fragment actions, picked by the
 * mode fixed at construction.
 */
package com.rentatro.ezpass.pay_types.fragments;

import android.view.View;

public final class PrimaryPaymentClickListener
        implements View.OnClickListener {
    public PrimaryPaymentClickListener(PrimaryPaymentFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 and 1 pass the clicked view on, and 2 and 3 switch to the card or bank layout
        // without it. Any other value reaches onContainerClick.
        switch (this.mode) {
            case 0:
                this.fragment.onSubmitClick(view);
                return;
            case 1:
                this.fragment.navigateToMain(view);
                return;
            case 2:
                this.fragment.showCardView();
                return;
            case 3:
                this.fragment.showBankView();
                return;
            default:
                this.fragment.onContainerClick(view);
        }
    }

    public final int mode;
    public final PrimaryPaymentFragment fragment;
}
