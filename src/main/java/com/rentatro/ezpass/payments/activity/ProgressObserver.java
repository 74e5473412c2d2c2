/*
 * kind 0 passes each value to onSaveProgressChanged and any other kind passes it to
 * updateDeleteProgressState. The button and progress bar captured at construction go along with
 * each value, which must be an Integer.
 */
package com.rentatro.ezpass.payments.activity;

import android.widget.Button;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

/**
 * Routes progress state updates to AddBankAccountActivity together with
 * the button and progress bar they apply to.
 */
public final class ProgressObserver implements Observer {
    private final int kind;
    private final AddBankAccountActivity activity;
    private final Button button;
    private final ProgressBar progressBar;

    public ProgressObserver(AddBankAccountActivity activity, Button button, ProgressBar progressBar, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.button = button;
        this.progressBar = progressBar;
    }

    /**
     * The raw Observer hands over an Object, so each emitted value is cast to Integer before it is
     * forwarded.
     */
    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                activity.onSaveProgressChanged(button, progressBar, (Integer) value);
                break;
            default:
                activity.updateDeleteProgressState(button, progressBar, (Integer) value);
                break;
        }
    }
}
