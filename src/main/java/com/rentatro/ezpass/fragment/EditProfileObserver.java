/*
 * Acts as one Observer class for several EditProfileFragment LiveData streams; the int type given
 * at construction picks which of nine fragment methods receives each emitted value. Values arrive
 * as Object and are cast to the class that method takes. This covers residency eligibility,
 * username availability, profile save, address lookup, OTP validation, the status call, error
 * state and two progress integers.
 */
package com.rentatro.ezpass.fragment;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.EditProfileResponseModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ResidencyEligiblityResponse;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.AddressResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpValidationResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.UsernameAvailableResponse;

public final class EditProfileObserver implements Observer {
    /**
     * Fixed per instance: one instance observes one stream, and that stream's value class must
     * match the cast in the branch this value selects.
     */
    public final int type;

    public final EditProfileFragment fragment;


    public EditProfileObserver(EditProfileFragment editProfileFragment, int type) {
        this.type = type;
        this.fragment = editProfileFragment;
    }



    @Override
    public final void onChanged(Object obj) {
        EditProfileFragment editProfileFragment = this.fragment;
        // Cases 1 and 6 both take an Integer but go to different progress handlers; any type
        // outside 0 to 7 is treated as a StatusCallResponse.
        switch (this.type) {
            case 0:
                editProfileFragment.onResidencyEligibility((ResidencyEligiblityResponse) obj);
                return;
            case 1:
                editProfileFragment.onPopupProgress((Integer) obj);
                return;
            case 2:
                editProfileFragment.onUsernameAvailableResult((UsernameAvailableResponse) obj);
                return;
            case 3:
                editProfileFragment.onEditProfileResult((EditProfileResponseModel) obj);
                return;
            case 4:
                editProfileFragment.onAddressResponse((AddressResponse) obj);
                return;
            case 5:
                editProfileFragment.onOtpValidated((SignupOtpValidationResponse) obj);
                return;
            case 6:
                editProfileFragment.handleProgressVisibility((Integer) obj);
                return;
            case 7:
                editProfileFragment.onErrorState((ErrorState) obj);
                return;
            default:
                editProfileFragment.onStatusCallResult((StatusCallResponse) obj);
                return;
        }
    }
}
