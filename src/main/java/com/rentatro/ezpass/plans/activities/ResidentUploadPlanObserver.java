/*
 * Observes four ResidentUploadPlanActivity streams, upload errors, progress bar state, upload
 * progress and uploaded file result, using one class whose type index picks the handler and cast.
 */
package com.rentatro.ezpass.plans.activities;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.dispute.model.DisputeFileUploadResponseModel;
import com.rentatro.ezpass.model.ErrorState;

public final class ResidentUploadPlanObserver implements Observer {
    public final int type;
    public final ResidentUploadPlanActivity activity;

    public ResidentUploadPlanObserver(ResidentUploadPlanActivity residentUploadPlanActivity, int type) {
        this.type = type;
        this.activity = residentUploadPlanActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        // Indexes 1 and 2 both read Integer yet drive different handlers; 0 expects ErrorState and
        // all others DisputeFileUploadResponseModel, so a wrong index throws ClassCastException or
        // quietly updates the wrong indicator.
        switch (this.type) {
            case 0:
                ResidentUploadPlanActivity.onUploadError(this.activity, (ErrorState) obj);
                return;
            case 1:
                ResidentUploadPlanActivity.updateProgressBar(this.activity, (Integer) obj);
                return;
            case 2:
                ResidentUploadPlanActivity.updateUploadProgress(this.activity, (Integer) obj);
                return;
            default:
                ResidentUploadPlanActivity.onFileUploaded(this.activity, (DisputeFileUploadResponseModel) obj);
                return;
        }
    }
}
