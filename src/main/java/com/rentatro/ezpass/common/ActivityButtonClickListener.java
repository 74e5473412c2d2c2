/*
 * Routes a click for an Activity by the action code given at construction. Code 0 calls
 * Utils.onExitAppClicked and any other value calls Utils.onRelaunchClicked, each with the stored
 * activity and the clicked view.
 */
package com.rentatro.ezpass.common;

import android.app.Activity;
import android.view.View;

public final class ActivityButtonClickListener implements View.OnClickListener {
    public final int action;
    public final Activity activity;

    public ActivityButtonClickListener(Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Utils.onExitAppClicked(this.activity, view);
                return;
            default:
                Utils.onRelaunchClicked(this.activity, view);
                return;
        }
    }
}
