/*
 * Sends a click to AddTagPlanActivity's cancel or continue handler, chosen by the type index given
 * at construction, and passes on the clicked view.
 */
package com.rentatro.ezpass.plans.activities;

import android.view.View;

public final class AddTagPlanClickListener implements View.OnClickListener {
    public final int type;
    public final AddTagPlanActivity activity;

    public AddTagPlanClickListener(AddTagPlanActivity addTagPlanActivity, int type) {
        this.type = type;
        this.activity = addTagPlanActivity;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 means cancel; any other value, whatever it is, runs continue, so a wrong index
        // silently continues instead of failing.
        switch (this.type) {
            case 0:
                AddTagPlanActivity.onCancelClicked(this.activity, view);
                return;
            default:
                AddTagPlanActivity.onContinueClicked(this.activity, view);
                return;
        }
    }
}
