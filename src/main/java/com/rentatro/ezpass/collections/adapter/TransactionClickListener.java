/*
 * Ties a transaction and its row holder to a click so that the static handler receives both:
 * selector 0 reaches onItemClicked, and any other value reaches onArrowClicked.
 */
package com.rentatro.ezpass.collections.adapter;

import android.view.View;

import com.rentatro.ezpass.ptb.model.InvoiceTransaction;

public final class TransactionClickListener implements View.OnClickListener {

    public final int selector;
    public final CollectionTransactionNewAdapter.TransactionHolder holder;
    /**
     * Captured when the listener is created, so a click always delivers the transaction this
     * listener was built with.
     */
    public final InvoiceTransaction transaction;

    public TransactionClickListener(CollectionTransactionNewAdapter.TransactionHolder holder, InvoiceTransaction transaction, int selector) {
        this.selector = selector;
        this.holder = holder;
        this.transaction = transaction;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                CollectionTransactionNewAdapter.TransactionHolder.onItemClicked(holder, transaction, view);
                break;
            default:
                CollectionTransactionNewAdapter.TransactionHolder.onArrowClicked(holder, transaction, view);
                break;
        }
    }
}
