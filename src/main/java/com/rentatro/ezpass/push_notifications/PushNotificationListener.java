/*
 * Callbacks for new stored notification batches and for read-state refreshes.
 */
package com.rentatro.ezpass.push_notifications;

import com.rentatro.ezpass.database.models.Notification;

public interface PushNotificationListener {

    void onPushNotificationsReceived(Notification[] notification);

    void onPushNotificationsRead();

}
