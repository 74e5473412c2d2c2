/*
 * Feeds LiveData updates into the pagination adapter. Code 0 treats each value as a NetworkState
 * and sets it on the adapter; any other code treats it as an ErrorState and lets
 * TransactionsFragment.setErrorHeader apply it with the adapter.
 */
package com.rentatro.ezpass.transactions.view;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.adapter.TransactionPaginationAdapter;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.service.NetworkState;

public final class TransactionPaginationObserver implements Observer {
    public final TransactionPaginationAdapter adapter;
    public final int action;

    public TransactionPaginationObserver(TransactionPaginationAdapter transactionPaginationAdapter, int action) {
        this.action = action;
        this.adapter = transactionPaginationAdapter;
    }

    @Override
    public final void onChanged(Object obj) {
        // The cast relies on the code matching the LiveData being observed; a mismatch fails with
        // ClassCastException on the first update.
        switch (this.action) {
            case 0:
                this.adapter.setNetworkState((NetworkState) obj);
                return;
            default:
                TransactionsFragment.setErrorHeader(this.adapter, (ErrorState) obj);
                return;
        }
    }
}
