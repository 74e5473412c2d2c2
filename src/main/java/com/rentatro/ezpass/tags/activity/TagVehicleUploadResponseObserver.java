/*
 * Pairs an observed ResidencyCaseCreationResponse with the PlansModel captured at construction and
 * passes both to the activity's vehicle or resident document upload handler.
 */
package com.rentatro.ezpass.tags.activity;

// Forwards the residency case response and the plan to the TagVehicleUploadRegistrationActivity callback selected by caseIndex
public final class TagVehicleUploadResponseObserver implements androidx.lifecycle.Observer {
    public final com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity host;
    public final com.rentatro.ezpass.model.PlansModel plan;
    public final int caseIndex;

    public TagVehicleUploadResponseObserver(com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity host, com.rentatro.ezpass.model.PlansModel plan, int caseIndex) {
        this.caseIndex=caseIndex; this.host=host; this.plan=plan;
    }
    @Override
    public void onChanged(Object v) {
        // Both branches cast to the same response type, so the case index alone decides the upload
        // path: 0 for vehicle documents, any other value for resident documents.
        switch(caseIndex){
            case 0: com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity.showVehicleDocUpload(host,plan,(com.rentatro.ezpass.plans.datamodels.response.ResidencyCaseCreationResponse)v); break;
            default: com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity.showResidentDocUpload(host,plan,(com.rentatro.ezpass.plans.datamodels.response.ResidencyCaseCreationResponse)v);
        }
    }
}
