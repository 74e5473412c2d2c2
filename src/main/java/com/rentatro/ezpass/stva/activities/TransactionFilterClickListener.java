/*
 * Sends clicks on StvaTransactionFilterActivity to its search, clear and date-picker handlers
 * according to the constructor mode.
 */
package com.rentatro.ezpass.stva.activities;

import android.view.View;

public final class TransactionFilterClickListener implements View.OnClickListener {
    /**
     * Mode 0 searches, 1 clears the filter and 2 opens the start date; any other value opens the
     * end date.
     */
    public final int mode;
    public final StvaTransactionFilterActivity activity;

    public TransactionFilterClickListener(StvaTransactionFilterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.onSearchClicked(view);
                return;
            case 1:
                this.activity.onClearFilterClicked(view);
                return;
            case 2:
                this.activity.onStartDateClicked(view);
                return;
            default:
                this.activity.onEndDateClicked(view);
                return;
        }
    }
}
