package com.rentatro.ezpass.model.notifications;

/**
 * Answer of the alert calls (getNotificationAlerts, markAsRead, clearAllNotifications): the page of alerts and its counters under getAlerts.
 */
public class NotificationAlertModel {
    private AlertModel getAlerts;
    private String statusCode;
    private String message;

    public AlertModel getGetAlerts() {
        return getAlerts;
    }

    public void setGetAlerts(AlertModel getAlerts) {
        this.getAlerts = getAlerts;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
