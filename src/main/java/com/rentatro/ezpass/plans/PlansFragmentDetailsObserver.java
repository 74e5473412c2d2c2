/*
 * Lets one Observer class serve two LiveData streams. The type fixed at construction picks the
 * static PlansFragment handler and the cast applied to the emitted value, and the captured view is
 * passed on unchanged.
 */
package com.rentatro.ezpass.plans;

import android.view.View;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.plans.datamodels.response.planlist.GetPlansResponseModel;

/** Forwards account or plan list updates, with the fragment's view, to PlansFragment. */
public final class PlansFragmentDetailsObserver implements Observer {
    public final int type;
    public final PlansFragment fragment;
    public final View view;

    public PlansFragmentDetailsObserver(PlansFragment plansFragment, View view, int type) {
        this.type = type;
        this.fragment = plansFragment;
        this.view = view;
    }

    @Override
    public final void onChanged(Object obj) {
        // Type 0 expects an AccountDetailsModel and any other type casts to GetPlansResponseModel,
        // so pairing a type with the wrong stream throws ClassCastException.
        switch (this.type) {
            case 0:
                PlansFragment.onAccountDetailsChanged(this.fragment, this.view, (AccountDetailsModel) obj);
                return;
            default:
                PlansFragment.onPlansResponse(this.fragment, this.view, (GetPlansResponseModel) obj);
                return;
        }
    }
}
