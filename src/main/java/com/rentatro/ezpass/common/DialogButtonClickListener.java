/*
 * Maps an action code to the handler for an AlertDialog button click. Codes 0, 1 and 2 pass the
 * dialog and view to static methods in Utils, HomeFragment and CommonDialogForTransferToEZPass.
 * Every other code, including negative or out-of-range values, dismisses the dialog directly.
 */
package com.rentatro.ezpass.common;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.rentatro.ezpass.home.fragment.HomeFragment;
import com.rentatro.ezpass.ptb.CommonDialogForTransferToEZPass;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int action;
    public final AlertDialog dialog;

    /**
     * The dialog is held by reference for the listener's lifetime, and every branch acts on it.
     */
    public DialogButtonClickListener(AlertDialog alertDialog, int action) {
        this.action = action;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Utils.onCommonDialogCloseClicked(this.dialog, view);
                return;
            case 1:
                HomeFragment.dismissDialog(this.dialog, view);
                return;
            case 2:
                CommonDialogForTransferToEZPass.dismissTransferDialog(this.dialog, view);
                return;
            // Codes 3 to 8 and the default branch all behave the same way, so the code value only
            // records which screen built the listener.
            case 3:
                this.dialog.dismiss(); // PaymentCardActivity.dismissBankAlertClose (private there): dismisses
                return;
            case 4:
                this.dialog.dismiss(); // PaymentCardActivity.dismissBankAlertCancel (private there): dismisses
                return;
            case 5:
                this.dialog.dismiss(); // PaymentCardActivity.dismissCreditAlertClose (private there): dismisses
                return;
            case 6:
                this.dialog.dismiss(); // PaymentCardActivity.dismissCreditAlertCancel (private there): dismisses
                return;
            case 7:
                this.dialog.dismiss(); // StvaLoginActivity's OK button: its lambda dismisses
                return;
            case 8:
                this.dialog.dismiss(); // ReportLostStolenActivity_New.dismissDialogOnClick (private there): dismisses
                return;
            default:
                this.dialog.dismiss(); // ReportLostStolenActivity_New.dismissDialogOnClickTwo (private there): dismisses
                return;
        }
    }
}
