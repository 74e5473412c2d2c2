/*
 * Maps clicks on the replenishment screen to four static ReplenishmentActivity handlers picked by
 * the type supplied at construction. Type 0 selects pay-per-trip, 1 manual prepay, 2 shows the
 * amount information and any other value selects auto-pay.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.view.View;

public final class ReplenishmentClickListener implements View.OnClickListener {
   // Selects which activity callback handles the click
   public final int type;
   public final ReplenishmentActivity activity;

   public ReplenishmentClickListener(ReplenishmentActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.type) {
      case 0:
         ReplenishmentActivity.selectPayPerTrip(this.activity, view);
         break;
      case 1:
         ReplenishmentActivity.selectManualPrepay(this.activity, view);
         break;
      case 2:
         ReplenishmentActivity.showAmountInfo(this.activity, view);
         break;
      // Unknown type values, such as 4 or -1, land here and select auto-pay.
      default:
         ReplenishmentActivity.selectAutoPay(this.activity, view);
      }

   }
}
