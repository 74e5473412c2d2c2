/*
 * Passes an Integer progress value, together with a captured LinearLayout and ProgressBar, to one
 * of two ReportStolenActivity handlers picked by the case index.
 */
package com.rentatro.ezpass.tags.activity;

// Forwards the observed progress state to the ReportStolenActivity callback selected by caseIndex
public final class ReportStolenProgressObserver implements androidx.lifecycle.Observer {
    public final com.rentatro.ezpass.tags.activity.ReportStolenActivity host;
    public final android.widget.LinearLayout layout;
    public final android.widget.ProgressBar progressBar;
    public final int caseIndex;

    public ReportStolenProgressObserver(com.rentatro.ezpass.tags.activity.ReportStolenActivity host, android.widget.LinearLayout layout, android.widget.ProgressBar progressBar, int caseIndex) {
        this.caseIndex=caseIndex; this.host=host; this.layout=layout; this.progressBar=progressBar;
    }
    @Override
    public void onChanged(Object v) {
        // Index 0 maps to handleSecondProgressState and every other index to
        // handleFirstProgressState, the reverse of what the names' order suggests. The Integer
        // cast accepts null, so a null value reaches the handler unchanged.
        switch(caseIndex){
            case 0: com.rentatro.ezpass.tags.activity.ReportStolenActivity.handleSecondProgressState(host,layout,progressBar,(java.lang.Integer)v); break;
            default: com.rentatro.ezpass.tags.activity.ReportStolenActivity.handleFirstProgressState(host,layout,progressBar,(java.lang.Integer)v);
        }
    }
}
