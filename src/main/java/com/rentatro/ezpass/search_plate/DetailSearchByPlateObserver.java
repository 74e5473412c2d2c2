package com.rentatro.ezpass.search_plate;

import androidx.core.util.Pair;
import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.ptb_invoice.PTBInvoices;
import com.rentatro.ezpass.search_plate.model.ResponseModel;
import com.rentatro.ezpass.text_me.datamodels.SuccessResponse;

/**
 * One Observer type serves many LiveData sources, and the selector fixed at construction picks the
 * handler. The cast in each case must match the type that LiveData emits, or onChanged throws
 * ClassCastException.
 */
public final class DetailSearchByPlateObserver implements Observer {
    public final int selector;
    public final DetailSearchByPlateActivity activity;

    public DetailSearchByPlateObserver(DetailSearchByPlateActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj2) {
        switch(this.selector) {
            case 0:
                DetailSearchByPlateActivity.handleTextMeResponse(this.activity, (SuccessResponse)obj2);
                return;
            case 1:
                DetailSearchByPlateActivity.updateBillButtonAndProgress(this.activity, (Integer)obj2);
                return;
            case 2:
                DetailSearchByPlateActivity.handleErrorResponse(this.activity, (ErrorState)obj2);
                return;
            case 3:
                DetailSearchByPlateActivity.handlePtbInvoices(this.activity, (PTBInvoices)obj2);
                return;
            case 4:
                DetailSearchByPlateActivity.handleViolationPair(this.activity, (Pair)obj2);
                return;
            case 5:
                DetailSearchByPlateActivity.handleCountryStateError(this.activity, (ErrorState)obj2);
                return;
            case 6:
                DetailSearchByPlateActivity.updateBillButtonState(this.activity, (Integer)obj2);
                return;
            case 7:
                DetailSearchByPlateActivity.onTokenResponse(this.activity, (ResponseModel)obj2);
                return;
            default:
                // Every selector outside 0 to 7 lands here and treats the value as an Integer.
                DetailSearchByPlateActivity.updateViewBillVisibility(this.activity, (Integer)obj2);
        }
    }
}
