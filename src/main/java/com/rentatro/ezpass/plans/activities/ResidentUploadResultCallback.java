/*
 * One ActivityResultCallback class serves six launchers of ResidentUploadPlanActivity; the type
 * index picks the handler and whether the delivered result is a Boolean or an ActivityResult.
 */
package com.rentatro.ezpass.plans.activities;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class ResidentUploadResultCallback implements ActivityResultCallback {
    public final int type;
    public final ResidentUploadPlanActivity activity;

    public ResidentUploadResultCallback(ResidentUploadPlanActivity residentUploadPlanActivity, int type) {
        this.type = type;
        this.activity = residentUploadPlanActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // Indexes 0 to 3 cast the result to Boolean, 4 and above to ActivityResult, so each
        // callback must be registered with a launcher whose contract yields that type, or delivery
        // throws ClassCastException.
        switch (this.type) {
            case 0:
                ResidentUploadPlanActivity.onStoragePermissionResult(this.activity, (Boolean) obj);
                return;
            case 1:
                ResidentUploadPlanActivity.onCameraPermissionResult(this.activity, (Boolean) obj);
                return;
            case 2:
                ResidentUploadPlanActivity.onImagePermissionResult(this.activity, (Boolean) obj);
                return;
            case 3:
                ResidentUploadPlanActivity.handleCameraResult(this.activity, (Boolean) obj);
                return;
            case 4:
                ResidentUploadPlanActivity.handleSelectedFileResult(this.activity, (ActivityResult) obj);
                return;
            // Every index above 4 lands here, so a new launcher needs its own case or its result
            // is treated as the success result.
            default:
                ResidentUploadPlanActivity.handleSuccessResult(this.activity, (ActivityResult) obj);
                return;
        }
    }
}
