/*
 * Flat Parcelable vehicle record whose annotated fields map one-to-one onto JSON keys for Gson. It
 * covers plate, make, model, type and year, plus a start and end date and time. The full
 * constructor fills every field and also copies make and type into the separate vehicleMakeValue
 * and vehicleTypeValue fields. The empty and boolean constructors leave the field defaults in
 * place. Parcel reading and writing move all fifteen strings in one fixed order, and equality and
 * hashing depend only on the plate number.
 */
package com.rentatro.ezpass.signupflow.datamodels.requestmodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class VehicleHttp implements Parcelable {

    /**
     * The date and time strings default to empty rather than null until a constructor or setter
     * replaces them.
     */
    @SerializedName("endDate" )
    String endDate = "";

    @SerializedName("endTime" )
    String endTime = "";

    String vehicleMakeValue ;

    /**
     * Same pairing with vehicleType: the full constructor copies the type here. setVehicleType and
     * setVehicleTypeValue each change only their own field.
     */
    String vehicleTypeValue = "";

    @SerializedName("plateCountry" )
    String plateCountry  ;

    @SerializedName("plateNumber" )
    String plateNumber ;

    @SerializedName("plateState" )
    String plateState ;

    @SerializedName("plateType" )
    String plateType ;

    @SerializedName("rentalFlag" )
    String rentalFlag ;

    @SerializedName("startDate" )
    String startDate  = "";

    @SerializedName("startTime" )
    String startTime = "";

    @SerializedName("vehicleMake" )
    String vehicleMake ;

    @SerializedName("vehicleModel" )
    String vehicleModel ;

    /**
     * These defaults apply only when neither the full constructor nor a setter supplies a value,
     * for example after new VehicleHttp() or new VehicleHttp(true).
     */
    @SerializedName("vehicleType" )
    String vehicleType  = "72";

    @SerializedName("vehicleYear" )
    String vehicleYear  = "2007";


    boolean isAddVehicle;

    public VehicleHttp(String endDate, String endTime, String plateCountry, String plateNumber, String plateState, String plateType, String rentalFlag, String startDate, String startTime, String vehicleMake,  String vehicleModel, String vehicleType, String vehicleYear) {
        this.endDate = endDate;
        this.endTime = endTime;
        this.plateCountry = plateCountry;
        this.plateNumber = plateNumber;
        this.plateState = plateState;
        this.plateType = plateType;
        this.rentalFlag = rentalFlag;
        this.startDate = startDate;
        this.startTime = startTime;
        this.vehicleMake = vehicleMake;
        this.vehicleMakeValue = vehicleMake;
        this.vehicleModel = vehicleModel;
        this.vehicleType = vehicleType;
        this.vehicleTypeValue = vehicleType;
        this.vehicleYear = vehicleYear;
    }
    public VehicleHttp()
    {
    }

    public VehicleHttp(boolean isAddVehicle) {
        this.isAddVehicle = isAddVehicle;
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Adding or moving a field
     * on one side without the other shifts every later value into the wrong field.
     */
    public VehicleHttp(final Parcel in) {

        endDate = in.readString();
        endTime = in.readString();
        plateCountry = in.readString();
        plateNumber = in.readString();
        plateState = in.readString();
        plateType = in.readString();
        rentalFlag = in.readString();
        startDate = in.readString();
        startTime = in.readString();
        vehicleMake = in.readString();
        vehicleMakeValue = in.readString();
        vehicleModel = in.readString();
        vehicleType = in.readString();
        vehicleTypeValue = in.readString();
        vehicleYear = in.readString();

    }

    public static final Creator<VehicleHttp> CREATOR = new Creator<VehicleHttp>() {
        @Override
        public VehicleHttp createFromParcel(Parcel source) {
            return new VehicleHttp(source);
        }

        @Override
        public VehicleHttp[] newArray(int s) {
            return new VehicleHttp[s];
        }
    };

    public String getVehicleMakeValue() {
        return vehicleMakeValue;
    }

    public String getVehicleTypeValue() {
        return vehicleTypeValue;
    }

    public void setVehicleMakeValue(String vehicleMakeValue) {
        this.vehicleMakeValue = vehicleMakeValue;
    }

    public void setVehicleTypeValue(String vehicleTypeValue) {
        this.vehicleTypeValue = vehicleTypeValue;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPlateCountry() {
        return plateCountry;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getPlateState() {
        return plateState;
    }

    public String getPlateType() {
        return plateType;
    }

    public String getRentalFlag() {
        return rentalFlag;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getVehicleMake() {
        return vehicleMake;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getVehicleYear() {
        return vehicleYear;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPlateCountry(String plateCountry) {
        this.plateCountry = plateCountry;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setPlateState(String plateState) {
        this.plateState = plateState;
    }

    public void setPlateType(String plateType) {
        this.plateType = plateType;
    }

    public void setRentalFlag(String rentalFlag) {
        this.rentalFlag = rentalFlag;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setVehicleMake(String vehicleMake) {
        this.vehicleMake = vehicleMake;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setVehicleYear(String vehicleYear) {
        this.vehicleYear = vehicleYear;
    }

    public boolean isAddVehicle() {
        return isAddVehicle;
    }

    public void setAddVehicle(boolean addVehicle) {
        isAddVehicle = addVehicle;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {

        // Must stay in step with the Parcel constructor. For example, vehicleMake goes before
        // vehicleMakeValue on both sides, so each value lands back in its own field.
        dest.writeString(this.endDate);
        dest.writeString(this.endTime);
        dest.writeString(this.plateCountry);
        dest.writeString(this.plateNumber);
        dest.writeString(this.plateState);
        dest.writeString(this.plateType);
        dest.writeString(this.rentalFlag);
        dest.writeString(this.startDate);
        dest.writeString(this.startTime);
        dest.writeString(this.vehicleMake);
        dest.writeString(this.vehicleMakeValue);
        dest.writeString(this.vehicleModel);
        dest.writeString(this.vehicleType);
        dest.writeString(this.vehicleTypeValue);
        dest.writeString(this.vehicleYear);

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        VehicleHttp that = (VehicleHttp) obj;

        // Only plateNumber counts, so the same number in two different states, or with different
        // dates, compares equal. The getClass check keeps subclasses from equalling this class.
        return Objects.equals(plateNumber, that.plateNumber);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal objects share a hash.
        // plateNumber must be non-null here because String.hashCode is called on it directly.
        return plateNumber.hashCode();
    }


    /**
     * Joins state and number with a single space, e.g. NY ABC123, whereas Vehicle's version uses a
     * spaced hyphen.
     */
    public String getFullPlateNameStateLeft(){
        return plateState + " " + plateNumber;
    }
}
