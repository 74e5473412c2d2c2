/*
 * Passes a picked date back to TransactionFilterActivity, as the start date when the stored code
 * is 0 and as the end date for any other code, with the picker's values forwarded unchanged.
 */
package com.rentatro.ezpass.transactions.view;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class TransactionFilterDateListener implements DatePickerDialog.OnDateSetListener {
    public final TransactionFilterActivity activity;
    public final int action;

    public TransactionFilterDateListener(TransactionFilterActivity transactionFilterActivity, int action) {
        this.action = action;
        this.activity = transactionFilterActivity;
    }

    /**
     * DatePickerDialog reports the month zero-based (0 to 11).
     */
    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        if (action == 0) {
            TransactionFilterActivity.onStartDateSet(activity, datePicker, year, month, dayOfMonth);
        } else {
            TransactionFilterActivity.onEndDateSet(activity, datePicker, year, month, dayOfMonth);
        }
    }
}
