/*
 * Dialog button listener for a SplashActivity. caseId 0 routes the press to
 * finishOnRootDialogClick and every other id to finishOnResumeDialogClick, each receiving the
 * dialog and the pressed button index.
 */
package com.rentatro.ezpass.activity;

import android.content.DialogInterface;

public final class SplashDialogClickListener implements DialogInterface.OnClickListener {
    public final int caseId;
    public final SplashActivity activity;

    public SplashDialogClickListener(SplashActivity splashActivity, int caseId) {
        this.caseId = caseId;
        this.activity = splashActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SplashActivity splashActivity = this.activity;
        // The button index is not examined here, so different buttons sharing one instance reach
        // the same handler.
        switch (this.caseId) {
            case 0:
                SplashActivity.finishOnRootDialogClick(splashActivity, dialogInterface, i);
                return;
            default:
                SplashActivity.finishOnResumeDialogClick(splashActivity, dialogInterface, i);
                return;
        }
    }
}
