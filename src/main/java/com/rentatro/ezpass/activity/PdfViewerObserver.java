/*
 * LiveData observer for a PdfViewerActivity. With caseId 0 it passes emitted Integer values to
 * onProgressVisibilityChanged; with any other id it casts emissions to ErrorState and passes them
 * to onErrorStateReceived.
 */
package com.rentatro.ezpass.activity;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;

public final class PdfViewerObserver implements Observer {
    public final int caseId;
    public final PdfViewerActivity activity;

    public PdfViewerObserver(PdfViewerActivity pdfViewerActivity, int caseId) {
        this.caseId = caseId;
        this.activity = pdfViewerActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        PdfViewerActivity pdfViewerActivity = this.activity;
        // Only id 0 selects the progress branch; ids such as 1 or -1 all take the error branch.
        switch (this.caseId) {
            case 0:
                PdfViewerActivity.onProgressVisibilityChanged(pdfViewerActivity, (Integer) obj);
                return;
            default:
                PdfViewerActivity.onErrorStateReceived(pdfViewerActivity, (ErrorState) obj);
                return;
        }
    }
}
