/*
 * Pairs a device id with an enabled flag. Both are set once in the constructor and have no
 * setters, so a change needs a new instance.
 */
package com.rentatro.ezpass.model;

public class UpdatePushNotificationModel {
    private String deviceId;
    private boolean enabled;

    public UpdatePushNotificationModel(String deviceId, boolean enabled) {
        this.deviceId = deviceId;
        this.enabled = enabled;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
