/*
 * Holds one page of notification alerts together with three integer counters, all set and read
 * through plain accessors with no logic of their own.
 */
package com.rentatro.ezpass.model.notifications;

import java.util.List;

public class AlertModel {
    private int count;
    /**
     * May be null until setGetAlertsList runs; nothing here ties the list size to count,
     * totalCount or unreadCount, so callers set each counter themselves.
     */
    private List<NotificationModel> getAlertsList;
    private int totalCount;
    private int unreadCount;

    public int getCount() {
        return count;
    }

    public List<NotificationModel> getGetAlertsList() {
        return getAlertsList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGetAlertsList(List<NotificationModel> getAlertsList) {
        this.getAlertsList = getAlertsList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
