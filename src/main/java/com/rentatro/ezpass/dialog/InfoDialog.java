/*
 * Shows a caller-supplied title and description in the shared info layout; OK only dismisses.
 */
package com.rentatro.ezpass.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.utils.ParceHTMLCode;

/**
 * Plain information dialog: a title, a text and an OK button that closes it.
 */
public class InfoDialog extends Dialog {

    /**
     * The title is set as given. A null description shows empty text, while any other description
     * passes through ParceHTMLCode.parseHTMLCode first.
     */
    public InfoDialog(@NonNull Context context, String title, String description) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_info);
        if (getWindow() != null)
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.tvInfoTitle)).setText(title);
        ((TextView) findViewById(R.id.tvInfoDesc)).setText(description == null ? "" : ParceHTMLCode.parseHTMLCode(description));
        findViewById(R.id.btnInfoOk).setOnClickListener(v -> dismiss());
    }
}
