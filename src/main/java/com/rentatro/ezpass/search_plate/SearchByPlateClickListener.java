/*
 * Sends a click to one of three static SearchByPlateActivity handlers, passing the held activity
 * and the clicked view. Index 0 closes the screen, 1 opens plate info, and any other value opens
 * the login menu.
 */
package com.rentatro.ezpass.search_plate;

import android.view.View;

public final class SearchByPlateClickListener implements View.OnClickListener {
    public final int selector;
    public final SearchByPlateActivity activity;

    public SearchByPlateClickListener(SearchByPlateActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch(this.selector) {
            case 0:
                SearchByPlateActivity.closeScreen(this.activity, v);
                return;
            case 1:
                SearchByPlateActivity.openPlateInfo(this.activity, v);
                return;
            default:
                SearchByPlateActivity.openLoginMenu(this.activity, v);
        }
    }
}
