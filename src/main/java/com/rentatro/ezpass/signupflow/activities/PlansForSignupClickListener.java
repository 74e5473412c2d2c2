/*
 * Turns clicks into calls on static ReplenishmentActivity helpers that take a
 * PlansForSignupViewModel rather than an activity. Type 0 posts the selected plans and any other
 * type fetches the residency plan, each given the clicked view.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.view.View;

import com.rentatro.ezpass.signupflow.viewmodels.PlansForSignupViewModel;

public final class PlansForSignupClickListener implements View.OnClickListener {
   // Selects which callback handles the click
   public final int type;
   /**
    * Passed unchanged on every click; this listener holds no activity reference of its own.
    */
   public final PlansForSignupViewModel viewModel;

   public PlansForSignupClickListener(PlansForSignupViewModel viewModel, int type) {
      this.type = type;
      this.viewModel = viewModel;
   }

   @Override
   public final void onClick(View view) {
      switch(this.type) {
      case 0:
         ReplenishmentActivity.postSelectedPlans(this.viewModel, view);
         break;
      default:
         ReplenishmentActivity.fetchResidencyPlan(this.viewModel, view);
      }

   }
}
