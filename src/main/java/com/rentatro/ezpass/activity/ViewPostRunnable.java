/*
 * Runnable holding a single view and applying one of five actions to it, chosen by caseId. The
 * actions are requesting inset application, the LoginFragment re-enable handler, a layout pass,
 * focus with the soft keyboard, or re-enabling the view. Only the view is stored, so no screen
 * reference is kept.
 */
package com.rentatro.ezpass.activity;

import android.view.View;

import com.rentatro.ezpass.login.view.LoginFragment;
import com.rentatro.ezpass.ptb.transferToEZpass.fragment.TransferToEZPassLoginFragment;
import com.google.android.material.internal.ViewUtils;

public final class ViewPostRunnable implements Runnable {
    public final int caseId;
    public final View view;

    public ViewPostRunnable(View view, int caseId) {
        this.caseId = caseId;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Ids 0 to 3 have dedicated branches; any other id re-enables the view.
        switch (this.caseId) {
            case 0:
                EZPassActivity.requestInsetsApply(this.view);
                break;
            case 1:
                LoginFragment.reenableView(this.view);
                break;
            case 2:
                // BottomAppBar re-lays out the posted view.
                this.view.requestLayout();
                break;
            case 3:
                ViewUtils.requestFocusAndShowKeyboard(this.view, false);
                break;
            default:
                // TransferToEZPassLoginFragment re-enables the button it disabled for 500 ms.
                this.view.setEnabled(true);
                break;
        }
    }
}
