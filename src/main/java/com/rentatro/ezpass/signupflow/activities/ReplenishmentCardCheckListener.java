/*
 * Reacts when a replenishment option's checked state changes. It hands the activity three cards
 * and three int values captured at construction. Type 0 is auto replenishment, 1 pay per trip, and
 * every other value manual replenishment. All three handlers get the same seven captured arguments
 * plus the button and its new state, so the options differ only in which handler runs; that
 * handler decides how the cards and values are used.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.widget.CompoundButton;

import com.google.android.material.card.MaterialCardView;

public final class ReplenishmentCardCheckListener implements CompoundButton.OnCheckedChangeListener {
   // Selects which activity handler runs.
   public final int type;
   public final ReplenishmentActivity activity;
   public final MaterialCardView firstCard;
   /**
    * Cards and values keep constructor order, interleaved as card, value, value, card, value,
    * card, and are passed on in that same order.
    */
   public final int firstValue;
   public final int secondValue;
   public final MaterialCardView secondCard;
   public final int thirdValue;
   public final MaterialCardView thirdCard;

   public ReplenishmentCardCheckListener(ReplenishmentActivity activity, MaterialCardView firstCard, int firstValue, int secondValue, MaterialCardView secondCard, int thirdValue, MaterialCardView thirdCard, int type) {
      this.type = type;
      this.activity = activity;
      this.firstCard = firstCard;
      this.firstValue = firstValue;
      this.secondValue = secondValue;
      this.secondCard = secondCard;
      this.thirdValue = thirdValue;
      this.thirdCard = thirdCard;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean checked) {
      // Runs on both checking and unchecking. The checked flag is passed through, so each handler
      // sees both transitions.
      switch(this.type) {
         case 0:
            ReplenishmentActivity.onAutoReplenishmentChecked(this.activity, this.firstCard, this.firstValue, this.secondValue, this.secondCard, this.thirdValue, this.thirdCard, button, checked);
            return;
         case 1:
            ReplenishmentActivity.onPayPerTripChecked(this.activity, this.firstCard, this.firstValue, this.secondValue, this.secondCard, this.thirdValue, this.thirdCard, button, checked);
            return;
         default:
            ReplenishmentActivity.onManualReplenishmentChecked(this.activity, this.firstCard, this.firstValue, this.secondValue, this.secondCard, this.thirdValue, this.thirdCard, button, checked);
            return;
      }
   }
}
