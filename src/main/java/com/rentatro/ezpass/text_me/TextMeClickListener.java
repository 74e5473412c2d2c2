/*
 * Routes a click to one of two TextActivity handlers, chosen by the id fixed at construction, so
 * one listener class can serve several views.
 */
package com.rentatro.ezpass.text_me;

import android.view.View;

public final class TextMeClickListener implements View.OnClickListener {
    // Selects which TextActivity handler this listener forwards to.
    public final int actionId;
    public final TextActivity activity;

    public TextMeClickListener(TextActivity textActivity, int actionId) {
        this.actionId = actionId;
        this.activity = textActivity;
    }

    @Override
    public final void onClick(View view) {
        TextActivity textActivity = this.activity;
        // Only 0 opens the date picker. Any other id, such as 1 or -5, falls through to the plate
        // info screen.
        switch (this.actionId) {
            case 0:
                textActivity.openDatePickerDialog(view);
                return;
            default:
                textActivity.launchPlateInfoScreen(view);
                return;
        }
    }
}
