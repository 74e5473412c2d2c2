package com.rentatro.ezpass.callbacks;

import com.rentatro.ezpass.model.transactions.Transaction;

/**
 * Called for a tap on a transaction, with the date type of the search.
 */
public interface OnTransactionClickListener {
    void onTransactionClicked(Transaction transaction, String searchType);
}
