/*
 * Bundles the plate number a vehicle currently has with a new PlateInfo and a VehicleInfo, and can
 * pass between Android components as a Parcel. Only the two nested objects have getters; the
 * current plate number leaves the object only through the parcel.
 */
package com.rentatro.ezpass.model.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateVehicleBody implements Parcelable {
    private String currentPlateNumber;
    private PlateInfo newPlateInfo;
    private VehicleInfo vehicleInfo;

    public static final Parcelable.Creator<UpdateVehicleBody> CREATOR = new Parcelable.Creator<UpdateVehicleBody>() {
        public UpdateVehicleBody createFromParcel(Parcel in) {
            return new UpdateVehicleBody(in);
        }
        public UpdateVehicleBody[] newArray(int size) {
            return new UpdateVehicleBody[size];
        }
    };

    /**
     * Order is string, then PlateInfo, then VehicleInfo, as writeToParcel writes them; the nested
     * parts may be null, since writeParcelable records null and readParcelable returns it.
     */
    public UpdateVehicleBody(Parcel in) {
        this.currentPlateNumber = in.readString();
        this.newPlateInfo = in.readParcelable(PlateInfo.class.getClassLoader());
        this.vehicleInfo = in.readParcelable(VehicleInfo.class.getClassLoader());
    }

    public UpdateVehicleBody(String currentPlateNumber, PlateInfo newPlateInfo, VehicleInfo vehicleInfo) {
        this.currentPlateNumber = currentPlateNumber;
        this.newPlateInfo = newPlateInfo;
        this.vehicleInfo = vehicleInfo;
    }

    public PlateInfo getNewPlateInfo() {
        return newPlateInfo;
    }

    public VehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currentPlateNumber);
        dest.writeParcelable(newPlateInfo, flags);
        dest.writeParcelable(vehicleInfo, flags);
    }

}
