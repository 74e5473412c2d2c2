/*
 * Builds a one-time confirmation from its constructor arguments: the case number line, then one of
 * three description texts chosen by the from value. The dialog cannot be closed by back or an
 * outside tap, so the OK button is the only way out. That button runs onDocUploadClick, which
 * dismisses and then calls the host's callback.
 */
package com.rentatro.ezpass.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rentatro.ezpass.R;
import com.rentatro.ezpass.callbacks.OnClickDialogButton;
import com.rentatro.ezpass.utils.Consts;

/**
 * Confirms that the documents were uploaded and a case was opened, showing the case number. The
 * text depends on the flow (tag request, residency plan or vehicle plan); OK dismisses and hands
 * control back to the upload screen through OnClickDialogButton.
 */
public class DocUploadDialog extends Dialog {

    public DocUploadDialog(@NonNull Context context, String caseNumber, OnClickDialogButton dialogButton, String from,
                           String transponderTypes, String tagCount) {
        super(context, R.style.SaveContinueDialog);
        setContentView(R.layout.dialog_doc_upload);
        if (getWindow() != null)
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Blocking cancel and outside taps makes sure the OK path, and with it the callback,
        // always runs to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView tvCaseNumber = findViewById(R.id.tvCaseNumber);
        TextView tvDesc = findViewById(R.id.tvDocUploadDesc);
        // A null case number is shown as an empty value rather than the text "null".
        tvCaseNumber.setText(context.getString(R.string.doc_upload_case_number, caseNumber == null ? "" : caseNumber));
        // Both tag-request flow keys get the tag text; any other value, including null, falls
        // through to the vehicle text.
        if (Consts.REQUEST_TAG.equals(from) || Consts.TAG_REQUEST_UPLOAD.equals(from)) {
            String tags = TextUtils.isEmpty(tagCount) ? "" : tagCount;
            String types = TextUtils.isEmpty(transponderTypes) ? "" : transponderTypes;
            // Empty or null counts become "" before formatting, and trim strips whitespace that an
            // empty placeholder leaves at either end.
            tvDesc.setText(context.getString(R.string.doc_upload_tag_request_desc, tags, types).trim());
        } else if (Consts.RESIDENT_UPLOAD.equals(from)) {
            tvDesc.setText(context.getString(R.string.doc_upload_residency_desc));
        } else {
            tvDesc.setText(context.getString(R.string.doc_upload_vehicle_desc));
        }
        findViewById(R.id.btnDocUploadOk).setOnClickListener(v -> onDocUploadClick(this, dialogButton, v));
    }

    /**
     * Dismisses first and then notifies; a null callback simply closes the dialog.
     */
    public static void onDocUploadClick(DocUploadDialog dialog, OnClickDialogButton dialogButton, View view) {
        dialog.dismiss();
        if (dialogButton != null) dialogButton.onClickDialogButton();
    }
}
