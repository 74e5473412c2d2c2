package com.rentatro.ezpass.signupflow.activities;

import android.view.View;

/**
 * Two-button dispatcher: type 0 submits, and every other type saves and cancels.
 */
public final class SecurityClickListener implements View.OnClickListener {
   // Selects which activity handler runs.
   public final int type;
   public final SecurityActivity activity;

   public SecurityClickListener(SecurityActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.type) {
         case 0:
            SecurityActivity.onSubmitClick(this.activity, view);
            return;
         default:
            SecurityActivity.onSaveAndCancelClick(this.activity, view);
            return;
      }
   }
}
