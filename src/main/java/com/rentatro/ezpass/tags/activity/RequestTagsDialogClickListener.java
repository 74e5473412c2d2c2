/*
 * Relays dialog button presses to RequestTagsActivity, passing on both the dialog and the int that
 * DialogInterface.OnClickListener receives to identify the pressed button.
 */
package com.rentatro.ezpass.tags.activity;

// Forwards the dialog button click to the RequestTagsActivity handler selected by caseIndex
public final class RequestTagsDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final com.rentatro.ezpass.tags.activity.RequestTagsActivity host;
    public final int caseIndex;

    public RequestTagsDialogClickListener(com.rentatro.ezpass.tags.activity.RequestTagsActivity host, int caseIndex) {
        this.caseIndex=caseIndex; this.host=host;
    }
    @Override
    public void onClick(android.content.DialogInterface d, int w) {
        // Index 0 goes to the add-funds handler and any other index to the proceed handler. The
        // handler is chosen by the case index alone, whichever button was pressed.
        switch(caseIndex){
            case 0: com.rentatro.ezpass.tags.activity.RequestTagsActivity.onAddFundsClicked(host,d,w); break;
            default: com.rentatro.ezpass.tags.activity.RequestTagsActivity.onDialogProceedClicked(host,d,w);
        }
    }
}
