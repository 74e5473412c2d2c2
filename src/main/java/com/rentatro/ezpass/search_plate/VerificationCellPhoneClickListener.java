/*
 * Sends a click to VerificationCellPhoneActivity, with the handler chosen by the stored action
 * code. Code 0 runs cancel and every other code runs toolbar navigation. Both targets are static
 * methods that take the activity first.
 */
package com.rentatro.ezpass.search_plate;

import android.view.View;

public final class VerificationCellPhoneClickListener implements View.OnClickListener {
    public final int action;
    public final VerificationCellPhoneActivity activity;

    public VerificationCellPhoneClickListener(VerificationCellPhoneActivity verificationCellPhoneActivity, int action) {
        this.action = action;
        this.activity = verificationCellPhoneActivity;
    }

    @Override
    public final void onClick(View view) {
        VerificationCellPhoneActivity verificationCellPhoneActivity = this.activity;
        switch (this.action) {
            case 0:
                VerificationCellPhoneActivity.onCancelClick(verificationCellPhoneActivity, view);
                return;
            // No other value is checked, so any non-zero code, including a mistyped one, is
            // treated as navigation.
            default:
                VerificationCellPhoneActivity.onNavigationClick(verificationCellPhoneActivity, view);
                return;
        }
    }
}
