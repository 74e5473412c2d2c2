/*
 * Routes a dialog item choice back to one of six screens, each of which has a static
 * onOptionSelected that takes the screen, the option labels, the dialog and the chosen index. The
 * caller must pair kind with a target of the matching class, because target is held as Object and
 * cast only when a click arrives.
 */
package com.rentatro.ezpass.dispute;

import android.content.DialogInterface;

import com.rentatro.ezpass.inquiry.activity.CaseDetailsActivity;
import com.rentatro.ezpass.inquiry.activity.CaseDetailsActivityTBM;
import com.rentatro.ezpass.inquiry.activity.CreateACaseActivity;
import com.rentatro.ezpass.plans.activities.ResidentUploadPlanActivity;
import com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity;

// Dialog option listener that forwards the selection to the target's handler chosen by kind.
public final class DialogClickListener implements DialogInterface.OnClickListener {
   public final int kind;
   public final Object target;
   /**
    * The option labels are passed through unchanged, so the handler receives them alongside the
    * index which.
    */
   public final CharSequence[] sequences;

   public DialogClickListener(Object target, CharSequence[] sequences, int kind) {
      this.kind = kind;
      this.target = target;
      this.sequences = sequences;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Kind 0 targets DisputeCommonPartFragment, kinds 1 to 4 target the four activities below in
      // order, and every other value targets TagVehicleUploadRegistrationActivity.
      switch(this.kind) {
      case 0:
         DisputeCommonPartFragment.onOptionSelected((DisputeCommonPartFragment)this.target, this.sequences, dialog, which);
         break;
      case 1:
         CaseDetailsActivity.onOptionSelected((CaseDetailsActivity)this.target, this.sequences, dialog, which);
         break;
      case 2:
         CaseDetailsActivityTBM.onOptionSelected((CaseDetailsActivityTBM)this.target, this.sequences, dialog, which);
         break;
      case 3:
         CreateACaseActivity.onOptionSelected((CreateACaseActivity)this.target, this.sequences, dialog, which);
         break;
      case 4:
         ResidentUploadPlanActivity.onOptionSelected((ResidentUploadPlanActivity)this.target, this.sequences, dialog, which);
         break;
      default:
         TagVehicleUploadRegistrationActivity.onOptionSelected((TagVehicleUploadRegistrationActivity)this.target, this.sequences, dialog, which);
      }

   }
}
