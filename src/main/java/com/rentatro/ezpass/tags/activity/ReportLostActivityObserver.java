/*
 * Routes each observed change to one of two static ReportLostActivity handlers, fixed by the index
 * given at construction.
 */
package com.rentatro.ezpass.tags.activity;

// Forwards the observed value to the ReportLostActivity callback selected by caseIndex
public final class ReportLostActivityObserver implements androidx.lifecycle.Observer {
    public final ReportLostActivity host;
    public final int caseIndex;

    public ReportLostActivityObserver(ReportLostActivity host, int caseIndex) {
        this.caseIndex=caseIndex; this.host=host;
    }
    @Override
    public void onChanged(Object v) {
        // Index 0 receives account details; every other index, negative included, is treated as
        // the completion signal, cast to Void, so only null passes.
        switch(caseIndex){
            case 0: ReportLostActivity.onAccountDetailsLoaded(host,(com.rentatro.ezpass.model.AccountDetailsModel)v); break;
            default: ReportLostActivity.onReportSuccess(host,(java.lang.Void)v);
        }
    }
}
