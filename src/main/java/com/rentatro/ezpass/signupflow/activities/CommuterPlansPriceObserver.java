package com.rentatro.ezpass.signupflow.activities;

import android.widget.TextView;

import androidx.lifecycle.Observer;

/**
 * Passes a Double update, together with the three price views, to the activity.
 */
public final class CommuterPlansPriceObserver implements Observer {
   // Selects which activity handler runs.
   public final int type;
   public final CommuterPlansActivity activity;
   public final TextView firstPriceView;
   public final TextView secondPriceView;
   public final TextView thirdPriceView;

   public CommuterPlansPriceObserver(CommuterPlansActivity activity, TextView firstPriceView, TextView secondPriceView, TextView thirdPriceView, int type) {
      this.type = type;
      this.activity = activity;
      this.firstPriceView = firstPriceView;
      this.secondPriceView = secondPriceView;
      this.thirdPriceView = thirdPriceView;
   }

   @Override
   public final void onChanged(Object value) {
      // Type 0 takes the tag amount, and every other type, not just 1, the annual plan amount.
      // Both handlers get the same three views.
      if (this.type != 0) {
         CommuterPlansActivity.onAnnualAmountChanged(this.activity, this.firstPriceView, this.secondPriceView, this.thirdPriceView, (Double)value);
      } else {
         CommuterPlansActivity.onTagAmountChanged(this.activity, this.firstPriceView, this.secondPriceView, this.thirdPriceView, (Double)value);
      }
   }
}
