/*
 * Routes clicks in UpdateMailingAddressActivity to one of five handlers chosen by the fixed case
 * index: return result, open plans, save, call address and view plans.
 */
package com.rentatro.ezpass.tags.activity;

// Forwards the click to the UpdateMailingAddressActivity handler selected by caseIndex
public final class UpdateMailingAddressClickListener implements android.view.View.OnClickListener {
    public final com.rentatro.ezpass.tags.activity.UpdateMailingAddressActivity host;
    public final int caseIndex;

    public UpdateMailingAddressClickListener(com.rentatro.ezpass.tags.activity.UpdateMailingAddressActivity host, int caseIndex) {
        this.caseIndex=caseIndex; this.host=host;
    }
    @Override
    public void onClick(android.view.View v) {
        // Index 1 and the default lead to two separate plan handlers, onOpenPlansClick and
        // onViewPlansClick. Any value other than 0 to 3 reaches the latter, so index 4 and index 9
        // behave alike.
        switch(caseIndex){
            case 0: com.rentatro.ezpass.tags.activity.UpdateMailingAddressActivity.onReturnResultClick(host,v); break;
            case 1: com.rentatro.ezpass.tags.activity.UpdateMailingAddressActivity.onOpenPlansClick(host,v); break;
            case 2: com.rentatro.ezpass.tags.activity.UpdateMailingAddressActivity.onSaveClick(host,v); break;
            case 3: com.rentatro.ezpass.tags.activity.UpdateMailingAddressActivity.onCallAddressClick(host,v); break;
            default: com.rentatro.ezpass.tags.activity.UpdateMailingAddressActivity.onViewPlansClick(host,v);
        }
    }
}
