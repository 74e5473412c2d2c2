/*
 * Forwards view clicks to one of three CorrespondenceFragment handlers, picked by the int type
 * given at construction, so one class serves the start date, end date and search controls.
 */
package com.rentatro.ezpass.fragment;

import android.view.View;

public final class CorrespondenceClickListener implements View.OnClickListener {
    public final int type;

    public final CorrespondenceFragment fragment;


    public CorrespondenceClickListener(CorrespondenceFragment correspondenceFragment, int type) {
        this.type = type;
        this.fragment = correspondenceFragment;
    }



    @Override
    public final void onClick(View view) {
        CorrespondenceFragment correspondenceFragment = this.fragment;
        // 0 maps to start date and 1 to end date; every other value, not just 2, falls through to
        // search.
        switch (this.type) {
            case 0:
                correspondenceFragment.onStartDateClicked(view);
                return;
            case 1:
                correspondenceFragment.onEndDateClicked(view);
                return;
            default:
                correspondenceFragment.onSearchClicked(view);
                return;
        }
    }
}
