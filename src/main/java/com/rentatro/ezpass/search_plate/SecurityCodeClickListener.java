/*
 * Sends a click to one of three SecurityCodeActivity handlers: continue, cancel or toolbar
 * navigation. The handler is chosen by the action code stored at construction. The handlers are
 * static methods that take the activity as their first argument.
 */
package com.rentatro.ezpass.search_plate;

import android.view.View;

public final class SecurityCodeClickListener implements View.OnClickListener {
    public final int action;
    public final SecurityCodeActivity activity;

    public SecurityCodeClickListener(SecurityCodeActivity securityCodeActivity, int action) {
        this.action = action;
        this.activity = securityCodeActivity;
    }

    @Override
    public final void onClick(View view) {
        SecurityCodeActivity securityCodeActivity = this.activity;
        // The activity is passed explicitly because each target method is static. The field read
        // above gives the activity whose views are updated.
        switch (this.action) {
            case 0:
                SecurityCodeActivity.onContinueClicked(securityCodeActivity, view);
                return;
            case 1:
                SecurityCodeActivity.onCancelClicked(securityCodeActivity, view);
                return;
            // Any code other than 0 or 1 is treated as toolbar navigation.
            default:
                SecurityCodeActivity.onToolbarNavigationClicked(securityCodeActivity, view);
                return;
        }
    }
}
