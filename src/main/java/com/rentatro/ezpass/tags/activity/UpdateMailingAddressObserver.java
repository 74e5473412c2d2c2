/*
 * Routes seven observed values of UpdateMailingAddressActivity to their static handlers: an error
 * state, save-button visibility, an edit-profile result, an address response, residency
 * eligibility and two progress values.
 */
package com.rentatro.ezpass.tags.activity;

// Forwards the observed value to the UpdateMailingAddressActivity callback selected by caseIndex
public final class UpdateMailingAddressObserver implements androidx.lifecycle.Observer {
    public final com.rentatro.ezpass.tags.activity.UpdateMailingAddressActivity host;
    public final int caseIndex;

    public UpdateMailingAddressObserver(com.rentatro.ezpass.tags.activity.UpdateMailingAddressActivity host, int caseIndex) {
        this.caseIndex=caseIndex; this.host=host;
    }
    @Override
    public void onChanged(Object v) {
        // Indexes 1, 5 and the default all cast to Integer, so confusing them runs without error
        // but calls the wrong handler. The other indexes each expect a distinct model type and
        // throw ClassCastException on a non-null mismatch.
        switch(caseIndex){
            case 0: com.rentatro.ezpass.tags.activity.UpdateMailingAddressActivity.onErrorStateChanged(host,(com.rentatro.ezpass.model.ErrorState)v); break;
            case 1: com.rentatro.ezpass.tags.activity.UpdateMailingAddressActivity.onSaveButtonVisibilityChanged(host,(java.lang.Integer)v); break;
            case 2: com.rentatro.ezpass.tags.activity.UpdateMailingAddressActivity.onEditProfileResult(host,(com.rentatro.ezpass.model.EditProfileResponseModel)v); break;
            case 3: com.rentatro.ezpass.tags.activity.UpdateMailingAddressActivity.onAddressResponse(host,(com.rentatro.ezpass.signupflow.datamodels.responsemodels.AddressResponse)v); break;
            case 4: com.rentatro.ezpass.tags.activity.UpdateMailingAddressActivity.onResidencyEligibilityResponse(host,(com.rentatro.ezpass.model.ResidencyEligiblityResponse)v); break;
            case 5: com.rentatro.ezpass.tags.activity.UpdateMailingAddressActivity.onPopUpProgressChanged(host,(java.lang.Integer)v); break;
            // Every index above 5 or below 0 is handled as save progress.
            default: com.rentatro.ezpass.tags.activity.UpdateMailingAddressActivity.onSaveProgressChanged(host,(java.lang.Integer)v);
        }
    }
}
