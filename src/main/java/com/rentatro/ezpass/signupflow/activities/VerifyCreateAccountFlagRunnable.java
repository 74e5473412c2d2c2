/*
 * Deferred task that carries a target and a boolean. Types 0 and 1 pass the flag to the activity
 * as the Google Pay or create account button state; any other type shows the keyboard on a view.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.view.KeyEvent;
import android.view.View;

import com.google.android.material.internal.ViewUtils;

public final class VerifyCreateAccountFlagRunnable implements Runnable {
   // Selects which handler runs.
   public final int type;
   // The activity for types 0 and 1, a view otherwise.
   public final KeyEvent.Callback target;
   public final boolean flag;

   public VerifyCreateAccountFlagRunnable(KeyEvent.Callback target, boolean flag, int type) {
      this.type = type;
      this.target = target;
      this.flag = flag;
   }

   @Override
   public final void run() {
      switch(this.type) {
         case 0:
            VerifyCreateAccountActivity.forwardGooglePayButtonState((VerifyCreateAccountActivity)this.target, this.flag);
            return;
         case 1:
            VerifyCreateAccountActivity.forwardCreateAccountButtonState((VerifyCreateAccountActivity)this.target, this.flag);
            return;
         default:
            // The target must be a View here. Passing the activity with a type other than 0 or 1
            // throws ClassCastException.
            ViewUtils.showKeyboard((View)this.target, this.flag);
            return;
      }
   }
}
