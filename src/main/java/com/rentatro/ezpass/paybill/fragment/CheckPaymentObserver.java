/*
 * Relays observed values to CheckPaymentAddFragment, casting each value to the type its mode
 * expects: an image insert result, an error state, or an integer progress value.
 */
package com.rentatro.ezpass.paybill.fragment;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.payments.model.InsertImageResult;

public final class CheckPaymentObserver implements Observer {
    public final CheckPaymentAddFragment fragment;
    public final int mode;

    public CheckPaymentObserver(CheckPaymentAddFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }



    @Override
    public final void onChanged(Object value) {
        switch (mode) {
            case 0:
                this.fragment.onInsertImageResult((InsertImageResult) value);break;
            case 1 : this.fragment.onErrorState((ErrorState) value); break;
            // Any mode besides 0 and 1 treats the value as an Integer, so an observer built with
            // such a mode must only be attached to an integer source or the cast throws
            // ClassCastException.
            default : this.fragment.onProgressChanged((Integer) value);
                       break;

        }
    }
}
