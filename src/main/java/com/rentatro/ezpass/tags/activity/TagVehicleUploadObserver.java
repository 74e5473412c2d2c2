/*
 * Handles six observed values of TagVehicleUploadRegistrationActivity: two progress streams, a
 * create-case result, two error streams and a button state. Each is routed through the case index
 * fixed at construction.
 */
package com.rentatro.ezpass.tags.activity;

// Forwards the observed value to the TagVehicleUploadRegistrationActivity callback selected by caseIndex
public final class TagVehicleUploadObserver implements androidx.lifecycle.Observer {
    public final com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity host;
    public final int caseIndex;

    public TagVehicleUploadObserver(com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity host, int caseIndex) {
        this.caseIndex=caseIndex; this.host=host;
    }
    @Override
    public void onChanged(Object v) {
        // Indexes 0 and 3 both hand an Integer to a progress handler, and index 2 and the default
        // both hand an ErrorState to an error handler, so mixing up an index within either pair
        // causes no exception.
        switch(caseIndex){
            case 0: com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity.showProgressFromViewModel(host,(java.lang.Integer)v); break;
            case 1: com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity.onCreateCaseSuccess(host,(com.rentatro.ezpass.inquiry.model.createacase.CreateCaseResponseModel)v); break;
            case 2: com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity.showErrorStateFromCreate(host,(com.rentatro.ezpass.model.ErrorState)v); break;
            case 3: com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity.showProgress(host,(java.lang.Integer)v); break;
            // Unlike the other Integer branches, this one unboxes the value into an int before the
            // call, so a null emission throws NullPointerException here instead of reaching the
            // handler.
            case 4: int x = (java.lang.Integer)v;
                    com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity.applyLoginBtnStates(host,x); break;
            default: com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity.showUploadError(host,(com.rentatro.ezpass.model.ErrorState)v);
        }
    }
}
