package com.rentatro.ezpass.signupflow.activities;

import android.view.View;

/**
 * Type 0 continues, 1 saves and cancels, and everything else edits, so a new button needs its own case
 * before default.
 */
public final class SelectedPlansClickListener implements View.OnClickListener {
   // Selects which activity handler runs.
   public final int type;
   public final SelectedPlansActivity activity;

   public SelectedPlansClickListener(SelectedPlansActivity activity, int type) {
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
            SelectedPlansActivity.onSaveAndCancelClick(this.activity, view);
            return;
         default:
            SelectedPlansActivity.onEditClick(this.activity, view);
            return;
      }
   }
}
