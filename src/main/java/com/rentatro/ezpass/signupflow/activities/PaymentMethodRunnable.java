package com.rentatro.ezpass.signupflow.activities;

/**
 * Deferred refresh task: type 0 refreshes payment options, 1 the card section, anything else the
 * bank section.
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
            PaymentMethodActivity.refreshPaymentOptions(this.activity);
            return;
         case 1:
            PaymentMethodActivity.refreshCardSection(this.activity);
            return;
         default:
            PaymentMethodActivity.refreshBankSection(this.activity);
            return;
      }
   }
}
