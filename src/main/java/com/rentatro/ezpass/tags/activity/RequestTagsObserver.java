/*
 * Connects five observed values of RequestTagsActivity to their static handlers through one fixed
 * case index: the calculated amount, request success, account details and two payment-method
 * streams.
 */
package com.rentatro.ezpass.tags.activity;

// Forwards the observed value to the RequestTagsActivity callback selected by caseIndex
public final class RequestTagsObserver implements androidx.lifecycle.Observer {
    public final com.rentatro.ezpass.tags.activity.RequestTagsActivity host;
    public final int caseIndex;

    public RequestTagsObserver(com.rentatro.ezpass.tags.activity.RequestTagsActivity host, int caseIndex) {
        this.caseIndex=caseIndex; this.host=host;
    }
    @Override
    public void onChanged(Object v) {
        // Index 3 and the default both cast to PaymentMethodsModel but call different handlers, so
        // swapping them runs without error. Index 1 expects Void, so only null passes the cast.
        switch(caseIndex){
            case 0: com.rentatro.ezpass.tags.activity.RequestTagsActivity.onCalculatedAmountLoaded(host,(com.rentatro.ezpass.tags.model.CalculatedRequestTagAmountResponse)v); break;
            case 1: com.rentatro.ezpass.tags.activity.RequestTagsActivity.onRequestTagSucceeded(host,(java.lang.Void)v); break;
            case 2: com.rentatro.ezpass.tags.activity.RequestTagsActivity.onAccountDetailsLoaded(host,(com.rentatro.ezpass.model.AccountDetailsModel)v); break;
            case 3: com.rentatro.ezpass.tags.activity.RequestTagsActivity.onPaymentMethodsReady(host,(com.rentatro.ezpass.payments.model.PaymentMethodsModel)v); break;
            default: com.rentatro.ezpass.tags.activity.RequestTagsActivity.onPaymentMethodsUpdated(host,(com.rentatro.ezpass.payments.model.PaymentMethodsModel)v);
        }
    }
}
