/*
 * Passes LiveData values to one of nine DetailSearchByPlateActivity handlers, chosen by the index
 * given at construction. Each branch casts the value to the type its handler takes, so the
 * observer must be registered on LiveData of that type: Integer for 1, 6 and the default,
 * ErrorState for 2 and 5, and SuccessResponse, PTBInvoices, Pair and ResponseModel for 0, 3, 4 and
 * 7. A mismatch throws ClassCastException when a value arrives.
 */
package com.rentatro.ezpass.search_plate;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.search_plate.model.ResponseModel;
import com.rentatro.ezpass.text_me.datamodels.SuccessResponse;

public final class DetailSearchByPlateObserver implements Observer {
    public final int selector;
    public final DetailSearchByPlateActivity activity;

    public DetailSearchByPlateObserver(DetailSearchByPlateActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        switch(this.selector) {
            case 0:
                this.activity.handleTextMeResponse((SuccessResponse)value);
                return;
            case 1:
                this.activity.updateBillButtonAndProgress((Integer)value);
                return;
            case 2:
                this.activity.handleErrorResponse((ErrorState)value);
                return;
            case 3:
                this.activity.handlePtbInvoices((PTBInvoices)value);
                return;
            case 4:
                this.activity.handleViolationPair((Pair)value);
                return;
            case 5:
                this.activity.applyDefaultCountryState((ErrorState)value);
                return;
            case 6:
                this.activity.updateBillButtonState((Integer)value);
                return;
            case 7:
                this.activity.onTokenResponse((ResponseModel)value);
                return;
            // Every index above 7 lands here, not only 8.
            default:
                this.activity.applyBillButtonVisibilityOnly((Integer)value);
        }
    }
}
