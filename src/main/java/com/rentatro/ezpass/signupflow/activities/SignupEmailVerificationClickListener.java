/*
 * Forwards clicks to one of two static SignupEmailVerificationActivity helpers, passing the
 * activity and the clicked view.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.view.View;

// Forwards clicks to the SignupEmailVerificationActivity handler selected by the case index.
public final class SignupEmailVerificationClickListener implements View.OnClickListener {

    /**
     * Set once in the constructor, it picks the handler for every click this instance receives.
     */
    public final int which;
    public final SignupEmailVerificationActivity activity;

    public SignupEmailVerificationClickListener(SignupEmailVerificationActivity signupEmailVerificationActivity,
                                                int which) {
        this.which = which;
        this.activity = signupEmailVerificationActivity;
    }


    @Override
    public final void onClick(View view) {
        switch (this.which) {
            case 0 :
                SignupEmailVerificationActivity.verifyEmailClick(this.activity, view);
                return;
            // Only index 0 verifies the email, and every other index runs the cancel handler, so
            // any unlisted index cancels.
            default :
                SignupEmailVerificationActivity.onCancelClick(this.activity, view);
                return;
        }
    }
}
