/*
 * Sends discount plans LiveData values to the activity. Type 0 passes a loading state as Integer,
 * and any other type an ErrorState.
 */
package com.rentatro.ezpass.signupflow.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;

public final class DiscountPlansObserver implements Observer {
   // Selects which activity handler runs.
   public final int type;
   public final DiscountPlansActivity activity;

   public DiscountPlansObserver(DiscountPlansActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object value) {
      // Only type 0 is tested, so any nonzero type, 1 or otherwise, is treated as the error
      // stream.
      if (this.type != 0) {
         DiscountPlansActivity.onError(this.activity, (ErrorState)value);
      } else {
         DiscountPlansActivity.onLoadingStateChanged(this.activity, (Integer)value);
      }
   }
}
