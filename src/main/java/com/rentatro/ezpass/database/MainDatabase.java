package com.rentatro.ezpass.database;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.database.models.NotificationDao;

/**
 * The app's Room database, holding the stored push notifications. One instance per process, built
 * on first use from the application context. Its implementation (MainDatabase_Impl) is written
 * out, as Room's annotation processor is not run.
 */
public abstract class MainDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "ezpass_notifications.db";
    private static volatile MainDatabase instance;

    public abstract NotificationDao notificationDao();

    public static MainDatabase getInstance() {
        if (instance == null) {
            synchronized (MainDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(NJZPASSApp.getContext(), MainDatabase.class, DATABASE_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }
}
