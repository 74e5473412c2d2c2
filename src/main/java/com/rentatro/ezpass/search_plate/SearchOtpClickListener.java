/*
 * Routes a button click to one of three SearchOtpActivity handlers. The handler is picked by the
 * action code fixed at construction, so one listener class can serve the continue, resend and
 * cancel buttons.
 */
package com.rentatro.ezpass.search_plate;

import android.view.View;

public final class SearchOtpClickListener implements View.OnClickListener {
    public final int action;
    public final SearchOtpActivity activity;

    public SearchOtpClickListener(SearchOtpActivity searchOtpActivity, int action) {
        this.action = action;
        this.activity = searchOtpActivity;
    }

    @Override
    public final void onClick(View view) {
        SearchOtpActivity searchOtpActivity = this.activity;
        switch (this.action) {
            case 0:
                searchOtpActivity.onContinueClicked(view);
                return;
            case 1:
                searchOtpActivity.onResendClicked(view);
                return;
            // Any code other than 0 or 1 lands here, so an unlisted code runs cancel instead of
            // doing nothing.
            default:
                searchOtpActivity.onCancelClicked(view);
                return;
        }
    }
}
