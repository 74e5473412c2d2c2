/*
 * Handles clicks on ResidentUploadPlanActivity by opening the upload options or finishing with
 * success, chosen by the type index and passing the clicked view.
 */
package com.rentatro.ezpass.plans.activities;

import android.view.View;

public final class ResidentUploadClickListener implements View.OnClickListener {
    public final int type;
    public final ResidentUploadPlanActivity activity;

    public ResidentUploadClickListener(ResidentUploadPlanActivity residentUploadPlanActivity, int type) {
        this.type = type;
        this.activity = residentUploadPlanActivity;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 opens upload options; every other index finishes the screen, so an unexpected
        // index closes it instead of opening the picker.
        switch (this.type) {
            case 0:
                ResidentUploadPlanActivity.openUploadOptions(this.activity, view);
                return;
            default:
                ResidentUploadPlanActivity.finishWithSuccess(this.activity, view);
                return;
        }
    }
}
