package com.rentatro.ezpass.callbacks;

import com.rentatro.ezpass.model.transactions.ChildTransactionsItem;

/**
 * Called for a tap on a linked (CBD) transaction.
 */
public interface OnCBDTransactionClicked {
    void onCBDTransactionClicked(ChildTransactionsItem item);
}
