/*
 * Applies save and delete progress states from LiveData to a progress bar captured at
 * construction, handing the update to StvaPaymentActivity.
 */
package com.rentatro.ezpass.stva.activities;

import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

public final class PaymentProgressObserver implements Observer {
    /**
     * Mode 0 routes through updateSaveState; any other value routes through updateDeleteState, and
     * both receive the same progress bar.
     */
    public final int mode;
    public final StvaPaymentActivity activity;
    public final ProgressBar progressBar;

    public PaymentProgressObserver(StvaPaymentActivity activity, ProgressBar progressBar, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (this.mode) {
            case 0:
                this.activity.updateSaveState(this.progressBar, (Integer) value);
                return;
            default:
                this.activity.updateDeleteState(this.progressBar, (Integer) value);
                return;
        }
    }
}
