/*
 * Routes a view click to one of three DetailSearchByPlateFragment actions, picked by the integer
 * fixed at construction, so one class can serve several buttons.
 */
package com.rentatro.ezpass.view_more_services.fragment;

import android.view.View;

public final class PlateSearchClickListener implements View.OnClickListener {
    public final int type;
    public final DetailSearchByPlateFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DetailSearchByPlateFragment detailSearchByPlateFragment = this.fragment;
        // Type 0 submits the search and 1 opens the date dialog; any other value, not only 2,
        // closes the activity.
        switch (this.type) {
            case 0:
                detailSearchByPlateFragment.submitSearch(view);
                return;
            case 1:
                detailSearchByPlateFragment.showDateDialog(view);
                return;
            default:
                detailSearchByPlateFragment.closeActivity(view);
                return;
        }
    }

    public PlateSearchClickListener(DetailSearchByPlateFragment detailSearchByPlateFragment, int type) {
        this.type = type;
        this.fragment = detailSearchByPlateFragment;
    }
}
