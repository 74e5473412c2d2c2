/*
 * Forwards LiveData values from the replenishment screen to one of four activity handlers chosen
 * by type, casting each value to the class that handler takes.
 */
package com.rentatro.ezpass.signupflow.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.GetResidencyResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.TranspondersAndPlansSignupResponse;

public final class ReplenishmentResponseObserver implements Observer {
   // Selects which activity handler runs.
   public final int type;
   public final ReplenishmentActivity activity;

   public ReplenishmentResponseObserver(ReplenishmentActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object value) {
      // Type 0 expects a GetResidencyResponse, 1 an Integer loading state, 2 an ErrorState, and
      // any other value a TranspondersAndPlansSignupResponse. Because the default is a data
      // response, not the error path, an unexpected type casts its value to the transponders
      // response class.
      switch(this.type) {
         case 0:
            ReplenishmentActivity.onResidencyResponse(this.activity, (GetResidencyResponse)value);
            return;
         case 1:
            ReplenishmentActivity.onLoadingStateChanged(this.activity, (Integer)value);
            return;
         case 2:
            ReplenishmentActivity.onError(this.activity, (ErrorState)value);
            return;
         default:
            ReplenishmentActivity.onTranspondersAndPlansResponse(this.activity, (TranspondersAndPlansSignupResponse)value);
            return;
      }
   }
}
