/*
 * Routes focus-change events from views to StvaAccountDetailsActivity, with the mode set at
 * construction choosing the handler, so one listener class can serve more than one field.
 */
package com.rentatro.ezpass.stva.activities;

import android.view.View;

public final class AccountDetailsFocusListener implements View.OnFocusChangeListener {
    /**
     * Mode 0 calls handleUsernameFocusLost; every other value falls through to
     * handleMiddleNameFocusChanged.
     */
    public final int mode;
    public final StvaAccountDetailsActivity activity;

    public AccountDetailsFocusListener(StvaAccountDetailsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {
            case 0:
                this.activity.handleUsernameFocusLost(view, hasFocus);
                return;
            default:
                this.activity.handleMiddleNameFocusChanged(view, hasFocus);
                return;
        }
    }
}
