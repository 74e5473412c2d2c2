/*
 * Binds a PlansModel to a click so that TagVehicleUploadRegistrationActivity receives both the
 * plan captured at construction and the clicked view.
 */
package com.rentatro.ezpass.tags.activity;

// Forwards the click and the plan to the TagVehicleUploadRegistrationActivity handler selected by caseIndex
public final class TagVehicleUploadPlanClickListener implements android.view.View.OnClickListener {
    public final com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity host;
    /**
     * Fixed for the listener's lifetime; acting on a different plan needs a new listener instance.
     */
    public final com.rentatro.ezpass.model.PlansModel plan;
    public final int caseIndex;

    public TagVehicleUploadPlanClickListener(com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity host, com.rentatro.ezpass.model.PlansModel plan, int caseIndex) {
        this.caseIndex=caseIndex; this.host=host; this.plan=plan;
    }
    @Override
    public void onClick(android.view.View v) {
        // Index 0 opens plan details; any other index submits with the same captured plan.
        switch(caseIndex){
            case 0: com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity.onViewPlanDetailsClicked(host,plan,v); break;
            default: com.rentatro.ezpass.tags.activity.TagVehicleUploadRegistrationActivity.onSubmitClicked(host,plan,v);
        }
    }
}
