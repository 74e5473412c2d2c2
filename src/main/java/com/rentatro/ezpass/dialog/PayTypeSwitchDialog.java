/*
 * Shows a notice about switching pay type that cannot be cancelled. The new cost appears bold and
 * green inside the sub-header, and the caller's description appears below it. The single continue
 * button dismisses the dialog and then runs the caller's callback. A second constructor adapts the
 * two-button callback type into that single callback.
 */
package com.rentatro.ezpass.dialog;

import android.app.Dialog;
import android.content.Context;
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
import com.rentatro.ezpass.callbacks.OnClickDialogButton;
import com.rentatro.ezpass.common.Utils;

public class PayTypeSwitchDialog extends Dialog {

    public PayTypeSwitchDialog(@NonNull Context context, String cost, String desc, OnClickDialogButton dialogButton) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_manual_switch);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(false);
        // Touching outside and pressing back are both disabled, so continue is the only button
        // that closes the dialog.
        setCancelable(false);

        TextView txtSubHeader = findViewById(R.id.txtSubHeader);
        // The sub-header text from the layout serves as the format template. A cost such as
        // "$12.50" loses its dollar sign before Utils.formatAmount formats it.
        txtSubHeader.setText(formatReference(context, txtSubHeader.getText().toString(), Utils.formatAmount(cost.replace("$", ""), true)));
        TextView txtDescription = findViewById(R.id.txtDescription);
        txtDescription.setText(desc);
        findViewById(R.id.btnContinue).setOnClickListener(v -> dismissAndNotify(this, dialogButton, v));

    }
    /** Same notice for callers that pass the two-button callback; continue reports continueButtonClicked. */
    public PayTypeSwitchDialog(@NonNull Context context, String cost, String desc, CommonSingleButtonDialog.OnTwoButtonClickedWithContext buttonClicked) {
        this(context, cost, desc, () -> {
            // A null buttonClicked is allowed. Otherwise continueButtonClicked receives the
            // context and an empty string.
            if (buttonClicked != null) buttonClicked.continueButtonClicked(context, "");
        });
    }

    public static void dismissAndNotify(PayTypeSwitchDialog dialog, OnClickDialogButton dialogButton, View view) {
        dialog.dismiss();
        dialogButton.onClickDialogButton();
    }

    // Helper method to highlight the formatted amount after the label

    private SpannableStringBuilder formatReference(Context cx, String fullText, String refNum) {
        String formattedText = String.format(fullText, refNum);

        // The highlight starts where the new_balance_manual text ends, so the template must put
        // the amount placeholder right after text of that same length. For example, a 13-character
        // label and a 6-character amount give a span from 13 to 19.
        int referenceStartIndex = cx.getString(R.string.new_balance_manual).length();
        int referenceEndIndex = referenceStartIndex + refNum.length();

        SpannableStringBuilder spannableString = new SpannableStringBuilder(formattedText);

        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(cx, R.color.darkGreenText)), referenceStartIndex, referenceEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), referenceStartIndex, referenceEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return spannableString;
    }
}
