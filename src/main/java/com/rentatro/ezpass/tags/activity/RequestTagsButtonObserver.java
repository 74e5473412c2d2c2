/*
 * Binds one MaterialButton to an observed Integer value so that RequestTagsActivity can update
 * that button through one of three handlers chosen by the case index.
 */
package com.rentatro.ezpass.tags.activity;

// Forwards the observed state and the button to the RequestTagsActivity callback selected by caseIndex
public final class RequestTagsButtonObserver implements androidx.lifecycle.Observer {
    public final com.rentatro.ezpass.tags.activity.RequestTagsActivity host;
    /**
     * Captured at construction and passed with every change, so the static handler acts on this
     * specific button.
     */
    public final com.google.android.material.button.MaterialButton button;
    public final int caseIndex;

    public RequestTagsButtonObserver(com.rentatro.ezpass.tags.activity.RequestTagsActivity host, com.google.android.material.button.MaterialButton button, int caseIndex) {
        this.caseIndex=caseIndex; this.host=host; this.button=button;
    }
    @Override
    public void onChanged(Object v) {
        // Index 0 updates submit visibility, 1 responds to progress state, and any other index
        // updates the residency button. All three take an Integer, so a wrong index calls the
        // wrong handler without throwing.
        switch(caseIndex){
            case 0: com.rentatro.ezpass.tags.activity.RequestTagsActivity.updateSubmitButtonVisibility(host,button,(java.lang.Integer)v); break;
            case 1: com.rentatro.ezpass.tags.activity.RequestTagsActivity.onPbStateChanged(host,button,(java.lang.Integer)v); break;
            default: com.rentatro.ezpass.tags.activity.RequestTagsActivity.updateResidencyButton(host,button,(java.lang.Integer)v);
        }
    }
}
