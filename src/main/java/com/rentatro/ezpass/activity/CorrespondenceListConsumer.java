/*
 * Acts as a java.util.function.Consumer. Its accept casts each item to CorrespondenceList and
 * passes it, with the owning NotificationAndAlertActivity, to one of six static apply handlers
 * picked by caseId.
 */
package com.rentatro.ezpass.activity;

import com.rentatro.ezpass.notification.model.CorrespondenceList;

import java.util.function.Consumer;

// Consumer of correspondence entries for NotificationAndAlertActivity; caseId selects the handler.
public final class CorrespondenceListConsumer implements Consumer {
    /**
     * Values 0 to 4 select named handlers; any other value reaches applyTextAllCheckToList.
     */
    public final int caseId;
    public final NotificationAndAlertActivity activity;

    public CorrespondenceListConsumer(NotificationAndAlertActivity activity, int caseId) {
        this.caseId = caseId;
        this.activity = activity;
    }

    /**
     * The Consumer is raw, so the cast is checked only at runtime. An item of another type throws
     * ClassCastException, while a null item is passed on as null.
     */
    @Override
    public final void accept(Object it) {
        switch (caseId) {
            case 0:
                NotificationAndAlertActivity.applyCurrentFlagsToList(activity, (CorrespondenceList)it);
                break;

            case 1:
                NotificationAndAlertActivity.applyFlagsToList(activity, (CorrespondenceList)it);
                break;

            case 2:
                NotificationAndAlertActivity.applyTextAllToList(activity, (CorrespondenceList)it);
                break;

            case 3:
                NotificationAndAlertActivity.applyDeviceAllToList(activity, (CorrespondenceList)it);
                break;

            case 4:
                NotificationAndAlertActivity.applyEmailAllToList(activity, (CorrespondenceList)it);
                break;

            default:
                NotificationAndAlertActivity.applyTextAllCheckToList(activity, (CorrespondenceList)it);
                break;

        }
    }
}
