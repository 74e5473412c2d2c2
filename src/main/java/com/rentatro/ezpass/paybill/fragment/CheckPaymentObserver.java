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
        // The value type must match the mode, or the cast fails. Mode 0 expects InsertImageResult,
        // 1 expects ErrorState, and any other mode expects Integer progress.
        switch (mode) {
            case 0:
                CheckPaymentAddFragment.onInsertImageResult(this.fragment,
                        (InsertImageResult) value);break;
            case 1 : CheckPaymentAddFragment.onErrorState(this.fragment,
                    (ErrorState) value); break;
            default : CheckPaymentAddFragment.onProgressChanged(this.fragment,
                    (Integer) value);
                       break;

        }
    }
}
