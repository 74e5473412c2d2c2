/*
 * Routes LiveData values to PlansAndTagsActivity: type 0 passes an Integer progress value to the
 * static onProgressChanged, and every other type hands an ErrorState to the activity's
 * handleError.
 */
package com.rentatro.ezpass.signupflow.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;

public final class PlansAndTagsObserver implements Observer {
   // Selects which activity callback receives the value
   public final int type;
   public final PlansAndTagsActivity activity;

   public PlansAndTagsObserver(PlansAndTagsActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object value) {
      switch(this.type) {
      case 0:
         PlansAndTagsActivity.onProgressChanged(this.activity, (Integer)value);
         break;
      // The cast is unchecked, so an observer built with a nonzero type must only observe
      // ErrorState data.
      default:
         this.activity.handleError((ErrorState)value);
      }

   }
}
