package com.rentatro.ezpass.signupflow.activities;

import io.reactivex.functions.Consumer;

/**
 * Rx consumer for text changes in the two amount fields.
 */
public final class ReplenishmentTextConsumer implements Consumer {
   // Selects which activity handler runs.
   public final int type;
   public final ReplenishmentActivity activity;

   public ReplenishmentTextConsumer(ReplenishmentActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void accept(Object value) {
      // Values must be CharSequence. Type 0 is the additional amount, any other type the startup amount.
      CharSequence text = (CharSequence)value;
      if (this.type != 0) {
         ReplenishmentActivity.onStartupAmountChanged(this.activity, text);
      } else {
         ReplenishmentActivity.onAdditionalAmountChanged(this.activity, text);
      }
   }
}
