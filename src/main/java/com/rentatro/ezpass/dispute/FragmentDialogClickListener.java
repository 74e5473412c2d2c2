/*
 * Handles taps on two buttons inside an AlertDialog shown by DisputeCommonPartFragment. The dialog
 * is passed along, so the fragment's handler can act on it as well as on the tapped view.
 */
package com.rentatro.ezpass.dispute;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

// Click listener for dialog buttons in DisputeCommonPartFragment, dispatching by kind.
public final class FragmentDialogClickListener implements View.OnClickListener {
   public final int kind;
   public final DisputeCommonPartFragment fragment;
   public final AlertDialog dialog;

   public FragmentDialogClickListener(DisputeCommonPartFragment fragment, AlertDialog dialog, int kind) {
      this.kind = kind;
      this.fragment = fragment;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      // Kind 0 is the dashboard button, and any other kind is the support center button.
      switch(this.kind) {
         case 0:
            DisputeCommonPartFragment.onDashboardClicked(this.fragment, this.dialog, view);
            break;
         default:
            DisputeCommonPartFragment.onSupportCenterClicked(this.fragment, this.dialog, view);
      }
   }
}
