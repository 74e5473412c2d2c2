/*
 * Reports the outcome of validating a tag. On success it shows a valid title, a Continue label and
 * a success icon. Otherwise showValidErrorMessage picks the error text and button labels from the
 * error code. Continue dismisses and opens RegisteredTagActivity only when isSuccess was true,
 * while Cancel dismisses and finishes the host, which must be a RegisterTagActivity.
 */
package com.rentatro.ezpass.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.otg.RegisterTagActivity;
import com.rentatro.ezpass.otg.RegisteredTagActivity;
import com.google.android.material.button.MaterialButton;

public class TagValidateDialog extends Dialog {

    /**
     * These codes are compared case-insensitively with the errorCode argument, and ERROR2 and
     * ERROR3 share one message.
     */
    public static final String ERROR1 = "8104";
    public static final String ERROR2 = "8234";
    public static final String ERROR3 = "8235";
    public static final String ERROR4 = "8530";

    public TagValidateDialog(@NonNull Context context, boolean isSuccess, boolean testError, String errorCode, String errorMessage) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_tag_validate);

        TextView tvTitle = findViewById(R.id.tvTitle);
        MaterialButton btnContinue = findViewById(R.id.btnContinue);
        MaterialButton btnCancel = findViewById(R.id.btnCancel);
        ImageView imgData = findViewById(R.id.imgData);
        TextView tvDesc = findViewById(R.id.tvDesc);

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        setCanceledOnTouchOutside(false);

        if (isSuccess) {
            tvTitle.setText(context.getString(R.string.tag_valid));
            btnContinue.setText(context.getString(R.string.continue_btn));
            imgData.setImageResource(R.drawable.icon_success_16dp);

        } else {

            showValidErrorMessage(context, errorCode, tvTitle, tvDesc, btnContinue, btnCancel, imgData);


        }

        // When testError is set, the error layout is applied even after the success setup and
        // overwrites it. For example, isSuccess true, testError true and errorCode "8530" show the
        // invalid title, the e_8530 text, an OK label and the red icon. The Continue listener
        // still captures isSuccess as true, though, and opens RegisteredTagActivity.
        if (testError) {
            showValidErrorMessage(context, errorCode, tvTitle, tvDesc, btnContinue, btnCancel, imgData);
        }

        btnContinue.setOnClickListener(v -> handleRetryClick(this, isSuccess, context, v));
        btnCancel.setOnClickListener(v -> handleFinishClick(this, context, v));

    }

    /**
     * When success is false, nothing is started, and the user stays on the current screen after
     * dismissal.
     */
    public static void handleRetryClick(TagValidateDialog dialog, boolean success, Context context, View view) {

        dialog.dismiss();

        if(success) {
            context.startActivity(new Intent(context, RegisteredTagActivity.class));
        }

    }

    /**
     * The dialog must be built with a RegisterTagActivity context; any other context throws
     * ClassCastException here.
     */
    public static void handleFinishClick(TagValidateDialog dialog, Context context, View view) {

        dialog.dismiss();

        ((RegisterTagActivity)context).finish();
    }

    /**
     * A null errorCode fails every check and lands in the last branch, which is the only one that
     * shows the cancel button. The other branches leave the cancel button's visibility as the
     * layout sets it. Every branch sets the same invalid-tag title, and the red warning icon is
     * applied after all of them.
     */
    private static void showValidErrorMessage(@NonNull Context context, String errorCode, TextView tvTitle, TextView tvDesc, MaterialButton btnContinue, MaterialButton btnCancel, ImageView imgData) {
        if (errorCode !=null && errorCode.equalsIgnoreCase(ERROR1)) {
            tvTitle.setText(context.getResources().getString(R.string.tag_invalid_title));
            tvDesc.setText(context.getResources().getString(R.string.e_8104));
            // => OK
            btnContinue.setText(context.getResources().getString(R.string.ok));
            tvDesc.setVisibility(View.VISIBLE);
        } else if (errorCode !=null && (errorCode.equalsIgnoreCase(ERROR2) || errorCode.equalsIgnoreCase(ERROR3))) {
            tvTitle.setText(context.getResources().getString(R.string.tag_invalid_title));
            tvDesc.setText(context.getResources().getString(R.string.e_8234));
            // => OK
            btnContinue.setText(context.getResources().getString(R.string.ok));
            tvDesc.setVisibility(View.VISIBLE);
        } else  if (errorCode !=null && errorCode.equalsIgnoreCase(ERROR4)) {
            tvTitle.setText(context.getResources().getString(R.string.tag_invalid_title));
            tvDesc.setText(context.getResources().getString(R.string.e_8530));
            // => OK
            btnContinue.setText(context.getResources().getString(R.string.ok));
            tvDesc.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText(context.getResources().getString(R.string.tag_invalid_title));
            tvDesc.setText(context.getResources().getString(R.string.e_8105));
            //=> Try Again / Cancel
            btnContinue.setText(context.getResources().getString(R.string.try_again));
            btnCancel.setVisibility(View.VISIBLE);
            tvDesc.setVisibility(View.VISIBLE);
        }

        imgData.setImageResource(R.drawable.icon_warning_red);

    }
}
