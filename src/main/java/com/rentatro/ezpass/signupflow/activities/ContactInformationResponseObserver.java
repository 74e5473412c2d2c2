/*
 * Forwards each LiveData update for the contact information screen to one static activity handler,
 * chosen by the type fixed at construction. The untyped value is cast to what that handler takes,
 * so an instance may only observe a source of that type: Integer for 0 and 1, Boolean for 2,
 * SignupOtpResponse for 3, ErrorState for any other.
 */
package com.rentatro.ezpass.signupflow.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpResponse;

public final class ContactInformationResponseObserver implements Observer {
   // Selects which activity handler runs.
   public final int type;
   public final ContactInformationActivity activity;

   public ContactInformationResponseObserver(ContactInformationActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object value) {
      switch(this.type) {
         case 0:
            ContactInformationActivity.onLoadingStateChanged(this.activity, (Integer)value);
            return;
         case 1:
            ContactInformationActivity.onOtpStateChanged(this.activity, (Integer)value);
            return;
         case 2:
            ContactInformationActivity.onAccountHolderSignupResult(this.activity, (Boolean)value);
            return;
         case 3:
            ContactInformationActivity.onSignupOtpResponse(this.activity, (SignupOtpResponse)value);
            return;
         // Every type above 3, and any negative one, lands here. A non-null value of another class
         // fails the ErrorState cast with ClassCastException.
         default:
            ContactInformationActivity.onError(this.activity, (ErrorState)value);
            return;
      }
   }
}
