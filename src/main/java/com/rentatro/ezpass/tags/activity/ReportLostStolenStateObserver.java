/*
 * Carries a message TextView and a LinearLayout along with the activity so that three
 * error-display handlers of ReportLostStolenActivity_New can update those views whenever an
 * ErrorState arrives.
 */
package com.rentatro.ezpass.tags.activity;

// Forwards the observed error state to the ReportLostStolenActivity_New callback selected by caseIndex
public final class ReportLostStolenStateObserver implements androidx.lifecycle.Observer {
    public final com.rentatro.ezpass.tags.activity.ReportLostStolenActivity_New host;
    /**
     * These views are held by reference and passed unchanged on each notification, so the handler
     * always works on the views captured at construction.
     */
    public final android.widget.TextView messageView;
    public final android.widget.LinearLayout layout;
    public final int caseIndex;

    public ReportLostStolenStateObserver(ReportLostStolenActivity_New host, android.widget.TextView messageView, android.widget.LinearLayout layout, int caseIndex) {
        this.caseIndex=caseIndex; this.host=host; this.messageView=messageView; this.layout=layout;
    }
    @Override
    public void onChanged(Object v) {
        // Index 0 maps to displayErrorStateC and 1 to displayErrorStateA; every other value
        // reaches displayErrorStateB, so the letter suffixes do not follow the index order.
        switch(caseIndex){
            case 0: ReportLostStolenActivity_New.displayErrorStateC(host,messageView,layout,(com.rentatro.ezpass.model.ErrorState)v); break;
            case 1: ReportLostStolenActivity_New.displayErrorStateA(host,messageView,layout,(com.rentatro.ezpass.model.ErrorState)v); break;
            default: ReportLostStolenActivity_New.displayErrorStateB(host,messageView,layout,(com.rentatro.ezpass.model.ErrorState)v);
        }
    }
}
