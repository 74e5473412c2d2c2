/*
 * Routes clicks from transaction list headers and filters to the static dispatchers of
 * TransactionPaginationAdapter. The kind chooses the target, and the stored holder is cast to
 * match.
 */
package com.rentatro.ezpass.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class TransactionClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.ViewHolder holder;

    public TransactionClickListener(RecyclerView.ViewHolder viewHolder, int kind) {
        this.kind = kind;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        RecyclerView.ViewHolder viewHolder = this.holder;
        // Kind 0 expects a TransactionFilter and any other kind a TransactionHeader. Pairing a
        // holder with the wrong kind fails the cast.
        switch (this.kind) {
            case 0:
                TransactionPaginationAdapter.TransactionFilter.dispatchFilterClick((TransactionPaginationAdapter.TransactionFilter) viewHolder, view);
                return;
            default:
                TransactionPaginationAdapter.TransactionHeader.dispatchAddFundsClick((TransactionPaginationAdapter.TransactionHeader) viewHolder, view);
                return;
        }
    }
}
