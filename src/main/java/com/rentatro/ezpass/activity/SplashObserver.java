/*
 * LiveData observer for a SplashActivity whose caseId picks both the handler and the type each
 * emitted value is cast to. The types are PushServiceResponseModel for 0, ErrorState for 1,
 * SystemStatusModel for 2 and ErrorState again for any other id.
 */
package com.rentatro.ezpass.activity;

import androidx.lifecycle.Observer;

import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.PushServiceResponseModel;
import com.rentatro.ezpass.model.SystemStatusModel;

public final class SplashObserver implements Observer {
    public final int caseId;
    public final SplashActivity activity;

    public SplashObserver(SplashActivity splashActivity, int caseId) {
        this.caseId = caseId;
        this.activity = splashActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        SplashActivity splashActivity = this.activity;
        // ErrorState values reach moveOnFlowError only with id 1 and applySystemStatusError with
        // any id outside 0 to 2. Two error streams therefore need separate instances to reach
        // their own handlers.
        switch (this.caseId) {
            case 0:
                SplashActivity.onRegisterResult(splashActivity, (PushServiceResponseModel) obj);
                return;
            case 1:
                SplashActivity.moveOnFlowError(splashActivity, (ErrorState) obj);
                return;
            case 2:
                SplashActivity.applySystemStatus(splashActivity, (SystemStatusModel) obj);
                return;
            default:
                SplashActivity.applySystemStatusError(splashActivity, (ErrorState) obj);
                return;
        }
    }
}
