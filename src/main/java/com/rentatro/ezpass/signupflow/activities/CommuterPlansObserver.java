/*
 * Dispatches LiveData values to three static CommuterPlansActivity handlers based on the
 * construction type. Type 0 sets progress bar visibility from an Integer, 1 shows an ErrorState,
 * and any other type shows the save-and-continue dialog for a TranspondersAndPlansSignupResponse.
 * Values are cast unchecked, so each instance must observe data of the matching type.
 */
package com.rentatro.ezpass.signupflow.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.TranspondersAndPlansSignupResponse;

public final class CommuterPlansObserver implements Observer {
   // Selects which activity callback receives the value
   public final int type;
   public final CommuterPlansActivity activity;

   public CommuterPlansObserver(CommuterPlansActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object value) {
      switch(this.type) {
      case 0:
         CommuterPlansActivity.setProgressBarVisibility(this.activity, (Integer)value);
         break;
      case 1:
         CommuterPlansActivity.showError(this.activity, (ErrorState)value);
         break;
      // Reached by every type other than 0 and 1, including negatives.
      default:
         CommuterPlansActivity.showSaveAndContinueDialog(this.activity, (TranspondersAndPlansSignupResponse)value);
      }

   }
}
