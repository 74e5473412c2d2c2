/*
 * Receives results from five activity-result sources of TagVehicleUploadRegistrationActivity,
 * routed by the case index: two permission requests, a camera capture, a file chooser and a
 * plan-add screen.
 */
package com.rentatro.ezpass.tags.activity;

// Forwards the activity result to the TagVehicleUploadRegistrationActivity callback selected by caseIndex
public final class TagVehicleUploadResultCallback implements androidx.activity.result.ActivityResultCallback {
    public final com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity host;
    public final int caseIndex;

    public TagVehicleUploadResultCallback(com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity host, int caseIndex) {
        this.caseIndex=caseIndex; this.host=host;
    }
    @Override
    public void onActivityResult(Object v) {
        // Indexes 0 to 2 expect a Boolean and the default branch an ActivityResult, as does index
        // 3. The index must match the contract the callback was registered with, or the cast
        // throws when the result is delivered.
        switch(caseIndex){
            case 0: com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity.onCameraPermissionResult(host,(java.lang.Boolean)v); break;
            case 1: com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity.onGalleryPermissionResult(host,(java.lang.Boolean)v); break;
            case 2: com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity.onCameraImageResult(host,(java.lang.Boolean)v); break;
            case 3: com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity.onFileChooserResult(host,(androidx.activity.result.ActivityResult)v); break;
            // Any index other than 0 to 3, negative ones included, lands in onPlanAddResult.
            default: com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity.onPlanAddResult(host,(androidx.activity.result.ActivityResult)v);
        }
    }
}
