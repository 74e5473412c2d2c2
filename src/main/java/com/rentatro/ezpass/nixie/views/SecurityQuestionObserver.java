/*
 * Delivers LiveData values to the security question and answer activity. The kind fixed at
 * construction chooses which activity method receives the value and the type it is cast to.
 */
package com.rentatro.ezpass.nixie.views;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.security.pin.PinLengthResponse;
import com.rentatro.ezpass.utils.GenericResult;

import java.util.List;

public final class SecurityQuestionObserver implements Observer {
    public final SecurityQuestionAnswerActivity activity;
    // Selects which handler of the activity receives the observed value.
    public final int kind;

    public SecurityQuestionObserver(SecurityQuestionAnswerActivity securityQuestionAnswerActivity, int kind) {

        this.kind = kind;
        this.activity = securityQuestionAnswerActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        SecurityQuestionAnswerActivity activity = this.activity;
        // Kinds 0 to 3 are mapped explicitly; every other kind treats the value as account details
        // and loads the user's selected question from it.
        switch (this.kind) {
            case 0:
                activity.applyLoadingState((Integer) obj);
                break;
            case 1: {


                // The raw List is passed without an element check, so its element type depends
                // only on what the observed stream emits.
                activity.loadAvailableQuestions((List) obj);
                break;
            }
            case 2: {
                activity.questionAnswerSaveResult((GenericResult) obj);
                break;
            }
            case 3:
                activity.loadPinLength((PinLengthResponse) obj);
                break;
            default:
                activity.loadUserSelectedSecurityQuestion((AccountDetailsModel) obj);
                break;
        }
    }
}
