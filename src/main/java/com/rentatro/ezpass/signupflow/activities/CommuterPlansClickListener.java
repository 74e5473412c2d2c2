package com.rentatro.ezpass.signupflow.activities;

import android.view.View;

/**
 * Routes commuter plans clicks to the activity handler picked by type. Type 0 continues, 1 goes
 * back and 2 saves and continues.
 */
public final class CommuterPlansClickListener implements View.OnClickListener {
   // Selects which activity handler runs.
   public final int type;
   public final CommuterPlansActivity activity;

   public CommuterPlansClickListener(CommuterPlansActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.type) {
         case 0:
            CommuterPlansActivity.onContinueClick(this.activity, view);
            return;
         case 1:
            CommuterPlansActivity.onBackClick(this.activity, view);
            return;
         case 2:
            CommuterPlansActivity.onSaveAndContinueClick(this.activity, view);
            return;
         // Types 3 and up, and any negative type, all open help.
         default:
            CommuterPlansActivity.onHelpClick(this.activity, view);
            return;
      }
   }
}
