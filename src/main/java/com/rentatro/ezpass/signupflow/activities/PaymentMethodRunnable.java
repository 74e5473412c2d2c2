package com.rentatro.ezpass.signupflow.activities;

/**
 * Deferred task: type 0 checks the same-address box, 1 adjusts the CVV end icon, anything else
 * shows the address fields.
 */
public final class PaymentMethodRunnable implements Runnable {
   // Selects which activity handler runs.
   public final int type;
   public final PaymentMethodActivity activity;

   public PaymentMethodRunnable(PaymentMethodActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void run() {
      switch(this.type) {
         case 0:
            PaymentMethodActivity.applyDefaultSameAddress(this.activity);
            return;
         case 1:
            PaymentMethodActivity.adjustCvvEndIcon(this.activity);
            return;
         default:
            PaymentMethodActivity.showAddressFields(this.activity);
            return;
      }
   }
}
