/*
 * Forwards a click to MyCasesActivity, calling onPrimaryClick when the construction-time type code
 * is 0 and onSecondaryClick for any other code, with the clicked view.
 */
package com.rentatro.ezpass.inquiry.activity;

import android.view.View;

public final class MyCasesClickListener implements View.OnClickListener {
    public final MyCasesActivity activity;
    public final int type;

    public MyCasesClickListener(MyCasesActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                MyCasesActivity.onPrimaryClick(activity, v);
                break;
            default:
                MyCasesActivity.onSecondaryClick(activity, v);
                break;
        }
    }
}
