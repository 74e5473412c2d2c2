/*
 * Dispatches clicks to one of three static EZPassActivity handlers, passing the captured activity
 * and the clicked view. The index given at construction chooses the handler.
 */
package com.rentatro.ezpass.activity;

import android.view.View;

public final class EZPassClickListener implements View.OnClickListener {
    /**
     * Values 0 and 1 pick the two toolbar handlers. Any other value, negatives included, opens the
     * lane details.
     */
    public final int caseIndex;
    public final EZPassActivity activity;

    public EZPassClickListener(EZPassActivity eZPassActivity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = eZPassActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EZPassActivity eZPassActivity = this.activity;
        switch (this.caseIndex) {
            case 0:
                EZPassActivity.onToolbarBackClicked(eZPassActivity, view);
                break;
            case 1:
                EZPassActivity.onToolbarUpClicked(eZPassActivity, view);
                break;
            default:
                EZPassActivity.openLaneDetails(eZPassActivity, view);
                break;
        }
    }
}
