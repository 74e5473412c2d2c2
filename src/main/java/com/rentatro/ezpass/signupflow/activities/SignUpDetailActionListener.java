package com.rentatro.ezpass.signupflow.activities;

import android.view.View;

// Forwards clicks to the SignUpDetailActivity handler selected by the case index.
public final class SignUpDetailActionListener implements View.OnClickListener {

    /**
     * Indices 0 to 5 map to close, back, network log, new sign-up, register tag and pay toll. Any
     * other value reaches the reference handler.
     */
    public final int which;
    public final SignUpDetailActivity activity;

    public SignUpDetailActionListener(SignUpDetailActivity signUpDetailActivity, int i) {
        this.which = i;
        this.activity = signUpDetailActivity;
    }


    @Override
    public final void onClick(View view) {
        // The default runs a real handler, so an unknown index never fails here. It runs the
        // reference action instead.
        switch (this.which) {
            case 0 :
                SignUpDetailActivity.onCloseClick(this.activity, view);
                return;
            case 1 :
                SignUpDetailActivity.onBackClick(this.activity, view);
                return;
            case 2 :
                SignUpDetailActivity.onNetworkLogClick(this.activity, view);
                return;
            case 3 :
                SignUpDetailActivity.onNewSignUpClick(this.activity, view);
                return;
            case 4 :
                SignUpDetailActivity.onRegisterTagClick(this.activity, view);
                return;
            case 5 :
                SignUpDetailActivity.onPayTollClick(this.activity, view);
                return;
            default :
                SignUpDetailActivity.onReferenceClick(this.activity, view);
                return;
        }
    }
}
