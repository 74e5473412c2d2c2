/*
 * Observes LiveData values for the mailing-address screen and passes each one, cast to the type
 * its kind expects, to the matching handler on the screen. Several instances with different kinds
 * can share one screen, one instance per observed stream.
 */
package com.rentatro.ezpass.nixie.views;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ResidencyEligiblityResponse;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AddressResponse;

public final class NixieAddressObserver implements Observer {

    public final NixieUpdateMailingAddress address;
    // Selects which handler of the screen receives the observed value.
    public final int kind;

    public NixieAddressObserver(NixieUpdateMailingAddress address, int kind) {
        this.kind = kind;
        this.address = address;
    }

    @Override
    public final void onChanged(Object obj) {
        int kind = this.kind;
        NixieUpdateMailingAddress address = this.address;
        // Each cast must match what the observed stream emits, or onChanged throws
        // ClassCastException on delivery; kinds above 7 all go to the save progress handler.
        switch (kind) {
            case 0:
                address.onStatusCallResult((StatusCallResponse) obj);
                break;
            case 1: {


                address.onAccountDetailsResult((AccountDetailsModel) obj);
                break;
            }
            case 2:
                address.onErrorState((ErrorState) obj);
                break;
            case 3:
                // Progress values stay boxed; cases 3, 6 and default pass the Integer on without
                // unboxing it.
                address.onAccountSettingsProgress((Integer) obj);
                break;
            case 4:
                // Only null survives a cast to Void, so the value delivered for this kind must be
                // null.
                address.onNixieAddressUpdated((Void) obj);
                break;
            case 5:
                address.onResidencyEligibility((ResidencyEligiblityResponse) obj);
                break;
            case 6:
                address.onPopUpProgress((Integer) obj);
                break;
            case 7:
                address.onAddressVerificationResult((AddressResponse) obj);
                break;

            default:
                address.onSaveProgress((Integer) obj);
                break;
        }
    }
}
