/*
 * Routes a click on the transaction detail screen to one of TransactionDetailActivity's static
 * handlers, chosen by the action code stored at construction, and passes along the activity and
 * the clicked view.
 */
package com.rentatro.ezpass.transactions.view;

import android.view.View;

public final class TransactionDetailClickListener implements View.OnClickListener {
    public final TransactionDetailActivity activity;
    public final int action;

    public TransactionDetailClickListener(TransactionDetailActivity transactionDetailActivity, int action) {
        this.action = action;
        this.activity = transactionDetailActivity;
    }


    @Override
    public final void onClick(View view) {
        // Codes 0 to 6 each map to their own handler, and any other value, such as 7 or -1, goes
        // back through navigateBack. A new handler therefore needs its own case here, or its code
        // will trigger navigation back.
        switch (this.action) {
            case 0:
                TransactionDetailActivity.onAgencyInfoClick(this.activity, view);
                return;
            case 1:
                TransactionDetailActivity.onToolbarClassInfoClick(this.activity, view);
                return;
            case 2:
                TransactionDetailActivity.onCbdExitPlazaInfoClick(this.activity, view);
                return;
            case 3:
                TransactionDetailActivity.onTollClassInfoFromRowClick(this.activity, view);
                return;
            case 4:
                TransactionDetailActivity.onTollClassInfoClick(this.activity, view);
                return;
            case 5:
                TransactionDetailActivity.onTollAgencyInfoClick(this.activity, view);
                return;
            case 6:
                TransactionDetailActivity.onDetailViewClick(this.activity, view);
                return;
            default:
                TransactionDetailActivity.navigateBack(this.activity, view);
                return;
        }
    }
}
