package com.rentatro.ezpass.signupflow.activities;

import android.view.View;

/**
 * Dispatches contact information clicks by type: 0 continues, 1 goes back, and anything else
 * is the toolbar navigation click, so an unknown type silently becomes that.
 */
public final class ContactInformationClickListener implements View.OnClickListener {
   // Selects which activity handler runs.
   public final int type;
   public final ContactInformationActivity activity;

   public ContactInformationClickListener(ContactInformationActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.type) {
         case 0:
            this.activity.onContinueClick(view);
            return;
         case 1:
            ContactInformationActivity.onBackClick(this.activity, view);
            return;
         default:
            ContactInformationActivity.onToolbarNavigationClick(this.activity, view);
            return;
      }
   }
}
