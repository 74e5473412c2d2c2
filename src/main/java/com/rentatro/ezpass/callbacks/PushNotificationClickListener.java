package com.rentatro.ezpass.callbacks;

import com.rentatro.ezpass.model.notifications.NotificationModel;

/**
 * Called for a tap on a push notification row.
 */
public interface PushNotificationClickListener {
    void onPushClicked(NotificationModel notification);
}
