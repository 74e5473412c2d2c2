/*
 * Forwards a click in the export bottom sheet to Utils, passing the callback and dialog captured
 * at construction. Action 0 calls onPdfExportClicked and any other value calls onCsvExportClicked.
 */
package com.rentatro.ezpass.common;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ExportPopUpClickListener implements View.OnClickListener {
    public final int action;
    /**
     * This callback is only passed through to the Utils handler; this class never calls it itself.
     */
    public final Utils.OnExportPopUpButtonClicked buttonClicked;
    public final BottomSheetDialog dialog;

    public ExportPopUpClickListener(Utils.OnExportPopUpButtonClicked onExportPopUpButtonClicked, BottomSheetDialog bottomSheetDialog, int action) {
        this.action = action;
        this.buttonClicked = onExportPopUpButtonClicked;
        this.dialog = bottomSheetDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Utils.onPdfExportClicked(this.buttonClicked, this.dialog, view);
                return;
            default:
                Utils.onCsvExportClicked(this.buttonClicked, this.dialog, view);
                return;
        }
    }
}
