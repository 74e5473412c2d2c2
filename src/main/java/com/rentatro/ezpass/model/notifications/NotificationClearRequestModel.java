/*
 * Wraps a single cscLookUp string, given at construction and replaceable through the setter.
 */
package com.rentatro.ezpass.model.notifications;

public class NotificationClearRequestModel{
    private String cscLookUp;

    public NotificationClearRequestModel(String cscLookUp) {
        this.cscLookUp = cscLookUp;
    }

    public String getCscLookUp() {
        return cscLookUp;
    }

    public void setCscLookUp(String cscLookUp) {
        this.cscLookUp = cscLookUp;
    }
}
