/*
 * Routes a click on a correspondence detail screen to one of two static handlers of the captured
 * CorrespondenceDetail, chosen by the index fixed at construction.
 */
package com.rentatro.ezpass.activity;

import android.view.View;

public final class CorrespondenceDetailClickListener implements View.OnClickListener {
    /**
     * Only 0 is special: it navigates back. Every other value, negatives included, opens the PDF
     * invoice.
     */
    public final int caseIndex;
    public final CorrespondenceDetail detail;

    public CorrespondenceDetailClickListener(CorrespondenceDetail correspondenceDetail, int caseIndex) {
        this.caseIndex = caseIndex;
        this.detail = correspondenceDetail;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CorrespondenceDetail correspondenceDetail = this.detail;
        switch (this.caseIndex) {
            case 0:
                CorrespondenceDetail.navigateBack(correspondenceDetail, view);
                break;
            default:
                CorrespondenceDetail.openPdfInvoice(correspondenceDetail, view);
                break;
        }
    }
}
