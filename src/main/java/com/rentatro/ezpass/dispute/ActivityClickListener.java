/*
 * Lets one View.OnClickListener type serve two buttons of DisputeATransactionListActivity: the
 * kind fixed at construction decides whether a click navigates back or opens the dispute screen.
 */
package com.rentatro.ezpass.dispute;

import android.view.View;

// Click listener that forwards to a DisputeATransactionListActivity handler chosen by kind.
public final class ActivityClickListener implements View.OnClickListener {
   public final int kind;
   public final DisputeATransactionListActivity activity;

   public ActivityClickListener(DisputeATransactionListActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // Kind 0 goes back, and every other value, not only 1, opens the dispute screen.
      switch(this.kind) {
      case 0:
         DisputeATransactionListActivity.onNavigateBack(this.activity, view);
         break;
      default:
         DisputeATransactionListActivity.openDisputeScreen(this.activity, view);
      }

   }
}
