package com.rentatro.ezpass.callbacks;

import com.rentatro.ezpass.model.recent_transactions.RecentTransaction;

/**
 * Called for a tap on a recent transaction.
 */
public interface OnRecentTransactionClickListener {
    void onTransactionClicked(RecentTransaction transaction);
}
