/*
 * Sends clicks on StvaAccountSetupActivity views to that activity's static handlers, passing the
 * activity in explicitly as the first argument.
 */
package com.rentatro.ezpass.stva.activities;

import android.view.View;

public final class AccountSetupClickListener implements View.OnClickListener {
    /**
     * Mode 0 calls onLoginClick; every other value calls onSignupClick.
     */
    public final int mode;
    public final StvaAccountSetupActivity activity;

    public AccountSetupClickListener(StvaAccountSetupActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                StvaAccountSetupActivity.onLoginClick(this.activity, view);
                return;
            default:
                StvaAccountSetupActivity.onSignupClick(this.activity, view);
                return;
        }
    }
}
