/*
 * Routes a view click to one of three forward methods on StvaAccountDetailsFragment, chosen by the
 * type code fixed at construction.
 */
package com.rentatro.ezpass.stva.fragments;

import android.view.View;

public final class StvaAccountDetailsClickListener implements View.OnClickListener {
    public final int type;
    public final StvaAccountDetailsFragment fragment;

    public StvaAccountDetailsClickListener(StvaAccountDetailsFragment stvaAccountDetailsFragment, int type) {
        this.type = type;
        this.fragment = stvaAccountDetailsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                StvaAccountDetailsFragment.forwardEditClick(this.fragment, view);
                return;
            case 1:
                StvaAccountDetailsFragment.forwardSaveClick(this.fragment, view);
                return;
            // Any code other than 0 or 1, negatives included, goes to the discard handler.
            default:
                StvaAccountDetailsFragment.forwardDiscardClick(this.fragment, view);
                return;
        }
    }
}
