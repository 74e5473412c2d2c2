/*
 * Maps an int code to one of two static PlansFragment handlers and passes the fragment and the
 * clicked view through.
 */
package com.rentatro.ezpass.plans;

import android.view.View;

/** Forwards clicks to the PlansFragment handler selected by type. */
public final class PlansFragmentClickListener implements View.OnClickListener {
    public final int type;
    public final PlansFragment fragment;

    public PlansFragmentClickListener(PlansFragment plansFragment, int type) {
        this.type = type;
        this.fragment = plansFragment;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 selects the primary handler; 1 and every other value, negatives included, go to
        // the secondary one.
        switch (this.type) {
            case 0:
                PlansFragment.onPrimaryButtonClick(this.fragment, view);
                return;
            default:
                PlansFragment.onSecondaryButtonClick(this.fragment, view);
                return;
        }
    }
}
