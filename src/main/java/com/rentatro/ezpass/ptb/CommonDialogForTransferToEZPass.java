/*
 * Builds and shows a non-cancelable transfer dialog from a layout with a title, a message and two
 * buttons. The Transfer button's listener carries this object, the vehicle class, the activity and
 * the dialog. onTransferClicked closes the dialog and calls startTBMLoginFragment only when the
 * activity implements TransferToEZPassDialogListener. dismissTransferDialog just closes it.
 */
package com.rentatro.ezpass.ptb;

import android.app.Activity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.DialogButtonClickListener;
import com.rentatro.ezpass.dialog.MultiTargetClickListener;
import com.rentatro.ezpass.ptb.transferToEZpass.callbacks.TransferToEZPassDialogListener;

/**
 * Asks whether to transfer the selected toll bill to a toll account. Transfer hands over to the
 * host's TBM login (TransferToEZPassDialogListener.startTBMLoginFragment); Cancel closes it.
 * It is a context-menu listener only so MultiTargetClickListener can carry it.
 */
public class CommonDialogForTransferToEZPass implements View.OnCreateContextMenuListener {

    /**
     * The vehicle class that DetailPayTollBillActivity passes when it opens this dialog.
     */
    public static final String BEFORE_TRANSFER = "BEFORE_TRANSFER";

    public void transferToEZPassDialog(Activity activity, String title, String message, String vehicleClass) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_transfer_to_ezpass, null);
        // Not cancelable, so Back or an outside tap won't close it; only the two buttons do.
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        ((TextView) view.findViewById(R.id.tvTransferTitle)).setText(title);
        ((TextView) view.findViewById(R.id.tvTransferMessage)).setText(message);
        Button btnTransfer = view.findViewById(R.id.btnTransfer);
        Button btnCancelTransfer = view.findViewById(R.id.btnCancelTransfer);
        btnTransfer.setOnClickListener(new MultiTargetClickListener(this, vehicleClass, activity, dialog));
        btnCancelTransfer.setOnClickListener(new DialogButtonClickListener(dialog, 2));
        // Showing a dialog on an activity that is finishing can fail with a bad window token, so
        // the dialog is skipped then.
        if (!activity.isFinishing()) dialog.show();
    }

    public static void onTransferClicked(CommonDialogForTransferToEZPass self, String vehicleClass, Activity activity, AlertDialog dialog, View view) {
        dialog.dismiss();
        // An activity that does not implement the listener gets only the dismissal.
        if (activity instanceof TransferToEZPassDialogListener) {
            ((TransferToEZPassDialogListener) activity).startTBMLoginFragment();
        }
    }

    public static void dismissTransferDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }
}
