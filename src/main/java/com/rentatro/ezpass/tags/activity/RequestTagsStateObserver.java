/*
 * Passes a captured message TextView and LinearLayout, with each observed value, to one of three
 * RequestTagsActivity handlers: one for residency eligibility and two for error states.
 */
package com.rentatro.ezpass.tags.activity;

// Forwards the observed value to the RequestTagsActivity callback selected by caseIndex
public final class RequestTagsStateObserver implements androidx.lifecycle.Observer {
    public final com.rentatro.ezpass.tags.activity.RequestTagsActivity host;
    public final android.widget.TextView messageView;
    public final android.widget.LinearLayout layout;
    public final int caseIndex;

    public RequestTagsStateObserver(com.rentatro.ezpass.tags.activity.RequestTagsActivity host, android.widget.TextView messageView, android.widget.LinearLayout layout, int caseIndex) {
        this.caseIndex=caseIndex; this.host=host; this.messageView=messageView; this.layout=layout;
    }
    @Override
    public void onChanged(Object v) {
        // Index 0 expects a ResidencyAccountEligibilityResponseModel while the other indexes
        // expect ErrorState. An instance built with index 0 for an error stream therefore throws
        // ClassCastException on the first non-null value.
        switch(caseIndex){
            case 0: com.rentatro.ezpass.tags.activity.RequestTagsActivity.onResidencyEligibilityResult(host,messageView,layout,(com.rentatro.ezpass.tags.model.ResidencyAccountEligibilityResponseModel)v); break;
            case 1: com.rentatro.ezpass.tags.activity.RequestTagsActivity.showErrorState(host,messageView,layout,(com.rentatro.ezpass.model.ErrorState)v); break;
            // Every index above 1 or below 0 reaches the auth error handler.
            default: com.rentatro.ezpass.tags.activity.RequestTagsActivity.showAuthErrorState(host,messageView,layout,(com.rentatro.ezpass.model.ErrorState)v);
        }
    }
}
