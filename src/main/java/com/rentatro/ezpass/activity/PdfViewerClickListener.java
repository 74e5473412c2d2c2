/*
 * Forwards clicks to one of two static PdfViewerActivity handlers, along with the captured
 * activity and the clicked view.
 */
package com.rentatro.ezpass.activity;

import android.view.View;

public final class PdfViewerClickListener implements View.OnClickListener {
    /**
     * Only 0 goes back via the toolbar handler. Every other value, including negatives, triggers
     * sharing.
     */
    public final int caseIndex;
    public final PdfViewerActivity activity;

    public PdfViewerClickListener(PdfViewerActivity pdfViewerActivity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = pdfViewerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PdfViewerActivity pdfViewerActivity = this.activity;
        switch (this.caseIndex) {
            case 0:
                PdfViewerActivity.onToolbarBackClicked(pdfViewerActivity, view);
                break;
            default:
                PdfViewerActivity.onShareClicked(pdfViewerActivity, view);
                break;
        }
    }
}
