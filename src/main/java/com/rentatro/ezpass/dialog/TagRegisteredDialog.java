/*
 * Shows the previous and new account balances from an AddExistingTransponderResponse, each
 * formatted by Utils.formattedAmount. On Continue it closes both the dialog and its host activity.
 */
package com.rentatro.ezpass.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.otg.datamodels.response.AddExistingTransponderResponse;

public class TagRegisteredDialog extends Dialog {

    public TagRegisteredDialog(@NonNull Context context, AddExistingTransponderResponse response) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_tag_registered);

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Touches outside the dialog are ignored, which leaves Continue as the on-screen way out.
        setCanceledOnTouchOutside(false);

        TextView previousBalance = findViewById(R.id.previousBalance);
        previousBalance.setText(Utils.formattedAmount(context,response.getPreviousAccountBalance()));
        TextView newBalance = findViewById(R.id.newBalance);
        newBalance.setText(Utils.formattedAmount(context,response.getNewAccountBalance()));

        findViewById(R.id.btnContinue).setOnClickListener(v -> handleContinueClick(this, context, v));

    }

    /**
     * The dialog is dismissed before the host finishes. The context is cast to AppCompatActivity,
     * so it must be one or the click throws ClassCastException.
     */
    public static void handleContinueClick(TagRegisteredDialog dialog, Context context, View view) {

        dialog.dismiss();

        ((AppCompatActivity)context).finish();
    }
}
