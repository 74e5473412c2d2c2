/*
 * Passes each error value from a LiveData to one of three ReportLostActivity handlers, chosen by
 * the fixed kind, along with the alert text and the main layout given at construction.
 */
package com.rentatro.ezpass.tags.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;

/**
 * Error observer of ReportLostActivity. Kind 0 reports a payment-types failure, 1 an account
 * details failure, and any other kind a failed report.
 */
public final class ReportLostErrorObserver implements Observer<Object> {
    public final ReportLostActivity activity;
    public final TextView alertText;
    public final LinearLayout mainLayout;
    public final int kind;

    public ReportLostErrorObserver(ReportLostActivity activity, TextView alertText, LinearLayout mainLayout, int kind) {
        this.activity = activity;
        this.alertText = alertText;
        this.mainLayout = mainLayout;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        // The value is cast to ErrorState; a null passes through as null, while any other type
        // would throw ClassCastException.
        switch (kind) {
            case 0:
                activity.onFailedPayment(alertText, mainLayout, (ErrorState) value);
                break;
            case 1:
                activity.onFailedAccountDetails(alertText, mainLayout, (ErrorState) value);
                break;
            default:
                activity.onFailedReportLost(alertText, mainLayout, (ErrorState) value);
        }
    }
}
