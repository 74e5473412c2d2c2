/*
 * Feeds four kinds of LiveData emissions into StvaVehicleListFragment. The selector given at
 * construction decides which fragment method receives the value and which type the value is cast
 * to.
 */
package com.rentatro.ezpass.stva.fragments;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.stva.datamodels.StvaOverviewResponse;
import com.rentatro.ezpass.utils.GenericResult;

public final class VehicleListObserver implements Observer {
    public final int selector;
    public final StvaVehicleListFragment fragment;
    
    public VehicleListObserver(StvaVehicleListFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }
    
    @Override
    public final void onChanged(Object value) {
        int selector = this.selector;
        StvaVehicleListFragment fragment = this.fragment;
        // Selectors 0, 1 and 2 expect an Integer, an ErrorState and a GenericResult. Any other
        // value treats the emission as a StvaOverviewResponse, and a wrong pairing throws
        // ClassCastException.
        switch (selector) {
            case 0: fragment.showProgress((Integer) value); return;
            case 1: fragment.showErrorState((ErrorState) value); return;
            case 2: fragment.handleGenericResult((GenericResult) value); return;
            default: fragment.showOverview((StvaOverviewResponse) value); return;
        }
    }
}
