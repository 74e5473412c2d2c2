/*
 * Builds a non-cancelable, full-width collection notice on the CommonCollectionDialog layout. It
 * fills only the title and message and hides the amount label, amount and sub-description by
 * passing null to setTextOrHide. Both handlers dismiss first and then notify the callback if one
 * was given.
 */
package com.rentatro.ezpass.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.rentatro.ezpass.R;

/**
 * Shorter collection-status notice (title and message only) on the same layout and callback as
 * CommonCollectionDialog: Pay now reports onPayNowBtnClick, Continue onContinueBtnClick.
 */
public class CollectionDialog extends Dialog {

    public CollectionDialog(@NonNull Context context, String title, String message, CommonCollectionDialog.CommonDialogCallback callback) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_common_collection);
        if (getWindow() != null)
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Reuses the package-private helper, so an empty title or message hides that view too.
        CommonCollectionDialog.setTextOrHide(findViewById(R.id.tvCollectionTitle), title);
        CommonCollectionDialog.setTextOrHide(findViewById(R.id.tvCollectionDesc), message);
        // null always takes the GONE branch, which leaves only the title, the message and the two
        // buttons visible.
        CommonCollectionDialog.setTextOrHide(findViewById(R.id.tvCollectionAmountLabel), null);
        CommonCollectionDialog.setTextOrHide(findViewById(R.id.tvCollectionAmount), null);
        CommonCollectionDialog.setTextOrHide(findViewById(R.id.tvCollectionSubDesc), null);
        findViewById(R.id.btnCollectionPayNow).setOnClickListener(new CollectionDialogClickListener(this, callback, 0));
        findViewById(R.id.btnCollectionContinue).setOnClickListener(new CollectionDialogClickListener(this, callback, 1));
    }

    /**
     * Dismissal comes before the callback, so any screen the callback opens appears while this
     * dialog is already closing; with a null callback the tap only dismisses.
     */
    public static void onPositiveClicked(CollectionDialog dialog, CommonCollectionDialog.CommonDialogCallback callback, View view) {
        dialog.dismiss();
        if (callback != null) callback.onPayNowBtnClick();
    }

    public static void onNegativeClicked(CollectionDialog dialog, CommonCollectionDialog.CommonDialogCallback callback, View view) {
        dialog.dismiss();
        if (callback != null) callback.onContinueBtnClick();
    }
}
