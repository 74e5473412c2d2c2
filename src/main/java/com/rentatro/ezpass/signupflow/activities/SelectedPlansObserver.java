/*
 * Routes selected plans LiveData values to the activity. Type 0 passes an Integer loading state, 1
 * an ErrorState, and any other type a Boolean request result.
 */
package com.rentatro.ezpass.signupflow.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;

public final class SelectedPlansObserver implements Observer {
   // Selects which activity handler runs.
   public final int type;
   public final SelectedPlansActivity activity;

   public SelectedPlansObserver(SelectedPlansActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object value) {
      switch(this.type) {
         case 0:
            SelectedPlansActivity.onLoadingStateChanged(this.activity, (Integer)value);
            return;
         case 1:
            // This case calls an instance method on the activity, while the other two call static
            // handlers that take the activity.
            this.activity.handleError((ErrorState)value);
            return;
         default:
            SelectedPlansActivity.onRequestCompleted(this.activity, (Boolean)value);
            return;
      }
   }
}
