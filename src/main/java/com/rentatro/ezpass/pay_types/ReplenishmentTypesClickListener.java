/*
 * Routes view clicks to one of six ReplenishmentTypesFragment actions, picked by the selector
 * given at construction. A single listener class can therefore serve the three pay-type cards, the
 * continue and back controls and the info screen opener, each with its own selector value.
 */
package com.rentatro.ezpass.pay_types;

import android.view.View;

public final class ReplenishmentTypesClickListener implements View.OnClickListener {
    public final int selector;
    public final ReplenishmentTypesFragment fragment;


    public ReplenishmentTypesClickListener(ReplenishmentTypesFragment replenishmentTypesFragment, int selector) {
        this.selector = selector;
        this.fragment = replenishmentTypesFragment;
    }

    @Override
    public final void onClick(View view) {
        int selector = this.selector;
        ReplenishmentTypesFragment fragment = this.fragment;
        // Values 0 to 4 map to fixed actions. Every other value, such as 5 or -1, opens the
        // replenishment info screen, so an unexpected selector opens that screen rather than
        // failing.
        switch (selector) {
            case 0:
                fragment.onAutoPayCardClick(view);
                return;
            case 1:
                fragment.onPptCardClick(view);
                return;
            case 2:
                fragment.onManualCardClick(view);
                return;
            case 3:
                fragment.onContinue(view);
                return;
            case 4:
                fragment.navigateBack(view);
                return;
            default:
                fragment.openReplenishmentInfoScreen(view);
                return;
        }
    }
}
