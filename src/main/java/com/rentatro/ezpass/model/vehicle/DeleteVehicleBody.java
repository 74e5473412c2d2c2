/*
 * Carries a plate number, state and type, set once through the constructor, and moves them between
 * Android components as a Parcel. The three strings are written and read back in one fixed order.
 * The class has no getters, so its values leave only through the parcel.
 */
package com.rentatro.ezpass.model.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class DeleteVehicleBody implements Parcelable {
    private String plateNumber;
    private String plateState;
    private String plateType;

    public static final Parcelable.Creator<DeleteVehicleBody> CREATOR = new Parcelable.Creator<DeleteVehicleBody>() {
        @Override
        public DeleteVehicleBody createFromParcel(Parcel in) {
            return new DeleteVehicleBody(in);
        }

        @Override
        public DeleteVehicleBody[] newArray(int size) {
            return new DeleteVehicleBody[size];
        }
    };

    /**
     * Reads the fields in the exact order writeToParcel wrote them; reordering either side swaps
     * values without any error.
     */
    public DeleteVehicleBody(Parcel in) {
        this.plateNumber = in.readString();
        this.plateState = in.readString();
        this.plateType = in.readString();
    }

    public DeleteVehicleBody(String plateNumber, String plateState, String plateType) {
        this.plateNumber = plateNumber;
        this.plateState = plateState;
        this.plateType = plateType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(plateNumber);
        dest.writeString(plateState);
        dest.writeString(plateType);
    }

}
