/*
 * Declares the operations on stored notifications: single and bulk inserts, deletes by row, by
 * broadcast id or in bulk, marking one or all as read with a timestamp, counts, and a list query
 * filtered by account number and two priority values. Methods returning Maybe deliver their result
 * through RxJava, while the rest return it to the caller directly.
 */
package com.rentatro.ezpass.database.models;

import java.util.List;

import io.reactivex.Maybe;

/**
 * Access to the "notifications" table. The implementation (NotificationDao_Impl) is checked in, so
 * this interface carries no Room annotations.
 */
public interface NotificationDao {
    void insert(Notification... notifications);

    Maybe<Integer> markAsRead(int id, long timestamp);

    void insert(List<Notification> list);

    Maybe<Integer> markAllAsRead(long timestamp, String accountId);

    Maybe<Integer> count();

    Maybe<Integer> countUnread();

    int countVal();

    Maybe<Integer> deleteAll();

    int countWithBroadcastId(String broadcastId);

    void delete(Notification... notifications);

    Maybe<Integer> deleteNoUsernameNotification(String broadcastId);

    Maybe<Integer> deleteNotification(String id);

    void deleteOneNotification(String broadcastId);

    void deleteAllExceptLatest(int count);

    Maybe<List<Notification>> getAll(String accountNumber, String priorityHigh, String priorityCritical);

    Notification[] get(int... ids);
}
