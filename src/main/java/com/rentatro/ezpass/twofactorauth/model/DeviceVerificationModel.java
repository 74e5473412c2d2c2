/*
 * Holds one device verification choice, made of a display value, a guid, a text flag and a
 * selection flag, and makes it Parcelable so it can be passed in a Bundle or Intent. writeToParcel
 * writes value, guid, isText and isSelected in that order, the Parcel constructor reads them back
 * in the same order, and CREATOR hands each parcel to that constructor.
 */
package com.rentatro.ezpass.twofactorauth.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceVerificationModel implements Parcelable {
    public static final Parcelable.Creator<DeviceVerificationModel> CREATOR = new Parcelable.Creator<DeviceVerificationModel>() {
        @Override
        public DeviceVerificationModel createFromParcel(Parcel parcel) {
            return new DeviceVerificationModel(parcel);
        }

        @Override
        public DeviceVerificationModel[] newArray(int i) {
            return new DeviceVerificationModel[i];
        }
    };
    private String guid;
    private boolean isSelected;
    private boolean isText;
    private String value;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getGuid() {
        return this.guid;
    }

    public String getValue() {
        return this.value;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public boolean isText() {
        return this.isText;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setText(boolean isText) {
        this.isText = isText;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.value);
        parcel.writeString(this.guid);
        // Each flag takes one byte, 1 for true and 0 for false; reading treats any nonzero byte as
        // true.
        parcel.writeByte(this.isText ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves both strings null and both flags false until the setters run.
     */
    public DeviceVerificationModel() {
    }

    /**
     * Reads must follow exactly the order writeToParcel uses; swapping two reads would put the
     * guid into value or swap the two flags.
     */
    public DeviceVerificationModel(Parcel parcel) {
        this.value = parcel.readString();
        this.guid = parcel.readString();
        this.isText = parcel.readByte() != 0;
        this.isSelected = parcel.readByte() != 0;
    }
}
