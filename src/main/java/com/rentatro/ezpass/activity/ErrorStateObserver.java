/*
 * Lets several screens share one LiveData observer for showing errors. It holds only a container
 * layout and a message TextView. onChanged passes both, with the emitted ErrorState, to the static
 * showErrorState of the screen that caseId selects. The observer itself keeps no activity or
 * fragment reference.
 */
package com.rentatro.ezpass.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentatro.ezpass.forgot_password.view.ContactInfoFragment;
import com.rentatro.ezpass.forgot_password.view.PasswordResetFragment;
import com.rentatro.ezpass.forgot_password.view.SecurityAnswerFragment;
import com.rentatro.ezpass.forgot_password.view.SecurityPinFragment;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.signupflow.activities.ReferenceActivity;

// Shared error observer; caseId selects which screen shows the error state.
public final class ErrorStateObserver implements androidx.lifecycle.Observer {
    /**
     * Values 0 to 4 pick AutoLogOutActivity and the four forgot-password fragments; any other
     * value goes to ReferenceActivity.
     */
    public final int caseId;
    public final LinearLayout layout;
    public final TextView messageView;

    public ErrorStateObserver(LinearLayout layout, TextView messageView, int caseId) {
        this.caseId = caseId;
        this.layout = layout;
        this.messageView = messageView;
    }

    /**
     * The cast to ErrorState lets null through, and it is forwarded unchanged to the chosen
     * handler.
     */
    @Override
    public final void onChanged(Object it) {
        switch (caseId) {
            case 0:
                AutoLogOutActivity.showErrorState(layout, messageView, (ErrorState)it);
                break;

            case 1:
                ContactInfoFragment.showErrorState(layout, messageView, (ErrorState)it);
                break;

            case 2:
                PasswordResetFragment.showErrorState(layout, messageView, (ErrorState)it);
                break;

            case 3:
                SecurityAnswerFragment.showErrorState(layout, messageView, (ErrorState)it);
                break;

            case 4:
                SecurityPinFragment.showErrorState(layout, messageView, (ErrorState)it);
                break;

            default:
                ReferenceActivity.showErrorState(layout, messageView, (ErrorState)it);
                break;
        }

    }
}
