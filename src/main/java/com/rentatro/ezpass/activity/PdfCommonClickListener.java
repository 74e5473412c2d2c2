/*
 * Sends clicks to one of two static PdfCommonActivity handlers, passing the captured activity and
 * the clicked view.
 */
package com.rentatro.ezpass.activity;

import android.view.View;

public final class PdfCommonClickListener implements View.OnClickListener {
    /**
     * Value 0 selects the toolbar back handler. Any other value, negatives included, runs the
     * share handler.
     */
    public final int caseIndex;
    public final PdfCommonActivity activity;

    public PdfCommonClickListener(PdfCommonActivity pdfCommonActivity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = pdfCommonActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PdfCommonActivity pdfCommonActivity = this.activity;
        switch (this.caseIndex) {
            case 0:
                PdfCommonActivity.onToolbarBackClicked(pdfCommonActivity, view);
                break;
            default:
                PdfCommonActivity.onShareClicked(pdfCommonActivity, view);
                break;
        }
    }
}
