/*
 * Forwards LiveData updates to AddCreditCardActivity along with a ProgressBar captured at
 * construction, so the handler knows which bar to change. Id 0 drives the save handler, and any
 * other id drives the delete handler.
 */
package com.rentatro.ezpass.payments.activity;

import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

/* Routes integer progress updates for a progress bar to AddCreditCardActivity. */
public final class AddCreditCardProgressObserver implements Observer {
    public final int id;
    public final AddCreditCardActivity activity;
    public final ProgressBar progressBar;

    public AddCreditCardProgressObserver(AddCreditCardActivity addCreditCardActivity, ProgressBar progressBar, int id) {
        this.id = id;
        this.activity = addCreditCardActivity;
        this.progressBar = progressBar;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // Each value is cast to Integer, so the observed LiveData must emit Integer objects.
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
