/*
 * Passes LiveData values to static handlers on MyCasesActivity by the type code fixed at
 * construction: 0 casts the value to MyCasesModel, 1 to ErrorState, and any other code to Integer
 * for the loading state.
 */
package com.rentatro.ezpass.inquiry.activity;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.inquiry.model.MyCasesModel;
import com.rentatro.ezpass.model.ErrorState;

public final class MyCasesObserver implements Observer<Object> {
    public final MyCasesActivity activity;
    public final int type;

    public MyCasesObserver(MyCasesActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onChanged(Object data) {
        switch (type) {
            case 0:
                MyCasesActivity.onMyCasesLoaded(activity, (MyCasesModel) data);
                break;
            case 1:
                MyCasesActivity.onErrorState(activity, (ErrorState) data);
                break;
            default:
                // A null value passes this cast and reaches onLoadingChanged as null.
                MyCasesActivity.onLoadingChanged(activity, (Integer) data);
                break;
        }
    }
}
