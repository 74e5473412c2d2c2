/*
 * Holds one stored push notification as a Room entity mapped to the notifications table, one
 * column per annotated field; uid is assigned by SQLite on insert when it is left at 0.
 */
package com.rentatro.ezpass.database.models;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A push notification kept on the device, one row of the "notifications" table.
 */
@Entity(tableName = "notifications")
public class Notification {
    @PrimaryKey(autoGenerate = true)
    public int uid;

    @ColumnInfo(name = "broadcast_id")
    public String broadcastId;

    @ColumnInfo(name = "click_destination")
    public String clickDestination;

    @ColumnInfo(name = "timestamp_received")
    public long receivedTimestamp;

    @ColumnInfo(name = "timestamp_read")
    public long readTimestamp;

    @ColumnInfo(name = "text")
    public String text;

    @ColumnInfo(name = "accountNumber")
    public String accountNumber;

    @ColumnInfo(name = "priority")
    public String priority;

    @NonNull
    @Override
    public String toString() {
        // Prints only uid, broadcastId and text; the timestamps, destination, account number and
        // priority are left out.
        return "Notification{uid=" + uid + ", broadcastId=" + broadcastId + ", text=" + text + "}";
    }
}
