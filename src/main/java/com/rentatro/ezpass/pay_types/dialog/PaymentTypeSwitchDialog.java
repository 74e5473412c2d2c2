/*
 * Plain dialog that shows the payment type info layout and closes when its close icon is tapped;
 * it uses cancel, so any cancel listener set on the dialog also fires.
 */
package com.rentatro.ezpass.pay_types.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.rentatro.ezpass.R;

public class PaymentTypeSwitchDialog extends Dialog {

    public PaymentTypeSwitchDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_payment_type_info);
        this.findViewById(R.id.ivPTInfoClose).setOnClickListener(v -> onCloseClicked(PaymentTypeSwitchDialog.this, v));
    }

    public static void onCloseClicked(PaymentTypeSwitchDialog paymentTypeSwitchDialog, View v) {
        paymentTypeSwitchDialog.cancel();
    }
}
