/*
 * Sends a click to one handler on the stored holder, chosen by kind: 0 runs the charge-back
 * handler and 1 the ACH handler on a PaymentViewHolder, and any other value runs the add-bank
 * handler on an AddBankAccountHolder.
 */
package com.rentatro.ezpass.feature_payment.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HolderClickListener implements View.OnClickListener {
    public final int kind;

    public HolderClickListener(RecyclerView.ViewHolder viewHolder, int kind) {
        this.kind = kind;
        this.holder = viewHolder;
    }

    public final RecyclerView.ViewHolder holder;

    @Override
    public final void onClick(View view) {
        RecyclerView.ViewHolder viewHolder = this.holder;
        switch (this.kind) {
            case 0:
                ((PaymentAdapter.PaymentViewHolder) viewHolder).onChargeBackClick(view);
                return;
            case 1:
                ((PaymentAdapter.PaymentViewHolder) viewHolder).onAchClick(view);
                return;
            // The holder given to the constructor must be of the type this kind casts to, or the
            // click throws ClassCastException.
            default:
                ((PaymentAdapter.AddBankAccountHolder) viewHolder).onAddBankClick(view);
                return;
        }
    }
}
