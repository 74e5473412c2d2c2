/*
 * Routes clicks on StvaTransactionDetailActivity to its info screens or to navigation, using the
 * mode set at construction.
 */
package com.rentatro.ezpass.stva.activities;

import android.view.View;

public final class TransactionDetailClickListener implements View.OnClickListener {
    /**
     * Mode 0 opens class info, 1 agency info and 2 exit plaza info; any other value is handled as
     * the navigation click.
     */
    public final int mode;
    public final StvaTransactionDetailActivity activity;

    public TransactionDetailClickListener(StvaTransactionDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.openClassInfo(view);
                return;
            case 1:
                this.activity.openAgencyInfo(view);
                return;
            case 2:
                this.activity.openExitPlazaInfo(view);
                return;
            default:
                this.activity.onNavigationClick(view);
                return;
        }
    }
}
