package com.rentatro.ezpass.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Notification permission checks.
 */
public final class NotificationUtils {

    private NotificationUtils() {
    }

    /** Whether the user allows this app to post notifications (the POST_NOTIFICATIONS grant on 33+). */
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
