/*
 * Carries app version, OS version, OS name, language, operation type and device token, each mapped
 * by Gson to a JSON key equal to its field name. Callers fill it through setters one field at a
 * time. Nothing is required or checked, so any field left unset stays null. toString prints all
 * six values, deviceToken included, on one line.
 */
package com.rentatro.ezpass.model;

import com.google.gson.annotations.SerializedName;

public class PushServiceRequestModel {
    @SerializedName("appVersion")
    private String appVersion;

    @SerializedName("osVersion")
    private String osVersion;

    @SerializedName("language")
    private String language;

    @SerializedName("operationType")
    private String operationType;

    @SerializedName("osName")
    private String osName;

    @SerializedName("deviceToken")
    private String deviceToken;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes. A null field prints as 'null', because string
        // concatenation turns null into the text null.
        return "PushServiceRequestModel{appVersion='" + appVersion + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", language='" + language + '\'' +
                ", operationType='" + operationType + '\'' +
                ", osName='" + osName + '\'' +
                ", deviceToken='" + deviceToken + "'}";
    }
}
