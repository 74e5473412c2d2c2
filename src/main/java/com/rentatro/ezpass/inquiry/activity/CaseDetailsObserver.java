/*
 * Routes LiveData values to static handlers on CaseDetailsActivityTBM, the type code fixed at
 * construction choosing the handler and the cast. Codes 0 to 3 expect a CaseDetailsResponse, two
 * Integer progress values and a Boolean sending state, and any other code treats the value as a
 * DisputeFileUploadResponseModel.
 */
package com.rentatro.ezpass.inquiry.activity;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.dispute.model.DisputeFileUploadResponseModel;
import com.rentatro.ezpass.inquiry.model.CaseDetailsResponse;

// Observers
public final class CaseDetailsObserver implements Observer<Object> {
    public final CaseDetailsActivityTBM activity;
    public final int type;

    public CaseDetailsObserver(CaseDetailsActivityTBM activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onChanged(Object data) {
        switch (type) {
            case 0:
                CaseDetailsActivityTBM.onCaseDetailsLoaded(activity, (CaseDetailsResponse) data);
                break;
            case 1:
                CaseDetailsActivityTBM.onProgressBarChanged(activity, (Integer) data);
                break;
            case 2:
                CaseDetailsActivityTBM.onSendProgressChanged(activity, (Integer) data);
                break;
            case 3:
                CaseDetailsActivityTBM.onSendingStateChanged(activity, (Boolean) data);
                break;
            // Because onChanged takes Object, a code that does not match the stream's value type
            // fails only at runtime with a ClassCastException, while a null value passes any cast.
            default:
                CaseDetailsActivityTBM.onFileUploaded(activity, (DisputeFileUploadResponseModel) data);
                break;
        }

    }
}
