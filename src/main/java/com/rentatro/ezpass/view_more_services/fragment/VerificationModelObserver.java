/*
 * Observer bound to a VerificationCellPhoneFragment and a SearchByPlateViewModel, where each
 * emitted value goes to the fragment together with the stored view model: as a
 * VerificationResponseModel when kind is 0 and as an ErrorState for any other kind.
 */
package com.rentatro.ezpass.view_more_services.fragment;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.search_plate.model.VerificationResponseModel;
import com.rentatro.ezpass.search_plate.viewmodel.SearchByPlateViewModel;

// Lambda class
public final class VerificationModelObserver implements Observer {

    public final VerificationCellPhoneFragment fragment;
    /**
     * Captured at construction and passed back into both fragment handlers, so the handlers
     * receive the view model alongside the emitted value.
     */
    public final SearchByPlateViewModel model;
    public final int kind;

    public VerificationModelObserver(VerificationCellPhoneFragment verificationCellPhoneFragment, SearchByPlateViewModel searchByPlateViewModel, int kind) {
        this.kind = kind;
        this.fragment = verificationCellPhoneFragment;
        this.model = searchByPlateViewModel;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                this.fragment.handleVerifyResult(this.model, (VerificationResponseModel) obj);
                return;
            default:
                this.fragment.handleErrorState(this.model, (ErrorState) obj);
                return;
        }
    }
}
