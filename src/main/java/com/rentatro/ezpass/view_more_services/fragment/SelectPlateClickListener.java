/*
 * Click listener bound to a SelectPlateFragment: kind 0 forwards the view to openLicensePlateInfo,
 * kind 1 to searchViolations, and every other kind to cancelAndFinish.
 */
package com.rentatro.ezpass.view_more_services.fragment;

import android.view.View;

// Lambda class
public final class SelectPlateClickListener implements View.OnClickListener {

    public final SelectPlateFragment fragment;
    public final int kind;

    public SelectPlateClickListener(SelectPlateFragment selectPlateFragment, int kind) {
        this.kind = kind;
        this.fragment = selectPlateFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.fragment.openLicensePlateInfo(view);
                return;
            case 1:
                this.fragment.searchViolations(view);
                return;
            // Any kind other than 0 or 1, including negative values, falls through to this branch.
            default:
                this.fragment.cancelAndFinish(view);
                return;
        }
    }
}
