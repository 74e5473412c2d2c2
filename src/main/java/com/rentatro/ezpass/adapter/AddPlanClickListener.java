/*
 * Routes a click from an add-plan row to one of three static handlers on
 * AddPlansAdapter.AddPlanViewHolder. It passes along the holder and plan captured when the
 * listener was built.
 */
package com.rentatro.ezpass.adapter;

import android.view.View;

import com.rentatro.ezpass.model.PlansModel;

public final class AddPlanClickListener implements View.OnClickListener {
    public final int kind;
    public final AddPlansAdapter.AddPlanViewHolder holder;
    public final PlansModel model;

    public AddPlanClickListener(AddPlansAdapter.AddPlanViewHolder addPlanViewHolder, PlansModel plansModel, int kind) {
        this.kind = kind;
        this.holder = addPlanViewHolder;
        this.model = plansModel;
    }

    @Override
    public final void onClick(View view) {
        // The kind picks the handler: 0 for the plan check, 1 for the top info icon, and any other
        // value for the bottom info icon.
        switch (this.kind) {
            case 0:
                AddPlansAdapter.AddPlanViewHolder.onPlanCheckClick(this.holder, this.model, view);
                return;
            case 1:
                AddPlansAdapter.AddPlanViewHolder.onTopInfoClick(this.holder, this.model, view);
                return;
            default:
                AddPlansAdapter.AddPlanViewHolder.onBottomInfoClick(this.holder, this.model, view);
                return;
        }
    }
}
