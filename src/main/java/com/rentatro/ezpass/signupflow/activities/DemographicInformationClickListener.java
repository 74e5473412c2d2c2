/*
 * Routes taps on the demographic information screen to the activity: type 0 continues, and every
 * other value, not only 1, goes back.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.view.View;

public final class DemographicInformationClickListener implements View.OnClickListener {
   // Selects which activity handler runs.
   public final int type;
   public final DemographicInformationActivity activity;

   public DemographicInformationClickListener(DemographicInformationActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.type) {
         case 0:
            DemographicInformationActivity.onContinueClick(this.activity, view);
            return;
         // An unknown type is not rejected; it quietly acts as the back button.
         default:
            DemographicInformationActivity.onBackClick(this.activity, view);
            return;
      }
   }
}
