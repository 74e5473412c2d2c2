/*
 * A LiveData Observer that casts each emitted value and forwards it to one of three
 * DetailSearchByPlateFragment handlers, picked by the type given at construction.
 */
package com.rentatro.ezpass.view_more_services.fragment;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;

public final class PlateSearchObserver implements Observer {
    public final int type;
    public final DetailSearchByPlateFragment fragment;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        DetailSearchByPlateFragment detailSearchByPlateFragment = this.fragment;
        // The cast must match the LiveData this instance observes: type 0 expects an Integer, 1 an
        // ErrorState and any other value a PTBInvoices; a mismatch makes onChanged throw
        // ClassCastException.
        switch (this.type) {
            case 0:
                detailSearchByPlateFragment.setProgressVisibility((Integer) obj);
                return;
            case 1:
                detailSearchByPlateFragment.showErrorState((ErrorState) obj);
                return;
            default:
                detailSearchByPlateFragment.onInvoicesLoaded((PTBInvoices) obj);
                return;
        }
    }

    public PlateSearchObserver(DetailSearchByPlateFragment detailSearchByPlateFragment, int type) {
        this.type = type;
        this.fragment = detailSearchByPlateFragment;
    }
}
