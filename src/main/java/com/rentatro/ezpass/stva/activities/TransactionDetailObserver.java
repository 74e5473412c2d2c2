/*
 * Delivers transaction image bytes, image load errors and progress states from LiveData to
 * StvaTransactionDetailActivity, with the mode choosing the handler.
 */
package com.rentatro.ezpass.stva.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;

public final class TransactionDetailObserver implements Observer {
    /**
     * Modes 0 and 1 expect raw byte arrays for the front and back images and 2 an ErrorState; any
     * other value expects an Integer progress visibility.
     */
    public final int mode;
    public final StvaTransactionDetailActivity activity;

    public TransactionDetailObserver(StvaTransactionDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (this.mode) {
            case 0:
                this.activity.showFrontImage((byte[]) value);
                return;
            case 1:
                this.activity.showBackImage((byte[]) value);
                return;
            case 2:
                this.activity.showImageError((ErrorState) value);
                return;
            default:
                this.activity.setProgressVisibility((Integer) value);
                return;
        }
    }
}
