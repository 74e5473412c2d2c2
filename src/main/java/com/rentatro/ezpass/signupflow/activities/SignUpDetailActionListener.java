/*
 * Routes View clicks to seven instance methods on SignUpDetailActivity, and the index chosen at
 * construction selects which one runs. These calls go straight to the activity instead of through
 * static helpers.
 */
package com.rentatro.ezpass.signupflow.activities;

import android.view.View;

// Forwards clicks to the SignUpDetailActivity handler selected by the case index.
public final class SignUpDetailActionListener implements View.OnClickListener {

    public final int which;
    public final SignUpDetailActivity activity;

    public SignUpDetailActionListener(SignUpDetailActivity signUpDetailActivity, int which) {
        this.which = which;
        this.activity = signUpDetailActivity;
    }


    @Override
    public final void onClick(View view) {
        // Each case returns at once, so exactly one handler runs per click.
        switch (this.which) {
            case 0 :
                this.activity.onSignUpOnlineClick(view);
                return;
            case 1 :
                this.activity.onBackClick(view);
                return;
            case 2 :
                this.activity.onNetworkLogClick(view);
                return;
            case 3 :
                this.activity.onNewSignUpClick(view);
                return;
            case 4 :
                this.activity.onRegisterTagClick(view);
                return;
            case 5 :
                this.activity.onPayTollClick(view);
                return;
            // Indexes outside 0 to 5, negatives included, open the reference handler.
            default :
                this.activity.onReferenceClick(view);
                return;
        }
    }
}
