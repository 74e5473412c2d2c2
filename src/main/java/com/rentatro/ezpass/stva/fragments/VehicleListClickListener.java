/*
 * Routes clicks in StvaVehicleListFragment to one of three fragment methods, picked by the
 * selector stored at construction, and passes each method the clicked view.
 */
package com.rentatro.ezpass.stva.fragments;

import android.view.View;

public final class VehicleListClickListener implements View.OnClickListener {
    public final int selector;
    public final StvaVehicleListFragment fragment;
    
    public VehicleListClickListener(StvaVehicleListFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View view) {
        int selector = this.selector;
        StvaVehicleListFragment fragment = this.fragment;
        // Values 0 and 1 select the first and second vehicle handlers, and any other value,
        // negatives included, calls addVehicle.
        switch (selector) {
            case 0: fragment.onFirstVehicleClicked(view); return;
            case 1: fragment.onSecondVehicleClicked(view); return;
            default: fragment.addVehicle(view); return;
        }
    }
}
