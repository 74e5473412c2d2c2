/*
 * Sends a click to one of two DetailSearchByPlateActivity handlers, chosen by the index fixed at
 * construction: 0 opens the date dialog, and any other value navigates to search by plate.
 */
package com.rentatro.ezpass.search_plate;

import android.view.View;

public final class DetailClickListener implements View.OnClickListener {
    public final int selector;
    public final DetailSearchByPlateActivity activity;

    public DetailClickListener(DetailSearchByPlateActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch(this.selector) {
            case 0:
                this.activity.showDateDialog(v);
                return;
            default:
                this.activity.navigateToSearchByPlate(v);
        }
    }
}
