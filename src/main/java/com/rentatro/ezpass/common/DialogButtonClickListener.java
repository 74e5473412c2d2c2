package com.rentatro.ezpass.common;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.rentatro.ezpass.home.fragment.HomeFragment;
import com.rentatro.ezpass.ptb.CommonDialogForTransferToEZPass;
import com.rentatro.ezpass.signupflow.activities.PaymentCardActivity;
import com.rentatro.ezpass.stva.activities.StvaLoginActivity;
import com.rentatro.ezpass.tags.activity.ReportLostStolenActivity_New;

/**
 * Sends a dialog button click to a screen's static handler, chosen by action code, and passes
 * along both the dialog and the clicked view.
 */
public final class DialogButtonClickListener implements View.OnClickListener {
    public final int action;
    public final AlertDialog dialog;

    public DialogButtonClickListener(AlertDialog alertDialog, int action) {
        this.action = action;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Codes 0 to 8 each pick one handler. Any other value, negatives included, goes to
        // dismissOnCancelClick. The codes are set by the callers, so renumbering changes which
        // handler existing callers reach.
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
            case 3:
                PaymentCardActivity.dismissBankAlertClose(this.dialog, view);
                return;
            case 4:
                PaymentCardActivity.dismissBankAlertCancel(this.dialog, view);
                return;
            case 5:
                PaymentCardActivity.dismissCreditAlertClose(this.dialog, view);
                return;
            case 6:
                PaymentCardActivity.dismissCreditAlertCancel(this.dialog, view);
                return;
            case 7:
                StvaLoginActivity.dismissDialog(this.dialog, view);
                return;
            case 8:
                ReportLostStolenActivity_New.dismissOnViewClick(this.dialog, view);
                return;
            default:
                ReportLostStolenActivity_New.dismissOnCancelClick(this.dialog, view);
                return;
        }
    }
}
