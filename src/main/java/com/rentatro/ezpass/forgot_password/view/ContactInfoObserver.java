/*
 * Dispatches LiveData updates to one of eight fragment handlers, chosen by the integer given at
 * construction, so each observed stream gets its own instance. Because Observer is used raw, each
 * value is cast to what its handler expects, and registering an instance on a stream of another
 * type fails with ClassCastException on the first update.
 */
package com.rentatro.ezpass.forgot_password.view;

import android.util.Pair;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.PushServiceResponseModel;
import com.rentatro.ezpass.model.forgot_password.ContactInfoResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpValidationResponse;

public final class ContactInfoObserver implements Observer {
    public final int caseId;
    public final ContactInfoFragmentWithAnswerorPinForNoEmailNoPhoneFragment fragment;

    public ContactInfoObserver(ContactInfoFragmentWithAnswerorPinForNoEmailNoPhoneFragment fragment, int type) {
        this.caseId = type;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.caseId) {
            case 0:
                this.fragment.onOtpValidationResponse((SignupOtpValidationResponse) value);
                return;
            case 1:
                // Cases 1 and 4 both expect an Integer, so swapping their ids would still run but
                // update the wrong control.
                this.fragment.updateProgressBar((Integer) value);
                return;
            case 2:
                this.fragment.onContactInfoResponse((ContactInfoResponse) value);
                return;
            case 3:
                this.fragment.showResetPasswordError((ErrorState) value);
                return;
            case 4:
                this.fragment.updateContinueButton((Integer) value);
                return;
            case 5:
                this.fragment.showAuthError((ErrorState) value);
                return;
            case 6:
                this.fragment.onPushServiceResult((PushServiceResponseModel) value);
                return;
            default:
                // Any id other than 0 to 6 lands here and expects an android.util.Pair.
                this.fragment.onRequestResetPair((Pair) value);
                return;
        }
    }
}
