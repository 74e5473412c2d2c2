/*
 * LiveData observer for an EditSecuritySettingsAndEmail_New screen, with one instance made per
 * observed stream. caseId decides which screen handler receives each emitted value and what type
 * that value is cast to. Each branch returns after a single call.
 */
package com.rentatro.ezpass.activity;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.EditProfileResponseModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpValidationResponse;

public final class EditSecuritySettingsObserver implements Observer {
    /**
     * Value types per case: 0 AccountDetailsModel, 1 EditProfileResponseModel, 2 ErrorState, 3 and
     * 4 Integer, any other id SignupOtpValidationResponse. Registering an instance on a stream of
     * another type throws ClassCastException at the first emission.
     */
    public final int caseId;
    public final EditSecuritySettingsAndEmail_New activity;

    public EditSecuritySettingsObserver(EditSecuritySettingsAndEmail_New editSecuritySettingsAndEmail_New, int caseId) {
        this.caseId = caseId;
        this.activity = editSecuritySettingsAndEmail_New;
    }

    @Override
    public final void onChanged(Object obj) {
        EditSecuritySettingsAndEmail_New editSecuritySettingsAndEmail_New = this.activity;
        switch (this.caseId) {
            case 0:
                EditSecuritySettingsAndEmail_New.onAccountDetailsLoaded(editSecuritySettingsAndEmail_New, (AccountDetailsModel) obj);
                return;
            case 1:
                EditSecuritySettingsAndEmail_New.onEditProfileResult(editSecuritySettingsAndEmail_New, (EditProfileResponseModel) obj);
                return;
            case 2:
                EditSecuritySettingsAndEmail_New.onEditErrorState(editSecuritySettingsAndEmail_New, (ErrorState) obj);
                return;
            case 3:
                // Cases 3 and 4 both take an Integer but reach different handlers, so two Integer
                // streams each need their own instance with the matching id.
                EditSecuritySettingsAndEmail_New.onSaveButtonStateChanged(editSecuritySettingsAndEmail_New, (Integer) obj);
                return;
            case 4:
                EditSecuritySettingsAndEmail_New.onSaveVisibilityChangedAlt(editSecuritySettingsAndEmail_New, (Integer) obj);
                return;
            default:
                EditSecuritySettingsAndEmail_New.onOtpValidated(editSecuritySettingsAndEmail_New, (SignupOtpValidationResponse) obj);
                return;
        }
    }
}
