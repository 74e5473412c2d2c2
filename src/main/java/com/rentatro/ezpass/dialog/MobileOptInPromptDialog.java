/*
 * Asks the user to opt in to mobile messages and reports the choice through MobileOptInCallback.
 * The constructor inflates the layout before showMobileOptInDialog looks up the views. That method
 * wires continue, skip and the switch to MobileOptInClickListener with codes 0, 1 and 2, and makes
 * part of the terms text a link. confirmOptIn reports the switch state, skipOptIn reports false,
 * and the link calls termsClick. Each of these paths dismisses the dialog, which also fires the
 * supplied dismiss listener.
 */
package com.rentatro.ezpass.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.MobileOptInCallback;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

public class MobileOptInPromptDialog extends Dialog {

    private final Context context;
    private MobileOptInCallback callback;
    private SwitchMaterial smOptIn;
    private MaterialTextView termsTv;
    private MaterialButton btnContinue, btnSkip;

    public MobileOptInPromptDialog(@NonNull final Context context, DialogInterface.OnDismissListener listener, MobileOptInCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        setContentView(R.layout.dialog_mobile_optin_prompt);
        showMobileOptInDialog();
        setOnDismissListener(listener);
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(false);
    }

    public static void confirmOptIn(MobileOptInPromptDialog dialog, View view) {
        // Sends the current switch state and then dismisses, so the callback runs before the
        // dismiss listener.
        dialog.callback.isMobileOptIn(dialog.smOptIn.isChecked());
        dialog.dismiss();
    }

    public static void skipOptIn(MobileOptInPromptDialog dialog, View view) {
        dialog.callback.isMobileOptIn(false);
        dialog.dismiss();
    }

    /**
     * Continue follows the switch: checked enables it and unchecked disables it.
     */
    public static void toggleContinueEnabled(MobileOptInPromptDialog dialog, View view) {
        dialog.btnContinue.setEnabled(dialog.smOptIn.isChecked());
    }

    private void setUIForLink() {

        String text = context.getResources().getString(R.string.mobile_terms_and_conditions_text);
        SpannableString spannableString = new SpannableString(text);

        String boldLinkText = context.getResources().getString(R.string.mobile_terms_and_conditions_text2);

        // The link text must occur inside the full terms text. If indexOf returns -1, setSpan gets
        // a negative start and throws.
        int boldLinkBeginIndex = text.indexOf(boldLinkText);
        int boldLinkEndIndex = boldLinkBeginIndex + boldLinkText.length();

        ClickableSpan spannableClickListener = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                // Dismisses before calling termsClick, so the dismiss listener has already run
                // when termsClick is called.
                dismiss();
                callback.termsClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        spannableString.setSpan(spannableClickListener, boldLinkBeginIndex, boldLinkEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        termsTv.setText(spannableString);
        // LinkMovementMethod routes taps to the ClickableSpan; without it the underlined text
        // would not respond to taps.
        termsTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showMobileOptInDialog() {

        termsTv = findViewById(R.id.tvTerms);
        smOptIn = findViewById(R.id.smOptIn);
        btnContinue = findViewById(R.id.btnContinue);
        btnSkip = findViewById(R.id.btnSkip);
        btnContinue.setOnClickListener(new MobileOptInClickListener(this, 0));
        btnSkip.setOnClickListener(new MobileOptInClickListener(this, 1));
        smOptIn.setOnClickListener(new MobileOptInClickListener(this, 2));
        setUIForLink();
    }
}
