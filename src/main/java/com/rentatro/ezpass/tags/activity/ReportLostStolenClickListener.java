/*
 * Sends every click on a view to one of three static handlers of ReportLostStolenActivity_New,
 * chosen once by the index passed in; the clicked view is passed on as is.
 */
package com.rentatro.ezpass.tags.activity;

// Forwards the click to the ReportLostStolenActivity_New handler selected by caseIndex
public final class ReportLostStolenClickListener implements android.view.View.OnClickListener {
    public final com.rentatro.ezpass.tags.activity.ReportLostStolenActivity_New host;
    public final int caseIndex;

    public ReportLostStolenClickListener(com.rentatro.ezpass.tags.activity.ReportLostStolenActivity_New host, int caseIndex) {
        this.caseIndex=caseIndex; this.host=host;
    }
    @Override
    public void onClick(android.view.View v) {
        // Indices 0 and 1 pick the back and edit-address handlers; any other value, such as 2 or
        // -1, goes to the toolbar navigation handler.
        switch(caseIndex){
            case 0: com.rentatro.ezpass.tags.activity.ReportLostStolenActivity_New.onBackClick(host,v); break;
            case 1: com.rentatro.ezpass.tags.activity.ReportLostStolenActivity_New.onEditAddressClick(host,v); break;
            default: com.rentatro.ezpass.tags.activity.ReportLostStolenActivity_New.onToolbarNavigationClick(host,v);
        }
    }
}
