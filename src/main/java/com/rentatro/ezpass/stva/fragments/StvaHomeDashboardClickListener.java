/*
 * Routes a click on the home dashboard to the export, logout-confirm or filter forward method of
 * StvaHomeDashboardFragment, picked by the type code fixed at construction.
 */
package com.rentatro.ezpass.stva.fragments;

import android.view.View;

public final class StvaHomeDashboardClickListener implements View.OnClickListener {
    public final int type;
    public final StvaHomeDashboardFragment fragment;

    public StvaHomeDashboardClickListener(StvaHomeDashboardFragment stvaHomeDashboardFragment, int type) {
        this.type = type;
        this.fragment = stvaHomeDashboardFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StvaHomeDashboardFragment stvaHomeDashboardFragment = this.fragment;
        switch (this.type) {
            case 0:
                StvaHomeDashboardFragment.forwardExportClick(stvaHomeDashboardFragment, view);
                return;
            case 1:
                StvaHomeDashboardFragment.forwardLogoutConfirm(stvaHomeDashboardFragment, view);
                return;
            // Codes other than 0 and 1 all fall through to the filter handler.
            default:
                StvaHomeDashboardFragment.forwardFilterClick(stvaHomeDashboardFragment, view);
                return;
        }
    }
}
