/*
 * Adapts one LiveData Observer class to seven different ConfirmPayNowActivity handlers. The
 * selector fixed at construction picks which handler receives every value, and onChanged casts the
 * value to that handler's parameter type. Each instance should observe a single stream whose
 * values match its selector; a value of another type fails with ClassCastException at the cast.
 */
package com.rentatro.ezpass.ptb;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.paybill.model.PayInvoiceResponseModel;
import com.rentatro.ezpass.payments.model.CheckFinalResultModel;
import com.rentatro.ezpass.ptb.model.CollectionInvoicePaymentResponse;

/** Forwards LiveData updates to the ConfirmPayNowActivity handler chosen by the selector. */
public final class ConfirmPayNowObserver implements Observer {

    public final ConfirmPayNowActivity activity;
    public final int selector;

    public ConfirmPayNowObserver(ConfirmPayNowActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    public final void onChanged( Object p ) {

        switch(selector) {
            case 0:
                activity.updateProgressDialog((Integer)p);
                break;
            case 1:
                activity.showCheckSuccessScreen((CheckFinalResultModel)p);
                break;
            case 2:
                activity.showPaymentSuccessScreen((PayInvoiceResponseModel)p);
                break;
            case 3:
                activity.startGooglePayPayment((String)p);
                break;
            case 4:
                activity.displayErrorState((ErrorState)p);
                break;
            case 5:
                activity.updatePayButtonVisibility((Integer)p);
                break;
            // Every selector outside 0 to 5, negative ones included, lands here and treats the
            // value as a collection invoice payment response.
            default:
                activity.processCollectionResponse((CollectionInvoicePaymentResponse)p);
                break;
        }
    }

}
