/*
 * Dispatches discount plans taps by the constructor's type: 0 continues, 1 goes back, 2 skips, and
 * any other value runs the info action.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.view.View;

public final class DiscountPlansClickListener implements View.OnClickListener {
   // Selects which activity handler runs.
   public final int type;
   public final DiscountPlansActivity activity;

   public DiscountPlansClickListener(DiscountPlansActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.type) {
         case 0:
            DiscountPlansActivity.onContinueClick(this.activity, view);
            return;
         case 1:
            DiscountPlansActivity.onBackClick(this.activity, view);
            return;
         case 2:
            DiscountPlansActivity.onSkipClick(this.activity, view);
            return;
         // Type 3 reaches info, but so does every type outside 0 to 2. A new button therefore
         // needs its own case before default.
         default:
            DiscountPlansActivity.onInfoClick(this.activity, view);
            return;
      }
   }
}
