/*
 * One Observer type is reused for three LiveData streams of DisputeATransactionListActivity. Kind
 * picks the handler and so fixes how the untyped value is cast, so pairing a kind with the wrong
 * stream fails with a ClassCastException.
 */
package com.rentatro.ezpass.dispute;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;

import java.util.List;

// Observer that forwards values to a DisputeATransactionListActivity handler chosen by kind.
public final class ActivityObserver implements Observer {
   public final int kind;
   public final DisputeATransactionListActivity activity;

   public ActivityObserver(DisputeATransactionListActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object value) {
      // Kind 0 expects a String count, 1 a List of transactions, and any other value an
      // ErrorState.
      switch(this.kind) {
      case 0:
         DisputeATransactionListActivity.updateTotalCount(this.activity, (String)value);
         break;
      case 1:
         DisputeATransactionListActivity.appendTransactions(this.activity, (List)value);
         break;
      default:
         DisputeATransactionListActivity.showError(this.activity, (ErrorState)value);
      }

   }
}
