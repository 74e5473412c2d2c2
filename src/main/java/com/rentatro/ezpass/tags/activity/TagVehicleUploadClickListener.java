/*
 * Routes view clicks in TagVehicleUploadRegistrationActivity to its options or done handler,
 * chosen once by the case index.
 */
package com.rentatro.ezpass.tags.activity;

// Forwards the click to the TagVehicleUploadRegistrationActivity handler selected by caseIndex
public final class TagVehicleUploadClickListener implements android.view.View.OnClickListener {
    public final com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity host;
    public final int caseIndex;

    public TagVehicleUploadClickListener(com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity host, int caseIndex) {
        this.caseIndex=caseIndex; this.host=host;
    }
    @Override
    public void onClick(android.view.View v) {
        // Only index 0 reaches the options handler; every other index, 1 or otherwise, goes to the
        // done handler with the clicked view.
        switch(caseIndex){
            case 0: com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity.onOptionsClicked(host,v); break;
            default: com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity.onDoneClicked(host,v);
        }
    }
}
