/*
 * Shares one LiveData observer between the auto-logout screen and four password-reset fragments.
 * It keeps a button and a progress bar. On each Integer value it calls the selected screen's
 * static showProgressState with both views. Only the two views are held, not the screen that owns
 * them.
 */
package com.rentatro.ezpass.activity;

import android.widget.ProgressBar;

import com.rentatro.ezpass.forgot_password.view.NewPasswordFragment;
import com.rentatro.ezpass.forgot_password.view.PasswordResetFragment;
import com.rentatro.ezpass.forgot_password.view.ResetPasswordFragment;
import com.rentatro.ezpass.forgot_password.view.ResetTempPasswordFragment;
import com.google.android.material.button.MaterialButton;

// Shared progress observer; caseId selects which screen updates its button and progress bar.
public final class ProgressBarObserver implements androidx.lifecycle.Observer {
    /**
     * Values 0 to 3 select named screens; any other value goes to ResetTempPasswordFragment.
     */
    public final int caseId;
    public final MaterialButton button;
    public final ProgressBar progressBar;

    public ProgressBarObserver(MaterialButton button, ProgressBar progressBar, int caseId) {
        this.caseId = caseId;
        this.button = button;
        this.progressBar = progressBar;
    }

    /**
     * A value that is not an Integer throws ClassCastException here, while null is cast and
     * forwarded as null.
     */
    @Override
    public final void onChanged(Object it) {
        switch (caseId) {
            case 0:
                AutoLogOutActivity.showProgressState(button, progressBar, (Integer)it);
                break;

            case 1:
                NewPasswordFragment.showProgressState(button, progressBar, (Integer)it);
                break;

            case 2:
                PasswordResetFragment.showProgressState(button, progressBar, (Integer)it);
                break;

            case 3:
                ResetPasswordFragment.showProgressState(button, progressBar, (Integer)it);
                break;

            default:
                ResetTempPasswordFragment.showProgressState(button, progressBar, (Integer)it);
                break;
        }

    }
}
