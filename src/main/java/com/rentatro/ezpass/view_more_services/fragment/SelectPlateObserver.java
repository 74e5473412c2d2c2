/*
 * Observer bound to a SelectPlateFragment that passes a List to showVehicles when kind is 0 and an
 * ErrorState to showVehicleLoadError otherwise.
 */
package com.rentatro.ezpass.view_more_services.fragment;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;

import java.util.List;

// Lambda class
public final class SelectPlateObserver implements Observer {

    public final SelectPlateFragment fragment;
    /**
     * Fixed at construction, so the LiveData this observer is attached to must emit the type that
     * its branch casts to.
     */
    public final int kind;

    public SelectPlateObserver(SelectPlateFragment selectPlateFragment, int kind) {
        this.kind = kind;
        this.fragment = selectPlateFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                this.fragment.showVehicles((List) obj);
                return;
            default:
                this.fragment.showVehicleLoadError((ErrorState) obj);
                return;
        }
    }
}
