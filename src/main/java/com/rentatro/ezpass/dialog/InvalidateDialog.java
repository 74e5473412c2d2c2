/*
 * Builds a configurable alert dialog from caller-supplied texts, flags and an icon resource, and
 * hides each view whose text is empty or whose flag is off. The constructor does all the work: it
 * inflates the layout, sizes the window, sets visibility and text, and wires the three controls.
 * Continue and the close icon go to InvalidateDialogClickListener with codes 0 and 1. Cancel
 * dismisses the dialog and finishes the supplied activity.
 */
package com.rentatro.ezpass.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rentatro.ezpass.R;
import com.google.android.material.button.MaterialButton;

public class InvalidateDialog extends Dialog {

    /**
     * isEmpty is called directly on cancelBtnText and desc, so both must be non-null. A null
     * heading or buttonText is allowed and hides its view. An icon of 0 hides the image even when
     * showImage is true.
     */
    public InvalidateDialog(@NonNull Context context, Activity ctx, boolean showImage, boolean showClose, String heading, String desc, String buttonText, String cancelBtnText, int icon) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_invalidate);

        TextView tvTitle = findViewById(R.id.tvTitle);
        MaterialButton continueButton = findViewById(R.id.btnContinue);
        MaterialButton cancelButton = findViewById(R.id.btnCancel);
        ImageView imgData = findViewById(R.id.imgData);
        ImageView closeImg = findViewById(R.id.closeImgData);
        TextView tvDesc = findViewById(R.id.tvDesc);


        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Touching outside does not close the dialog. Back still cancels it, because setCancelable
        // keeps its default.
        setCanceledOnTouchOutside(false);

        if (showClose) {
            closeImg.setVisibility(View.VISIBLE);
        } else {
            closeImg.setVisibility(View.GONE);
        }

        // Visibility control for UI elements
        if (showImage) {
            imgData.setVisibility(View.VISIBLE);
        } else {
            imgData.setVisibility(View.GONE);
        }
        cancelButton.setVisibility(cancelBtnText.isEmpty() ? View.GONE : View.VISIBLE);

        continueButton.setVisibility(buttonText != null && !buttonText.isEmpty() ? View.VISIBLE : View.GONE);

        tvDesc.setVisibility(desc.isEmpty() ? View.GONE : View.VISIBLE);
        if (icon != 0) {
            imgData.setImageResource(icon);
        } else {
            imgData.setVisibility(View.GONE);
        }

        tvTitle.setText(heading);
        tvTitle.setVisibility(heading != null && !heading.isEmpty() ? View.VISIBLE : View.GONE);
        tvDesc.setText(desc);
        continueButton.setText(buttonText);
        cancelButton.setText(cancelBtnText);

        continueButton.setOnClickListener(new InvalidateDialogClickListener(this, 0));
        closeImg.setOnClickListener(new InvalidateDialogClickListener(this, 1));
        // Cancel dismisses the dialog and then finishes ctx, so the screen behind it closes too.
        cancelButton.setOnClickListener(v -> dismissAndFinish(this, ctx, v));

        // Adjust the image margin if there is no title and only one button is visible
        int countVisibility = 0;
        if (buttonText != null && !buttonText.isEmpty()) {
            countVisibility++;
        }
        if (!cancelBtnText.isEmpty()) {
            countVisibility++;
        }
        // Example: a null heading, buttonText "OK" and cancelBtnText "" give countVisibility 1, so
        // the image gets an 8dp top margin. With both buttons or a title, the layout's own margin
        // stays.
        if ((heading == null || heading.isEmpty()) && countVisibility == 1) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imgData.getLayoutParams();
            layoutParams.topMargin = dpToPx(context, 8);  // Convert 8dp to pixels
            imgData.setLayoutParams(layoutParams);
        }
    }

    private int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Scales by screen density and rounds to the nearest pixel. At density 2.625, 8dp gives
        // 21px; at density 1.5 it gives 12px.
        return Math.round((float) dp * density);
    }

    public static void dismissOnContinue(InvalidateDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void dismissOnClose(InvalidateDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void dismissAndFinish(InvalidateDialog dialog, Activity ctx, View view) {
        dialog.dismiss();
        ctx.finish();
    }
}
