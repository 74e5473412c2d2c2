/*
 * Sends each LiveData value that MainActivity observes to one of six handlers chosen by caseId,
 * casting the value to that handler's type.
 */
package com.rentatro.ezpass.activity;

import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;

import java.util.List;

// Observer for MainActivity's live data; caseId selects the handler.
public final class MainActivityObserver implements androidx.lifecycle.Observer {
    public final int caseId;
    public final MainActivity activity;

    public MainActivityObserver(MainActivity activity, int caseId) {
        this.caseId = caseId;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object it) {
        switch (caseId) {
            case 0:
                MainActivity.updateNotificationList(activity, (List)it);
                break;

            case 1:
                MainActivity.handleProgressVisibility(activity, (Integer)it);
                break;

            case 2:
                MainActivity.onAccountDetailsLoaded(activity, (AccountDetailsModel)it);
                break;

            // Cases 3, 4 and default all take ErrorState but go to different handlers. An
            // ErrorState source paired with the wrong caseId runs the wrong response instead of
            // failing a cast.
            case 3:
                MainActivity.handleErrorState(activity, (ErrorState)it);
                break;

            case 4:
                MainActivity.openHomeOnError(activity, (ErrorState)it);
                break;

            // Unlike the static handlers above, this calls an instance method, so the stored
            // activity must be non-null here.
            default:
                activity.handleError((ErrorState)it);
                break;
        }

    }
}
