/*
 * Dispatches plan checkbox clicks for two adapters. The constructor that is used sets the kind,
 * and the kind decides how the two Object fields are read in onClick.
 */
package com.rentatro.ezpass.adapter;

import android.view.View;

import com.rentatro.ezpass.model.PlansModel;

public final class PlanClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * For kind 0 this holds a PlansAdapter.ViewHolder, but for kind 1 it holds a PlansModel. The
     * owner field swaps in the same way, between the adapter and a signup view holder.
     */
    public final Object holder;
    public final Object owner;
    public final int position;

    public PlanClickListener(PlansAdapter plansAdapter, int position, PlansAdapter.ViewHolder viewHolder) {
        this.kind = 0;
        this.owner = plansAdapter;
        this.position = position;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PlansAdapter.onPlanCheckClicked((PlansAdapter) this.owner, this.position, (PlansAdapter.ViewHolder) this.holder, view);
                return;
            default:
                PlansForSignupAdapter.ViewHolder.onPlanCheckClicked((PlansForSignupAdapter.ViewHolder) this.owner, (PlansModel) this.holder, this.position, view);
                return;
        }
    }

    /**
     * Sets kind 1, so onClick treats owner as the view holder and holder as the plan.
     */
    public PlanClickListener(PlansForSignupAdapter.ViewHolder viewHolder, PlansModel plansModel, int position) {
        this.kind = 1;
        this.owner = viewHolder;
        this.holder = plansModel;
        this.position = position;
    }
}
