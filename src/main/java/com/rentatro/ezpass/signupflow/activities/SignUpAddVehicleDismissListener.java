/*
 * Tells the vehicle screen which date picker dialog closed. Type 0 marks the start date dialog and
 * any other type the end date dialog, and the dismissed dialog is passed along.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.content.DialogInterface;

public final class SignUpAddVehicleDismissListener implements DialogInterface.OnDismissListener {
   // Selects which activity handler runs.
   public final int type;
   public final SignUpAddVehicle activity;

   public SignUpAddVehicleDismissListener(SignUpAddVehicle activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      if (this.type != 0) {
         SignUpAddVehicle.onEndDateDialogDismissed(this.activity, dialog);
      } else {
         SignUpAddVehicle.onStartDateDialogDismissed(this.activity, dialog);
      }
   }
}
