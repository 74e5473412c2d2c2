/*
 * Dispatches clicks on StvaLoginActivity views to its static handlers, passing the activity in as
 * the first argument.
 */
package com.rentatro.ezpass.stva.activities;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {
    /**
     * Mode 0 calls onLoginClick; any other value calls onForgotPasswordClick.
     */
    public final int mode;
    public final StvaLoginActivity activity;

    public LoginClickListener(StvaLoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                StvaLoginActivity.onLoginClick(this.activity, view);
                return;
            default:
                StvaLoginActivity.onForgotPasswordClick(this.activity, view);
                return;
        }
    }
}
