/*
 * Sends a click on the transaction filter screen to a static handler of TransactionFilterActivity,
 * chosen by the stored action code.
 */
package com.rentatro.ezpass.transactions.view;

import android.view.View;

public final class TransactionFilterClickListener implements View.OnClickListener {
    public final int action;
    public final TransactionFilterActivity activity;

    public TransactionFilterClickListener(TransactionFilterActivity transactionFilterActivity, int action) {
        this.action = action;
        this.activity = transactionFilterActivity;
    }


    @Override
    public final void onClick(View view) {
        // 0 clears and searches, 1 searches and 2 opens the start date picker; because the third
        // test is action != 2, any other code, such as 3 or -1, opens the end date picker.
        if (action == 0) {
            TransactionFilterActivity.clearAndSearch(activity, view);
        } else if (action == 1) {
            TransactionFilterActivity.onSearchClicked(activity, view);
        } else if (action != 2) {
            TransactionFilterActivity.openEndDatePicker(activity, view);
        } else {
            TransactionFilterActivity.openStartDatePicker(activity, view);
        }
    }
}
