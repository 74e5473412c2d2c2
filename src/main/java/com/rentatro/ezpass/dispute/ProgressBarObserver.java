/*
 * Drives one ProgressBar from a LiveData of Integer values. It either applies the value directly
 * as the bar's visibility or hands the bar and value to a helper in PrimaryPaymentFragment or
 * PlanPaymentActivity.
 */
package com.rentatro.ezpass.dispute;

import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.pay_types.fragments.PrimaryPaymentFragment;
import com.rentatro.ezpass.plans.activities.PlanPaymentActivity;

// Observer that applies visibility values to a progress bar, dispatching by kind.
public final class ProgressBarObserver implements Observer {
   public final int kind;
   public final ProgressBar progressBar;

   public ProgressBarObserver(ProgressBar progressBar, int kind) {
      this.kind = kind;
      this.progressBar = progressBar;
   }

   @Override
   public final void onChanged(Object value) {
      switch(this.kind) {
      case 0:
         // The Integer is used directly as a View visibility constant, so the stream must emit
         // values such as View.VISIBLE or View.GONE.
         int visibility = (Integer)value;
         this.progressBar.setVisibility(visibility);
         break;
      case 1:
         PrimaryPaymentFragment.setProgressVisibility(this.progressBar, (Integer)value);
         break;
      default:
         PlanPaymentActivity.toggleProgressBar(this.progressBar, (Integer)value);
      }

   }
}
