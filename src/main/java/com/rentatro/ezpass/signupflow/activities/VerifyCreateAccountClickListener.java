/*
 * Sends verify-and-create-account taps to the activity: type 0 forwards the Google Pay click, and
 * any other type the create account click.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.view.View;

public final class VerifyCreateAccountClickListener implements View.OnClickListener {
   // Selects which activity handler runs.
   public final int type;
   public final VerifyCreateAccountActivity activity;

   public VerifyCreateAccountClickListener(VerifyCreateAccountActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      switch(this.type) {
         case 0:
            this.activity.forwardGooglePayClick(view);
            return;
         // Type is not checked, so any value other than 0 triggers create account.
         default:
            VerifyCreateAccountActivity.forwardCreateAccountClick(this.activity, view);
            return;
      }
   }
}
