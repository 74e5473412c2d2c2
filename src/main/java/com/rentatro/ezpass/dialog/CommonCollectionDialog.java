/*
 * Shows a non-cancelable, full-width collection notice in which each of the five texts appears
 * only when it is non-empty; setTextOrHide is shared with CollectionDialog. Both buttons go
 * through CommonCollectionDialogClickListener with indexes 0 and 1. The static handlers dismiss
 * and then call the matching callback method when a callback is present.
 */
package com.rentatro.ezpass.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.utils.ParceHTMLCode;

/**
 * Notice for an account in collection status: the owed amount under its label, the explanation,
 * and two buttons. Pay now reports onPayNowBtnClick, Continue onContinueBtnClick; both dismiss.
 */
public class CommonCollectionDialog extends Dialog {

    /**
     * Implemented by whatever shows either collection dialog; each button tap calls at most one of
     * these methods.
     */
    public interface CommonDialogCallback {
        void onContinueBtnClick();

        void onPayNowBtnClick();
    }

    public CommonCollectionDialog(@NonNull Context context, String title, String amount, String description,
                                  String subDescription, String amountLabel, CommonDialogCallback callback) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_common_collection);
        if (getWindow() != null)
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Neither back nor an outside tap closes the dialog, so the user has to pick one of the
        // two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setTextOrHide(findViewById(R.id.tvCollectionTitle), title);
        setTextOrHide(findViewById(R.id.tvCollectionAmountLabel), amountLabel);
        setTextOrHide(findViewById(R.id.tvCollectionAmount), amount);
        setTextOrHide(findViewById(R.id.tvCollectionDesc), description);
        setTextOrHide(findViewById(R.id.tvCollectionSubDesc), subDescription);
        findViewById(R.id.btnCollectionPayNow).setOnClickListener(new CommonCollectionDialogClickListener(this, callback, 0));
        findViewById(R.id.btnCollectionContinue).setOnClickListener(new CommonCollectionDialogClickListener(this, callback, 1));
    }

    /**
     * Package-private so that CollectionDialog can share it. Null or "" hides the view; any other
     * text goes through ParceHTMLCode.parseHTMLCode and the view is set visible again, so a view
     * hidden earlier shows once it is given text.
     */
    static void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(ParceHTMLCode.parseHTMLCode(text));
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog is dismissed before the callback runs, and a null callback leaves the tap as a
     * plain dismiss.
     */
    public static void onPositiveClicked(CommonCollectionDialog dialog, CommonDialogCallback callback, View view) {
        dialog.dismiss();
        if (callback != null) callback.onPayNowBtnClick();
    }

    public static void onNegativeClicked(CommonCollectionDialog dialog, CommonDialogCallback callback, View view) {
        dialog.dismiss();
        if (callback != null) callback.onContinueBtnClick();
    }
}
