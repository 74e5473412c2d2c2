/*
 * Shows a fixed CVV explanation in the shared info layout, with title and text taken from string
 * resources; the OK button only dismisses.
 */
package com.rentatro.ezpass.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rentatro.ezpass.R;

/**
 * Explains where the card security code (CVV) is printed; OK closes it.
 */
public class CvvInfoDialog extends Dialog {

    public CvvInfoDialog(@NonNull Context context) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_info);
        // getWindow() can return null, hence the guard; the layout stretches the dialog to full
        // width and wraps its height.
        if (getWindow() != null)
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.tvInfoTitle)).setText(R.string.cvv_info_title);
        ((TextView) findViewById(R.id.tvInfoDesc)).setText(R.string.cvv_info_desc);
        findViewById(R.id.btnInfoOk).setOnClickListener(v -> dismiss());
    }
}
