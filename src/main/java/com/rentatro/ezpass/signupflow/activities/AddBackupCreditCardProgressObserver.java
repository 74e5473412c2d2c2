/*
 * Forwards an Integer LiveData value, together with the ProgressBar fixed at construction, to one
 * of two progress handlers on AddBackupCreditCardActivity. Type 0 goes to the static showProgress
 * and any other type to the instance method showSaveProgress.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

public final class AddBackupCreditCardProgressObserver implements Observer {
   // Selects which activity callback receives the value
   public final int type;
   public final AddBackupCreditCardActivity activity;
   /**
    * The same bar is passed on every change, so one observer instance always drives one bar.
    */
   public final ProgressBar progressBar;

   public AddBackupCreditCardProgressObserver(AddBackupCreditCardActivity activity, ProgressBar progressBar, int type) {
      this.type = type;
      this.activity = activity;
      this.progressBar = progressBar;
   }

   @Override
   public final void onChanged(Object value) {
      switch(this.type) {
      case 0:
         AddBackupCreditCardActivity.showProgress(this.activity, this.progressBar, (Integer)value);
         break;
      default:
         this.activity.showSaveProgress(this.progressBar, (Integer)value);
      }

   }
}
