/*
 * Pairs a PlateInfo with a RequestVehicleInfo and can travel between Android components as a
 * Parcel, nesting both parts with writeParcelable. The plate fields drive the display helpers and
 * equality: two instances are equal when plate number and state match, whatever their vehicle
 * details.
 */
package com.rentatro.ezpass.model.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class RequestVehicle implements Parcelable {
    private PlateInfo plateInfo;
    private RequestVehicleInfo vehicleInfo;

    public static final Parcelable.Creator<RequestVehicle> CREATOR
            = new Parcelable.Creator<RequestVehicle>() {
        public RequestVehicle createFromParcel(Parcel in) {
            return new RequestVehicle(in);
        }

        public RequestVehicle[] newArray(int size) {
            return new RequestVehicle[size];
        }
    };

    /**
     * Reads the two nested parcelables in the order writeToParcel wrote them; each carries its
     * class name, and the class loader lets the parcel rebuild that type.
     */
    public RequestVehicle(Parcel in) {
        this.plateInfo = in.readParcelable(PlateInfo.class.getClassLoader());
        this.vehicleInfo = in.readParcelable(VehicleInfo.class.getClassLoader());
    }

    public RequestVehicle(PlateInfo plateInfo, RequestVehicleInfo vehicleInfo) {
        this.plateInfo = plateInfo;
        this.vehicleInfo = vehicleInfo;
    }

    public RequestVehicle() {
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
    public RequestVehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    /**
     * @param vehicleInfo the vehicleInfo to set
     */
    public void setVehicleInfo(RequestVehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    /**
     * Example: number ABC123 and state NY give "ABC123 - NY"; plateInfo must be set, or this
     * throws a NullPointerException.
     */
    public String getFullPlateName() {
        return plateInfo.getNumber() + " - " + plateInfo.getState();
    }

    /**
     * Same parts reversed with the same separator: "NY - ABC123".
     */
    public String getFullPlateNameStateLeft() {
        return plateInfo.getState() + " - " + plateInfo.getNumber();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof RequestVehicle)) {
            return false;
        }

        RequestVehicle anotherObj = (RequestVehicle) obj;

        // Both objects need a plateInfo with non-null number and state, since the comparison
        // dereferences them.
        return plateInfo.getNumber().equals(anotherObj.plateInfo.getNumber())
                && plateInfo.getState().equals(anotherObj.plateInfo.getState());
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
