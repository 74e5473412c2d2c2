/*
 * Pairs plate, vehicle and date details into one Parcelable value. Through the boolean constructor
 * it can also act as an add-vehicle placeholder. Identity is the plate: equals and hashCode look
 * only at plate number and state. Two Vehicles with the same plate but different vehicle or date
 * details therefore compare equal, for example in a list's contains or in a HashSet.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.Objects;

import com.rentatro.ezpass.model.vehicle.PlateInfo;
import com.rentatro.ezpass.model.vehicle.VehicleInfo;

public class Vehicle implements Parcelable {

    private PlateInfo plateInfo;
    private VehicleInfo vehicleInfo;
    private DateModel dateModel;
    private boolean isAddVehicle;
    private String  rentalFlag;

    public Vehicle() {
    }

    public Vehicle(PlateInfo plateInfo, VehicleInfo vehicleInfo, DateModel dateModel) {
        this.plateInfo = plateInfo;
        this.vehicleInfo = vehicleInfo;
        this.dateModel = dateModel;
    }

    /**
     * Sets only the flag and leaves plateInfo, vehicleInfo and dateModel null.
     */
    public Vehicle(boolean isAddVehicle) {
        this.isAddVehicle = isAddVehicle;
    }

    /**
     * Reads the three nested models in the order writeToParcel writes them. isAddVehicle and
     * rentalFlag are not in the parcel, so a restored Vehicle has false and null for them.
     */
    public Vehicle(Parcel in) {
        plateInfo = in.readParcelable(PlateInfo.class.getClassLoader());
        vehicleInfo = in.readParcelable(VehicleInfo.class.getClassLoader());
        dateModel = in.readParcelable(DateModel.class.getClassLoader());
    }

    public static final Creator<Vehicle> CREATOR = new Creator<Vehicle>() {
        @Override
        public Vehicle createFromParcel(Parcel in) {
            return new Vehicle(in);
        }

        @Override
        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };

    public PlateInfo getPlateInfo() {
        return plateInfo;
    }

    public VehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    public void setPlateInfo(PlateInfo plateInfo) {
        this.plateInfo = plateInfo;
    }

    public void setVehicleInfo(VehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    public DateModel getDateModel() { return dateModel; }

    public void setDateModel(DateModel dateModel) { this.dateModel = dateModel; }

    public boolean isAddVehicle() {
        return isAddVehicle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(plateInfo, i);
        parcel.writeParcelable(vehicleInfo, i);
        parcel.writeParcelable(dateModel, i);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof Vehicle))
            return false;

        Vehicle iterateVehicle = (Vehicle) obj;

        // An argument that is an add-vehicle placeholder never matches. Otherwise both plate
        // number and state must be equal, so plate ABC123 registered in two different states
        // counts as two vehicles.
        if (iterateVehicle.isAddVehicle())
            return false;

        return plateInfo.getNumber().equals(iterateVehicle.plateInfo.getNumber())
                && plateInfo.getState().equals(iterateVehicle.plateInfo.getState());
    }

    @Override
    public int hashCode() {
        // Returns 0 without plate info. Otherwise it hashes the same two plate fields that equals
        // compares, so equal vehicles land in the same hash bucket.
        if (plateInfo == null)
            return 0;
        return Objects.hash(plateInfo.getNumber(), plateInfo.getState());
    }
    /**
     * Puts the number first, e.g. ABC123 - NY; the next method gives NY - ABC123.
     */
    public String getFullPlateName(){
        return plateInfo.getNumber() + " - " + plateInfo.getState();
    }
    public String getFullPlateNameStateLeft(){
        return plateInfo.getState() + " - " + plateInfo.getNumber() ;
    }

    public String getRentalFlag() {
        return rentalFlag;
    }

    public void setRentalFlag(String rentalFlag) {
        this.rentalFlag = rentalFlag;
    }
}
