/*
 * Serves as both a single-button dialog callback and an activity-result callback for
 * RequestTagsActivity. The dialog path ignores the case index entirely, while the result path uses
 * it to choose between two handlers.
 */
package com.rentatro.ezpass.tags.activity;

// Forwards activity results and dialog button clicks to RequestTagsActivity
public final class RequestTagsResultCallback implements
        com.rentatro.ezpass.dialog.CommonSingleButtonDialog.OnButtonClickedWithContext,
        androidx.activity.result.ActivityResultCallback {
    public final com.rentatro.ezpass.tags.activity.RequestTagsActivity host;
    public final int caseIndex;

    public RequestTagsResultCallback(com.rentatro.ezpass.tags.activity.RequestTagsActivity host, int caseIndex) {
        this.caseIndex=caseIndex; this.host=host;
    }
    /**
     * Calls onContextSendRequested with the given Context whatever caseIndex holds, so instances
     * built for result handling still act the same way when used as a dialog callback.
     */
    @Override
    public void buttonClicked(android.content.Context context) {
        com.rentatro.ezpass.tags.activity.RequestTagsActivity.onContextSendRequested(host,context);
    }
    @Override
    public void onActivityResult(Object v) {
        // Index 0 routes the ActivityResult to openMainWithPlans; any other index, negative
        // included, sends it to onUploadRegistrationResult.
        switch(caseIndex){
            case 0: com.rentatro.ezpass.tags.activity.RequestTagsActivity.openMainWithPlans(host,(androidx.activity.result.ActivityResult)v); break;
            default: com.rentatro.ezpass.tags.activity.RequestTagsActivity.onUploadRegistrationResult(host,(androidx.activity.result.ActivityResult)v);
        }
    }
}
