/*
 * Routes a click to one of three static handlers on MobileOptInPromptDialog, picked by the action
 * code fixed at construction, so a single listener class can serve several buttons of that dialog.
 */
package com.rentatro.ezpass.dialog;

import android.view.View;

public final class MobileOptInClickListener implements View.OnClickListener {
    public final int action;
    public final MobileOptInPromptDialog dialog;

    public MobileOptInClickListener(MobileOptInPromptDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MobileOptInPromptDialog dialog = this.dialog;
        // Action 0 calls confirmOptIn, 1 calls skipOptIn, and any other value, negatives included,
        // calls toggleContinueEnabled.
        switch (this.action) {
            case 0:
                MobileOptInPromptDialog.confirmOptIn(dialog, view);
                break;
            case 1:
                MobileOptInPromptDialog.skipOptIn(dialog, view);
                break;
            default:
                MobileOptInPromptDialog.toggleContinueEnabled(dialog, view);
                break;
        }
    }
}
