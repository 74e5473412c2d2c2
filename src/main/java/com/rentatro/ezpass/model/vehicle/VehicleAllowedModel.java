/*
 * Carries whether a vehicle is allowed, plus error text, and is created only from a Parcel;
 * isAllowed is the sole accessor.
 */
package com.rentatro.ezpass.model.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class VehicleAllowedModel implements Parcelable {

    private boolean allowed;
    private String error;
    private String error_description;

    public final static Parcelable.Creator<VehicleAllowedModel> CREATOR = new Creator<VehicleAllowedModel>() {
        @Override
        public VehicleAllowedModel createFromParcel(Parcel in) {
            return new VehicleAllowedModel(in);
        }

        @Override
        public VehicleAllowedModel[] newArray(int size) {
            return new VehicleAllowedModel[size];
        }
    };

    public VehicleAllowedModel(Parcel in) {
        // The boolean travels as a byte: writeToParcel writes 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        this.allowed = in.readByte() != 0;
        this.error = in.readString();
        this.error_description = in.readString();
    }

    public boolean isAllowed() {
        return allowed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (this.allowed ? 1 : 0));
        // The strings follow the byte in this order, matching the Parcel constructor.
        parcel.writeString(this.error);
        parcel.writeString(this.error_description);
    }
}
