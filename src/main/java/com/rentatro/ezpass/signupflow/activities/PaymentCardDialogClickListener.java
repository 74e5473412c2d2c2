/*
 * Handles the buttons of a payment card dialog, passing the dialog along with the tapped view so
 * the handler can act on that dialog. Type 0 takes the credit path and any other type the bank
 * path.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class PaymentCardDialogClickListener implements View.OnClickListener {
   // Selects which activity handler runs.
   public final int type;
   public final PaymentCardActivity activity;
   /**
    * Fixed at construction and only passed on; nothing here dismisses it.
    */
   public final AlertDialog dialog;

   public PaymentCardDialogClickListener(PaymentCardActivity activity, AlertDialog dialog, int type) {
      this.type = type;
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      if (this.type != 0) {
         PaymentCardActivity.onBankDialogClick(this.activity, this.dialog, view);
      } else {
         PaymentCardActivity.onCreditDialogClick(this.activity, this.dialog, view);
      }
   }
}
