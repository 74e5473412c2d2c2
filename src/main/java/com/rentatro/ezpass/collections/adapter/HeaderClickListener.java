/*
 * Routes clicks on a transaction-list header to its HeaderViewHolder's static handlers: selector 0
 * reaches onFilterClicked, and any other value reaches onSecondFilterClicked. Each handler gets
 * the holder and the clicked view.
 */
package com.rentatro.ezpass.collections.adapter;

import android.view.View;

public final class HeaderClickListener implements View.OnClickListener {

    public final int selector;
    public final CollectionTransactionNewAdapter.HeaderViewHolder holder;

    public HeaderClickListener(CollectionTransactionNewAdapter.HeaderViewHolder holder, int selector) {
        this.selector = selector;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                CollectionTransactionNewAdapter.HeaderViewHolder.onFilterClicked(holder, view);
                break;
            default:
                CollectionTransactionNewAdapter.HeaderViewHolder.onSecondFilterClicked(holder, view);
                break;
        }
    }
}
