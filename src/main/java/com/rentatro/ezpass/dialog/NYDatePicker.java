/*
 * A date picker dialog that refuses future dates. It sets now as the maximum date, and it also
 * snaps the selection back to today whenever the selection moves past today.
 */
package com.rentatro.ezpass.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import androidx.annotation.NonNull;

import java.util.Calendar;

public class NYDatePicker extends DatePickerDialog {


    public NYDatePicker(Context context, DatePickerDialog.OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
        getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    @Override
    public void onDateChanged(@NonNull DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);

        Calendar systemCal = Calendar.getInstance();
        // Compares year, then month, then day against the current calendar; months are zero-based
        // on both sides. For example, in the same year and month, choosing day 12 when today is
        // day 10 resets the picker to day 10.
        if (view.getYear() > systemCal.get(Calendar.YEAR) ||
                (view.getYear() == systemCal.get(Calendar.YEAR) && view.getMonth() > systemCal.get(Calendar.MONTH)) ||
                (view.getYear() == systemCal.get(Calendar.YEAR) && view.getMonth() == systemCal.get(Calendar.MONTH) && view.getDayOfMonth() > systemCal.get(Calendar.DAY_OF_MONTH))) {
            view.updateDate(systemCal.get(Calendar.YEAR), systemCal.get(Calendar.MONTH), systemCal.get(Calendar.DAY_OF_MONTH)); //Stop moving further
        }
    }
}
