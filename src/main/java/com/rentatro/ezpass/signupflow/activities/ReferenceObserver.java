/*
 * Forwards LiveData values to static ReferenceActivity handlers chosen by type: 0 sends an Integer
 * to onProgressChanged, and any other type sends a SignupReferenceResponse to onReferenceResponse.
 * The casts are unchecked, so the observed data must match the chosen branch.
 */
package com.rentatro.ezpass.signupflow.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.signupflow.datamodels.responsemodels.reference.SignupReferenceResponse;

public final class ReferenceObserver implements Observer {
   // Selects which activity callback receives the value
   public final int type;
   public final ReferenceActivity activity;

   public ReferenceObserver(ReferenceActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object value) {
      switch(this.type) {
      case 0:
         ReferenceActivity.onProgressChanged(this.activity, (Integer)value);
         break;
      default:
         ReferenceActivity.onReferenceResponse(this.activity, (SignupReferenceResponse)value);
      }

   }
}
