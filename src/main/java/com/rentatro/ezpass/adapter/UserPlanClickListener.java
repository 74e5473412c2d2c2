/*
 * Sends clicks from a user plan row to one of three static dispatchers on
 * UserPlansAdapter.ViewHolder. Each one receives the row holder and its Plan.
 */
package com.rentatro.ezpass.adapter;

import android.view.View;

import com.rentatro.ezpass.plans.datamodels.response.planlist.Plan;

public final class UserPlanClickListener implements View.OnClickListener {
    public final int kind;
    public final UserPlansAdapter.ViewHolder holder;
    public final Plan plan;

    public UserPlanClickListener(UserPlansAdapter.ViewHolder holder, Plan plan, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.plan = plan;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 is the more action and 1 is renew. Any other kind means a click on the plan
        // itself, so each clickable view in a row needs its own instance with its own kind.
        switch (this.kind) {
            case 0:
                UserPlansAdapter.ViewHolder.dispatchMoreClick(this.holder, this.plan, view);
                return;
            case 1:
                UserPlansAdapter.ViewHolder.dispatchRenewClick(this.holder, this.plan, view);
                return;
            default:
                UserPlansAdapter.ViewHolder.dispatchPlanClick(this.holder, this.plan, view);
                return;
        }
    }
}
