/*
 * Routes view clicks in RequestTagsActivity to its navigation or edit-address handler by the fixed
 * case index.
 */
package com.rentatro.ezpass.tags.activity;

// Forwards the click to the RequestTagsActivity handler selected by caseIndex
public final class RequestTagsClickListener implements android.view.View.OnClickListener {
    public final com.rentatro.ezpass.tags.activity.RequestTagsActivity host;
    public final int caseIndex;

    public RequestTagsClickListener(com.rentatro.ezpass.tags.activity.RequestTagsActivity host, int caseIndex) {
        this.caseIndex=caseIndex; this.host=host;
    }
    @Override
    public void onClick(android.view.View v) {
        // Index 0 is navigation; any other index, for example 1 or 5, reaches the edit-address
        // handler, with the clicked view passed through.
        switch(caseIndex){
            case 0: com.rentatro.ezpass.tags.activity.RequestTagsActivity.onNavigationClicked(host,v); break;
            default: com.rentatro.ezpass.tags.activity.RequestTagsActivity.onEditAddressClicked(host,v);
        }
    }
}
