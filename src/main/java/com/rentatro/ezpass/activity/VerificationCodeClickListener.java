/*
 * Click listener for a VerificationCodeActivity. It sends each click, with the clicked view, to
 * one of three static handlers picked by caseId.
 */
package com.rentatro.ezpass.activity;

import android.view.View;

public final class VerificationCodeClickListener implements View.OnClickListener {
    /**
     * 0 selects onContinueClicked and 1 selects onResendClicked. Any other value selects
     * onBackClicked, so an unexpected id reaches the back handler.
     */
    public final int caseId;
    public final VerificationCodeActivity activity;

    public VerificationCodeClickListener(VerificationCodeActivity verificationCodeActivity, int caseId) {
        this.caseId = caseId;
        this.activity = verificationCodeActivity;
    }

    @Override
    public final void onClick(View view) {
        VerificationCodeActivity verificationCodeActivity = this.activity;
        switch (this.caseId) {
            case 0:
                VerificationCodeActivity.onContinueClicked(verificationCodeActivity, view);
                return;
            case 1:
                VerificationCodeActivity.onResendClicked(verificationCodeActivity, view);
                return;
            default:
                VerificationCodeActivity.onBackClicked(verificationCodeActivity, view);
                return;
        }
    }
}
