/*
 * Sends clicks from the first-time-login screen to the activity's cancel, continue or navigation
 * handler according to the integer given at construction.
 */
package com.rentatro.ezpass.forgot_password.view;

import android.view.View;

public final class FirstTimeLoginClickListener implements View.OnClickListener {
    public final int caseId;
    public final FirstTimeLoginActivity activity;

    public FirstTimeLoginClickListener(FirstTimeLoginActivity activity, int type) {
        this.caseId = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 0 is cancel, 1 is continue, and any other value is navigation.
        switch (this.caseId) {
            case 0:
                this.activity.onCancelClick(view);
                return;
            case 1:
                this.activity.onContinueClick(view);
                return;
            default:
                this.activity.onNavigationClick(view);
                return;
        }
    }
}
