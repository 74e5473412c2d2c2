/*
 * Routes clicks from a single listener class to one of four AddBackupCreditCardActivity handlers.
 * The integer given at construction picks the handler, so one class can serve the toolbar
 * navigation, the same-address toggle and both save buttons.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.view.View;

public final class AddBackupCreditCardClickListener implements View.OnClickListener {
   // Selects which activity callback handles the click
   public final int type;
   public final AddBackupCreditCardActivity activity;

   public AddBackupCreditCardClickListener(AddBackupCreditCardActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.type) {
      case 0:
         this.activity.onToolbarNavigationClick(view);
         break;
      case 1:
         this.activity.onSameAddressToggled(view);
         break;
      case 2:
         this.activity.onSaveAndContinueClick(view);
         break;
      default:
         // Any type other than 0, 1 or 2, negatives included, falls through to the plain save
         // handler.
         this.activity.onSaveButtonClick(view);
      }

   }
}
