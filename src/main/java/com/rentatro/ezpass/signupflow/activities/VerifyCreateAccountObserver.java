/*
 * Dispatches LiveData values to six VerifyCreateAccountActivity callbacks selected by the
 * construction type: progress state (static), error handling, account creation, the Google Pay
 * merchant id, error alerts, and by default the progress dialog. Type 0 and every value outside
 * 0–4 expect an Integer, 1 and 4 an ErrorState, 2 an AccountCreationResponse and 3 a String. A
 * mismatched LiveData fails the cast on its first non-null value.
 */
package com.rentatro.ezpass.signupflow.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AccountCreationResponse;

public final class VerifyCreateAccountObserver implements Observer {
   // Selects which activity callback receives the value
   public final int type;
   public final VerifyCreateAccountActivity activity;

   public VerifyCreateAccountObserver(VerifyCreateAccountActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object value) {
      switch(this.type) {
      case 0:
         VerifyCreateAccountActivity.forwardProgressState(this.activity, (Integer)value);
         break;
      case 1:
         this.activity.forwardErrorHandling((ErrorState)value);
         break;
      case 2:
         this.activity.forwardAccountCreated((AccountCreationResponse)value);
         break;
      case 3:
         this.activity.forwardGooglePayMerchantId((String)value);
         break;
      case 4:
         this.activity.forwardErrorAlert((ErrorState)value);
         break;
      // Covers every type not matched above, including negatives and values above 4.
      default:
         this.activity.forwardProgressDialog((Integer)value);
      }

   }
}
