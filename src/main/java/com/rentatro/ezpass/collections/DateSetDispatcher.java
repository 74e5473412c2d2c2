/*
 * Routes a date picker's chosen date to one of two static FilterActivity handlers, picked by the
 * integer fixed at construction, so one listener class serves both the end-date and the start-date
 * pickers.
 */
package com.rentatro.ezpass.collections;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class DateSetDispatcher implements DatePickerDialog.OnDateSetListener {

    public final int selector;
    public final FilterActivity activity;

    public DateSetDispatcher(FilterActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        switch (selector) {
            case 0:
                FilterActivity.setEndDateFromPicker(activity, picker, year, month, dayOfMonth);
                break;
            // Any selector other than 0, not only 1, reaches the start-date handler.
            default:
                FilterActivity.setStartDateFromPicker(activity, picker, year, month, dayOfMonth);
                break;
        }
    }
}
