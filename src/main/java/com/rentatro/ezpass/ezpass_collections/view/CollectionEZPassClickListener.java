/*
 * Maps clicks on the amount-selection screen to CollectionEZPassActivity, with one instance per
 * action.
 */
package com.rentatro.ezpass.ezpass_collections.view;

import android.view.View;

public final class CollectionEZPassClickListener implements View.OnClickListener {
    public final int action;
    public final CollectionEZPassActivity activity;

    public CollectionEZPassClickListener(CollectionEZPassActivity activity, int ordinal) {
        this.action = ordinal;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 0 goes back, 1 continues with the selected amount, and any other ordinal, such as the
        // toolbar's 2, acts as navigation back.
        switch (action) {
            case 0:
                activity.goBack(view);
                return;
            case 1:
                activity.onContinueClicked(view);
                return;
            default:
                activity.onNavigationClicked(view);
                return;
        }
    }
}
