/*
 * Builds the concrete MainDatabase that Room instantiates for the builder call in MainDatabase.
 * Its open delegate creates the notifications table and Room's master table, and on every open it
 * checks that the existing table matches the expected columns and attaches the invalidation
 * tracker for that one table. The DAO is created lazily and shared by all callers. The remaining
 * overrides report the DAO's own type converters and no auto-migration specs or auto-migrations.
 */
package com.rentatro.ezpass.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.rentatro.ezpass.database.models.NotificationDao;
import com.rentatro.ezpass.database.models.NotificationDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation Room's annotation processor makes for MainDatabase (the processor is not run
 * in this build): it creates the "notifications" table, checks its schema on open and hands out the
 * checked-in NotificationDao_Impl.
 */
public final class MainDatabase_Impl extends MainDatabase {
    /**
     * Written into room_master_table when the tables are created and passed to the delegate as
     * both the current and the legacy identity hash; Room checks the stored value against it when
     * it opens an existing file.
     */
    private static final String IDENTITY_HASH = "6f1c0b3a8e2d4c5b9a7e1f0d2c3b4a59";

    /**
     * Volatile so that the unlocked first check in notificationDao() sees a fully built instance.
     */
    private volatile NotificationDao _notificationDao;

    @NonNull
    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Version 1 with no migrations listed; with fallbackToDestructiveMigration set in
        // MainDatabase, a file at any other version is cleared through dropAllTables and rebuilt
        // through createAllTables.
        return new RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
            @Override
            public void createAllTables(@NonNull final SQLiteConnection connection) {
                // Column names, types and NOT NULL flags must stay in step with the Notification
                // fields and with onValidateSchema, or validation fails on the next open.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `notifications` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `broadcast_id` TEXT, `click_destination` TEXT, `timestamp_received` INTEGER NOT NULL, `timestamp_read` INTEGER NOT NULL, `text` TEXT, `accountNumber` TEXT, `priority` TEXT)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps a single row, so running creation again
                // rewrites the stored hash instead of adding a second row.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(@NonNull final SQLiteConnection connection) {
                // Only notifications is dropped; room_master_table stays and is overwritten by the
                // INSERT OR REPLACE in createAllTables.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `notifications`");
            }

            @Override
            public void onCreate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            public void onOpen(@NonNull final SQLiteConnection connection) {
                // Attaches the tracker built in createInvalidationTracker to the newly opened
                // connection, on every open.
                internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            public void onPostMigrate(@NonNull final SQLiteConnection connection) {
            }

            @NonNull
            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
                // Expected layout of the table: the third Column argument marks NOT NULL, true for
                // uid and both timestamps as in the CREATE statement, and the fourth is the
                // primary-key position, 1 for uid and 0 for every other column.
                final Map<String, TableInfo.Column> columns = new HashMap<>(8);
                columns.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("broadcast_id", new TableInfo.Column("broadcast_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("click_destination", new TableInfo.Column("click_destination", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("timestamp_received", new TableInfo.Column("timestamp_received", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("timestamp_read", new TableInfo.Column("timestamp_read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("accountNumber", new TableInfo.Column("accountNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("priority", new TableInfo.Column("priority", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo expected = new TableInfo("notifications", columns,
                        new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                // TableInfo.equals compares columns, foreign keys and indices, so an extra column
                // or a changed type yields an invalid result whose message shows both layouts, and
                // Room reports it as an error instead of opening.
                final TableInfo existing = TableInfo.read(connection, "notifications");
                if (!expected.equals(existing)) {
                    return new RoomOpenDelegate.ValidationResult(false, "notifications(com.rentatro.ezpass.database.models.Notification).\n"
                            + " Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so both maps stay empty and only notifications is
        // observed.
        final Map<String, String> _shadowTablesMap = new HashMap<>(0);
        final Map<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "notifications");
    }

    @Override
    public void clearAllTables() {
        // false tells performClear that no foreign keys need handling while the table is emptied.
        performClear(false, "notifications");
    }

    @NonNull
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // The converter list comes from NotificationDao_Impl itself and is keyed by the DAO
        // interface.
        _typeConvertersMap.put(NotificationDao.class, NotificationDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @NonNull
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migrations exist, so schema changes depend on the destructive fallback.
        return new HashSet<>();
    }

    @NonNull
    @Override
    public List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public NotificationDao notificationDao() {
        // Fast path without the lock once the DAO exists; inside the lock the null test is
        // repeated so that two threads never build two instances.
        if (_notificationDao != null) {
            return _notificationDao;
        }
        synchronized (this) {
            if (_notificationDao == null) {
                _notificationDao = new NotificationDao_Impl(this);
            }
            return _notificationDao;
        }
    }
}
