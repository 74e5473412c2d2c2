/*
 * Each instance binds one NotificationAndAlertActivity to one fixed branch number, so this single
 * listener class serves eleven different handlers: the channel switches, the all-channel
 * selectors, the two OTP actions, back and save. Each handler is a static method that receives the
 * activity explicitly, together with the clicked view. The listener itself holds no state that
 * changes between clicks.
 */
package com.rentatro.ezpass.activity;

import android.view.View;

// Routes clicks to the NotificationAndAlertActivity handler selected by caseIndex.
public final class NotificationClickListener implements View.OnClickListener {
    /**
     * Indices 0 to 9 select a specific handler, and every other value, including negatives, runs
     * onSaveClicked.
     */
    public final int caseIndex;
    /**
     * The listener holds the activity for as long as it is attached to a view, so the activity
     * stays reachable through that view.
     */
    public final NotificationAndAlertActivity activity;

    public NotificationClickListener(NotificationAndAlertActivity notificationAndAlertActivity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = notificationAndAlertActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NotificationAndAlertActivity notificationAndAlertActivity = this.activity;
        // Each index maps to exactly one handler. Renumbering an existing case silently rebinds
        // every listener already created with that number.
        switch (this.caseIndex) {
            case 0:
                NotificationAndAlertActivity.onTextSwitchClicked(notificationAndAlertActivity, view);
                break;
            case 1:
                NotificationAndAlertActivity.onEmailOtpClicked(notificationAndAlertActivity, view);
                break;
            case 2:
                NotificationAndAlertActivity.onTextAllClicked(notificationAndAlertActivity, view);
                break;
            case 3:
                NotificationAndAlertActivity.onDeviceAllClicked(notificationAndAlertActivity, view);
                break;
            case 4:
                NotificationAndAlertActivity.onSelectAllClicked(notificationAndAlertActivity, view);
                break;
            case 5:
                NotificationAndAlertActivity.onEmailAllClicked(notificationAndAlertActivity, view);
                break;
            case 6:
                NotificationAndAlertActivity.onEmailSwitchClicked(notificationAndAlertActivity, view);
                break;
            case 7:
                NotificationAndAlertActivity.onSmsOtpClicked(notificationAndAlertActivity, view);
                break;
            case 8:
                NotificationAndAlertActivity.onPushSwitchClicked(notificationAndAlertActivity, view);
                break;
            case 9:
                NotificationAndAlertActivity.onBackClicked(notificationAndAlertActivity, view);
                break;
            default:
                // Because an unrecognised index triggers a save instead of failing, any new
                // handler needs its own explicit case.
                NotificationAndAlertActivity.onSaveClicked(notificationAndAlertActivity, view);
                break;
        }
    }
}
