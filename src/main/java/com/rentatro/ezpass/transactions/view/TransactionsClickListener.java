/*
 * Dispatches clicks on the transactions list screen to static handlers on TransactionsFragment,
 * picked by the action code given at construction.
 */
package com.rentatro.ezpass.transactions.view;

import android.view.View;

public final class TransactionsClickListener implements View.OnClickListener {
    public final TransactionsFragment fragment;
    public final int action;

    public TransactionsClickListener(TransactionsFragment transactionsFragment, int action) {
        this.action = action;
        this.fragment = transactionsFragment;
    }

    @Override
    public final void onClick(View view) {
        // 0 clears the type filter, 1 exports and 2 opens the filter; any other code clears the
        // plate filter.
        switch (this.action) {
            case 0:
                TransactionsFragment.clearTypeFilter(this.fragment, view);
                return;
            case 1:
                TransactionsFragment.onExportClicked(this.fragment, view);
                return;
            case 2:
                TransactionsFragment.onFilterButtonClicked(this.fragment, view);
                return;
            default:
                TransactionsFragment.clearPlateFilter(this.fragment, view);
                return;
        }
    }
}
