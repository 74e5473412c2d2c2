/*
 * Delivers LiveData values to TransactionsFragment's static handlers; the action code decides both
 * which handler runs and what type each value is cast to.
 */
package com.rentatro.ezpass.transactions.view;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;

public final class TransactionsDataObserver implements Observer {
    public final TransactionsFragment fragment;
    public final int action;

    public TransactionsDataObserver(TransactionsFragment transactionsFragment, int action) {
        this.action = action;
        this.fragment = transactionsFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // 0 and the default both expect an Integer but drive different progress views, 1 expects
        // raw PDF bytes and 2 an ErrorState; observing a stream with the wrong code fails with
        // ClassCastException.
        switch (this.action) {
            case 0:
                TransactionsFragment.showProgressIndicator(this.fragment, (Integer) obj);
                return;
            case 1:
                TransactionsFragment.onPdfBytesReceived(this.fragment, (byte[]) obj);
                return;
            case 2:
                TransactionsFragment.showErrorToast(this.fragment, (ErrorState) obj);
                return;
            default:
                TransactionsFragment.showProgressBar(this.fragment, (Integer) obj);
                return;
        }
    }
}
