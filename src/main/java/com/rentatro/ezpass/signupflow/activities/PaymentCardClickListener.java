/*
 * Routes taps on the payment card screen to the activity. Type 0 continues, 1 goes back, 2 runs
 * the credit info action, and any other value the bank info action.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.view.View;

public final class PaymentCardClickListener implements View.OnClickListener {
   // Selects which activity handler runs.
   public final int type;
   public final PaymentCardActivity activity;

   public PaymentCardClickListener(PaymentCardActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.type) {
         case 0:
            PaymentCardActivity.onContinueClick(this.activity, view);
            return;
         case 1:
            PaymentCardActivity.onBackClick(this.activity, view);
            return;
         case 2:
            PaymentCardActivity.onCreditInfoClick(this.activity, view);
            return;
         // Type 3 and every unlisted value fall here, so a wrong type shows bank info instead of
         // failing.
         default:
            PaymentCardActivity.onBankInfoClick(this.activity, view);
            return;
      }
   }
}
