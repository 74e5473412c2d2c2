/*
 * Routes a date picked in a DatePickerDialog to one of four activities, chosen by the actionId
 * fixed at construction. An instance pairs a hosting activity with the id that matches its class
 * and is passed to the dialog as its listener. When the dialog reports a date, onDateSet hands the
 * activity and the picker values to that activity's static date handler.
 */
package com.rentatro.ezpass.plans.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.rentatro.ezpass.signupflow.base.SignupBaseSessionActivity;
import com.rentatro.ezpass.stva.activities.StvaTransactionFilterActivity;
import com.rentatro.ezpass.stva.activities.StvaVehicleActivity;
import com.rentatro.ezpass.tbm.activity.TBMInvoiceTransactionFilterActivity;

public final class DateSetDispatcher implements DatePickerDialog.OnDateSetListener {
    public final int actionId;
    public final SignupBaseSessionActivity activity;

    public DateSetDispatcher(SignupBaseSessionActivity signupBaseSessionActivity, int actionId) {
        this.actionId = actionId;
        this.activity = signupBaseSessionActivity;
    }

    /**
     * year, month and dayOfMonth come from DatePickerDialog, the month zero-based (0 is
     * January). They are forwarded unchanged.
     */
    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Each branch casts the stored activity to the class its handler expects, so a mismatched
        // id throws ClassCastException; for example, id 1 paired with a SuspendPlanActivity fails
        // at the cast. Every id other than 0, 1 or 2 takes the invoice-filter branch.
        switch (this.actionId) {
            case 0:
                SuspendPlanActivity.onDateSet((SuspendPlanActivity) this.activity, datePicker, year, month, dayOfMonth);
                return;
            case 1:
                StvaTransactionFilterActivity.onStartDateSet((StvaTransactionFilterActivity) this.activity, datePicker, year, month, dayOfMonth);
                return;
            case 2:
                StvaVehicleActivity.onDateSelected((StvaVehicleActivity) this.activity, datePicker, year, month, dayOfMonth);
                return;
            default:
                TBMInvoiceTransactionFilterActivity.onFilterDateSet((TBMInvoiceTransactionFilterActivity) this.activity, datePicker, year, month, dayOfMonth);
                return;
        }
    }
}
