/*
 * Delivers LiveData emissions to one PaySelectedActivityNew instance. The classId fixed at
 * construction picks which instance method receives the emitted object, cast to the type that
 * method takes: an ErrorState, a String merchant id, an Integer or a PayInvoiceResponseModel. Ids
 * 0 to 4 have their own cases, and any other id goes to onDynamicCacheError.
 */
package com.rentatro.ezpass.paybill.activity;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.paybill.model.PayInvoiceResponseModel;

public final class PaySelectedObserver implements Observer {
    public final int classId;
    public final PaySelectedActivityNew activity;

    public PaySelectedObserver(PaySelectedActivityNew activity, int classId) {
        this.classId = classId;
        this.activity = activity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.classId) {
            case 0:
                this.activity.onErrorDisplayed((ErrorState) obj);
                return;
            case 1:
                this.activity.onMerchantIdResult((String) obj);
                return;
            case 2:
                this.activity.onProgressVisibilityChanged((Integer) obj);
                return;
            case 3:
                this.activity.onPaymentSuccess((PayInvoiceResponseModel) obj);
                return;
            case 4:
                this.activity.handleProgressBarState((Integer) obj);
                return;
            default:
                this.activity.onDynamicCacheError((ErrorState) obj);
                return;
        }
    }
}
