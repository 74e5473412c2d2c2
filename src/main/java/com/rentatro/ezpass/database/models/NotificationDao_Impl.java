/*
 * Maps Notification objects to and from the `notifications` table of a Room database, using
 * prepared SQLite statements for inserts, updates, deletes, counts and queries. The constructor
 * builds three reusable statement adapters: two inserts that differ only in how they handle a uid
 * conflict, and one delete keyed by uid. Some methods run at once on the calling thread through
 * DBUtil.performBlocking. Others return an RxJava Maybe built by RxRoom.createMaybe, whose
 * statement runs when it is subscribed to. Every method works on the same `__db`, and each read
 * copies rows into fresh Notification objects by looking up column names.
 */
package com.rentatro.ezpass.database.models;

import static androidx.room.util.SQLiteConnectionUtil.getTotalChangedRows;
import static androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NotificationDao_Impl implements NotificationDao {
    /**
     * Database that every method runs against, for both blocking calls and Maybe-based calls.
     */
    private final RoomDatabase __db;
    /**
     * Insert adapter used by the varargs insert; its SQL aborts on a uid conflict instead of
     * overwriting the existing row.
     */
    private final EntityInsertAdapter<Notification> __insertAdapterOfNotification;
    /**
     * Insert adapter used by the List insert; it binds values exactly like the one above, but its
     * SQL replaces any row that has the same uid.
     */
    private final EntityInsertAdapter<Notification> __insertAdapterOfNotification_1;
    /**
     * Adapter whose only use is in delete(Notification...); it binds nothing but the uid, so the
     * other fields of the passed objects play no part in which row is removed.
     */
    private final EntityDeleteOrUpdateAdapter<Notification> __deleteAdapterOfNotification;

    /**
     * Builds all three adapters once, so every later insert or delete reuses the same bind logic
     * and SQL text.
     */
    public NotificationDao_Impl(@NonNull final RoomDatabase database) {
        this.__db = database;
        this.__insertAdapterOfNotification = new EntityInsertAdapter<Notification>() {
            @Override
            public void bind(@NonNull final SQLiteStatement statement,
                                final Notification entity) {
                // Bind positions 1 to 8 must follow the column order written in createQuery below;
                // moving one would put a value into the wrong column.
                statement.bindLong(1, entity.uid);
                if (entity.broadcastId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.broadcastId);
                }
                if (entity.clickDestination == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.clickDestination);
                }
                // The two timestamps are primitive longs, so they are always bound as numbers and
                // never as NULL.
                statement.bindLong(4, entity.receivedTimestamp);
                statement.bindLong(5, entity.readTimestamp);
                if (entity.text == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.text);
                }
                if (entity.accountNumber == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.accountNumber);
                }
                if (entity.priority == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entity.priority);
                }
            }

            @Override
            @NonNull
            public String createQuery() {
                // nullif(?, 0) turns a uid of 0 into NULL before it reaches the table; any other
                // uid is stored as given. With OR ABORT, a uid already in the table makes the
                // statement fail and leaves the existing row unchanged.
                return "INSERT OR ABORT INTO `notifications` (`uid`,`broadcast_id`,`click_destination`,`timestamp_received`,`timestamp_read`,`text`,`accountNumber`,`priority`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }
        };
        this.__insertAdapterOfNotification_1 = new EntityInsertAdapter<Notification>() {
            @Override
            public void bind(@NonNull final SQLiteStatement statement,
                                final Notification entity) {
                statement.bindLong(1, entity.uid);
                if (entity.broadcastId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.broadcastId);
                }
                if (entity.clickDestination == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.clickDestination);
                }
                statement.bindLong(4, entity.receivedTimestamp);
                statement.bindLong(5, entity.readTimestamp);
                if (entity.text == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.text);
                }
                if (entity.accountNumber == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.accountNumber);
                }
                if (entity.priority == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entity.priority);
                }
            }

            @Override
            @NonNull
            public String createQuery() {
                // With OR REPLACE, an incoming row whose uid already exists deletes the old row
                // and inserts the new one. For example, inserting uid 7 through the List insert
                // overwrites row 7 instead of raising an error.
                return "INSERT OR REPLACE INTO `notifications` (`uid`,`broadcast_id`,`click_destination`,`timestamp_received`,`timestamp_read`,`text`,`accountNumber`,`priority`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }
        };
        this.__deleteAdapterOfNotification = new EntityDeleteOrUpdateAdapter<Notification>() {
            @Override
            public void bind(@NonNull final SQLiteStatement statement,
                                final Notification entity) {
                // Only the key is bound, which fills the single placeholder in the DELETE below.
                statement.bindLong(1, entity.uid);
            }

            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM `notifications` WHERE `uid` = ?";
            }
        };
    }

    @Override
    public void insert(final Notification... notifications) {
        // The flags request a writable connection inside a transaction, so all entities passed in
        // one call are inserted together; a conflict raised by OR ABORT fails the call.
        DBUtil.performBlocking(__db, false, true, (connection) -> {
            __insertAdapterOfNotification.insert(connection, notifications);
            return null;
        });
    }

    @Override
    public Maybe<Integer> markAsRead(final int id, final long timestamp) {
        return RxRoom.createMaybe(__db, false, true, (connection) -> {
            final String _sql = "UPDATE notifications SET timestamp_read = ? WHERE uid = ?";
            final SQLiteStatement _stmt = connection.prepare(_sql);
            try {
                int _argIndex = 1;
                // Placeholder 1 takes the timestamp and placeholder 2 the uid, matching their
                // order in the SQL text.
                _stmt.bindLong(_argIndex, timestamp);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, id);
                _stmt.step();
                // Reads how many rows the statement just stepped changed, on the same connection,
                // so the count belongs to this UPDATE only.
                return getTotalChangedRows(connection);
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void insert(final List<Notification> list) {
        DBUtil.performBlocking(__db, false, true, (connection) -> {
            // Goes through the REPLACE adapter, so unlike the varargs insert a duplicate uid
            // overwrites the stored row instead of failing.
            __insertAdapterOfNotification_1.insert(connection, list);
            return null;
        });
    }

    @Override
    public Maybe<Integer> markAllAsRead(final long timestamp, final String accountId) {
        return RxRoom.createMaybe(__db, false, true, (connection) -> {
            // The condition compares broadcast_id, not an account column. Every row whose
            // broadcast_id differs from accountId gets the timestamp. Rows with NULL broadcast_id
            // never match `<>`, and a null accountId matches no row, so the emitted count is 0 in
            // that case.
            final String _sql = "UPDATE notifications SET timestamp_read = ? WHERE broadcast_id <> ?";
            final SQLiteStatement _stmt = connection.prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, timestamp);
                _argIndex = 2;
                if (accountId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, accountId);
                }
                _stmt.step();
                return getTotalChangedRows(connection);
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public Maybe<Integer> count() {
        // Read-only and outside a transaction, since it only counts rows.
        return RxRoom.createMaybe(__db, true, false, (connection) -> {
            final String _sql = "SELECT COUNT(*) FROM notifications";
            final SQLiteStatement _stmt = connection.prepare(_sql);
            try {
                final Integer _result;
                // COUNT(*) always returns exactly one non-null row, so the null branch is not
                // reached for this query.
                if (_stmt.step() && !_stmt.isNull(0)) {
                    _result = (int) (_stmt.getLong(0));
                } else {
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public Maybe<Integer> countUnread() {
        return RxRoom.createMaybe(__db, true, false, (connection) -> {
            // A row counts as unread while its timestamp_read is 0 or negative. After markAsRead
            // stores a positive timestamp, such as 5000, that row no longer counts here.
            final String _sql = "SELECT COUNT(*) FROM notifications WHERE timestamp_read <= 0";
            final SQLiteStatement _stmt = connection.prepare(_sql);
            try {
                final Integer _result;
                if (_stmt.step() && !_stmt.isNull(0)) {
                    _result = (int) (_stmt.getLong(0));
                } else {
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public int countVal() {
        // Same query as count(), but it runs on the calling thread and returns a plain int.
        final Integer _result = DBUtil.performBlocking(__db, true, false, (connection) -> {
            final String _sql = "SELECT COUNT(*) FROM notifications";
            final SQLiteStatement _stmt = connection.prepare(_sql);
            try {
                final int _result_1;
                // If step() found no row the result falls back to 0, so the Integer returned by
                // performBlocking is never null when it is unboxed.
                if (_stmt.step()) {
                    _result_1 = (int) (_stmt.getLong(0));
                } else {
                    _result_1 = 0;
                }
                return _result_1;
            } finally {
                _stmt.close();
            }
        });
        return _result;
    }

    @Override
    public Maybe<Integer> deleteAll() {
        // Removes every row and emits how many were deleted; the result is 0 for an empty table.
        return RxRoom.createMaybe(__db, false, true, (connection) -> {
            final String _sql = "DELETE FROM notifications";
            final SQLiteStatement _stmt = connection.prepare(_sql);
            try {
                _stmt.step();
                return getTotalChangedRows(connection);
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public int countWithBroadcastId(final String broadcastId) {
        // Counts rows with an exact broadcast_id match. A null argument binds NULL, and `= NULL`
        // never holds in SQL, so a null broadcastId gives 0.
        final Integer _result = DBUtil.performBlocking(__db, true, false, (connection) -> {
            final String _sql = "SELECT COUNT(*) FROM notifications WHERE broadcast_id = ?";
            final SQLiteStatement _stmt = connection.prepare(_sql);
            try {
                int _argIndex = 1;
                if (broadcastId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, broadcastId);
                }
                final int _result_1;
                if (_stmt.step()) {
                    _result_1 = (int) (_stmt.getLong(0));
                } else {
                    _result_1 = 0;
                }
                return _result_1;
            } finally {
                _stmt.close();
            }
        });
        return _result;
    }

    @Override
    public void delete(final Notification... notifications) {
        DBUtil.performBlocking(__db, false, true, (connection) -> {
            // Runs the uid-keyed DELETE once for each entity in the array, inside one write
            // transaction; a uid with no matching row removes nothing.
            __deleteAdapterOfNotification.handleMultiple(connection, notifications);
            return null;
        });
    }

    @Override
    public Maybe<Integer> deleteNoUsernameNotification(final String broadcastId) {
        return RxRoom.createMaybe(__db, false, true, (connection) -> {
            final String _sql = "DELETE FROM notifications WHERE broadcast_id = ?";
            final SQLiteStatement _stmt = connection.prepare(_sql);
            try {
                int _argIndex = 1;
                if (broadcastId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, broadcastId);
                }
                _stmt.step();
                return getTotalChangedRows(connection);
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public Maybe<Integer> deleteNotification(final String id) {
        return RxRoom.createMaybe(__db, false, true, (connection) -> {
            final String _sql = "DELETE FROM notifications WHERE uid = ?";
            final SQLiteStatement _stmt = connection.prepare(_sql);
            try {
                int _argIndex = 1;
                if (id == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    // A null id binds NULL, which no `uid = ?` comparison matches, so nothing is
                    // deleted.
                    _stmt.bindText(_argIndex, id);
                }
                _stmt.step();
                return getTotalChangedRows(connection);
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void deleteOneNotification(final String broadcastId) {
        // Same DELETE as deleteNoUsernameNotification, but it runs on the calling thread and gives
        // the caller no count.
        DBUtil.performBlocking(__db, false, true, (connection) -> {
            final String _sql = "DELETE FROM notifications WHERE broadcast_id = ?";
            final SQLiteStatement _stmt = connection.prepare(_sql);
            try {
                int _argIndex = 1;
                if (broadcastId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, broadcastId);
                }
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void deleteAllExceptLatest(final int count) {
        DBUtil.performBlocking(__db,
                false,
                true,
                (connection) -> {
                    // Sorts rows newest first by timestamp_received. LIMIT -1 removes the row cap,
                    // and OFFSET skips the first `count` rows, so every older row is deleted. For
                    // example, with 105 rows and count 100, the 5 oldest go; with count 0 every
                    // row goes. Rows sharing a timestamp at the cut have no fixed order between
                    // them.
                    final String _sql = "DELETE FROM notifications WHERE ROWID IN (SELECT ROWID FROM notifications ORDER BY timestamp_received DESC LIMIT -1 OFFSET ?)";
                    final SQLiteStatement _stmt = connection.prepare(_sql);
                    try {
                        int _argIndex = 1;
                        // The single placeholder is the OFFSET, which means the number of newest
                        // rows kept.
                        _stmt.bindLong(_argIndex, count);
                        _stmt.step();
                        return null;
                    } finally {
                        _stmt.close();
                    }
                });
    }

    @NonNull
    @Override
    public Maybe<List<Notification>> getAll(final String accountNumber, final String priorityHigh,
                                            final String priorityCritical) {
        // Returns rows that belong to the given account, plus rows with an empty-string
        // accountNumber whose priority equals either priority argument. The result is newest first
        // and holds at most 100 rows. A null accountNumber matches nothing through `=`, so only
        // the empty-account branch can match, and NULL accountNumber values match neither branch.
        final String _sql = "SELECT * FROM notifications WHERE (accountNumber = ?) OR (accountNumber = '' AND (priority = ? OR priority = ?)) ORDER BY timestamp_received DESC LIMIT 100";
        return RxRoom.createMaybe(__db, true, false, (connection) -> {
            final SQLiteStatement _stmt = connection.prepare(_sql);
            try {
                // Arguments are bound in the order their placeholders appear: account, then the
                // two priorities.
                int _argIndex = 1;
                if (accountNumber == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, accountNumber);
                }
                _argIndex = 2;
                if (priorityHigh == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, priorityHigh);
                }
                _argIndex = 3;
                if (priorityCritical == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, priorityCritical);
                }
                // Column positions are looked up by name once before the loop, and each lookup
                // throws if the result has no such column, so a schema that lacks one fails here
                // before any row is read.
                final int _columnIndexOfUid = getColumnIndexOrThrow(_stmt, "uid");
                final int _columnIndexOfBroadcastId = getColumnIndexOrThrow(_stmt, "broadcast_id");
                final int _columnIndexOfClickDestination = getColumnIndexOrThrow(_stmt, "click_destination");
                final int _columnIndexOfReceivedTimestamp = getColumnIndexOrThrow(_stmt, "timestamp_received");
                final int _columnIndexOfReadTimestamp = getColumnIndexOrThrow(_stmt, "timestamp_read");
                final int _columnIndexOfText = getColumnIndexOrThrow(_stmt, "text");
                final int _columnIndexOfAccountNumber = getColumnIndexOrThrow(_stmt,
                        "accountNumber");
                final int _columnIndexOfPriority = getColumnIndexOrThrow(_stmt, "priority");
                final List<Notification> _result = new ArrayList<Notification>();
                // Each step() moves to the next row; when it returns false the rows are used up
                // and the list, possibly empty, is returned.
                while (_stmt.step()) {
                    final Notification _item;
                    _item = new Notification();
                    final int _tmpUid;
                    // uid is read as a long and narrowed to int to fit the entity field.
                    _tmpUid = (int) (_stmt.getLong(_columnIndexOfUid));
                    _item.uid = _tmpUid;
                    // Nullable text columns are checked with isNull first, so a SQL NULL becomes a
                    // Java null rather than a value read from an empty column.
                    if (_stmt.isNull(_columnIndexOfBroadcastId)) {
                        _item.broadcastId = null;
                    } else {
                        _item.broadcastId = _stmt.getText(_columnIndexOfBroadcastId);
                    }
                    if (_stmt.isNull(_columnIndexOfClickDestination)) {
                        _item.clickDestination = null;
                    } else {
                        _item.clickDestination = _stmt.getText(_columnIndexOfClickDestination);
                    }
                    final long _tmpReceivedTimestamp;
                    // Timestamps are read straight with getLong; a NULL there is read as 0 and is
                    // not kept as null.
                    _tmpReceivedTimestamp = _stmt.getLong(_columnIndexOfReceivedTimestamp);
                    _item.receivedTimestamp = _tmpReceivedTimestamp;
                    final long _tmpReadTimestamp;
                    _tmpReadTimestamp = _stmt.getLong(_columnIndexOfReadTimestamp);
                    _item.readTimestamp = _tmpReadTimestamp;
                    if (_stmt.isNull(_columnIndexOfText)) {
                        _item.text = null;
                    } else {
                        _item.text = _stmt.getText(_columnIndexOfText);
                    }
                    if (_stmt.isNull(_columnIndexOfAccountNumber)) {
                        _item.accountNumber = null;
                    } else {
                        _item.accountNumber = _stmt.getText(_columnIndexOfAccountNumber);
                    }
                    if (_stmt.isNull(_columnIndexOfPriority)) {
                        _item.priority = null;
                    } else {
                        _item.priority = _stmt.getText(_columnIndexOfPriority);
                    }
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @NonNull
    @Override
    public Notification[] get(final int... ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM notifications WHERE uid IN (");
        // When ids is null, one placeholder is still added and later bound to NULL, so the query
        // matches nothing and an empty array is returned. Otherwise there is one placeholder per
        // id; for ids {3, 9} the SQL ends `IN (?,?)`.
        final int _inputSize = ids == null ? 1 : ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final List<Notification> _result = DBUtil.performBlocking(__db,
                true,
                false,
                (connection) -> {
                    final SQLiteStatement _stmt = connection.prepare(_sql);
                    try {
                        int _argIndex = 1;
                        if (ids == null) {
                            _stmt.bindNull(_argIndex);
                        } else {
                            // Binds each id in array order from position 1, matching the
                            // placeholders built above. A repeated id still returns its row only
                            // once, and the order of the rows does not follow the order of the
                            // ids.
                            for (int _item : ids) {
                                _stmt.bindLong(_argIndex, _item);
                                _argIndex++;
                            }
                        }
                        final int _columnIndexOfUid = getColumnIndexOrThrow(_stmt, "uid");
                        final int _columnIndexOfBroadcastId = getColumnIndexOrThrow(_stmt,
                                "broadcast_id");
                        final int _columnIndexOfClickDestination = getColumnIndexOrThrow(_stmt,
                                "click_destination");
                        final int _columnIndexOfReceivedTimestamp = getColumnIndexOrThrow(_stmt,
                                "timestamp_received");
                        final int _columnIndexOfReadTimestamp = getColumnIndexOrThrow(_stmt,
                                "timestamp_read");
                        final int _columnIndexOfText = getColumnIndexOrThrow(_stmt, "text");
                        final int _columnIndexOfAccountNumber = getColumnIndexOrThrow(_stmt,
                                "accountNumber");
                        final int _columnIndexOfPriority = getColumnIndexOrThrow(_stmt, "priority");
                        final List<Notification> _result_1 = new ArrayList<Notification>();
                        while (_stmt.step()) {
                            final Notification _item_1;
                            _item_1 = new Notification();
                            final int _tmpUid;
                            // Same row-to-entity copying as getAll; the two mappings must stay in
                            // step if a column is added.
                            _tmpUid = (int) (_stmt.getLong(_columnIndexOfUid));
                            _item_1.uid = _tmpUid;
                            if (_stmt.isNull(_columnIndexOfBroadcastId)) {
                                _item_1.broadcastId = null;
                            } else {
                                _item_1.broadcastId = _stmt.getText(_columnIndexOfBroadcastId);
                            }
                            if (_stmt.isNull(_columnIndexOfClickDestination)) {
                                _item_1.clickDestination = null;
                            } else {
                                _item_1.clickDestination = _stmt.getText(_columnIndexOfClickDestination);
                            }
                            final long _tmpReceivedTimestamp;
                            _tmpReceivedTimestamp = _stmt.getLong(_columnIndexOfReceivedTimestamp);
                            _item_1.receivedTimestamp = _tmpReceivedTimestamp;
                            final long _tmpReadTimestamp;
                            _tmpReadTimestamp = _stmt.getLong(_columnIndexOfReadTimestamp);
                            _item_1.readTimestamp = _tmpReadTimestamp;
                            if (_stmt.isNull(_columnIndexOfText)) {
                                _item_1.text = null;
                            } else {
                                _item_1.text = _stmt.getText(_columnIndexOfText);
                            }
                            if (_stmt.isNull(_columnIndexOfAccountNumber)) {
                                _item_1.accountNumber = null;
                            } else {
                                _item_1.accountNumber = _stmt.getText(_columnIndexOfAccountNumber);
                            }
                            if (_stmt.isNull(_columnIndexOfPriority)) {
                                _item_1.priority = null;
                            } else {
                                _item_1.priority = _stmt.getText(_columnIndexOfPriority);
                            }
                            _result_1.add(_item_1);
                        }
                        return _result_1;
                    } finally {
                        _stmt.close();
                    }
                });
        // Turns the list into an array whose length equals the number of rows that matched.
        return _result.toArray(new Notification[0]);
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
