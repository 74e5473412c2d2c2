/*
 * Feeds Integer changes from two observed values of RequestSuppliesActivity, progress visibility
 * and submit-button state, to their static handlers.
 */
package com.rentatro.ezpass.tags.activity;

// Forwards the observed state to the RequestSuppliesActivity callback selected by caseIndex
public final class RequestSuppliesObserver implements androidx.lifecycle.Observer {
    public final com.rentatro.ezpass.tags.activity.RequestSuppliesActivity host;
    public final int caseIndex;

    public RequestSuppliesObserver(com.rentatro.ezpass.tags.activity.RequestSuppliesActivity host, int caseIndex) {
        this.caseIndex=caseIndex; this.host=host;
    }
    @Override
    public void onChanged(Object v) {
        // Both branches cast to Integer, so a wrong index does not throw but routes the value to
        // the other handler. Index 0 is progress; every other index is the submit button.
        switch(caseIndex){
            case 0: com.rentatro.ezpass.tags.activity.RequestSuppliesActivity.onProgressVisibilityChanged(host,(java.lang.Integer)v); break;
            default: com.rentatro.ezpass.tags.activity.RequestSuppliesActivity.onSubmitButtonStateChanged(host,(java.lang.Integer)v);
        }
    }
}
