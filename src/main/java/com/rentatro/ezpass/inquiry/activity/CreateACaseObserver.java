/*
 * Fans LiveData values out to static handlers on CreateACaseActivity, one per type code set at
 * construction. Codes 0 to 2 expect a CreateCaseResponseModel, an ErrorState and a String of
 * inquiry reasons, and any other code casts the value to Integer for the loading state.
 */
package com.rentatro.ezpass.inquiry.activity;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.inquiry.model.createacase.CreateCaseResponseModel;
import com.rentatro.ezpass.model.ErrorState;

public final class CreateACaseObserver implements Observer<Object> {
    public final CreateACaseActivity activity;
    public final int type;

    public CreateACaseObserver(CreateACaseActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onChanged(Object o) {
        switch (type) {
            case 0:
                CreateACaseActivity.onCreateCaseSuccess(activity, (CreateCaseResponseModel) o);
                break;
            case 1:
                CreateACaseActivity.onErrorState(activity, (ErrorState) o);
                break;
            case 2:
                CreateACaseActivity.onInquiryReasonsReceived(activity, (String) o);
                break;
            // A null value passes the Integer cast and reaches setLoadingState as null.
            default:
                CreateACaseActivity.setLoadingState(activity, (Integer) o);
                break;
        }
    }
}
