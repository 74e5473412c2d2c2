/*
 * Shows errors for three ReportStolenActivity sources: account, pay type and the stolen report.
 * Each ErrorState is passed, together with a captured message view and layout, to the handler
 * chosen by the case index.
 */
package com.rentatro.ezpass.tags.activity;

// Forwards the observed error state to the ReportStolenActivity callback selected by caseIndex
public final class ReportStolenStateObserver implements androidx.lifecycle.Observer {
    public final com.rentatro.ezpass.tags.activity.ReportStolenActivity host;
    /**
     * The same TextView and LinearLayout pair goes to whichever handler is selected, so separate
     * instances built with the same views all write to one place.
     */
    public final android.widget.TextView messageView;
    public final android.widget.LinearLayout layout;
    public final int caseIndex;

    public ReportStolenStateObserver(com.rentatro.ezpass.tags.activity.ReportStolenActivity host, android.widget.TextView messageView, android.widget.LinearLayout layout, int caseIndex) {
        this.caseIndex=caseIndex; this.host=host; this.messageView=messageView; this.layout=layout;
    }
    @Override
    public void onChanged(Object v) {
        // Index 0 shows account errors, 1 pay-type errors, and any other value, negative included,
        // stolen-report errors.
        switch(caseIndex){
            case 0: com.rentatro.ezpass.tags.activity.ReportStolenActivity.showAccountError(host,messageView,layout,(com.rentatro.ezpass.model.ErrorState)v); break;
            case 1: com.rentatro.ezpass.tags.activity.ReportStolenActivity.showPayTypeError(host,messageView,layout,(com.rentatro.ezpass.model.ErrorState)v); break;
            default: com.rentatro.ezpass.tags.activity.ReportStolenActivity.showStolenError(host,messageView,layout,(com.rentatro.ezpass.model.ErrorState)v);
        }
    }
}
