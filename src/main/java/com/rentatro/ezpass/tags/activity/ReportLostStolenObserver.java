/*
 * Lets one class serve four observed values of ReportLostStolenActivity_New: progress, account
 * details, a success signal and payment methods, each reached through its own fixed case index.
 */
package com.rentatro.ezpass.tags.activity;

// Forwards the observed value to the ReportLostStolenActivity_New callback selected by caseIndex
public final class ReportLostStolenObserver implements androidx.lifecycle.Observer {
    public final ReportLostStolenActivity_New host;
    public final int caseIndex;

    public ReportLostStolenObserver(ReportLostStolenActivity_New host, int caseIndex) {
        this.caseIndex=caseIndex; this.host=host;
    }
    @Override
    public void onChanged(Object v) {
        // The cast depends on the index: 0 expects an Integer, 1 account details, 2 a Void that
        // can only be null, and any other index payment methods. A mismatched non-null value
        // throws ClassCastException here.
        switch(caseIndex){
            case 0: ReportLostStolenActivity_New.updateProgressDialog(host,(java.lang.Integer)v); break;
            case 1: ReportLostStolenActivity_New.onAccountDetailsLoaded(host,(com.rentatro.ezpass.model.AccountDetailsModel)v); break;
            case 2: ReportLostStolenActivity_New.onSuccessSignal(host,(java.lang.Void)v); break;
            default: ReportLostStolenActivity_New.onPaymentMethodsLoaded(host,(com.rentatro.ezpass.payments.model.PaymentMethodsModel)v);
        }
    }
}
