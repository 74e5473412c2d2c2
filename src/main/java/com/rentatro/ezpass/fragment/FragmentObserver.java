/*
 * Connects one SecurityQuestionsFragment LiveData to the fragment's static handler for that data,
 * chosen by the type given at construction. Each branch casts the value straight to its handler's
 * parameter type, so the type must match what the observed LiveData emits. A mismatch, such as
 * type 5 on an Integer stream, throws ClassCastException in onChanged.
 */
package com.rentatro.ezpass.fragment;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.security.pin.PinLengthResponse;
import com.rentatro.ezpass.utils.GenericResult;

import java.util.List;

/**
 * Observer for the SecurityQuestionsFragment live data; type picks the handler: 0 question
 * error, 1 error banner, 2 and 9 PIN progress, 3 home-up flag, 4 question progress, 5 available
 * questions, 6 save result, 7 PIN length, any other value the account details.
 */
public final class FragmentObserver implements Observer {
    public final int type;

    public final SecurityQuestionsFragment fragment;

    public FragmentObserver(SecurityQuestionsFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        SecurityQuestionsFragment fragment = this.fragment;
        switch (this.type) {
            case 0:
                SecurityQuestionsFragment.onQuestionErrorChanged(fragment, (ErrorState) obj);
                return;
            case 1:
                SecurityQuestionsFragment.onErrorMessageChanged(fragment, (ErrorState) obj);
                return;
            case 2:
                SecurityQuestionsFragment.onPinVisibilityChanged(fragment, (Integer) obj);
                return;
            case 3:
                SecurityQuestionsFragment.onHomeUpEnabledChanged(fragment, (Boolean) obj);
                return;
            case 4:
                SecurityQuestionsFragment.showQuestionProgress(fragment, (Integer) obj);
                return;
            case 5:
                SecurityQuestionsFragment.onAvailableQuestionsLoaded(fragment, (List) obj);
                return;
            case 6:
                SecurityQuestionsFragment.onQuestionAnswerSaved(fragment, (GenericResult) obj);
                return;
            case 7:
                SecurityQuestionsFragment.onPinLengthLoaded(fragment, (PinLengthResponse) obj);
                return;
            // Types 2 and 9 both carry an Integer but go to different handlers, so swapping them
            // sends updates to the other handler without any error.
            case 9:
                SecurityQuestionsFragment.onPinProgressChanged(fragment, (Integer) obj);
                return;
            // Casting null succeeds in every branch, so a null emission reaches the chosen handler
            // unchanged.
            default:
                SecurityQuestionsFragment.onAccountDetailsLoaded(fragment, (AccountDetailsModel) obj);
                return;
        }
    }
}
