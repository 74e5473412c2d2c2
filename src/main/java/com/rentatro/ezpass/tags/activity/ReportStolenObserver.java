/*
 * Routes observed values to one of two ReportStolenActivity handlers by the case index fixed at
 * construction.
 */
package com.rentatro.ezpass.tags.activity;

// Forwards the observed value to the ReportStolenActivity callback selected by caseIndex
public final class ReportStolenObserver implements androidx.lifecycle.Observer {
    public final ReportStolenActivity host;
    public final int caseIndex;

    public ReportStolenObserver(ReportStolenActivity host, int caseIndex) {
        this.caseIndex=caseIndex; this.host=host;
    }
    @Override
    public void onChanged(Object v) {
        // Only index 0 takes account details; any other index treats the change as the
        // stolen-report completion, cast to Void and therefore null.
        switch(caseIndex){
            case 0: ReportStolenActivity.onAccountDetailsLoaded(host,(com.rentatro.ezpass.model.AccountDetailsModel)v); break;
            default: ReportStolenActivity.onStolenReported(host,(java.lang.Void)v);
        }
    }
}
