/*
 * Routes security screen LiveData values to the activity. Type 0 passes an Integer loading state,
 * 1 an ErrorState, and every other type a Boolean request result.
 */
package com.rentatro.ezpass.signupflow.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;

public final class SecurityObserver implements Observer {
   // Selects which activity handler runs.
   public final int type;
   public final SecurityActivity activity;

   public SecurityObserver(SecurityActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object value) {
      switch(this.type) {
         case 0:
            SecurityActivity.onLoadingStateChanged(this.activity, (Integer)value);
            return;
         case 1:
            SecurityActivity.onError(this.activity, (ErrorState)value);
            return;
         // Any type other than 0 or 1 lands here and casts to Boolean. An instance built with a
         // wrong type on an error source therefore fails at this cast.
         default:
            SecurityActivity.onRequestCompleted(this.activity, (Boolean)value);
            return;
      }
   }
}
