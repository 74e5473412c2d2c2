/*
 * Represents a vehicle as a PlateInfo plus a VehicleInfo, or, through the boolean constructor, as
 * a bare add-vehicle entry with no plate. Parceling carries only the two nested objects, so
 * isAddVehicle reads false after a round trip. Equality is by plate number and state, and equals
 * returns false whenever its argument is an add-vehicle entry.
 */
package com.rentatro.ezpass.model.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class Vehicle implements Parcelable {
    private PlateInfo plateInfo;
    private VehicleInfo vehicleInfo;
    private boolean isAddVehicle;

    public static final Parcelable.Creator<Vehicle> CREATOR
            = new Parcelable.Creator<Vehicle>() {
        public Vehicle createFromParcel(Parcel in) {
            return new Vehicle(in);
        }

        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };

    public Vehicle(Parcel in) {
        this.plateInfo = in.readParcelable(PlateInfo.class.getClassLoader());
        this.vehicleInfo = in.readParcelable(VehicleInfo.class.getClassLoader());
    }

    public Vehicle(PlateInfo plateInfo, VehicleInfo vehicleInfo) {
        this.plateInfo = plateInfo;
        this.vehicleInfo = vehicleInfo;
    }

    /**
     * Leaves plateInfo and vehicleInfo null, so the plate helpers must not be called on this
     * instance.
     */
    public Vehicle(boolean isAddVehicle) {
        this.isAddVehicle = isAddVehicle;
    }

    public Vehicle() {

    }

    /**
     * @return the plateInfo
     */
    public PlateInfo getPlateInfo() {
        return plateInfo;
    }

    /**
     * @param plateInfo the plateInfo to set
     */
    public void setPlateInfo(PlateInfo plateInfo) {
        this.plateInfo = plateInfo;
    }

    /**
     * @return the vehicleInfo
     */
    public VehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    /**
     * @param vehicleInfo the vehicleInfo to set
     */
    public void setVehicleInfo(VehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    public String getFullPlateName() {
        // Example: number ABC123 and state NY give "ABC123 - NY".
        return plateInfo.getNumber() + " - " + plateInfo.getState();
    }

    /**
     * Joins with a single space, not " - ": "NY ABC123".
     */
    public String getFullPlateNameStateLeft() {
        return plateInfo.getState() + " " + plateInfo.getNumber();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof Vehicle)) {
            return false;
        }

        Vehicle anotherObj = (Vehicle) obj;
        // Checked before the plate comparison because an entry from the boolean constructor has no
        // plateInfo to read.
        if (anotherObj.isAddVehicle()) {
            return false;
        }

        return plateInfo.getNumber().equals(anotherObj.plateInfo.getNumber())
                && plateInfo.getState().equals(anotherObj.plateInfo.getState());
    }

    public boolean isAddVehicle() {
        return isAddVehicle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(plateInfo, flags);
        dest.writeParcelable(vehicleInfo, flags);
    }

}
