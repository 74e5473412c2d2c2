/*
 * Routes clicks on RequestSuppliesActivity views to either the toolbar navigation handler or the
 * submit handler, fixed once by the case index.
 */
package com.rentatro.ezpass.tags.activity;

// Forwards the click to the RequestSuppliesActivity handler selected by caseIndex
public final class RequestSuppliesClickListener implements android.view.View.OnClickListener {
    public final com.rentatro.ezpass.tags.activity.RequestSuppliesActivity host;
    public final int caseIndex;

    public RequestSuppliesClickListener(com.rentatro.ezpass.tags.activity.RequestSuppliesActivity host, int caseIndex) {
        this.caseIndex=caseIndex; this.host=host;
    }
    @Override
    public void onClick(android.view.View v) {
        // Only index 0 reaches navigation; every other index, including values such as 7 or -1,
        // triggers the submit handler.
        switch(caseIndex){
            case 0: com.rentatro.ezpass.tags.activity.RequestSuppliesActivity.onToolbarNavigationClick(host,v); break;
            default: com.rentatro.ezpass.tags.activity.RequestSuppliesActivity.onSubmitRequestClick(host,v);
        }
    }
}
