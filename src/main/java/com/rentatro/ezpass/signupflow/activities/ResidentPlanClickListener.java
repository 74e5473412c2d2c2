/*
 * Handles taps on the resident plan screen, passing along a residency flag and a residency
 * response captured at construction. Type 0 is the status image, 1 the status layout, and any
 * other value continue.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.view.View;

import com.rentatro.ezpass.signupflow.datamodels.responsemodels.GetResidencyResponse;

public final class ResidentPlanClickListener implements View.OnClickListener {
   // Selects which activity handler runs.
   public final int type;
   public final ResidentPlanActivity activity;
   /**
    * Both values are fixed when the listener is built. The three handlers therefore see the same
    * flag and response reference.
    */
   public final boolean resident;
   /**
    * Because the reference is final, a newly received response reaches the handlers only through a
    * new listener.
    */
   public final GetResidencyResponse residencyResponse;

   public ResidentPlanClickListener(ResidentPlanActivity activity, boolean resident, GetResidencyResponse residencyResponse, int type) {
      this.type = type;
      this.activity = activity;
      this.resident = resident;
      this.residencyResponse = residencyResponse;
   }

   @Override
   public final void onClick(View view) {
      switch(this.type) {
         case 0:
            ResidentPlanActivity.onStatusImageClick(this.activity, this.resident, this.residencyResponse, view);
            return;
         case 1:
            ResidentPlanActivity.onStatusLayoutClick(this.activity, this.resident, this.residencyResponse, view);
            return;
         default:
            ResidentPlanActivity.onContinueClick(this.activity, this.resident, this.residencyResponse, view);
            return;
      }
   }
}
