/*
 * Carries an OS name and an int version code, set through setters. The class has no getters, so
 * nothing in it reads the values back.
 */
package com.rentatro.ezpass.model;

public class appUpgradeModel {
    private int versionCode;
    private String osName;

    public void setOsName(String appName) {
        this.osName = appName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
