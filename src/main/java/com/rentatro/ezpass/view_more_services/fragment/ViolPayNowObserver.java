/*
 * Observer bound to a ViolPayNowFragment: kind 0 passes a PayInvoiceResponseModel to
 * trackInvoicePaid, and any other kind passes a CheckFinalResultModel to showCheckSuccess.
 */
package com.rentatro.ezpass.view_more_services.fragment;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.paybill.model.PayInvoiceResponseModel;
import com.rentatro.ezpass.payments.model.CheckFinalResultModel;

// Lambda class
public final class ViolPayNowObserver implements Observer {

    public final ViolPayNowFragment fragment;
    public final int kind;

    public ViolPayNowObserver(ViolPayNowFragment violPayNowFragment, int kind) {
        this.kind = kind;
        this.fragment = violPayNowFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // The kind chosen when the observer is built must match what the observed LiveData emits,
        // or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                this.fragment.trackInvoicePaid((PayInvoiceResponseModel) obj);
                return;
            default:
                this.fragment.showCheckSuccess((CheckFinalResultModel) obj);
                return;
        }
    }
}
