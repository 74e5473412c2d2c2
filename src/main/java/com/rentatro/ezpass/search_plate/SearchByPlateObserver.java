/*
 * Observes SearchByPlateActivity LiveData. Index 0 passes values as Integer progress state to
 * updateProgressBar, and every other index passes them as a ResponseModel to onSearchSucceeded. A
 * value of the wrong type throws ClassCastException.
 */
package com.rentatro.ezpass.search_plate;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.search_plate.model.ResponseModel;

public final class SearchByPlateObserver implements Observer {
    public final int selector;
    public final SearchByPlateActivity activity;

    public SearchByPlateObserver(SearchByPlateActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        switch(this.selector) {
            case 0:
                SearchByPlateActivity.updateProgressBar(this.activity, (Integer)value);
                return;
            default:
                SearchByPlateActivity.onSearchSucceeded(this.activity, (ResponseModel)value);
        }
    }
}
