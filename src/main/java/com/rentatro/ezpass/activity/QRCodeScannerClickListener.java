/*
 * Click listener for a QRCodeScannerActivity. It routes a click, with the clicked view, to
 * onOpenSettingsClicked when caseId is 0 and to onCloseClicked for any other id.
 */
package com.rentatro.ezpass.activity;

import android.view.View;

public final class QRCodeScannerClickListener implements View.OnClickListener {
    /**
     * Only 0 is special-cased, so listeners built with 1, 2 or any other value behave identically.
     */
    public final int caseId;
    public final QRCodeScannerActivity activity;

    public QRCodeScannerClickListener(QRCodeScannerActivity qRCodeScannerActivity, int caseId) {
        this.caseId = caseId;
        this.activity = qRCodeScannerActivity;
    }

    @Override
    public final void onClick(View view) {
        QRCodeScannerActivity qRCodeScannerActivity = this.activity;
        switch (this.caseId) {
            case 0:
                QRCodeScannerActivity.onOpenSettingsClicked(qRCodeScannerActivity, view);
                return;
            default:
                QRCodeScannerActivity.onCloseClicked(qRCodeScannerActivity, view);
                return;
        }
    }
}
