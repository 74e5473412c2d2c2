/*
 * onContinueClicked starts ManualReloadActivity with the payment model and the new pay type as
 * extras and then dismisses. Continue is wired through MultiTargetClickListener with the values
 * this dialog holds, and Cancel only dismisses.
 */
package com.rentatro.ezpass.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.model.pay_types.PaymentInformationModel;
import com.rentatro.ezpass.pay_types.activity.ManualReloadActivity;

/**
 * Warns before switching the account to manual reload; Continue opens ManualReloadActivity with
 * the payment information and the new pay type, Cancel closes the dialog.
 */
public class CautionDialog extends Dialog {

    /**
     * Kept for launching the activity, because the dialog's own getContext() is a theme wrapper
     * around it rather than the Activity itself.
     */
    private final Context context;
    private final PaymentInformationModel paymentInformationModel;
    private final String newPayType;

    public CautionDialog(Context context, PaymentInformationModel paymentInformationModel, String newPayType) {
        super(context);
        this.context = context;
        this.paymentInformationModel = paymentInformationModel;
        this.newPayType = newPayType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since requesting a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_caution);
        findViewById(R.id.btnCautionContinue).setOnClickListener(
                new MultiTargetClickListener(this, context, paymentInformationModel, newPayType, 0));
        findViewById(R.id.btnCautionCancel).setOnClickListener(v -> dismiss());
    }

    public static void onContinueClicked(CautionDialog dialog, Context context, PaymentInformationModel paymentInformationModel, String newPayType, View view) {
        Intent intent = new Intent(context, ManualReloadActivity.class);
        // Passed as an extra, so PaymentInformationModel has to be Parcelable or Serializable for
        // putExtra to accept it.
        intent.putExtra("PAYMENT_INFO_MODEL", paymentInformationModel);
        intent.putExtra("NEW_PAY_TYPE", newPayType);
        // Only an Activity context can receive a result back, under request code 1; any other
        // context starts the activity without one.
        if (context instanceof Activity) ((Activity) context).startActivityForResult(intent, 1);
        else context.startActivity(intent);
        dialog.dismiss();
    }
}
