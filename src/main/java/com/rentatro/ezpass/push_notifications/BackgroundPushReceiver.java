/*
 * Saves a push notification delivered by broadcast into the local store, stamped with the time it
 * was received. Broadcasts with no extras, or without both an activity type and a body, are
 * dropped without saving. The account number and priority extras may be null and are passed on as
 * they are. Any exception is recorded through CrashlyticsLogger and swallowed, so a malformed
 * broadcast does not crash the receiver.
 */
package com.rentatro.ezpass.push_notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.firebase_logs.CrashlyticsLogger;

public class BackgroundPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent == null || intent.getExtras() == null)
                return;

            String activityType = intent.getStringExtra("ACTIVITY_TYPE") ;
            String notificationBody = intent.getStringExtra("NOTIFICATION_BODY") ;
            String userAccNo = intent.getStringExtra("USER_ACCOUNT_NUMBER") ;
            String priorityNotification = intent.getStringExtra("PRIORITY_NOTIFICATION") ;


            if ((activityType != null) && (notificationBody != null))
                Utils.savePushNotificationToLocalDB(activityType, notificationBody, System.currentTimeMillis(),userAccNo,priorityNotification);

        } catch(Exception e){
            CrashlyticsLogger.recordException(e);
        }

    }

}
