/*
 * Sends a click on a transaction row to one of three static TransactionHolder openers, chosen by
 * selector: 0 opens class info, 1 opens agency info, and any other value opens exit-plaza info. No
 * target is stored, so each opener gets only the clicked view.
 */
package com.rentatro.ezpass.collections.adapter;

import android.view.View;

public final class TransactionClickDispatcher implements View.OnClickListener {

    public final int selector;

    public TransactionClickDispatcher(int selector) {
        this.selector = selector;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                CollectionTransactionNewAdapter.TransactionHolder.openClassInfo(view);
                break;
            case 1:
                CollectionTransactionNewAdapter.TransactionHolder.openAgencyInfo(view);
                break;
            default:
                CollectionTransactionNewAdapter.TransactionHolder.openExitPlazaInfo(view);
                break;
        }
    }
}
