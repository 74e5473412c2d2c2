/*
 * Pairs a ProgressBar captured at construction with LiveData updates and forwards both to
 * EditPrimaryPaymentActivity. Id 0 reaches the save handler, and any other id reaches the delete
 * handler.
 */
package com.rentatro.ezpass.payments.activity;

import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

/* Routes integer progress updates for a progress bar to EditPrimaryPaymentActivity. */
public final class EditPrimaryPaymentProgressObserver implements Observer {
    public final int id;
    public final EditPrimaryPaymentActivity activity;
    public final ProgressBar progressBar;

    public EditPrimaryPaymentProgressObserver(EditPrimaryPaymentActivity editPrimaryPaymentActivity, ProgressBar progressBar, int id) {
        this.id = id;
        this.activity = editPrimaryPaymentActivity;
        this.progressBar = progressBar;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // Each value is cast to Integer, so the observed LiveData must carry Integer values.
        switch (this.id) {
            case 0:
                this.activity.onSaveProgressChanged(this.progressBar, (Integer) value);
                return;
            default:
                this.activity.onDeleteProgressChanged(this.progressBar, (Integer) value);
                return;
        }
    }
}
