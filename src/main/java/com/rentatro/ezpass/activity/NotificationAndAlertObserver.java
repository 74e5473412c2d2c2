/*
 * Feeds NotificationAndAlertActivity's LiveData values into fourteen static handlers selected by
 * caseId. Four take Booleans, three take Integers and two take NotificationResponse. Single
 * handlers cover OTP validation, the status call, the error state, the push-notification update
 * and account details. Each value is cast to the type its handler takes, so the caseId given at
 * construction must match the source being observed.
 */
package com.rentatro.ezpass.activity;

import com.rentatro.ezpass.model.AccountDetailsModel;
import com.rentatro.ezpass.model.ErrorState;
import com.rentatro.ezpass.model.UpdatePushNotificationModel;
import com.rentatro.ezpass.model.status_call.StatusCallResponse;
import com.rentatro.ezpass.notification.model.NotificationResponse;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.SignupOtpValidationResponse;

// Observer for NotificationAndAlertActivity's live data; caseId selects the handler.
public final class NotificationAndAlertObserver implements androidx.lifecycle.Observer {
    /**
     * Values 0 to 12 name their handlers; any other value goes to onAccountDetailsLoaded.
     */
    public final int caseId;
    public final NotificationAndAlertActivity activity;

    public NotificationAndAlertObserver(NotificationAndAlertActivity activity, int caseId) {
        this.caseId = caseId;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object it) {
        switch (caseId) {
            case 0:
                NotificationAndAlertActivity.onDeviceEnabledChanged(activity, (Boolean)it);
                break;

            case 1:
                NotificationAndAlertActivity.onEmailEnabledChanged(activity, (Boolean)it);
                break;

            case 2:
                NotificationAndAlertActivity.onTextEnabledChanged(activity, (Boolean)it);
                break;

            // This case shares the Boolean type with cases 0 to 2, so a mismatched caseId calls
            // the wrong toggle without any cast error.
            case 3:
                NotificationAndAlertActivity.onSelectAllChanged(activity, (Boolean)it);
                break;

            case 4:
                NotificationAndAlertActivity.onNotificationsLoaded(activity, (NotificationResponse)it);
                break;

            case 5:
                NotificationAndAlertActivity.onMainLayoutVisibility(activity, (Integer)it);
                break;

            case 6:
                NotificationAndAlertActivity.onOtpValidated(activity, (SignupOtpValidationResponse)it);
                break;

            case 7:
                NotificationAndAlertActivity.onProgressChanged(activity, (Integer)it);
                break;

            case 8:
                NotificationAndAlertActivity.onStatusCallResponse(activity, (StatusCallResponse)it);
                break;

            case 9:
                NotificationAndAlertActivity.onErrorState(activity, (ErrorState)it);
                break;

            // Shares NotificationResponse with case 4, which goes to onNotificationsLoaded
            // instead.
            case 10:
                NotificationAndAlertActivity.onCustomerPreferencesResponse(activity, (NotificationResponse)it);
                break;

            // The third Integer case, with 5 and 7; as with the Boolean cases, only caseId tells
            // them apart.
            case 11:
                NotificationAndAlertActivity.onUpdateStatusChanged(activity, (Integer)it);
                break;

            case 12:
                NotificationAndAlertActivity.onPushNotificationUpdated(activity, (UpdatePushNotificationModel)it);
                break;

            // A null value passes every cast in this switch and reaches the handler unchanged.
            default:
                NotificationAndAlertActivity.onAccountDetailsLoaded(activity, (AccountDetailsModel)it);
                break;

        }
    }
}
