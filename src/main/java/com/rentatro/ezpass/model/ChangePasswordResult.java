/*
 * Wraps a single boolean from a password-change result and can round-trip it through a Parcel as
 * one byte.
 */
package com.rentatro.ezpass.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangePasswordResult implements Parcelable {

    private boolean tpmsTempPwdValid;

    public ChangePasswordResult(boolean tpmsTempPwdValid) {
        this.tpmsTempPwdValid = tpmsTempPwdValid;
    }

    /**
     * Reads the single byte that writeToParcel writes. Any nonzero value counts as true.
     */
    public ChangePasswordResult(Parcel in) {
        tpmsTempPwdValid = in.readByte() != 0;
    }

    public static final Creator<ChangePasswordResult> CREATOR = new Creator<ChangePasswordResult>() {
        @Override
        public ChangePasswordResult createFromParcel(Parcel in) {
            return new ChangePasswordResult(in);
        }

        @Override
        public ChangePasswordResult[] newArray(int size) {
            return new ChangePasswordResult[size];
        }
    };

    /**
     * Returns the tpmsTempPwdValid flag directly, so the getter and the setter use different names
     * for the same value.
     */
    public boolean isChangeSuccessful() {
        return tpmsTempPwdValid;
    }

    public void setTpmsTempPwdValid(boolean tpmsTempPwdValid) {
        this.tpmsTempPwdValid = tpmsTempPwdValid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Encodes true as 1 and false as 0 in one byte.
        parcel.writeByte((byte) (tpmsTempPwdValid ? 1 : 0));
    }
}
