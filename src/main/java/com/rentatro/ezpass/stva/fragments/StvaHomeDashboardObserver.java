/*
 * Routes LiveData values to StvaHomeDashboardFragment by a type code fixed at construction. Code 0
 * is the overview answer, 1 is PDF bytes and 2 is an error to show in a dialog; any other code is
 * progress visibility.
 */
package com.rentatro.ezpass.stva.fragments;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.stva.datamodels.StvaOverviewResponse;

public final class StvaHomeDashboardObserver implements Observer {
    public final int type;
    public final StvaHomeDashboardFragment fragment;

    public StvaHomeDashboardObserver(StvaHomeDashboardFragment stvaHomeDashboardFragment, int type) {
        this.type = type;
        this.fragment = stvaHomeDashboardFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        StvaHomeDashboardFragment stvaHomeDashboardFragment = this.fragment;
        switch (this.type) {
            case 0:
                StvaHomeDashboardFragment.forwardOverviewResponse(stvaHomeDashboardFragment, (StvaOverviewResponse) obj);
                return;
            case 1:
                StvaHomeDashboardFragment.forwardPdfBytes(stvaHomeDashboardFragment, (byte[]) obj);
                return;
            case 2:
                StvaHomeDashboardFragment.forwardNativeErrorDialog(stvaHomeDashboardFragment, (ErrorState) obj);
                return;
            // The default case casts to Integer, so it must only observe a progress stream; the
            // value is passed on boxed, without unboxing.
            default:
                StvaHomeDashboardFragment.forwardProgressVisibility(stvaHomeDashboardFragment, (Integer) obj);
                return;
        }
    }
}
