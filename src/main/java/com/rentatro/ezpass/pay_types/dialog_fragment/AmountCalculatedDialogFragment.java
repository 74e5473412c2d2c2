/*
 * Dialog fragment that builds an AlertDialog around a custom layout showing the calculated E-ZPass
 * replenishment amount message and a single OK button. The message comes from a string resource
 * run through the HTML parser, and the OK button dismisses the fragment through the static
 * onOkClicked handler.
 */
package com.rentatro.ezpass.pay_types.dialog_fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.utils.ParceHTMLCode;

import org.jetbrains.annotations.NotNull;

public class AmountCalculatedDialogFragment extends DialogFragment {


    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The view is inflated without a parent because the builder attaches it to the dialog in
        // setView below.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_amount_calculated, null);
        TextView ezPassAmountTV = view.findViewById(R.id.ezpassReplinishmentAmountTv);

        view.findViewById(R.id.btnOkAmountCalculated).setOnClickListener(v -> onOkClicked(AmountCalculatedDialogFragment.this, v));
        ezPassAmountTV.setText(ParceHTMLCode.parseHTMLCode(getResources().getString(R.string.your_e_zpass_replenishment_amoun)));

        builder.setView(view);
        return builder.create();
    }

    public static void onOkClicked(AmountCalculatedDialogFragment amountCalculatedDialogFragment, View v) {
        amountCalculatedDialogFragment.dismiss();
    }
}
