/*
 * Dispatches LiveData values to one of four AddBackupCreditCardActivity callbacks chosen by the
 * construction type: 0 for the profile response, 1 for dynamic cache errors, 2 for general error
 * handling and any other value for the payment response. Each value is cast to the type its
 * callback expects, so an instance must observe a LiveData of the matching type or the cast fails.
 */
package com.rentatro.ezpass.signupflow.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.PaymentResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.ProfileResponse;

public final class AddBackupCreditCardObserver implements Observer {
   // Selects which activity callback receives the value
   public final int type;
   public final AddBackupCreditCardActivity activity;

   public AddBackupCreditCardObserver(AddBackupCreditCardActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object value) {
      switch(this.type) {
      case 0:
         this.activity.onProfileResponse((ProfileResponse)value);
         break;
      case 1:
         this.activity.onDynamicCacheError((ErrorState)value);
         break;
      case 2:
         this.activity.handleError((ErrorState)value);
         break;
      default:
         this.activity.onPaymentResponse((PaymentResponse)value);
      }

   }
}
