/*
 * Stores incoming push notifications in the local database and then tells registered listeners
 * about them. receive hands a batch to a new thread, which calls dispatchReceived. That method
 * first runs persist, which inserts the batch and trims the table, and then passes the same array
 * to each listener on that background thread. The listener list and the lock are static, so every
 * caller in the process shares them.
 */
package com.rentatro.ezpass.push_notifications;

import com.rentatro.ezpass.database.MainDatabase;
import com.rentatro.ezpass.database.models.Notification;
import com.rentatro.ezpass.database.models.NotificationDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushNotificationHandler {

    /**
     * Makes insert, count and trim one step across the threads that receive starts, so two batches
     * cannot both count before either one trims.
     */
    private static final Object MUTEX = new Object();
    /**
     * Copy-on-write lets listeners be added or removed while another thread is iterating; each
     * loop walks the list as it was when the loop began.
     */
    private static final List<PushNotificationListener> NOTIFICATION_LISTENERS = new CopyOnWriteArrayList<>();

    private static final int NOTIFICATIONS_STORAGE_LIMIT = 100;

    /**
     * Runs on the calling thread. An empty array is still stored as an empty insert and still
     * reaches every listener, which is called only after persist has released the lock.
     */
    public static void dispatchReceived(Notification[] notifications) {
        persist(notifications);
        for (PushNotificationListener listener : NOTIFICATION_LISTENERS) {
            listener.onPushNotificationsReceived(notifications);
        }
    }

    public static void addNotificationListener(PushNotificationListener listener) {
        NOTIFICATION_LISTENERS.add(listener);
    }

    public static void removeNotificationListener(PushNotificationListener listener) {
        NOTIFICATION_LISTENERS.remove(listener);
    }

    public static void deleteFromDatabase(String id) {
        MainDatabase.getInstance().notificationDao().deleteOneNotification(id);
    }

    /**
     * Runs the delete on a new thread so a UI-thread caller does not wait on the database;
     * deleteFromDatabase itself runs on the caller's thread.
     */
    public static void delete(String id) {
        new Thread(() -> deleteFromDatabase(id)).start();
    }

    private static void persist(Notification... notifications) {
        synchronized (MUTEX) {
            NotificationDao notifyDao = MainDatabase.getInstance().notificationDao();

            ArrayList<Notification> arrayList = new ArrayList();
            for (Notification data : notifications) {
                arrayList.add(data);
            }
            notifyDao.insert(arrayList);
            int count = notifyDao.countVal();
            // Example: 98 stored plus a batch of 5 gives 103, which is over 100, so the DAO keeps
            // the latest 100; at a total of 100 or fewer nothing is deleted.
            if (count > NOTIFICATIONS_STORAGE_LIMIT) {
                notifyDao.deleteAllExceptLatest(NOTIFICATIONS_STORAGE_LIMIT);
            }
        }
    }

    public static void receive(Notification... notifications) {
        new Thread(() -> dispatchReceived(notifications)).start();
    }

    /**
     * Calls each listener's read callback on the caller's thread and touches no database.
     */
    public static void triggerCountUnreadNotif() {
        for (PushNotificationListener listener :
                NOTIFICATION_LISTENERS) {
            listener.onPushNotificationsRead();
        }
    }
}
