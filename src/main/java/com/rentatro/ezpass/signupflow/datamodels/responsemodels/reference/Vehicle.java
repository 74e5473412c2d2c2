/*
 * Carries one vehicle entry from a signup reference reply: plate details, make, model, year,
 * class, a rental flag and a start and end date, each filled by Gson from the key of the same
 * name. Parcelable support lets the object move between Android components. writeToParcel and the
 * Parcel constructor walk all eleven fields in one fixed order, and CREATOR depends on that order
 * when it rebuilds an instance.
 */
package com.rentatro.ezpass.signupflow.datamodels.responsemodels.reference;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Vehicle implements Parcelable {

    @SerializedName("vehicleClass")
    @Expose
    private String vehicleClass;

    @SerializedName("plateState")
    @Expose
    private String plateState;

    @SerializedName("plateCountry")
    @Expose
    private String plateCountry;

    @SerializedName("vehicleMake")
    @Expose
    private String vehicleMake;

    @SerializedName("vehicleModel")
    @Expose
    private String vehicleModel;

    @SerializedName("vehicleYear")
    @Expose
    private String vehicleYear;

    /**
     * This is a boxed Boolean, so a missing key leaves it null rather than false. Unboxing it
     * directly, for example in an if test, throws NullPointerException when it is null.
     */
    @SerializedName("rentalFlag")
    @Expose
    private Boolean rentalFlag;

    @SerializedName("plateNumber")
    @Expose
    private String plateNumber;

    @SerializedName("plateType")
    @Expose
    private String plateType;

    /**
     * The start and end dates are kept as the raw strings received; nothing here parses them or
     * checks their format.
     */
    @SerializedName("startDate")
    @Expose
    private String startDate;

    @SerializedName("endDate")
    @Expose
    private String endDate;

    /**
     * Leaves all eleven fields null until Gson or the setters fill them.
     */
    public Vehicle() {
    }

    /**
     * Must read in the same order that writeToParcel writes: class, plate state, country, make,
     * model, year, rentalFlag, plate number, plate type, start date, end date. A new field has to
     * go in at the matching position in both methods, or every later value lands in the wrong
     * field.
     */
    public Vehicle(Parcel in) {
        vehicleClass = (String) in.readValue(String.class.getClassLoader());
        plateState = (String) in.readValue(String.class.getClassLoader());
        plateCountry = (String) in.readValue(String.class.getClassLoader());
        vehicleMake = (String) in.readValue(String.class.getClassLoader());
        vehicleModel = (String) in.readValue(String.class.getClassLoader());
        vehicleYear = (String) in.readValue(String.class.getClassLoader());
        rentalFlag = (Boolean) in.readValue(Boolean.class.getClassLoader());
        plateNumber = (String) in.readValue(String.class.getClassLoader());
        plateType = (String) in.readValue(String.class.getClassLoader());
        startDate = (String) in.readValue(String.class.getClassLoader());
        endDate = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Rebuilds a Vehicle through the Parcel constructor; newArray returns an array of the
     * requested size with every slot null.
     */
    public static final Parcelable.Creator<Vehicle> CREATOR = new Parcelable.Creator<Vehicle>() {
        @Override
        public Vehicle createFromParcel(Parcel in) {
            return new Vehicle(in);
        }

        @Override
        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };

    public String getEndDate() {
        return this.endDate;
    }

    public String getPlateCountry() {
        return this.plateCountry;
    }

    public String getPlateNumber() {
        return this.plateNumber;
    }

    public String getPlateState() {
        return this.plateState;
    }

    public String getPlateType() {
        return this.plateType;
    }

    /**
     * Can return null as well as true or false, so callers should check before unboxing.
     */
    public Boolean getRentalFlag() {
        return this.rentalFlag;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public String getVehicleClass() {
        return this.vehicleClass;
    }

    public String getVehicleMake() {
        return this.vehicleMake;
    }

    public String getVehicleModel() {
        return this.vehicleModel;
    }

    public String getVehicleYear() {
        return this.vehicleYear;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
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

    public void setRentalFlag(Boolean rentalFlag) {
        this.rentalFlag = rentalFlag;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setVehicleClass(String vehicleClass) {
        this.vehicleClass = vehicleClass;
    }

    public void setVehicleMake(String vehicleMake) {
        this.vehicleMake = vehicleMake;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public void setVehicleYear(String vehicleYear) {
        this.vehicleYear = vehicleYear;
    }

    /**
     * Returns zero because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue tags each value with its type, so null strings and a null rentalFlag read back as
     * null. Each field takes one slot, and slot positions alone link these writes to the reads in
     * the constructor. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(vehicleClass);
        parcel.writeValue(plateState);
        parcel.writeValue(plateCountry);
        parcel.writeValue(vehicleMake);
        parcel.writeValue(vehicleModel);
        parcel.writeValue(vehicleYear);
        parcel.writeValue(rentalFlag);
        parcel.writeValue(plateNumber);
        parcel.writeValue(plateType);
        parcel.writeValue(startDate);
        parcel.writeValue(endDate);
    }
}
