/*
 * After signup, shows a confirmation with the account number and an email passed through
 * Utils.maskEmail; touches outside the dialog do not close it. On Continue it resets the task to
 * LoginTypeMenuActivity, opens StvaLoginActivity on top and finishes the calling activity.
 */
package com.rentatro.ezpass.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.stva.activities.StvaLoginActivity;

public class StvaSignupConfirmDialog extends Dialog {

    public StvaSignupConfirmDialog(@NonNull Context context, String accountNumber, String email) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_stva_signup_confirm);

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        setCanceledOnTouchOutside(false);

        TextView tvAccNo = findViewById(R.id.tvAccNo);
        TextView tvEmail = findViewById(R.id.successText);

        // The text the layout already gives this view serves as the format pattern. The account
        // number appears only if that text holds a format specifier.
        tvAccNo.setText(String.format(tvAccNo.getText().toString(),accountNumber));
        tvEmail.setText(context.getResources().getString(R.string.stva_signup_confirm_sucess_desc2, Utils.maskEmail(email)));

        findViewById(R.id.btnContinue).setOnClickListener(v -> handleContinueClick(this, context, v));

    }

    /**
     * The context must be an Activity, because it is cast to one to call finish(). Any other
     * context makes this click throw ClassCastException.
     */
    public static void handleContinueClick(StvaSignupConfirmDialog dialog, Context context, View view) {

        dialog.dismiss();

        Intent intent = new Intent(context, LoginTypeMenuActivity.class);
        // NEW_TASK combined with CLEAR_TASK clears the existing back stack and leaves the menu as
        // the root. The next start then stacks the STVA login above it, so backing out of login
        // lands on the menu.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
        context.startActivity(new Intent(context, StvaLoginActivity.class));
        ((Activity)context).finish();
    }
}
