/*
 * Shows the sign-up reference number, read from the shared SignUpBaseRequestModel, in bold green
 * after a label, above a fixed description. The continue button dismisses the dialog, starts
 * LoginTypeMenuActivity and finishes the current activity. If the reference is missing, it is
 * logged and the label is shown alone.
 */
package com.rentatro.ezpass.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.signupflow.datamodels.requestmodels.SignUpBaseRequestModel;

public class SaveAndContinueDialog extends Dialog {

    public SaveAndContinueDialog(@NonNull Context context) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_save_continue);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Touching outside is ignored, but back still cancels the dialog, because setCancelable
        // keeps its default.
        setCanceledOnTouchOutside(false);
        TextView tvReference = findViewById(R.id.tvReference);
        TextView saveContinueDescTv = findViewById(R.id.saveContinueDescTv);

        tvReference.setText(formatReference(context));
        saveContinueDescTv.setText(context.getResources().getString(R.string.save_continue_dialog_description));

        findViewById(R.id.btnContinue).setOnClickListener(v -> startLoginMenu(this, context, v));
    }

    public static void startLoginMenu(SaveAndContinueDialog dialog, Context context, View view) {
        dialog.dismiss();

        // context must be an Activity, because it is cast to Activity and finished once the menu
        // has started.
        Intent intent = new Intent(context, LoginTypeMenuActivity.class);
        // CLEAR_TOP removes activities above an existing LoginTypeMenuActivity in the task instead
        // of stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    // Helper method to format the reference number
    private SpannableStringBuilder formatReference(Context context) {
        String txId = SignUpBaseRequestModel.getInstance().getReferenceNumber();
        String referenceNumber = context.getString(R.string.reference_number_label);
        // A missing reference is logged to Crashlytics and treated as empty. The text is then the
        // label plus a trailing space, with no highlight.
        if (txId == null || txId.isEmpty()) {
            Utils.sendCrashlyticsLog("Reference number is empty");
            txId = "";
        }
        String formattedText = referenceNumber + " " + txId;
        // The +1 skips the space. For example, a 17-character label and the reference "AB123" give
        // a span from 18 to 23.
        int referenceStartIndex = referenceNumber.length() + 1;
        int referenceEndIndex = referenceStartIndex + txId.length();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(formattedText);

        if (!txId.isEmpty() && formattedText.length() >= referenceEndIndex) {
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.darkGreenText)), referenceStartIndex, referenceEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), referenceStartIndex, referenceEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }


}
