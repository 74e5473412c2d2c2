/*
 * Shows a suspension notice whose heading is filled with the given name and whose contact text
 * first goes through ParceHTMLCode.parseHTMLCode. Outside touches are ignored, and the close
 * button dismisses it.
 */
package com.rentatro.ezpass.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.utils.ParceHTMLCode;

public class TbmSuspensionDialog extends Dialog {

    public TbmSuspensionDialog(@NonNull Context context, String name, String contacts) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_tbm_suspension);

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        setCanceledOnTouchOutside(false);

        findViewById(R.id.btnClose).setOnClickListener(view -> closeDialog(view));

        TextView tvHeader = findViewById(R.id.txtHeader);

        // suspension_heading is used as a format pattern, so the name appears wherever that string
        // holds a specifier.
        tvHeader.setText(String.format(context.getString(R.string.suspension_heading), name));

        TextView tvOCSODetails = findViewById(R.id.txtContacts);

        tvOCSODetails.setText(ParceHTMLCode.parseHTMLCode(contacts));

    }

    /**
     * Only dismisses the dialog; no callback is invoked.
     */
    private void closeDialog(View view) {

        dismiss();

    }
}
