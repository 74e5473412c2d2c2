/*
 * Handles the two buttons of the final signup step. It passes the click and a text captured at
 * construction to the activity: type 0 to the primary handler, any other type to the secondary
 * one.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.view.View;

public final class FinalSignupFlowClickListener implements View.OnClickListener {
   // Selects which activity handler runs.
   public final int type;
   public final FinalSignupFlowActivity activity;
   /**
    * Fixed when the listener is built and never re-read, so each handler receives that same
    * string.
    */
   public final String text;

   public FinalSignupFlowClickListener(FinalSignupFlowActivity activity, String text, int type) {
      this.type = type;
      this.activity = activity;
      this.text = text;
   }

   @Override
   public final void onClick(View view) {
      if (this.type != 0) {
         FinalSignupFlowActivity.onSecondaryButtonClick(this.activity, this.text, view);
      } else {
         FinalSignupFlowActivity.onPrimaryButtonClick(this.activity, this.text, view);
      }
   }
}
