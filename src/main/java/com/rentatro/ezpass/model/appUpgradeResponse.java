/*
 * Holds app-upgrade status with two boolean flags and a version string, and is Parcelable so it
 * can be passed between Android components. Its only constructor takes a Parcel, so the fields can
 * otherwise be filled only through the setters on an existing instance. Parcel has no boolean
 * write in this code, so each flag goes through as one byte, and both sides must keep the order:
 * the two flags, then the version.
 */
package com.rentatro.ezpass.model;

import android.os.Parcel;
import android.os.Parcelable;

public class appUpgradeResponse implements Parcelable {

    private boolean appUpgradeAvailable;
    private boolean majorVersionUpgradeAvailable;

    private String cmVersion;


    /**
     * A byte is read as true when it is nonzero. The flags are read in the same order
     * writeToParcel writes them, then the version string.
     */
    public appUpgradeResponse(Parcel in) {
        appUpgradeAvailable = in.readByte() != 0;
        majorVersionUpgradeAvailable = in.readByte() != 0;
        cmVersion = in.readString();
    }

    public static final Creator<appUpgradeResponse> CREATOR = new Creator<appUpgradeResponse>() {
        @Override
        public appUpgradeResponse createFromParcel(Parcel in) {
            return new appUpgradeResponse(in);
        }

        @Override
        public appUpgradeResponse[] newArray(int size) {
            return new appUpgradeResponse[size];
        }
    };

    public String getCmVersion() {
        return cmVersion;
    }

    public boolean isAppUpgradeAvailable() {
        return appUpgradeAvailable;
    }

    public boolean isMajorVersionUpgradeAvailable() {
        return majorVersionUpgradeAvailable;
    }

    public void setAppUpgradeAvailable(boolean appUpgradeAvailable) {
        this.appUpgradeAvailable = appUpgradeAvailable;
    }

    public void setCmVersion(String cmVersion) {
        this.cmVersion = cmVersion;
    }

    public void setMajorVersionUpgradeAvailable(boolean majorVersionUpgradeAvailable) {
        this.majorVersionUpgradeAvailable = majorVersionUpgradeAvailable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // true is written as 1 and false as 0. The Parcel constructor turns any nonzero byte back
        // into true.
        dest.writeByte((byte) (appUpgradeAvailable ? 1 : 0));
        dest.writeByte((byte) (majorVersionUpgradeAvailable ? 1 : 0));
        // A null cmVersion is written as null and read back as null.
        dest.writeString(cmVersion);
    }
}
