/*
 * Carries a single success flag across Android components, parcelled as one byte: 1 for true and 0
 * for false.
 */
package com.rentatro.ezpass.model.pay_types;

import android.os.Parcel;
import android.os.Parcelable;

public class SwitchPayTypeResult implements Parcelable {
    /**
     * Assigned only in the Parcel constructor; there is no setter.
     */
    private boolean success;

    public SwitchPayTypeResult(Parcel in) {
        // Any non-zero byte reads as true, so a byte value of 2 would still mean success.
        success = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SwitchPayTypeResult> CREATOR = new Parcelable.Creator<SwitchPayTypeResult>() {
        @Override
        public SwitchPayTypeResult createFromParcel(Parcel in) {
            return new SwitchPayTypeResult(in);
        }

        @Override
        public SwitchPayTypeResult[] newArray(int size) {
            return new SwitchPayTypeResult[size];
        }
    };

    public boolean isSuccess() {
        return success;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (success ? 1 : 0));
    }
}
