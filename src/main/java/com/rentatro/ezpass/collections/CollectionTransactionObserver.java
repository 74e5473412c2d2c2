/*
 * androidx lifecycle Observer that forwards each change to CollectionTransactionActivity, with the
 * mode given at construction choosing both the handler and the cast. Mode 0 treats the value as an
 * InvoiceTransactionResponseModel for onTransactionsLoaded, mode 1 as an Integer for
 * setProgressVisibility, and any other mode as an ErrorState for showError. A value of another
 * type throws ClassCastException at the cast.
 */
package com.rentatro.ezpass.collections;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.ptb.model.InvoiceTransactionResponseModel;

public final class CollectionTransactionObserver implements Observer {
    public final int mode;
    public final CollectionTransactionActivity activity;

    @Override
    public final void onChanged(Object obj) {
        switch (this.mode) {
            case 0:
                CollectionTransactionActivity.onTransactionsLoaded(this.activity, (InvoiceTransactionResponseModel) obj);
                return;
            case 1:
                CollectionTransactionActivity.setProgressVisibility(this.activity, (Integer) obj);
                return;
            default:
                CollectionTransactionActivity.showError(this.activity, (ErrorState) obj);
                return;
        }
    }

    public CollectionTransactionObserver(CollectionTransactionActivity collectionTransactionActivity, int mode) {
        this.mode = mode;
        this.activity = collectionTransactionActivity;
    }
}
